/*
 * Describes the server API as a single interface of annotated methods. Each method only describes
 * a request: whatever implements the interface builds the request from the Get or Post path, the
 * Query, FormField and FilePart annotation strings, and the argument values. Replies come back
 * through the ApiCallback passed last, typed to the model class the reply is read into. The
 * returned RestCall or XianYuRestCall object is all the caller gets back directly. The interface
 * holds no fields, so the methods share no state on this side.
 */
package com.jalmerio.storybox.model.api

import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.FilePart
import com.bytedance.bdtracker.FormField
import com.bytedance.bdtracker.Get
import com.bytedance.bdtracker.Multipart
import com.bytedance.bdtracker.Post
import com.bytedance.bdtracker.Query
import com.jalmerio.storybox.model.data.ret.ActivityInfoReturn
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
 * Each method names a server path in its Get or Post annotation and puts a typed ApiCallback callback last.
 * The wire name of every parameter is the string in its Query, FormField or FilePart annotation, not the Kotlin
 * name, so renaming a Kotlin parameter leaves the request unchanged. Editing the annotation string
 * does change the request.
 */
interface RestApi {

    /**
     * 常用接口 /////////////////////////////////
     */
    @Get("init")
    fun start(@Query("width") width: Int,
              @Query("height") height: Int,
              @Query("channel") channel: String,
              @Query("deviceid") deviceId: String,
              @Query("duid") duid: String,
              callback: ApiCallback<CommonInitStartReturn>): RestCall

    /**
     * Sends the token as a form field, which is why it is a Post. The callback is typed Void, so
     * no model object is expected from the reply; only the outcome of the call matters to the
     * caller.
     */
    @Post("Common/Init/addDeviceToken")
    fun addDeviceToken(@FormField("token") token: String, callback: ApiCallback<Void>): RestCall

    /**
     * Both values are sent as strings under type and alert_module. The parsed result is
     * ActivityInfoReturn.
     */
    @Get("adver/getadinfo")
    fun getadinfo(@Query("type") type: String, @Query("alert_module") alertModule: String, callback: ApiCallback<ActivityInfoReturn>): RestCall

    /** 活动统计 **/
    @Get("Activity/ActivityBase/setStat")
    fun setStat(@Query("aid") aid: String, @Query("type") type: String, callback: ApiCallback<String>): RestCall

    /**
     * Takes no parameters besides the callback, so the request is just the checkVersion path. The
     * reply is read into CheckVersionReturn, which is imported from the base model package rather
     * than from model.data like most reply types here.
     */
    @Get("checkVersion")
    fun checkVersion( callback: ApiCallback<CheckVersionReturn>): RestCall

    /**
     * 用户手机验证码登录
     * @param number String 手机号
     * @param code String 验证码
     */
    @Post("login/phone_auth")
    fun loginByCode(@FormField("number") number: String,
               @FormField("code") code: String,
               callback: ApiCallback<GetUserInfoReturn>): RestCall

    /**
     * 退出登录
     */
    @Get("Passport/User/logout")
    fun loginOut(callback: ApiCallback<Void>): RestCall
    
    /**
     * 第三方登录
     * @param sid String 用户信息食堂的sid
     */
    @Post("login/weixin")
    fun thirdLogin(@FormField("code") sid: String, callback: ApiCallback<GetUserInfoReturn>): RestCall
    
    /**
     * 第三方绑定
     * @param code String 用户信息食堂的sid
     */
    @Post("bind_weixin")
    fun bindConnect(@FormField("code") code: String, callback: ApiCallback<String>): RestCall

    /**
     * 绑定手机号
     * @param number String 手机号
     * @param code String 验证码
     */
    @Post("bind_phone/auth")
    fun bindMobile(@FormField("number") number: String,
                   @FormField("code") code: String,
                   callback: ApiCallback<String>): RestCall

    /**
     * 绑定手机号 获取验证码
     * @param number String 手机号
     */
    @Post("bind_phone/get_sms")
    fun bindMobileGetSms(@FormField("number") number: String, callback: ApiCallback<Void>): RestCall
    
    /**
     * 第三方解绑
     * @param openId String openId
     * @param type String 渠道
     */
    @Post("Passport/Connect/unbindConnect")
    fun unbindConnect(@FormField("openid") openId: String,
                      @FormField("type") type: String,
                      callback: ApiCallback<Void>): RestCall

    /**
     * 首页弹出广告接口
     */
    @Get("Home/Index/getPopAd")
    fun getPopAd(callback: ApiCallback<GetPopAdReturn>): RestCall

