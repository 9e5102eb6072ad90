package com.jalmerio.storybox.model.api

import com.bytedance.bdtracker.bmf
import com.bytedance.bdtracker.bmh
import com.bytedance.bdtracker.bmi
import com.bytedance.bdtracker.bmj
import com.bytedance.bdtracker.bmm
import com.bytedance.bdtracker.bmn
import com.bytedance.bdtracker.bmp
import com.jalmerio.qbstory.model.data.ret.ActivityInfoReturn
import com.jalmerio.storybox.base.model.data.CheckVersionReturn
import com.jalmerio.storybox.model.data.BabyInfoBean
import com.jalmerio.storybox.model.data.CommonInitStartReturn
import com.jalmerio.storybox.model.data.FeedbackData
import com.jalmerio.storybox.model.data.GetAllNumReturn
import com.jalmerio.storybox.model.data.GetOrderReturn
import com.jalmerio.storybox.model.data.GetPopAdReturn
import com.jalmerio.storybox.model.data.GetUserInfoReturn
import com.jalmerio.storybox.model.data.InviteFriendInfo
import com.jalmerio.storybox.model.data.LuckInfo
import com.jalmerio.storybox.model.data.MsgCommentData
import com.jalmerio.storybox.model.data.MsgFansData
import com.jalmerio.storybox.model.data.MsgPraiseData
import com.jalmerio.storybox.model.data.MsgReturn
import com.jalmerio.storybox.model.data.MsgSysData
import com.jalmerio.storybox.model.data.MyCashReturn
import com.jalmerio.storybox.model.data.PlayStoryReturn
import com.jalmerio.storybox.model.data.QbDealInfo
import com.jalmerio.storybox.model.data.QuesData
import com.jalmerio.storybox.model.data.RedeemCodeReturn
import com.jalmerio.storybox.model.data.ResultListInfo
import com.jalmerio.storybox.model.data.ShopInfo
import com.jalmerio.storybox.model.data.Story
import com.jalmerio.storybox.model.data.StorySearchHistoryReturn
import com.jalmerio.storybox.model.data.TreasureGoodInfo
import com.jalmerio.storybox.model.data.UpdatebabyinfoBean
import com.jalmerio.storybox.model.data.UploadAvatarReturn
import com.jalmerio.storybox.model.data.VhNewStarData
import com.jalmerio.storybox.model.data.ret.AchieveReturn
import com.jalmerio.storybox.model.data.ret.AddCommentReturn
import com.jalmerio.storybox.model.data.ret.AnswerInfoReturn
import com.jalmerio.storybox.model.data.ret.BoonReturn
import com.jalmerio.storybox.model.data.ret.GetAlbumCommentReturn
import com.jalmerio.storybox.model.data.ret.HeardListReturn
import com.jalmerio.storybox.model.data.ret.IndexStoryReturn
import com.jalmerio.storybox.model.data.ret.InviteConfigureRetrun
import com.jalmerio.storybox.model.data.ret.InviteFriendPacketRet
import com.jalmerio.storybox.model.data.ret.QbConRecordRet
import com.jalmerio.storybox.model.data.ret.QbShopReturn
import com.jalmerio.storybox.model.data.ret.ShareTxtReturn
import com.jalmerio.storybox.model.data.ret.UserPageReturn
import com.jalmerio.storybox.model.data.ret.VoiceItemData
import com.jalmerio.storybox.model.data.ret.VoiceRecReturn
import com.jalmerio.storybox.model.data.ret.VoideHeadReturn
import com.jalmerio.storybox.model.data.ret.WithdrawRecordRet
import com.jalmerio.storybox.view.activity.TreasureRuleActivtiy

/**
 * Each method names a server path in its bmj or bmn annotation and puts a typed bmf callback last.
 * The wire name of every parameter is the string in its bmp, bmh or bmi annotation, not the Kotlin
 * name, so renaming a Kotlin parameter leaves the request unchanged. Editing the annotation string
 * does change the request.
 */
interface RestApi {

    /**
     * 常用接口 /////////////////////////////////
     */
    @bmj(a = "init")
    fun start(@bmp(a = "width") width: Int,
              @bmp(a = "height") height: Int,
              @bmp(a = "channel") channel: String,
              @bmp(a = "deviceid") deviceId: String,
              @bmp(a = "duid") duid: String,
              callback: bmf<CommonInitStartReturn>): RestCall

    /**
     * The Void callback means no response body is read for this path. The same holds for logout,
     * the SMS requests, unbind and follow.
     */
    @bmn(a = "Common/Init/addDeviceToken")
    fun addDeviceToken(@bmh(a = "token") token: String, callback: bmf<Void>): RestCall

    /**
     * Both values are sent as strings under type and alert_module. The parsed result is
     * ActivityInfoReturn, which lives in a different package tree from the other return types.
     */
    @bmj(a = "adver/getadinfo")
    fun getadinfo(@bmp(a = "type") type: String, @bmp(a = "alert_module") alertModule: String, callback: bmf<ActivityInfoReturn>): RestCall

    /** 活动统计 **/
    @bmj(a = "Activity/ActivityBase/setStat")
    fun setStat(@bmp(a = "aid") aid: String, @bmp(a = "type") type: String, callback: bmf<String>): RestCall

    @bmj(a = "checkVersion")
    fun checkVersion( callback: bmf<CheckVersionReturn>): RestCall

