package com.bytedance.bdtracker

import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.util.Logger
import com.obdeno.common.util.ScreenTools
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.BadgeView
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.AppConfig
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.base.model.RedPointControlManager
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.model.eventbus.AllNoticeEvent
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent
import com.jalmerio.storybox.base.model.eventbus.LoginOutEvent
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.UMPoint
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.GetAllNumReturn
import com.jalmerio.storybox.model.data.GetUserInfoReturn
import com.jalmerio.storybox.model.data.ShareInfo
import com.jalmerio.storybox.model.eventbus.FavoritesAddEvent
import com.jalmerio.storybox.model.eventbus.FavoritesRemoveEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.model.util.QbtUtil
import com.jalmerio.storybox.view.activity.AchieveActivity
import com.jalmerio.storybox.view.activity.ActivityWebActivity
import com.jalmerio.storybox.view.activity.MsgActivity
import com.jalmerio.storybox.view.activity.MyFavoriteActivity
import com.jalmerio.storybox.view.activity.QbConversionDetailActivity
import com.jalmerio.storybox.view.activity.QuestionsListAcitivity
import com.jalmerio.storybox.view.activity.SetActivity
import com.jalmerio.storybox.view.activity.UserPageActivity
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.widget.AppBarStateListener
import com.jalmerio.storybox.view.widget.AppBarStateListener.State
import com.jalmerio.storybox.view.widget.TipPopupWindow
import com.jalmerio.storybox.view.widget.layout.HomeDefaultItemLayout