    /**
     * 提交反馈
     */
    @Multipart
    @Post("user/addFeedback")
    /**
     * Carries Multipart with no FilePart part. The response String is what addFeedbackScreenshot needs as
     * feedbackid.
     */
    fun addFeedback(@FormField("content") content: String,
                    @FormField("phone") phone: String,
                    callback: ApiCallback<String>): RestCall

    /**
     * 添加一条反馈截图
     */
    @Multipart
    @Post("user/addFeedbackScreenshot")
    /**
     * Every method here that has a FilePart parameter also carries Multipart. Keep the two together when
     * adding another upload.
     */
    fun addFeedbackScreenshot(@FormField("feedbackid") feedbackid: String,
                              @FilePart("image") imgBody: String,
                              callback: ApiCallback<String>): RestCall

    /**
     * 获取反馈列表 已有
     * @param offset
     * @param limit
     */
    @Get("user/getFeedbackList")
    fun getFeedbackList(@Query("offset") offset: String,
                        @Query("limit") limit: String,
                        callback: ApiCallback<ResultListInfo<FeedbackData>>): RestCall

    /**
     * 获取反馈详情
     * @param feedbackid
     */
    @Get("user/getFeedbackDetail")
    fun getFeedbackDetail(@Query("feedbackid") offset: String,
                          callback: ApiCallback<FeedbackData>): RestCall

    /**
     * 获取未读反馈数
     */
    @Get("user/getUnreadFeedback")
    fun getUnreadFeedback(callback: ApiCallback<String>): RestCall

    /**
     * 问题处理状态
     * @param solvestatus String 解决状态
     * @param problemid String 问题id
     */
    @Post("user/problemDo")
    fun problem(@FormField("solvestatus") solvestatus: String,
                @FormField("problemid") problemid: String,
                callback: ApiCallback<String>): RestCall

    /**
     * 获取问题解答
     * @param problemid String 问题id
     */
    @Get("user/problem")
    fun problemAnswer(@Query("problemid") problemid: String,
                      callback: ApiCallback<QuesData>): RestCall

    /**
     * 获取问题列表
     */
    @Get("user/problemList")
    fun problemList(callback: ApiCallback<ResultListInfo<QuesData>>): RestCall


    /**高频接口*/


    /**
     * 个人信息接口 已有
     */
    @Get("user_get_info")
    fun getUserInfo(callback: ApiCallback<GetUserInfoReturn>): RestCall

    /**
     * 守护被守护关系 以上
     * @param sid String 被关注用户id
     */
    @Post("user/setUserHead")
    fun setUserHead(@FormField("id") uid: String, callback: ApiCallback<HeardListReturn>): RestCall

    /**
     * 守护被守护关系 以上
     */
    @Get("user/getUserHead")
    fun getUserHead( callback: ApiCallback<HeardListReturn>): RestCall

    /**
     * 获取用户主页 已有
     * @param offset Long 数据起点
     * @param limit Long 数据终点
     * @param sort 默认为0 正序 传任意不为0的字符返回倒序排列
     * @param user_id Long 用户id
     */
    @Get("user/userTranscribeList")
    fun getUserTranscribeList(@Query("offset") offset: String,
                              @Query("sort") sort: String,
                              @Query("limit") limit: String,
                              @Query("user_id") user_id: String,
                              callback: ApiCallback<UserPageReturn>): RestCall

    /**
     * 获取钱包列表 已有
     * @param offset Long 数据起点
     * @param limit Long 数据终点
     */
    @Get("Xcx/QBStory/getCashLog")
    fun getMyCash(@Query("offset") offset: String,
                  @Query("limit") limit: String,
                  callback: ApiCallback<MyCashReturn>): RestCall

    /**
     * 获取提现记录列表 已有
     * @param offset Long 数据起点
     * @param limit Long 数据终点
     */
    @Get("cash/takeoutRecord")
    fun takeoutRecord(@Query("offset") offset: String,
                      @Query("limit") limit: String,
                      callback: ApiCallback<ResultListInfo<WithdrawRecordRet>>): RestCall

    /**
     * 可提现账户接口
     */
    @Get("cash/configure")
    fun getInviteConfigure(callback: ApiCallback<InviteConfigureRetrun>): RestCall

    /**
     * 提现接口
     */
    @Get("cash/takeout")
    fun takeout(@Query("money") money: String, callback: ApiCallback<String>): RestCall

    /**
     * 邀请界面列表
     */
    @Get("cash/getInviteList")
    fun getInviteFriendList(@Query("offset") offset: String,
                            @Query("limit") limit: String,
                            callback: ApiCallback<ResultListInfo<InviteFriendInfo>>): RestCall