    /**
     * 用户手机验证码登录
     * @param number String 手机号
     * @param code String 验证码
     */
    @bmn (a = "login/phone_auth")
    /**
     * The code is the one requested through sendMobileCode for the same number, so that call has
     * to come first. A successful login yields the same GetUserInfoReturn as getUserInfo and
     * thirdLogin.
     */
    fun loginByCode(@bmh (a = "number") number: String,
               @bmh (a = "code") code: String,
               callback: bmf<GetUserInfoReturn>): RestCall

    /**
     * 退出登录
     */
    @bmj (a = "Passport/User/logout")
    /**
     * Takes no arguments and expects no body.
     */
    fun loginOut(callback: bmf<Void>): RestCall
    
    /**
     * 第三方登录
     * @param sid String 用户信息食堂的sid
     */
    @bmn (a = "login/weixin")
    /**
     * The Kotlin value is named sid, but it goes out under the field "code", the same field name
     * bindConnect uses.
     */
    fun thirdLogin(@bmh (a = "code") sid: String, callback: bmf<GetUserInfoReturn>): RestCall
    
    /**
     * 第三方绑定
     * @param code String 用户信息食堂的sid
     */
    @bmn (a = "bind_weixin")
    /**
     * Sends the same "code" field as thirdLogin. The result is read as a plain String rather than
     * user info.
     */
    fun bindConnect(@bmh (a = "code") code: String, callback: bmf<String>): RestCall

    /**
     * 绑定手机号
     * @param number String 手机号
     * @param code String 验证码
     */
    @bmn (a = "bind_phone/auth")
    /**
     * Needs a code obtained from bindMobileGetSms for this same number.
     */
    fun bindMobile(@bmh (a = "number") number: String,
                   @bmh (a = "code") code: String,
                   callback: bmf<String>): RestCall

    /**
     * 绑定手机号 获取验证码
     * @param number String 手机号
     */
    @bmn (a = "bind_phone/get_sms")
    /**
     * Must run before bindMobile. It only triggers the SMS and returns no body.
     */
    fun bindMobileGetSms(@bmh (a = "number") number: String, callback: bmf<Void>): RestCall
    
    /**
     * 第三方解绑
     * @param openId String openId
     * @param type String 渠道
     */
    @bmn (a = "Passport/Connect/unbindConnect")
    /**
     * The openid and type pair has to match what the account was bound with. The type names the
     * login channel.
     */
    fun unbindConnect(@bmh (a = "openid") openId: String,
                      @bmh (a = "type") type: String,
                      callback: bmf<Void>): RestCall

    /**
     * 首页弹出广告接口
     */
    @bmj (a = "Home/Index/getPopAd")
    /**
     * Takes no arguments; the result is parsed as GetPopAdReturn.
     */
    fun getPopAd(callback: bmf<GetPopAdReturn>): RestCall

    /**
     * 提交反馈
     */
    @bmm
    @bmn (a = "user/addFeedback")
    /**
     * Carries bmm with no bmi part. The response String is what addFeedbackScreenshot needs as
     * feedbackid.
     */
    fun addFeedback(@bmh(a = "content") content: String,
                    @bmh(a = "phone") phone: String,
                    callback: bmf<String>): RestCall

    /**
     * 添加一条反馈截图
     */
    @bmm
    @bmn (a = "user/addFeedbackScreenshot")
    /**
     * Every method here that has a bmi parameter also carries bmm. Keep the two together when
     * adding another upload.
     */
    fun addFeedbackScreenshot(@bmh(a = "feedbackid") feedbackid: String,
                              @bmi(a = "image") imgBody: String,
                              callback: bmf<String>): RestCall

    /**
     * 获取反馈列表 已有
     * @param offset
     * @param limit
     */
    @bmj (a = "user/getFeedbackList")
    /**
     * Here offset and limit are Strings, as in most list calls in this interface. Others, such as
     * getQbShopList, starList and the PointGoods lists, take Int.
     */
    fun getFeedbackList(@bmp(a = "offset") offset: String,
                        @bmp(a = "limit") limit: String,
                        callback: bmf<ResultListInfo<FeedbackData>>): RestCall

    /**
     * 获取反馈详情
     * @param feedbackid
     */
    @bmj (a = "user/getFeedbackDetail")
    /**
     * The Kotlin parameter is called offset, but it is sent as feedbackid, so callers pass a
     * feedback id here.
     */
    fun getFeedbackDetail(@bmp(a = "feedbackid") offset: String,
                          callback: bmf<FeedbackData>): RestCall

    /**
     * 获取未读反馈数
     */
    @bmj (a = "user/getUnreadFeedback")
    /**
     * The count comes back as a raw String, not a number.
     */
    fun getUnreadFeedback(callback: bmf<String>): RestCall

    /**
     * 问题处理状态
     * @param solvestatus String 解决状态
     * @param problemid String 问题id
     */
    @bmn (a = "user/problemDo")
    /**
     * Both values are sent as strings. The problemid is the same id used by problemAnswer.
     */
    fun problem(@bmh(a = "solvestatus") solvestatus: String,
                @bmh(a = "problemid") problemid: String,
                callback: bmf<String>): RestCall

    /**
     * 获取问题解答
     * @param problemid String 问题id
     */
    @bmj (a = "user/problem")
    /**
     * Looks up one entry from the list returned by problemList.
     */
    fun problemAnswer(@bmp(a = "problemid") problemid: String,
                      callback: bmf<QuesData>): RestCall