class HomeFragment : BaseFragment() {
    private var myAchievementLayout: HomeDefaultItemLayout? = null
    private var myConversionLayout: HomeDefaultItemLayout? = null
    private var myEncourageLayout: HomeDefaultItemLayout? = null
    private var myIssueLayout: HomeDefaultItemLayout? = null
    private var myAboutLayout: HomeDefaultItemLayout? = null
    private var myFavoriteLayout: HomeDefaultItemLayout? = null
    private var myPrivacyLayout: HomeDefaultItemLayout? = null
    @JvmField var verticalOffset: Int = 0


    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.myFavoriteLayout -> {
                MyFavoriteActivity.start(context!!)
            }
            R.id.iv_set -> {
                SetActivity.Companion.start(context!!)
            }
            R.id.myPrivacyLayout -> {
                ActivityWebActivity.start(context!!, AppConfig.WebConfig.PRIVACY_URL)
            }
            R.id.myIssueLayout -> {
                QuestionsListAcitivity.start(context!!)
            }
            R.id.myAchievenLayout -> {
                MobclickAgent.onEvent(App.getInstance(), UMPoint.QinBao_Achievement_Card.value());
                // 我的成就
                AchieveActivity.launch(context!!)
            }
            R.id.rl_right -> {
                MsgActivity.Companion.start(context!!)
            }
            R.id.ll_condition -> {
                val condition = requireView().findViewById<LinearLayout>(R.id.ll_condition)
                showConditionPopup(condition)
            }
            R.id.headItem -> {
                if (redirectToLoginIfNeeded()) {
                    return@OnClickListener
                }
            }
            R.id.tv_copy_id -> {
                val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Label", UserInfoModel.getUserId().toString())
                clipboard.setPrimaryClip(clip)
                ToastUtil.show("复制成功")
            }
            R.id.home_avator, R.id.title, R.id.tv_to_home_center -> {
                if (AppUtil.isLogin()) {
                    UserPageActivity.start(context!!, UserInfoModel.getUserId().toString())
                } else {
                    LoginActivity.start(context!!)
                }
            }
            R.id.myConversionLayout -> {
                QbConversionDetailActivity.start(context!!)
            }
            R.id.myEncourageLayout -> {
                val shareInfo =  ShareInfo()
                shareInfo.title = "听故事兑礼品，就来故事宝盒"
                shareInfo.description = "国内外最优质的儿童故事，孩子收听还能获得宝石兑换礼物"
                shareInfo.url = "http://api2.storyshare.example/vue/sharewxvoice"
                QbtUtil.shareStory(ShareChannel.ALL, shareInfo, "分享", activity!!, Constant.ShareType.URL)
            }
            R.id.myAboutLayout -> {
                ActivityWebActivity.start(context!!, AppConfig.WebConfig.ABOUT_URL + AppConfig.APIConfig.VERSION, "")
            }
        }
    }

    private class UnreadCountCallback : ApiCallback<GetAllNumReturn>() {
        override fun success(o: GetAllNumReturn) {
            val allNumReturn = o as GetAllNumReturn
            handleUnreadCount(allNumReturn)
        }

        fun handleUnreadCount(d: GetAllNumReturn) {
            val total = d.total
            RedPointControlManager.getInstance().updateRedPointData(d, true)
        }
    }

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.home_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initViews()
        val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.appBarLayout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, i: Int) {
                updateToolbarState(state!!)
            }
            override fun onScrolled(scrollY: Int) {
                setVerticalOffset(scrollY)
            }
        })
    }

    fun setVerticalOffset(verticalOffset:Int ){
        this.verticalOffset = verticalOffset
    }

    fun getVerticalOffset(): Int{
        Logger.d("verticalOffsetY="+verticalOffset)
        return  verticalOffset;
    }

    /**
     * 更新ToolbarLayout状态
     *
     * @param state
     */
    private fun updateToolbarState(state: State) {
        Logger.d("state=" + state)
        if (state === State.EXPANDED) {
            //设置状态栏字体图标为黑色
            StatusBarUtil.setTranslucentForToolbar(requireActivity(), Color.TRANSPARENT, requireView().findViewById<Toolbar>(R.id.me_home_center))
            StatusBarUtil.setLightMode(requireActivity())
            val tvMeTitle = requireView().findViewById<TextView>(R.id.tv_me_title)
            tvMeTitle.visibility = View.GONE
            requireView().findViewById<Toolbar>(R.id.me_home_center).setBackgroundColor(resources.getColor(R.color.transparent))

            requireView().findViewById<ImageView>(R.id.rightIcon).setImageResource(R.mipmap.my_message)

        } else {
            //设置状态栏字体图标为黑色
            StatusBarUtil.setColor(activity!!, resources.getColor(R.color.white), Color.TRANSPARENT)
            StatusBarUtil.setLightMode(activity!!)
            //设置头部中部背景颜色
            requireView().findViewById<Toolbar>(R.id.me_home_center).setBackgroundColor(resources.getColor(R.color.white))
            val meTitle = requireView().findViewById<TextView>(R.id.tv_me_title)
            meTitle.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.rightIcon).setImageResource(R.mipmap.my_message)
        }
    }


    fun initViews() {
        bindViews()
        fillItemLayouts()
        this.setHeader(null)
    }

    /**
     * 登录用户个人信息及统计信息设置
     *
     */
    private fun setHeader(guir: GetUserInfoReturn?) {
        Log.i("hhh---","setHeader")

        if(view?.findViewById<SimpleDraweeView>(R.id.home_avator) == null){
            Log.e("setHeader=","setHeader")
            return
        }
        requireView().findViewById<SimpleDraweeView>(R.id.home_avator)?.setImageURI(UserInfoModel.getAvatarurl())
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_user_avatar_head)?.visibility = if (TextUtils.isEmpty(UserInfoModel.getOtherHead())) View.GONE else View.VISIBLE
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_user_avatar_head)?.setImageURI(UserInfoModel.getOtherHead())
        if (AppUtil.isLogin()) {
            if (guir != null) {
                requireView().findViewById<TextView>(R.id.tv_praise_count).text = guir.getLiked().toString()     //点赞数
                requireView().findViewById<TextView>(R.id.tv_attention_count).text = guir.follow.toString()   //关注数
                requireView().findViewById<TextView>(R.id.tv_fans_count).text = guir.followed.toString()      //粉丝数
                requireView().findViewById<TextView>(R.id.title).text = guir.nickname   //昵称
                requireView().findViewById<TextView>(R.id.sign_tx).text = "ID:" + guir.id
            }
            requireView().findViewById<TextView>(R.id.tv_copy_id).paint.flags = Paint.UNDERLINE_TEXT_FLAG
            requireView().findViewById<TextView>(R.id.tv_copy_id).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.title)?.text = "登录/注册"//昵称
            requireView().findViewById<TextView>(R.id.sign_tx).text = "新人注册即送红包"//签名
            requireView().findViewById<TextView>(R.id.tv_praise_count).text = "０"     //点赞数
            requireView().findViewById<TextView>(R.id.tv_attention_count).text = "０"   //关注数
            requireView().findViewById<TextView>(R.id.tv_fans_count).text = "０"      //粉丝数
            requireView().findViewById<TextView>(R.id.tv_copy_id).visibility = View.GONE
        }

    }

    /*
    小红点状态改变
     */
    fun onEvent(event: AllNoticeEvent) {
        if (view?.findViewById<BadgeView>(R.id.tv_home_msg_red_oval) == null) {
            return
        }
        if (RedPointControlManager.getInstance().eventsRedInfo) {
            RedPointControlManager.getInstance().totalNum
            if (RedPointControlManager.getInstance().totalNum > 0 ) {
                requireView().findViewById<BadgeView>(R.id.tv_home_msg_red_oval)!!.setBadgeCount(RedPointControlManager.getInstance().totalNum)
            } else {
                requireView().findViewById<BadgeView>(R.id.tv_home_msg_red_oval)!!.clearCount()
            }
            (requireView().findViewById<BadgeView>(R.id.tv_home_msg_red_oval)!! as BadgeView).visibility = View.VISIBLE
        } else {
            (requireView().findViewById<BadgeView>(R.id.tv_home_msg_red_oval)!! as BadgeView).visibility = View.INVISIBLE
        }
    }

    /**
     * 加载用户信息
     */
    private fun loadUserInfo() {

        if (AppUtil.isLogin()) {
            val callback = object : UserInfoCallback {
                override fun onSuccess(data: GetUserInfoReturn) {
                    setHeader(data)
                    showContentState()
                }

                override fun onError(code: String, errormsg: String) {
                    setHeader(null)
                    showContentState()
                }
            }
            HomePresenter(callback).loadUserInfo()
        } else {
            setHeader(null)
            showContentState()
        }
    }

    private fun bindViews() {
        myAchievementLayout = requireView().findViewById<View>(R.id.myAchievenLayout) as HomeDefaultItemLayout
        myConversionLayout = requireView().findViewById<View>(R.id.myConversionLayout) as HomeDefaultItemLayout
        myIssueLayout = requireView().findViewById<View>(R.id.myIssueLayout) as HomeDefaultItemLayout
        myEncourageLayout = requireView().findViewById<View>(R.id.myEncourageLayout) as HomeDefaultItemLayout
        myAboutLayout = requireView().findViewById<View>(R.id.myAboutLayout) as HomeDefaultItemLayout
        myFavoriteLayout = requireView().findViewById<View>(R.id.myFavoriteLayout) as HomeDefaultItemLayout
        myPrivacyLayout = requireView().findViewById<View>(R.id.myPrivacyLayout) as HomeDefaultItemLayout



        myAchievementLayout?.setOnClickListener(clickListener)
        myConversionLayout?.setOnClickListener(clickListener)
        myIssueLayout?.setOnClickListener(clickListener)
        myEncourageLayout?.setOnClickListener(clickListener)
        myAboutLayout?.setOnClickListener(clickListener)
        myFavoriteLayout?.setOnClickListener(clickListener)
        myPrivacyLayout?.setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.title).setOnClickListener(clickListener)

        requireView().findViewById<ImageView>(R.id.iv_set).setOnClickListener(clickListener)
        requireView().findViewById<RelativeLayout>(R.id.headItem).setOnClickListener(clickListener)
        requireView().findViewById<SimpleDraweeView>(R.id.home_avator).setOnClickListener(clickListener)
        requireView().findViewById<LinearLayout>(R.id.rl_name).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_to_home_center).setOnClickListener(clickListener)

        requireView().findViewById<LinearLayout>(R.id.ll_condition).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_copy_id).setOnClickListener(clickListener)
        requireView().findViewById<RelativeLayout>(R.id.rl_right).setOnClickListener(clickListener)
        val fontFace = Typeface.createFromAsset(activity?.getAssets(), "fonts/din_condensed_bold.woff.ttf")
        requireView().findViewById<TextView>(R.id.tv_praise_count).setTypeface(fontFace)
        requireView().findViewById<TextView>(R.id.tv_attention_count).setTypeface(fontFace)
        requireView().findViewById<TextView>(R.id.tv_fans_count).setTypeface(fontFace)
    }

    private fun fillItemLayouts() {
        myAchievementLayout?.bindItem(R.mipmap.my_baby_achieve, "宝宝成就", "")
        myConversionLayout?.bindItem(R.mipmap.my_conversion, "我的兑换", "")
        myEncourageLayout?.bindItem(R.mipmap.my_encourage, "分享故事宝盒", "")
        myIssueLayout?.bindItem(R.mipmap.my_issue, "用户反馈", "")
        myFavoriteLayout?.bindItem(R.mipmap.my_favorite, "我的收藏", "")
        myPrivacyLayout?.bindItem(R.mipmap.logo, "用户协议与隐私政策", "")
        myAboutLayout?.bindItem(R.mipmap.my_about, "关于我们", "")
    }

    /**
     * 未登录时，跳转去登录界面
     *
     * @return 是否已跳转
     */
    private fun redirectToLoginIfNeeded(): Boolean {
        if (!AppUtil.isLogin()) {
            LoginActivity.start(context!!)
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun onResume() {
        super.onResume()

        loadUserInfo()
        if (AppUtil.isLogin()) {
            ApiHelper.getApi()!!.getAllNoticeNum(UnreadCountCallback())
        }
    }


    fun onEvent(event: FavoritesRemoveEvent) {
        loadUserInfo()
    }

    fun onEvent(event: FavoritesAddEvent) {
        loadUserInfo()
    }

    fun onEvent(event: LoginInEvent) {
        loadUserInfo()
    }

    fun onEvent(event: LoginOutEvent) {
        loadUserInfo()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            loadUserInfo()
        }
    }

    override fun fetchData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    private var conditionPopup: TipPopupWindow? = null
    fun showConditionPopup(v: View) {
        val view: View = LayoutInflater.from(context!!).inflate(R.layout.popup_condition, null)
        if (conditionPopup != null && conditionPopup!!.isShowing()) {
            return
        }
        conditionPopup = TipPopupWindow.Builder(context!!)
            .setCustomView(view)
            .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .build()
        conditionPopup!!.showAsDropDown(v, -conditionPopup!!.width+(v.measuredWidth +
                ScreenTools.getInstance(context).dp2px(7)), 0)
    }
    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