    /**
     * 红包记录列表
     * @param offset
     * @param limit
     */
    @Get("Invitation/Cash/packetRecord")
    fun packetRecord(@Query("offset") offset: String,
                     @Query("limit") limit: String,
                     callback: ApiCallback<ResultListInfo<InviteFriendPacketRet>>): RestCall

    /**
     * 直接添加关注
     * @param sid String 被关注用户id
     */
    @Post("user_follow")
    fun addFollow( @FormField("to") id: String, callback: ApiCallback<Void>): RestCall

    /**
     * 取消关注
     * @param sid String 被关注用户id
     */
    @Post("user_follow")
    fun delFollow( @FormField("to") id: String, callback: ApiCallback<Void>): RestCall

    /**
     * 添加复听故事
     * @param id Long  声音id
     */
    @Post("addTranscribeRepost")
    fun addTranscribeRepost(@FormField("id") id: String, callback: ApiCallback<String>): RestCall


    /**
     * 删除自己发布的故事
     * @param id Long  声音id
     */
    @Post("delTranscribeStory")
    fun delTranscribeStory(@FormField("transcribe_id") id: String, callback: ApiCallback<String>): RestCall

    /**
     * 创建合成任务
     * @param article_id 文章id  跟字数 欧
     * @param sourceFile source_mp3 mp3 base64
     */
    @Multipart
    @Post("addTranscribeStory")
    /**
     * Shares its path with addTranscribeStoryFree. This variant sends article_id where the other
     * sends source_text. Cover and mp3 travel as FilePart parts.
     */
    fun addTranscribeStory(@FormField("article_id") article_id: String,
                           @FormField("title") title: String,
                           @FormField("recommend") recommend: String,
                           @FilePart("cover") coverFile: String,
                           @FilePart("source_mp3") sourceFile: String,
                           callback: ApiCallback<String>): RestCall

    /**
     * 创建收费合成任务
     * @param sourceFile source_mp3 mp3 base64
     */
    @Multipart
    @Post("addTranscribeStory")
    fun addTranscribeStoryFree(@FormField("title") title: String,
                           @FormField("recommend") recommend: String,
                           @FormField("source_text") source_text: String,
                           @FilePart("cover") coverFile: String,
                           @FilePart("source_mp3") sourceFile: String,
                           callback: ApiCallback<String>): RestCall

    /**
     * 获取专辑评论列表
     * @param transcribe_id Long  转码音频id
     * @param kind 0 增序排列  转 倒序
     */
    @Get("discover/transcribeCommentList")
    fun transcribeCommentList (@Query("transcribe_id") transcribe_id: String,
                               @Query("kind") kind: String,
                               @Query("offset") offset: String,
                               @Query("limit") limit: String,
                               callback: ApiCallback<GetAlbumCommentReturn>): RestCall

    /**
     * 发表评论
     * @param transcribe_id Long  转码音频id
     * @param comment 评论内容
     * @param kind 0 comment表用户行为   1 articleComment  表后台评论
     */
    @Post("user_comment")
    fun addStoryComment (@FormField("transcribe") transcribe_id: String,
                            @FormField("comment") comment: String,
                            @FormField("kind") kind: String,
                            callback: ApiCallback<AddCommentReturn>): RestCall

    /**
     * 添加点赞
     * @param item_id Long  item id
     * @param item_type transcribe
     * @param kind like
     */
    @Post("user_like")
    fun addPraise (@FormField("item_id") item_id: String,
                   @FormField("item_type") item_type: String,
                   @FormField("kind") kind: String,
                   callback: ApiCallback<String>): RestCall

    /**
     * 获取故事播放信息
     * @param transcribe_id Long  id
     */
    @Get("discover/transcribeDetail")
    fun transcribeDetail (@Query("transcribe_id") transcribe_id: String,
                          callback: ApiCallback<PlayStoryReturn>): RestCall

    /**
     * 添加声音收藏 or 专辑收藏
     * @param item_id Long  item id
     * @param kind articleFavorite/transcribeFavorite
     */
    @Post("user_favorite")
    fun favoriteAdd (@FormField("item_id") item_id: String,
                     @FormField("kind") kind: String,
                   callback: ApiCallback<String>): RestCall

    /**
     * 取消声音收藏 or 专辑收藏
     * @param item_id Long  item id
     * @param kind articleFavorite/transcribeFavorite
     */
    @Post("Common/Favorite/remove")
    fun favoriteRemove (@FormField("item_id") item_id: String,
                        @FormField("kind") kind: String,
                     callback: ApiCallback<Void>): RestCall