    /**
     * 获取问题列表
     */
    @bmj (a = "user/problemList")
    /**
     * Takes no offset or limit; the list is returned in one response.
     */
    fun problemList(callback: bmf<ResultListInfo<QuesData>>): RestCall


    /**高频接口*/


    /**
     * 个人信息接口 已有
     */
    @bmj (a = "user_get_info")
    /**
     * Returns the same GetUserInfoReturn type as both login calls.
     */
    fun getUserInfo(callback: bmf<GetUserInfoReturn>): RestCall

    /**
     * 守护被守护关系 以上
     * @param sid String 被关注用户id
     */
    @bmn (a = "user/setUserHead")
    /**
     * The Kotlin name is uid, but the value is sent under "id". The reply is the same
     * HeardListReturn type that getUserHead returns.
     */
    fun setUserHead(@bmh (a = "id") uid: String, callback: bmf<HeardListReturn>): RestCall

    /**
     * 守护被守护关系 以上
     */
    @bmj (a = "/user/getUserHead")
    /**
     * This path starts with "/", unlike most paths in this interface.
     */
    fun getUserHead( callback: bmf<HeardListReturn>): RestCall

    /**
     * 获取用户主页 已有
     * @param offset Long 数据起点
     * @param limit Long 数据终点
     * @param sort 默认为0 正序 传任意不为0的字符返回倒序排列
     * @param user_id Long 用户id
     */
    @bmj (a = "user/userTranscribeList")
    /**
     * sort is declared between offset and limit, so positional callers pass it second. For
     * example: ("0", "0", "20", userId).
     */
    fun getUserTranscribeList(@bmp (a = "offset") offset: String,
                              @bmp (a = "sort") sort: String,
                              @bmp (a = "limit") limit: String,
                              @bmp (a = "user_id") user_id: String,
                              callback: bmf<UserPageReturn>): RestCall

    /**
     * 获取钱包列表 已有
     * @param offset Long 数据起点
     * @param limit Long 数据终点
     */
    @bmj (a = "Xcx/QBStory/getCashLog")
    /**
     * This path sits under Xcx/QBStory, not under cash/ like the other wallet calls.
     */
    fun getMyCash(@bmp (a = "offset") offset: String,
                  @bmp (a = "limit") limit: String,
                  callback: bmf<MyCashReturn>): RestCall

    /**
     * 获取提现记录列表 已有
     * @param offset Long 数据起点
     * @param limit Long 数据终点
     */
    @bmj (a = "cash/takeoutRecord")
    /**
     * Each item is a WithdrawRecordRet wrapped in ResultListInfo.
     */
    fun takeoutRecord(@bmp (a = "offset") offset: String,
                      @bmp (a = "limit") limit: String,
                      callback: bmf<ResultListInfo<WithdrawRecordRet>>): RestCall

    /**
     * 可提现账户接口
     */
    @bmj (a = "cash/configure")
    /**
     * The path is cash/configure even though the method name says invite.
     */
    fun getInviteConfigure(callback: bmf<InviteConfigureRetrun>): RestCall

    /**
     * 提现接口
     */
    @bmj (a = "cash/takeout")
    /**
     * money is sent as a String. No formatting is applied here.
     */
    fun takeout(@bmp (a = "money") money: String, callback: bmf<String>): RestCall

    /**
     * 邀请界面列表
     */
    @bmj (a = "cash/getInviteList")
    /**
     * Same offset and limit pairing as the other ResultListInfo lists.
     */
    fun getInviteFriendList(@bmp(a = "offset") offset: String,
                            @bmp(a = "limit") limit: String,
                            callback: bmf<ResultListInfo<InviteFriendInfo>>): RestCall

    /**
     * 红包记录列表
     * @param offset
     * @param limit
     */
    @bmj (a = "Invitation/Cash/packetRecord")
    /**
     * Items are InviteFriendPacketRet, not InviteFriendInfo.
     */
    fun packetRecord(@bmp(a = "offset") offset: String,
                     @bmp(a = "limit") limit: String,
                     callback: bmf<ResultListInfo<InviteFriendPacketRet>>): RestCall

    /**
     * 直接添加关注
     * @param sid String 被关注用户id
     */
    @bmn (a = "user_follow")
    /**
     * The followed user's id is sent under the field "to".
     */
    fun addFollow( @bmh (a = "to") id: String, callback: bmf<Void>): RestCall

    /**
     * 取消关注
     * @param sid String 被关注用户id
     */
    @bmn (a = "user_follow")
    /**
     * Uses the same path and the same "to" field as addFollow.
     */
    fun delFollow( @bmh (a = "to") id: String, callback: bmf<Void>): RestCall

    /**
     * 添加复听故事
     * @param id Long  声音id
     */
    @bmn (a = "addTranscribeRepost")
    /**
     * The id is sent as "id"; delTranscribeStory uses "transcribe_id" for the same kind of value.
     */
    fun addTranscribeRepost(@bmh (a = "id") id: String, callback: bmf<String>): RestCall


    /**
     * 删除自己发布的故事
     * @param id Long  声音id
     */
    @bmn (a = "delTranscribeStory")
    /**
     * The Kotlin name is id, but it is sent under "transcribe_id".
     */
    fun delTranscribeStory(@bmh (a = "transcribe_id") id: String, callback: bmf<String>): RestCall

