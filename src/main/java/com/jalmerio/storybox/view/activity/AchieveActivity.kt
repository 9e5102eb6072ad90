/*
 * Shows the signed-in user's medals in a three-column grid below a collapsing header. onCreate
 * styles the status bar, fades the toolbar in as the header scrolls, sets up the grid with a
 * tap-to-open medal dialog, and then asks AchievePresenter to load. The presenter answers through
 * onAchieveLoaded or onError. Those callbacks fill the header and either attach the grid adapter
 * or show the empty view. Tapping the empty view leads to BabyCzmbActivity, or to login when
 * signed out.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.bdtracker.AchievePresenter
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.SpaceItemDecoration
import com.bytedance.bdtracker.StatusBarUtil
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.model.data.ret.AchieveReturn
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.widget.AppBarStateListener
import com.jalmerio.storybox.view.widget.DialogHelper
import kotlinx.android.synthetic.main.activity_achieve.*

class AchieveActivity : BaseActivity(), View.OnClickListener, AchievePresenter.AchieveView{

    companion object {
        fun launch(context: Context) {
            // Signed-out users are sent to LoginActivity instead of this screen.
            if (AppUtil.isLogin()) {
                ActivityNavigator.start(context, AchieveActivity::class.java, false, null)
            } else {
                LoginActivity.start(context)
            }
        }
    }

    // The presenter holds this activity as its view and reports results back through
    // onAchieveLoaded and onError.
    private var presenter = AchievePresenter(this)

    // The EXPANDED state gives a translucent status bar over the toolbar with a white title and
    // back icon. Every other state gives a white status bar with a black title and icon.
    private fun applyBarStyle(state: AppBarStateListener.State) {
        if (state == AppBarStateListener.State.EXPANDED) {
            StatusBarUtil.setTranslucentForToolbar(this, 0, toolbar_achieve)
            StatusBarUtil.setLightMode(this)
            tv_achieve_title.setTextColor(resources.getColor(R.color.white))
            iv_achieve_back.setImageResource(R.mipmap.ic_back_w)
        } else {
            StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
            StatusBarUtil.setLightMode(this)
            tv_achieve_title.setTextColor(resources.getColor(R.color.black))
            iv_achieve_back.setImageResource(R.mipmap.ic_back_b)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        setContentView(R.layout.activity_achieve)
        bindBackButton(iv_achieve_back)
        // This matches the EXPANDED branch of applyBarStyle, because the header starts expanded
        // before any offset callback arrives.
        StatusBarUtil.setTranslucentForToolbar(this, 0, toolbar_achieve)
        StatusBarUtil.setLightMode(this)
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int) {
                applyBarStyle(state!!)
            }

            // fade the toolbar background in as the header collapses
            override fun onScrolled(verticalOffset: Int) {
                val offset = Math.abs(verticalOffset)
                // The fraction runs from 0 when expanded to 1 when fully collapsed. For example,
                // an offset of -150 with a scroll range of 300 gives 0.5.
                val chang = offset.toFloat() / appBarLayout!!.totalScrollRange
                // With an opaque white resource, a fraction of 0.5 yields alpha 127 (255 × 0.5
                // truncated).
                val color = withAlpha(resources.getColor(R.color.white), Math.abs(chang))
                toolbar_achieve.setBackgroundColor(color)
            }
        })
        rl_empty_player.setOnClickListener(this)
        sdv_user_avatar.setImageURI(UserInfoModel.getAvatarurl())
        rv_achieve.layoutManager = GridLayoutManager(this, 3)
        rv_achieve.addItemDecoration(SpaceItemDecoration(0, DensityUtil.dp2px(this, 8f), resources.getColor(R.color.white)))
        rv_achieve.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The cast below assumes every adapter item is a MedaInfo.
                if (StringUtils2.isNotEmpty(adapter!!.data)) {
                    val info = adapter.data[position] as AchieveReturn.MedaInfo
                    DialogHelper.showAchieveDialog(this@AchieveActivity, info).show()
                }
            }
        })
        presenter.loadAchievements()
    }

    fun withAlpha(color: Int, alpha: Float): Int {
        // Only the alpha of the given color is used, and the RGB is always forced to white. So
        // withAlpha(anyColor with alpha 255, 0.5f) returns white at alpha 127.
        return Color.argb((Color.alpha(color) * alpha).toInt(), 255, 255, 255)
    }

    override fun onAchieveLoaded(achieveReturn: AchieveReturn) {
        // This is posted to the UI thread so the presenter may deliver results from any thread.
        runOnUiThread {
            sdv_user_avatar.setImageURI(UserInfoModel.getAvatarurl())
            // The second head image is shown only when getOtherHead is non-empty. The safe calls
            // tolerate the view being absent from the layout.
            sdv_user_avatar_head?.visibility = if (!TextUtils.isEmpty(UserInfoModel.getOtherHead())) View.VISIBLE else View.GONE
            sdv_user_avatar_head?.setImageURI(UserInfoModel.getOtherHead())
            tv_diploma_num.text = Html.fromHtml("荣誉奖状<font color='#F5A623'> x ${achieveReturn.total}</font>")
            // An empty list hides the grid and shows the clickable empty view instead.
            if (achieveReturn.list.size > 0) {
                rl_empty_player.visibility = View.GONE
                rv_achieve.visibility = View.VISIBLE
                // The list is cast to ArrayList<MultiItemEntity>, so its elements must implement
                // MultiItemEntity.
                rv_achieve.adapter = AchieveAdapter(achieveReturn.list as ArrayList<MultiItemEntity>)
            } else {
                rl_empty_player.visibility = View.VISIBLE
                rv_achieve.visibility = View.GONE
            }
        }
    }

    override fun onError(code: String, msg: String) {
        ToastUtil.showShort(msg)
        // On failure the message is shown twice: once as a toast and once as the empty-state
        // prompt.
        showEmptyState()
        setEmptyPrompt(msg)
    }

    // Only rl_empty_player registers this listener, so any click here comes from the empty view.
    override fun onClick(v: View?) {
        if (AppUtil.isLogin()) {
            BabyCzmbActivity.launcher.launch(this)
        } else {
            LoginActivity.start(this)
        }
    }

    internal inner class AchieveAdapter(datas: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas) {
        init {
            // Only item type 0 is registered, and it is bound to the vh_achieve layout.
            addItemType(0, R.layout.vh_achieve)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            bindMedal(helper, item as AchieveReturn.MedaInfo)
        }

        fun bindMedal(helper: BaseViewHolder, bean: AchieveReturn.MedaInfo) {
            // Each cell shows the medal's image and the date it was awarded.
            val sdv_cover = helper.getView<SimpleDraweeView>(R.id.sdv_achieve_cover)
            val tv_time = helper.getView<TextView>(R.id.tv_achieve_time)
            sdv_cover.setImageURI(bean.prize_award_image)
            tv_time.text = bean.award_date
        }
    }
}