    /**
     * 声音排行榜接口
     * @param sort_type day=日榜  week=周榜 month=月榜 grand=总榜
     * @param limit 单页数量
     */
    @Get("discover/showStoryList")
    fun showStoryList(@Query("offset") offset: String,
                      @Query("limit") limit: String,
                      @Query("sort_type") sort_type: String,
                      callback: ApiCallback<ResultListInfo<VoiceItemData>>): RestCall

    /**
     * 显示签到记录
     */
    @Get("task/signIn")
    fun signIn(callback: ApiCallback<String>): RestCall

    /**
     * 奖励领取
     * @param type String 领取的类型
     */
    @Post("Task/Task/receivePoints")
    fun receivePoints(@FormField("type") type: String, callback: ApiCallback<String>): RestCall

    /**
     * 生成验证码
     */
    @Post("login/phone_accesss")
    fun sendMobileCode(@FormField("number") number: String, callback: ApiCallback<Void>): RestCall

    /**
     * 分享邀请 领取积分接口
     * @param sid String 推荐人id
     */
    @Post("task/shareInvite")
    fun shareInvite(@FormField("sid") sid: String, callback: ApiCallback<RedeemCodeReturn>): RestCall

    /**
     * 任务中心接口
     */
    @Get("task/center")
    fun boxTaskCenter(callback: ApiCallback<BoonReturn>): RestCall



    /**
     * 获取兑换记录列表
     */
    @Get("shop/getOrderList")
    fun getOrderList(@Query("offset") offset: String,
                     @Query("limit") limit: String,
                     @Query("type") type: String = "",
                     callback: ApiCallback<ResultListInfo<QbConRecordRet>>): RestCall

    /**
     * 获取订单记录
     * @param offset
     * @param limit
     */
    @Get("Center/ShopGoods/getOrder")
    fun getOrderRecord(@Query("offset") offset: String,
                       @Query("limit") limit: String,
                       callback: ApiCallback<GetOrderReturn>): RestCall



    /**
     * 获取千布商品列表
     * @param offset
     * @param limit
     */
    @Get("shop/getList")
    fun getQbShopList(@Query("offset") offset: Int,
                      @Query("limit") limit: Int,
                      callback: ApiCallback<QbShopReturn>): RestCall

    /**
     * 获取商品兑换信息
     * @param id  商品id
     */
    @Get("shop/getInfo")
    fun getShopInfo(@Query("id") id: String,
                      callback: ApiCallback<ShopInfo>): RestCall

    /**
     * 商品兑换
     * @param product_id String 兑换的产品id
     * @param type String 充值类型

     * @param name String 收件人姓名
     * @param mobile String 手机号
     * @param region_str String 地区
     * @param street String 详细地址
     */
    @Post("shop/exchange")
    fun exchange(@FormField("product_id") product_id: String,
                 @FormField("type") type: String,
                 @FormField("name") name: String,
                 @FormField("mobile") mobile: String,
                 @FormField("region_str") region_str: String,
                 @FormField("street") street: String,
                 callback: ApiCallback<QbConRecordRet>): RestCall

    /**
     * 查询兑换订单状态-最新
     */
    @Post("shop/queryOrderInfo")
    fun queryExchangeOrder(@FormField("order_no") order_no: String, callback: ApiCallback<Void>): RestCall

    /**
     * 获取千布订单
     * @param order_id String 订单ID
     */
    @Get("shop/getOrderInfo")
    fun getShopConInfo(@Query("order_id") order_id: String,
                        callback: ApiCallback<QbConRecordRet>): RestCall

    /**
     * 抽奖接口
     */
    @Get("Point/PointDraw/luckDraw")
    fun luckDraw(callback: ApiCallback<String>): RestCall

    /**
     * 上次中奖信息 (新)
     * @param offset
     * @param limit
     */
    @Get("Point/PointDraw/getList")
    fun getLuckPrizeList(@Query("offset") offset: String,
                   @Query("limit") limit: String,
                   callback: ApiCallback<ResultListInfo<LuckInfo.LuckUserInfo>>): RestCall

    /**
     * 获取转盘首页信息
     */
    @Get("Point/PointDraw/index")
    fun getLuckPanData(callback: ApiCallback<LuckInfo>): RestCall

    //积分任务列表 (新)
    @Get("task/getPointList")
    fun getPointList(@Query("offset") offset: String,
                    @Query("limit") limit: String,
                    callback: ApiCallback<ResultListInfo<QbDealInfo>>): RestCall