    /**
     * 创建合成任务
     * @param article_id 文章id  跟字数 欧
     * @param sourceFile source_mp3 mp3 base64
     */
    @bmm
    @bmn (a = "addTranscribeStory")
    /**
     * Shares its path with addTranscribeStoryFree. This variant sends article_id where the other
     * sends source_text. Cover and mp3 travel as bmi parts.
     */
    fun addTranscribeStory(@bmh (a = "article_id") article_id: String,
                           @bmh (a = "title") title: String,
                           @bmh (a = "recommend") recommend: String,
                           @bmi(a = "cover") coverFile: String,
                           @bmi(a = "source_mp3") sourceFile: String,
                           callback: bmf<String>): RestCall

    /**
     * 创建收费合成任务
     * @param sourceFile source_mp3 mp3 base64
     */
    @bmm
    @bmn (a = "addTranscribeStory")
    /**
     * Same path as addTranscribeStory. It sends source_text and no article_id; title, recommend,
     * cover and source_mp3 are identical.
     */
    fun addTranscribeStoryFree(@bmh (a = "title") title: String,
                           @bmh (a = "recommend") recommend: String,
                           @bmh (a = "source_text") source_text: String,
                           @bmi(a = "cover") coverFile: String,
                           @bmi(a = "source_mp3") sourceFile: String,
                           callback: bmf<String>): RestCall

    /**
     * 获取专辑评论列表
     * @param transcribe_id Long  转码音频id
     * @param kind 0 增序排列  转 倒序
     */
    @bmj (a = "discover/transcribeCommentList")
    /**
     * kind comes before offset and limit, so positional callers pass the sort choice second.
     */
    fun transcribeCommentList (@bmp (a = "transcribe_id") transcribe_id: String,
                               @bmp (a = "kind") kind: String,
                               @bmp (a = "offset") offset: String,
                               @bmp (a = "limit") limit: String,
                               callback: bmf<GetAlbumCommentReturn>): RestCall

    /**
     * 发表评论
     * @param transcribe_id Long  转码音频id
     * @param comment 评论内容
     * @param kind 0 comment表用户行为   1 articleComment  表后台评论
     */
    @bmn (a = "user_comment")
    /**
     * The Kotlin name is transcribe_id, but the field sent is "transcribe", without the _id
     * suffix.
     */
    fun addStoryComment (@bmh (a = "transcribe") transcribe_id: String,
                            @bmh (a = "comment") comment: String,
                            @bmh (a = "kind") kind: String,
                            callback: bmf<AddCommentReturn>): RestCall

    /**
     * 添加点赞
     * @param item_id Long  item id
     * @param item_type transcribe
     * @param kind like
     */
    @bmn (a = "user_like")
    /**
     * item_type and kind are free strings. The server value names listed above must be used
     * verbatim.
     */
    fun addPraise (@bmh (a = "item_id") item_id: String,
                   @bmh (a = "item_type") item_type: String,
                   @bmh (a = "kind") kind: String,
                   callback: bmf<String>): RestCall

    /**
     * 获取故事播放信息
     * @param transcribe_id Long  id
     */
    @bmj (a = "discover/transcribeDetail")
    /**
     * Returns the same PlayStoryReturn type as playStory.
     */
    fun transcribeDetail (@bmp (a = "transcribe_id") transcribe_id: String,
                          callback: bmf<PlayStoryReturn>): RestCall

    /**
     * 添加声音收藏 or 专辑收藏
     * @param item_id Long  item id
     * @param kind articleFavorite/transcribeFavorite
     */
    @bmn (a = "user_favorite")
    /**
     * kind has to match the value later passed to favoriteRemove for the same item_id.
     */
    fun favoriteAdd (@bmh (a = "item_id") item_id: String,
                     @bmh (a = "kind") kind: String,
                   callback: bmf<String>): RestCall

    /**
     * 取消声音收藏 or 专辑收藏
     * @param item_id Long  item id
     * @param kind articleFavorite/transcribeFavorite
     */
    @bmn (a = "Common/Favorite/remove")
    /**
     * The path differs from favoriteAdd, but the kind values are the same pair. The callback is
     * Void, not String.
     */
    fun favoriteRemove (@bmh (a = "item_id") item_id: String,
                        @bmh (a = "kind") kind: String,
                     callback: bmf<Void>): RestCall


    /**
     * 声音排行榜接口
     * @param sort_type day=日榜  week=周榜 month=月榜 grand=总榜
     * @param limit 单页数量
     */
    @bmj (a = "discover/showStoryList")
    /**
     * sort_type comes after offset and limit here, unlike the order in getUserTranscribeList.
     */
    fun showStoryList(@bmp (a = "offset") offset: String,
                      @bmp (a = "limit") limit: String,
                      @bmp (a = "sort_type") sort_type: String,
                      callback: bmf<ResultListInfo<VoiceItemData>>): RestCall

    /**
     * 显示签到记录
     */
    @bmj (a = "task/signIn")
    /**
     * The path is task/signIn while receivePoints uses Task/Task/. The casing is kept exactly as
     * the server expects it.
     */
    fun signIn(callback: bmf<String>): RestCall

    /**
     * 奖励领取
     * @param type String 领取的类型
     */
    @bmn (a = "Task/Task/receivePoints")
    /**
     * type chooses which reward is claimed; the reply is a raw String.
     */
    fun receivePoints(@bmh (a = "type") type: String, callback: bmf<String>): RestCall

    /**
     * 生成验证码
     */
    @bmn (a = "login/phone_accesss")
    /**
     * Must precede loginByCode for the same number.
     */
    fun sendMobileCode(@bmh (a = "number") number: String, callback: bmf<Void>): RestCall