    /**
     * 故事机主要接口
     */

    /** 故事首页 */
    @Get("baby/getbabygrowinfo")
    fun indexStory(callback: ApiCallback<IndexStoryReturn>): RestCall

    /** 贡献值详情 **/
    @Get("baby/getbabyaward")
    fun getAttainmentInfo(callback: ApiCallback<AchieveReturn>): RestCall

    /** 已听列表 **/
    @Get("baby/storylist")
    fun storylist(@Query("offset") offset: String,
                  @Query("limit") limit: String,
                  callback: ApiCallback<ResultListInfo<Story>>): RestCall

    /** 睡前故事列表 **/
    @Get("baby/sleeplist")
    fun sleeplist(@Query("offset") offset: String,
                  @Query("limit") limit: String,
                  callback: ApiCallback<ResultListInfo<Story>>): RestCall

    /** 儿歌童谣列表 **/
    @Get("baby/childsonglist")
    fun childsonglist(@Query("offset") offset: String,
                      @Query("limit") limit: String,
                      callback: ApiCallback<ResultListInfo<Story>>): RestCall

    /** 提交宝宝信息 **/
    @Post("baby/setbabyinfo")
    fun addBabyInfo(@FormField("sex") sex: String,
                    @FormField("nickname") nickname: String,
                    @FormField("birthday") birthday: String,
                    callback: ApiCallback<String>): RestCall

    /** 完成任务奖励 **/
    @Post("story/storyTask")
    fun storyTask(@FormField("type") type: String, callback: ApiCallback<String>): RestCall

    /** 获取宝宝信息 **/
    @Get("baby/getbabyinfo")
    fun getbabyinfo(callback: ApiCallback<BabyInfoBean>): RestCall

    /** 更新宝宝头像 **/
    @Multipart
    @Post("baby/updatebabyphoto")
    /**
     * The avatar goes as a FilePart part. The reply type UploadAvatarReturn is shared with postAdvice.
     */
    fun postAvatar(@FilePart("avatar") coverFile: String, callback: ApiCallback<UploadAvatarReturn>): RestCall
    /** 更新新宝宝信息 **/
    @Post("baby/updatebabyinfo")
    fun updateBabyInfo(
                   @FormField("nickname") nickname: String,
                   @FormField("sex") sex: String,
                   @FormField("birthday") birthday: String,
                   @FormField("province") province: String,
                   @FormField("city") city: String,
                   callback: ApiCallback<UpdatebabyinfoBean>): RestCall

    /** 播放故事接口 **/
    @Get("story/play_story")
    fun playStory (@Query("id") id: String,
                   @Query("type") type: Int,
                          callback: ApiCallback<PlayStoryReturn>): RestCall

    /** 新星计划 **/
    @Get("discover/starList")
    fun starList (@Query("offset") offset: Int,
                  @Query("limit") limit: Int,
                  callback: ApiCallback<ResultListInfo<VhNewStarData>>): RestCall

    /** 搜索历史和热词 **/
    @Get("search/getHotSearch")
    fun getHotSearch(@Query("type") type:String, callback: ApiCallback<StorySearchHistoryReturn>): RestCall

    /** 教室问题 **/
    @Get("classroom/getInfo")
    fun getAnswerClassroomInfo(callback: ApiCallback<AnswerInfoReturn>): RestCall

    /** 教室分享一次加1分 **/
    @Get("classroom/share")
    fun addClassroomShareCount(callback: ApiCallback<String>): RestCall

    /** 答题 **/
    @Get("classroom/checkAnswer")
    fun checkAnswer(@Query("type")type:String, callback: ApiCallback<String>): RestCall

    /** 搜索关键词 **/
    @Get("search/searchKeywordList")
    fun seachKeywordList(@Query("str")str:String,callback: ApiCallback<ResultListInfo<String>>): RestCall

    /** 搜索文章 **/
    @Get("search/searchArticle")
    fun searchArticle(@Query("offset") offset: String,
                      @Query("limit") limit: String,
                      @Query("str") str: String,
                      callback: ApiCallback<ResultListInfo<VoiceRecReturn.VoiceRecData>>): RestCall

    /** 搜索故事 **/
    @Get("search/searchStory")
    fun searchStory(@Query("offset") offset: String,
                      @Query("limit") limit: String,
                      @Query("str") str: String,
                      callback: ApiCallback<ResultListInfo<Story>>): RestCall

    /** 通知首页 **/
    @Get("notice/getNoticeList")
    fun getNoticeList(callback: ApiCallback<MsgReturn>): RestCall
    /** 获取点赞通知列表 **/
    @Get("notice/getPraiseNoticeList")
    fun getPraiseNoticeList(@Query("offset") offset: String,
                            @Query("limit") limit: String,
                            callback: ApiCallback<ResultListInfo<MsgPraiseData>>): RestCall

    /**
     * Comment notices are paged by offset and limit, both sent as strings. Each item is read as
     * MsgPraiseData, the same item type getPraiseNoticeList uses, and not MsgCommentData, which
     * getFollowMsgList uses.
     */
    @Get("notice/getCommentNoticeList")
    fun getCommentNoticeList(@Query("offset") offset: String,
                             @Query("limit") limit: String,
                             callback: ApiCallback<ResultListInfo<MsgPraiseData>>): RestCall

    /**
     * Sends the same path and the same offset and limit parameters as getFollowMsgList below. Only
     * the callback type differs, so here the reply's items are read as MsgFansData. Editing this
     * path leaves the other method unchanged.
     */
    @Get("notice/getFollowerNoticeList")
    fun getFansNoticeList(@Query("offset") offset: String,
                          @Query("limit") limit: String,
                          callback: ApiCallback<ResultListInfo<MsgFansData>>): RestCall

    /**
     * Uses notice/getFollowerNoticeList, exactly as getFansNoticeList does, but reads each item as
     * MsgCommentData. The two methods differ only in how the reply is read, so pick the one whose
     * item type the calling screen needs.
     */
    @Get("notice/getFollowerNoticeList")
    fun getFollowMsgList(@Query("offset") offset: String,
                         @Query("limit") limit: String,
                         callback: ApiCallback<ResultListInfo<MsgCommentData>>): RestCall

    /**
     * Activity notices and system notices (next method) both yield MsgSysData items and take the
     * same string offset and limit. Only the path decides which set of notices is asked for.
     */
    @Get("notice/getActivityNoticeList")
    fun getActivityNoticeList(@Query("offset") offset: String,
                              @Query("limit") limit: String,
                              callback: ApiCallback<ResultListInfo<MsgSysData>>): RestCall

    /**
     * Has the same shape as getActivityNoticeList, with string offset and limit and MsgSysData
     * items. The path notice/getSysNoticeList is the only difference between the two requests.
     */
    @Get("notice/getSysNoticeList")
    fun getSysNoticeList(@Query("offset") offset: String,
                              @Query("limit") limit: String,
                              callback: ApiCallback<ResultListInfo<MsgSysData>>): RestCall

    /**
     * Takes no paging parameters. The reply is read into a single GetAllNumReturn object rather
     * than a ResultListInfo list, unlike the notice list methods above it.
     */
    @Get("notice/getNoticeNum")
    fun getAllNoticeNum(callback: ApiCallback<GetAllNumReturn>): RestCall
    /** 已阅添加 **/
    @Post("read/addreadtrace")
    fun addreadtrace(@FormField("actid")actId:String,@FormField("transcribeid")transcribeId:String,@FormField("articleid")articleId:String, callback: ApiCallback<String>): RestCall

    /** 已阅添加 **/
    @Post("baby/addgrowtrace")
    fun addgrowtrace(@FormField("growid")growId:String,@FormField("sourceid")sourceId:String,@FormField("sourcetype")sourceType:String, callback: ApiCallback<String>): RestCall

    /** 领取故事 **/
    @Post("baby/drawgrowprize")
    fun drawgrowprize(@FormField("growid")growId:String,callback: ApiCallback<String>): RestCall

    /**
     * A Post with no form fields at all; the callback is the only argument. No argument here
     * chooses what is drawn, and the reply reaches the caller as a raw String.
     */
    @Post("read/drawshareprize")
    fun drawshareprize(callback: ApiCallback<String>): RestCall

    /** 获取用户所有专辑 幼儿园和收藏用的 **/
    @Get("user_favorite_transcribe")
    fun user_favorite_transcribe(@Query("offset") offset: String,
                    @Query("limit") limit: String,
                        callback: ApiCallback<ResultListInfo<VoiceItemData>>): RestCall

    /** 获取用户所有声音 收藏用的 **/
    @Get("user_favorite_story")
    fun user_favorite_story(@Query("offset") offset: String,
                    @Query("limit") limit: String,
                               callback: ApiCallback<ResultListInfo<Story>>): RestCall