    /**
     * 分享邀请 领取积分接口
     * @param sid String 推荐人id
     */
    @bmn (a = "task/shareInvite")
    /**
     * sid is the referrer's id; the result is read as RedeemCodeReturn.
     */
    fun shareInvite(@bmh (a = "sid") sid: String, callback: bmf<RedeemCodeReturn>): RestCall

    /**
     * 任务中心接口
     */
    @bmj (a = "task/center")
    /**
     * Takes no arguments.
     */
    fun boxTaskCenter(callback: bmf<BoonReturn>): RestCall



    /**
     * 获取兑换记录列表
     */
    @bmj (a = "shop/getOrderList")
    /**
     * type has a default but sits before callback. A caller that skips type therefore has to pass
     * callback by name.
     */
    fun getOrderList(@bmp (a = "offset") offset: String,
                     @bmp (a = "limit") limit: String,
                     @bmp (a = "type") type: String = "",
                     callback: bmf<ResultListInfo<QbConRecordRet>>): RestCall

    /**
     * 获取订单记录
     * @param offset
     * @param limit
     */
    @bmj (a = "Center/ShopGoods/getOrder")
    /**
     * Items are read as GetOrderReturn rather than through ResultListInfo.
     */
    fun getOrderRecord(@bmp (a = "offset") offset: String,
                       @bmp (a = "limit") limit: String,
                       callback: bmf<GetOrderReturn>): RestCall



    /**
     * 获取千布商品列表
     * @param offset
     * @param limit
     */
    @bmj (a = "shop/getList")
    /**
     * offset and limit are Int here, not String.
     */
    fun getQbShopList(@bmp (a = "offset") offset: Int,
                      @bmp (a = "limit") limit: Int,
                      callback: bmf<QbShopReturn>): RestCall

    /**
     * 获取商品兑换信息
     * @param id  商品id
     */
    @bmj (a = "shop/getInfo")
    /**
     * The id is a goods id from the getQbShopList results.
     */
    fun getShopInfo(@bmp (a = "id") id: String,
                      callback: bmf<ShopInfo>): RestCall

    /**
     * 商品兑换
     * @param product_id String 兑换的产品id
     * @param type String 充值类型

     * @param name String 收件人姓名
     * @param mobile String 手机号
     * @param region_str String 地区
     * @param street String 详细地址
     */
    @bmn(a = "shop/exchange")
    fun exchange(@bmh (a = "product_id") product_id: String,
                 @bmh (a = "type") type: String,
                 @bmh (a = "name") name: String,
                 @bmh (a = "mobile") mobile: String,
                 @bmh (a = "region_str") region_str: String,
                 @bmh (a = "street") street: String,
                 callback: bmf<QbConRecordRet>): RestCall

    /**
     * 查询兑换订单状态-最新
     */
    @bmn(a = "shop/queryOrderInfo")
    fun queryExchangeOrder(@bmh (a = "order_no") order_no: String, callback: bmf<Void>): RestCall

    /**
     * 获取千布订单
     * @param order_id String 订单ID
     */
    @bmj (a = "shop/getOrderInfo")
    /**
     * Returns QbConRecordRet, the same type that exchange returns and that getOrderList items use.
     */
    fun getShopConInfo(@bmp (a = "order_id") order_id: String,
                        callback: bmf<QbConRecordRet>): RestCall

    /**
     * 抽奖接口
     */
    @bmj (a = "Point/PointDraw/luckDraw")
    /**
     * Takes no arguments; the outcome is a raw String.
     */
    fun luckDraw(callback: bmf<String>): RestCall

    /**
     * 上次中奖信息 (新)
     * @param offset
     * @param limit
     */
    @bmj (a = "Point/PointDraw/getList")
    /**
     * Items are the nested LuckInfo.LuckUserInfo type, whose outer class is returned by
     * getLuckPanData.
     */
    fun getLuckPrizeList(@bmp (a = "offset") offset: String,
                   @bmp (a = "limit") limit: String,
                   callback: bmf<ResultListInfo<LuckInfo.LuckUserInfo>>): RestCall

    /**
     * 获取转盘首页信息
     */
    @bmj (a = "Point/PointDraw/index")
    /**
     * Takes no arguments.
     */
    fun getLuckPanData(callback: bmf<LuckInfo>): RestCall

    //积分任务列表 (新)
    @bmj (a = "task/getPointList")
    /**
     * Items are QbDealInfo.
     */
    fun getPointList(@bmp (a = "offset") offset: String,
                    @bmp (a = "limit") limit: String,
                    callback: bmf<ResultListInfo<QbDealInfo>>): RestCall

    /**
     * 故事机主要接口
     */

    /** 故事首页 */
    @bmj (a = "baby/getbabygrowinfo")
    /**
     * The path is baby/getbabygrowinfo even though the method is named indexStory.
     */
    fun indexStory(callback: bmf<IndexStoryReturn>): RestCall

    /** 贡献值详情 **/
    @bmj (a = "baby/getbabyaward")
    /**
     * Returns AchieveReturn; takes no arguments.
     */
    fun getAttainmentInfo(callback: bmf<AchieveReturn>): RestCall

    /** 已听列表 **/
    @bmj (a = "baby/storylist")
    /**
     * storylist, sleeplist and childsonglist all return ResultListInfo<Story>, the same item type
     * as searchStory and user_favorite_story.
     */
    fun storylist(@bmp (a = "offset") offset: String,
                  @bmp (a = "limit") limit: String,
                  callback: bmf<ResultListInfo<Story>>): RestCall