    /**
     * The Kotlin parameter articleId goes out under article_id. The reply is delivered as a raw
     * String rather than a model type, so reading its contents is left to the code that receives
     * it.
     */
    @Get("discover/getArticleDetail")
    fun getArticleDetail(@Query("article_id")articleId:String, callback: ApiCallback<String>): RestCall

    /**
     * Sends no query parameters, and the categories come back as a raw String. The list methods
     * below take the category under cate_id: getArticleList as an Int and getArticleRand as a
     * String.
     */
    @Get("discover/getArticleCate")
    fun getArticleCategory( callback: ApiCallback<String>): RestCall

    /**
     * Unlike most list calls in this interface, offset, limit, cate_id and charNum are all Int
     * parameters, so callers pass numbers directly. The Kotlin name cate is sent as cate_id, while
     * charNum keeps its camel-case name on the wire. Items are read as
     * VoiceRecReturn.VoiceRecData, the same item type searchArticle uses.
     */
    @Get("discover/getArticleList")
    fun getArticleList(@Query("offset")offset:Int,
                       @Query("limit")limit:Int,
                       @Query("cate_id")cate:Int,
                       @Query("charNum")charNum:Int,
                       callback: ApiCallback<ResultListInfo<VoiceRecReturn.VoiceRecData>>): RestCall

    /**
     * Takes cate_id, offset and limit as strings, in that order of parameters. The whole reply is
     * read as VoiceRecReturn, not as a ResultListInfo of items as in getArticleList.
     */
    @Get("discover/getArticleRand")
    fun getArticleRand(@Query("cate_id")cate:String, @Query("offset")offset:String,@Query("limit")limit:String, callback: ApiCallback<VoiceRecReturn>): RestCall

    /**
     * Uses the same reply type as getArticleRand but sends no category; only string offset and
     * limit go out.
     */
    @Get("discover/getArticleRec")
    fun getArticleRec(@Query("offset")offset:String,@Query("limit")limit:String, callback: ApiCallback<VoiceRecReturn>): RestCall

    /**
     * The Kotlin name does not match the path discover/starIndex, so search by path when tracing
     * this request. Paging values are Int, and the reply is read as VoideHeadReturn.
     */
    @Get("discover/starIndex")
    fun getSayPage(@Query("offset")offset:Int,@Query("limit")limit:Int, callback: ApiCallback<VoideHeadReturn>): RestCall

    /**
     * This is one of three sspmdl methods that return XianYuRestCall instead of RestCall. A caller
     * that keeps the result must hold that type. Although it is a Post, it sends no form fields,
     * and the reply is a raw String.
     */
    @Post("sspmdl/apicpl/list")
    fun apicpllist( callback: ApiCallback<String>): XianYuRestCall

    /**
     * Same shape as apicpllist: a Post with no fields, a raw String reply and a XianYuRestCall
     * result. Only the path differs.
     */
    @Post("sspmdl/apigaoe/list")
    fun apigaoelist( callback: ApiCallback<String>): XianYuRestCall

    /**
     * This is the only sspmdl method with an input: uid goes out as a form field. Like the other
     * two, it returns XianYuRestCall, and the reply arrives in the callback as a raw String.
     */
    @Post("sspmdl/gettoken")
    fun gettoken(@FormField("uid")uid:String, callback: ApiCallback<String>): XianYuRestCall

    /**
     * Pages with Int offset and limit. The reply is delivered as a raw String rather than being
     * read into a model class, unlike the other list calls that use ResultListInfo.
     */
    @Get("Xcx/QBStory/getAnchorPage")
    fun getAnchorPage(@Query("offset")offset:Int,
                      @Query("limit")limit:Int,
                       callback: ApiCallback<String>): RestCall

    /**
     * Pages the goods list with Int offset and limit and reads each item as
     * TreasureGoodInfo.GoodsInfoBean. getMyPrizeList, getMyJoinRecord, getMyPrizeInfo and
     * createOrder use the same type.
     */
    @Get("Point/PointGoods/getGoodsList")
    fun getGoodsList(@Query("offset")offset:Int,
                     @Query("limit")limit:Int,
                        callback:  ApiCallback<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>): RestCall

    /**
     * Identifies one goods entry by the pair goods_id and no, both strings. getJoinRecord,
     * createOrder and pointResult send the same pair. The reply is read into the outer
     * TreasureGoodInfo type, not GoodsInfoBean.
     */
    @Get("Point/PointGoods/getGoodsInfo")
    fun getGoodsInfo(@Query("goods_id")goodsId:String,
                     @Query("no") no:String,
                     callback: ApiCallback<TreasureGoodInfo>): RestCall