    /** 睡前故事列表 **/
    @bmj (a = "baby/sleeplist")
    /**
     * Same parameters and item type as storylist.
     */
    fun sleeplist(@bmp (a = "offset") offset: String,
                  @bmp (a = "limit") limit: String,
                  callback: bmf<ResultListInfo<Story>>): RestCall

    /** 儿歌童谣列表 **/
    @bmj (a = "baby/childsonglist")
    /**
     * Same parameters and item type as storylist.
     */
    fun childsonglist(@bmp (a = "offset") offset: String,
                      @bmp (a = "limit") limit: String,
                      callback: bmf<ResultListInfo<Story>>): RestCall

    /** 提交宝宝信息 **/
    @bmn(a = "baby/setbabyinfo")
    fun addBabyInfo(@bmh (a = "sex") sex: String,
                    @bmh (a = "nickname") nickname: String,
                    @bmh (a = "birthday") birthday: String,
                    callback: bmf<String>): RestCall

    /** 完成任务奖励 **/
    @bmn(a = "/story/storyTask")
    fun storyTask(@bmh (a = "type") type: String, callback: bmf<String>): RestCall

    /** 获取宝宝信息 **/
    @bmj (a = "/baby/getbabyinfo")
    /**
     * Leading "/" in the path, as in storyTask and getUserHead.
     */
    fun getbabyinfo(callback: bmf<BabyInfoBean>): RestCall

    /** 更新宝宝头像 **/
    @bmm
    @bmn (a = "baby/updatebabyphoto")
    /**
     * The avatar goes as a bmi part. The reply type UploadAvatarReturn is shared with postAdvice.
     */
    fun postAvatar(@bmi(a = "avatar") coverFile: String, callback: bmf<UploadAvatarReturn>): RestCall
    /** 更新新宝宝信息 **/
    @bmn (a = "baby/updatebabyinfo")
    /**
     * Takes nickname before sex, while addBabyInfo takes sex first, so positional callers must not
     * swap them. It also adds province and city.
     */
    fun updateBabyInfo(
                   @bmh (a = "nickname") nickname: String,
                   @bmh (a = "sex") sex: String,
                   @bmh (a = "birthday") birthday: String,
                   @bmh (a = "province") province: String,
                   @bmh (a = "city") city: String,
                   callback: bmf<UpdatebabyinfoBean>): RestCall

    /** 播放故事接口 **/
    @bmj (a = "story/play_story")
    /**
     * id is a String, but type is an Int.
     */
    fun playStory (@bmp (a = "id") id: String,
                   @bmp (a = "type") type: Int,
                          callback: bmf<PlayStoryReturn>): RestCall

    /** 新星计划 **/
    @bmj (a = "discover/starList")
    /**
     * offset and limit are Int.
     */
    fun starList (@bmp (a = "offset") offset: Int,
                  @bmp (a = "limit") limit: Int,
                  callback: bmf<ResultListInfo<VhNewStarData>>): RestCall

    /** 搜索历史和热词 **/
    @bmj (a = "search/getHotSearch")
    /**
     * type is a String that selects which history or hot words come back.
     */
    fun getHotSearch(@bmp(a = "type") type:String, callback: bmf<StorySearchHistoryReturn>): RestCall

    /** 教室问题 **/
    @bmj(a = "classroom/getInfo")
    fun getAnswerClassroomInfo(callback: bmf<AnswerInfoReturn>): RestCall

    /** 教室分享一次加1分 **/
    @bmj(a = "classroom/share")
    fun addClassroomShareCount(callback: bmf<String>): RestCall

    /** 答题 **/
    @bmj(a = "classroom/checkAnswer")
    fun checkAnswer(@bmp(a = "type")type:String, callback: bmf<String>): RestCall

    /** 搜索关键词 **/
    @bmj(a = "search/searchKeywordList")
    fun seachKeywordList(@bmp(a = "str")str:String,callback: bmf<ResultListInfo<String>>): RestCall

    /** 搜索文章 **/
    @bmj(a = "search/searchArticle")
    fun searchArticle(@bmp(a = "offset") offset: String,
                      @bmp(a = "limit") limit: String,
                      @bmp(a = "str") str: String,
                      callback: bmf<ResultListInfo<VoiceRecReturn.VoiceRecData>>): RestCall

    /** 搜索故事 **/
    @bmj(a = "search/searchStory")
    fun searchStory(@bmp(a = "offset") offset: String,
                      @bmp(a = "limit") limit: String,
                      @bmp(a = "str") str: String,
                      callback: bmf<ResultListInfo<Story>>): RestCall

    /** 通知首页 **/
    @bmj(a = "notice/getNoticeList")
    fun getNoticeList(callback: bmf<MsgReturn>): RestCall
    /** 获取点赞通知列表 **/
    @bmj(a = "notice/getPraiseNoticeList")
    fun getPraiseNoticeList(@bmp(a = "offset") offset: String,
                            @bmp(a = "limit") limit: String,
                            callback: bmf<ResultListInfo<MsgPraiseData>>): RestCall

    /**
     * Comment notices are parsed as MsgPraiseData, the same item type as praise notices.
     */
    @bmj(a = "notice/getCommentNoticeList")
    fun getCommentNoticeList(@bmp(a = "offset") offset: String,
                             @bmp(a = "limit") limit: String,
                             callback: bmf<ResultListInfo<MsgPraiseData>>): RestCall

    /**
     * Same path as getFollowMsgList; here items are parsed as MsgFansData.
     */
    @bmj(a = "notice/getFollowerNoticeList")
    fun getFansNoticeList(@bmp(a = "offset") offset: String,
                          @bmp(a = "limit") limit: String,
                          callback: bmf<ResultListInfo<MsgFansData>>): RestCall

    /**
     * Same path as getFansNoticeList; here the same response is parsed as MsgCommentData items.
     */
    @bmj(a = "notice/getFollowerNoticeList")
    fun getFollowMsgList(@bmp(a = "offset") offset: String,
                         @bmp(a = "limit") limit: String,
                         callback: bmf<ResultListInfo<MsgCommentData>>): RestCall

    /**
     * Items are MsgSysData, as in getSysNoticeList.
     */
    @bmj(a = "notice/getActivityNoticeList")
    fun getActivityNoticeList(@bmp(a = "offset") offset: String,
                              @bmp(a = "limit") limit: String,
                              callback: bmf<ResultListInfo<MsgSysData>>): RestCall

    /**
     * Same item type as getActivityNoticeList.
     */
    @bmj(a = "notice/getSysNoticeList")
    fun getSysNoticeList(@bmp(a = "offset") offset: String,
                              @bmp(a = "limit") limit: String,
                              callback: bmf<ResultListInfo<MsgSysData>>): RestCall

    /**
     * Counts for every notice kind come back in one GetAllNumReturn.
     */
    @bmj(a = "notice/getNoticeNum")
    fun getAllNoticeNum(callback: bmf<GetAllNumReturn>): RestCall
    /** 已阅添加 **/
    @bmn(a = "read/addreadtrace")
    fun addreadtrace(@bmh(a = "actid")actId:String,@bmh(a = "transcribeid")transcribeId:String,@bmh(a = "articleid")articleId:String, callback: bmf<String>): RestCall

    /** 已阅添加 **/
    @bmn(a = "baby/addgrowtrace")
    fun addgrowtrace(@bmh(a = "growid")growId:String,@bmh(a = "sourceid")sourceId:String,@bmh(a = "sourcetype")sourceType:String, callback: bmf<String>): RestCall

    /** 领取故事 **/
    @bmn(a = "baby/drawgrowprize")
    fun drawgrowprize(@bmh(a = "growid")growId:String,callback: bmf<String>): RestCall

    /**
     * Takes no arguments; the reply is a raw String.
     */
    @bmn(a = "read/drawshareprize")
    fun drawshareprize(callback: bmf<String>): RestCall

    /** 获取用户所有专辑 幼儿园和收藏用的 **/
    @bmj(a = "user_favorite_transcribe")
    fun user_favorite_transcribe(@bmp(a = "offset") offset: String,
                    @bmp(a = "limit") limit: String,
                        callback: bmf<ResultListInfo<VoiceItemData>>): RestCall

    /** 获取用户所有声音 收藏用的 **/
    @bmj(a = "user_favorite_story")
    fun user_favorite_story(@bmp(a = "offset") offset: String,
                    @bmp(a = "limit") limit: String,
                               callback: bmf<ResultListInfo<Story>>): RestCall

    /**
     * The reply is a raw String, left for the caller to parse.
     */
    @bmj(a = "discover/getArticleDetail")
    fun getArticleDetail(@bmp(a = "article_id")articleId:String, callback: bmf<String>): RestCall

    /**
     * Takes no arguments; the reply is a raw String.
     */
    @bmj(a = "discover/getArticleCate")
    fun getArticleCategory( callback: bmf<String>): RestCall

    /**
     * All four values are Int, including cate_id and charNum.
     */
    @bmj(a = "discover/getArticleList")
    fun getArticleList(@bmp(a = "offset")offset:Int,
                       @bmp(a = "limit")limit:Int,
                       @bmp(a = "cate_id")cate:Int,
                       @bmp(a = "charNum")charNum:Int,
                       callback: bmf<ResultListInfo<VoiceRecReturn.VoiceRecData>>): RestCall

    /**
     * cate_id is a String here but an Int in getArticleList. The whole VoiceRecReturn comes back,
     * not a ResultListInfo.
     */
    @bmj(a = "discover/getArticleRand")
    fun getArticleRand(@bmp(a = "cate_id")cate:String, @bmp(a = "offset")offset:String,@bmp(a = "limit")limit:String, callback: bmf<VoiceRecReturn>): RestCall

    /**
     * Returns VoiceRecReturn as getArticleRand does, with no category.
     */
    @bmj(a = "discover/getArticleRec")
    fun getArticleRec(@bmp(a = "offset")offset:String,@bmp(a = "limit")limit:String, callback: bmf<VoiceRecReturn>): RestCall

    /**
     * Int paging; the reply is VoideHeadReturn.
     */
    @bmj(a = "discover/starIndex")
    fun getSayPage(@bmp(a = "offset")offset:Int,@bmp(a = "limit")limit:Int, callback: bmf<VoideHeadReturn>): RestCall

    /**
     * The sspmdl paths return XianYuRestCall instead of RestCall.
     */
    @bmn(a = "sspmdl/apicpl/list")
    fun apicpllist( callback: bmf<String>): XianYuRestCall