    /**
     * Pages the records for one goods_id and no pair. offset and limit are Int here, while the
     * pair stays String. Items are read as TreasureGoodInfo.JoinRecordInfo, which getNoHistory
     * also uses.
     */
    @Get("Point/PointGoods/getJoinRecord")
    fun getJoinRecord(@Query("goods_id")goodsId:String,
                     @Query("no") no:String,
                      @Query("offset")offset:Int,
                      @Query("limit")limit:Int,
                      callback: ApiCallback<ResultListInfo<TreasureGoodInfo.JoinRecordInfo>>): RestCall

    /**
     * Sends goods_id with open_prize_type instead of no, so this request is not tied to a single
     * no value. Paging is Int, and the items share the JoinRecordInfo type with getJoinRecord.
     */
    @Get("Point/PointGoods/getNoHistory")
    fun getNoHistory(@Query("goods_id")goodsId:String,
                     @Query("open_prize_type") openPrizeType:String,
                      @Query("offset")offset:Int,
                      @Query("limit")limit:Int,
                      callback: ApiCallback<ResultListInfo<TreasureGoodInfo.JoinRecordInfo>>): RestCall

    /**
     * Pages with Int offset and limit and reads items as GoodsInfoBean. No user id is sent, so no
     * argument of this method chooses whose entries come back.
     */
    @Get("Point/PointGoods/getMyPrizeList")
    fun getMyPrizeList(@Query("offset")offset:Int,
                      @Query("limit")limit:Int,
                       callback: ApiCallback<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>): RestCall

    /**
     * Looks up one entry by order_id and reads the reply as a single GoodsInfoBean, not a list.
     * updateMyExpress takes the same order_id as its first field.
     */
    @Get("Point/PointGoods/getMyPrizeInfo")
    fun getMyPrizeInfo(@Query("order_id")orderId:String,
                       callback: ApiCallback<TreasureGoodInfo.GoodsInfoBean>): RestCall

    /**
     * Posts five form fields. Apart from order_id, the wire names carry a receive_ prefix that the
     * Kotlin names lack, for example receiveCity goes out as receive_city. The reply is a raw
     * String.
     */
    @Post("Point/PointGoods/updateMyExpress")
    fun updateMyExpress(@FormField("order_id")orderId:String,
                        @FormField("receive_name")receiveName:String,
                        @FormField("receive_phone")receivePhone:String,
                        @FormField("receive_city")receiveCity:String,
                        @FormField("receive_address")receiveAddress:String,
                       callback: ApiCallback<String>): RestCall

    /**
     * 获取我的夺宝记录
     */
    @Get("Point/PointGoods/getMyJoinRecord")
    fun getMyJoinRecord(@Query("offset")offset:Int,
                      @Query("limit")limit:Int,
                        callback: ApiCallback<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>): RestCall

    /**
     * Posts goods_id, no and buy_count, all typed String, so a count of 3 must be passed as "3".
     * The reply is read as GoodsInfoBean, the same type as the getGoodsList items.
     */
    @Post("Point/PointGoods/createOrder")
    fun createOrder(@FormField("goods_id") goodsId:String,
                    @FormField("no")no:String,
                    @FormField("buy_count")buyCount:String,
                       callback: ApiCallback<TreasureGoodInfo.GoodsInfoBean>): RestCall

    /**
     * Sends goods_id and no as query strings. Items are typed
     * TreasureRuleActivtiy.TreasureRuleJoinUser, a class nested inside a view-layer activity, so
     * this interface depends on that activity's class through the import.
     */
    @Get("Point/PointGoods/pointResult")
    fun pointResult(@Query("goods_id")goods_id:String,
                    @Query("no")no:String,
                    callback: ApiCallback<ResultListInfo<TreasureRuleActivtiy.TreasureRuleJoinUser>>): RestCall

    /**
     * Takes no parameters besides the callback. The reply reaches the caller only through that
     * callback, read as ShareTxtReturn.
     */
    @Get("Xcx/QBStory/shareTxt")
    fun shareTxt(callback: ApiCallback<ShareTxtReturn>)

    /**
     * Multipart with no FilePart part, as in addFeedback. The reply is read as UploadAvatarReturn.
     */
    @Multipart
    @Post("Center/Advice/addAdvice")
    fun postAdvice(@FormField("contents")contents:String,@FormField("contact")contact:String, callback: ApiCallback<UploadAvatarReturn>): RestCall
    /** 获取邀请通知 **/
    @Get("cash/getInvite")
    fun getInviteNotice( callback: ApiCallback<ResultListInfo<String>>): RestCall

}