    /**
     * Same return type as apicpllist.
     */
    @bmn(a = "sspmdl/apigaoe/list")
    fun apigaoelist( callback: bmf<String>): XianYuRestCall

    /**
     * uid is sent under "uid"; the token comes back as a raw String.
     */
    @bmn(a = "sspmdl/gettoken")
    fun gettoken(@bmh(a = "uid")uid:String, callback: bmf<String>): XianYuRestCall

    /**
     * Int paging; the reply is a raw String.
     */
    @bmj(a = "Xcx/QBStory/getAnchorPage")
    fun getAnchorPage(@bmp(a = "offset")offset:Int,
                      @bmp(a = "limit")limit:Int,
                       callback: bmf<String>): RestCall

    /**
     * Items are TreasureGoodInfo.GoodsInfoBean, as in getMyPrizeList and getMyJoinRecord.
     */
    @bmj(a = "Point/PointGoods/getGoodsList")
    fun getGoodsList(@bmp(a = "offset")offset:Int,
                     @bmp(a = "limit")limit:Int,
                        callback:  bmf<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>): RestCall

    /**
     * The goods_id and no pair names one round; getJoinRecord, createOrder and pointResult take
     * the same pair.
     */
    @bmj(a = "Point/PointGoods/getGoodsInfo")
    fun getGoodsInfo(@bmp(a = "goods_id")goodsId:String,
                     @bmp(a = "no") no:String,
                     callback: bmf<TreasureGoodInfo>): RestCall

    /**
     * Uses the same goods_id and no pair as getGoodsInfo, with Int paging.
     */
    @bmj(a = "Point/PointGoods/getJoinRecord")
    fun getJoinRecord(@bmp(a = "goods_id")goodsId:String,
                     @bmp(a = "no") no:String,
                      @bmp(a = "offset")offset:Int,
                      @bmp(a = "limit")limit:Int,
                      callback: bmf<ResultListInfo<TreasureGoodInfo.JoinRecordInfo>>): RestCall

    /**
     * Takes open_prize_type in place of no, so it spans rounds of one goods_id.
     */
    @bmj(a = "Point/PointGoods/getNoHistory")
    fun getNoHistory(@bmp(a = "goods_id")goodsId:String,
                     @bmp(a = "open_prize_type") openPrizeType:String,
                      @bmp(a = "offset")offset:Int,
                      @bmp(a = "limit")limit:Int,
                      callback: bmf<ResultListInfo<TreasureGoodInfo.JoinRecordInfo>>): RestCall

    /**
     * Int paging; the item type is shared with getGoodsList.
     */
    @bmj(a = "Point/PointGoods/getMyPrizeList")
    fun getMyPrizeList(@bmp(a = "offset")offset:Int,
                      @bmp(a = "limit")limit:Int,
                       callback: bmf<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>): RestCall

    /**
     * order_id identifies the prize returned in getMyPrizeList.
     */
    @bmj(a = "Point/PointGoods/getMyPrizeInfo")
    fun getMyPrizeInfo(@bmp(a = "order_id")orderId:String,
                       callback: bmf<TreasureGoodInfo.GoodsInfoBean>): RestCall

    /**
     * Sends five receiver fields keyed by order_id. All of them are strings.
     */
    @bmn(a = "Point/PointGoods/updateMyExpress")
    fun updateMyExpress(@bmh(a = "order_id")orderId:String,
                        @bmh(a = "receive_name")receiveName:String,
                        @bmh(a = "receive_phone")receivePhone:String,
                        @bmh(a = "receive_city")receiveCity:String,
                        @bmh(a = "receive_address")receiveAddress:String,
                       callback: bmf<String>): RestCall

    /**
     * 获取我的夺宝记录
     */
    @bmj(a = "Point/PointGoods/getMyJoinRecord")
    fun getMyJoinRecord(@bmp(a = "offset")offset:Int,
                      @bmp(a = "limit")limit:Int,
                        callback: bmf<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>): RestCall

    /**
     * buy_count is sent as a String. goods_id and no must name the round shown by getGoodsInfo.
     */
    @bmn(a = "Point/PointGoods/createOrder")
    fun createOrder(@bmh(a = "goods_id") goodsId:String,
                    @bmh(a = "no")no:String,
                    @bmh(a = "buy_count")buyCount:String,
                       callback: bmf<TreasureGoodInfo.GoodsInfoBean>): RestCall

    /**
     * The item type is nested in TreasureRuleActivtiy, so this interface depends on that activity
     * class.
     */
    @bmj(a = "Point/PointGoods/pointResult")
    fun pointResult(@bmp(a = "goods_id")goods_id:String,
                    @bmp(a = "no")no:String,
                    callback: bmf<ResultListInfo<TreasureRuleActivtiy.TreasureRuleJoinUser>>): RestCall

    @bmj(a = "Xcx/QBStory/shareTxt")
    fun shareTxt(callback: bmf<ShareTxtReturn>)

    /**
     * bmm with no bmi part, as in addFeedback. The reply is read as UploadAvatarReturn.
     */
    @bmm
    @bmn(a = "Center/Advice/addAdvice")
    fun postAdvice(@bmh(a = "contents")contents:String,@bmh(a = "contact")contact:String, callback: bmf<UploadAvatarReturn>): RestCall
    /** 获取邀请通知 **/
    @bmj (a = "cash/getInvite")
    /**
     * Notices come back as plain Strings inside ResultListInfo.
     */
    fun getInviteNotice( callback: bmf<ResultListInfo<String>>): RestCall

}
