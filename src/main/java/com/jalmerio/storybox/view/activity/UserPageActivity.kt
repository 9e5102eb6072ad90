/*
 * Shows a user's profile page: header counts, avatar, a follow or edit button, and a list of that
 * user's recorded stories. The id arrives as the "user_id" extra that start puts in the bundle,
 * and start only opens the page when someone is logged in. onResume calls reloadData, which asks
 * UserPagePresenter to load the data; the presenter answers through showUserPage, which stores
 * userPage, fills the views and builds a new VoiceAdapter each time. Follow and unfollow results
 * and EditUserInfoEvent go through the same presenter call, and the page is on EventBus between
 * onStart and onDestroy.
 */
package com.jalmerio.storybox.view.activity

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.bdtracker.StatusBarUtil
import com.bytedance.bdtracker.FrescoUtils
import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.ShareChannel
import com.bytedance.bdtracker.SpaceItemDecoration
import com.bytedance.bdtracker.PlayMode
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.UserPagePresenter
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.popup.view.ActionSheet as MenuPopup
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.UMPoint
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.audio.AudioModel
import com.jalmerio.storybox.model.audio.StoryAudioInfo
import com.jalmerio.storybox.model.data.ShareInfo
import com.jalmerio.storybox.model.data.ret.UserPageReturn
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.jalmerio.storybox.model.eventbus.EditUserInfoEvent
import com.jalmerio.storybox.model.eventbus.HomeRefreshEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.model.util.QbtUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity

class UserPageActivity : BaseActivity(), View
.OnClickListener, UserPagePresenter.UserPageView {

  // Read once from the intent in onCreate; several branches parse it as an Int and compare it with
  // UserInfoModel.getUserId() to tell the user's own page from someone else's.
  var userId = ""
    private set
  // Created when the field is initialised, with this activity as its UserPageView, so it exists
  // before onCreate runs.
  var presenter: UserPagePresenter? = UserPagePresenter(this)
    private set
  private var adapter: VoiceAdapter? = null
  // offset, pageSize and page stay fixed at 0, 10 and 0 and are passed to every loadTranscribeList
  // call. The play-all icon is the exception: it passes 1 as the page.
  protected val offset = 0
  // Holds the latest result from showUserPage and stays null until the first load. The follow
  // toggle and the delete handler both read it.
  var userPage: UserPageReturn? = null
    private set
  protected val pageSize = 10
  private val page = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    hideToolbar()
    setContentView(R.layout.activity_user_page)
    StatusBarUtil.setTranslucentForToolbar(this, 0, findViewById<Toolbar>(R.id.mToolbar))
    StatusBarUtil.setLightMode(this)
    // The key must match the one that start puts in the bundle.
    userId = intent.getStringExtra("user_id")
    bindBackButton(findViewById<ImageView>(R.id.iv_back))

    findViewById<SimpleDraweeView>(R.id.sdv_avator).setOnClickListener(object : View.OnClickListener{
      override fun onClick(v: View?) {
        if (AppUtil.isLogin()) {
          // Only on the user's own page does the avatar open the avatar picker. On another user's
          // page, a logged-in tap does nothing.
          if(Integer.parseInt(userId) == UserInfoModel.getUserId()){
            MobclickAgent.onEvent(App.getInstance(), UMPoint.Head_Revise.value())
            HeadListActivity.launch(this@UserPageActivity)
          }
        } else {
          LoginActivity.Launcher.start(this@UserPageActivity)
        }
      }

    })

    // One typeface loaded from assets is shared by the three count views.
    val typeface = Typeface.createFromAsset(assets, "fonts/din_condensed_bold.woff.ttf")
    findViewById<TextView>(R.id.tv_praise_count).typeface = typeface
    findViewById<TextView>(R.id.tv_fans_count).typeface = typeface
    findViewById<TextView>(R.id.tv_attention_count).typeface = typeface
    findViewById<TextView>(R.id.tv_edit_user).setOnClickListener(this)
    findViewById<TextView>(R.id.tv_copy_id).paint.flags = Paint.UNDERLINE_TEXT_FLAG
    findViewById<TextView>(R.id.tv_copy_id).setOnClickListener(this)
    findViewById<LinearLayout>(R.id.ll_play_all).setOnClickListener(this)

    findViewById<RecyclerView>(R.id.rv_user_page).layoutManager = LinearLayoutManager(this)
    findViewById<RecyclerView>(R.id.rv_user_page).addItemDecoration(
        SpaceItemDecoration(
            0,
            DensityUtil.dip2px(this, 0.5f),
            Color.parseColor("#DCDCDC")
        )
    )

    // onSimpleItemChildClick is empty, so long-press is the only gesture this listener acts on.
    findViewById<RecyclerView>(R.id.rv_user_page).addOnItemTouchListener(object :
        OnItemChildClickListener() {
      override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

      }

      override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Long-press only acts on story rows, the single view type VoiceAdapter registers.
        if (adapter.getItemViewType(position) == VoiceAdapter.getItemType()) {
          val mModel = adapter.data[position] as UserPageReturn.Tran_list.UserPageInfo
          var popup: MenuPopup = MenuPopup(this@UserPageActivity)
          // Only menu index 0, delete, is handled, so choosing the second item just closes the
          // menu. The inner position is the menu index, not the row.
          popup.setItems("删除", getString(R.string.cancel))
          popup.setOnItemClickListener(object : MenuPopup.OnItemClickListener {
            override fun onItemClick(position: Int) {
              when (position) {
                0 -> {
                  // The row and the header count change only after the server reports success. On
                  // an error the message is shown and the list is left unchanged.
                  ApiHelper.getApi()!!.delTranscribeStory(mModel.id.toString(), object : ApiCallback<String>() {
                    override fun success(ret: String?) {
                      val data = adapter.data
                      data.remove(mModel)
                      adapter.notifyDataSetChanged()
                      var list: List<UserPageReturn.Tran_list.UserPageInfo>? = null
                      // If userPage's story list still has entries, the stored total is
                      // decremented and shown. For example, a total of 5 becomes "作品（4）".
                      // Otherwise the label is shown without a count.
                      if (userPage != null) {
                        list = userPage?.tran_list?.list
                        if (StringUtils2.isNotEmpty(list)) {
                          userPage!!.tran_list!!.total -= 1
                          findViewById<TextView>(R.id.tv_my_works_num).text = "作品（${userPage!!.tran_list!!.total}）"
                          return
                        }
                      }
                      findViewById<TextView>(R.id.tv_my_works_num).text = "作品"
                    }

                    override fun error(code: String?, msg: String?) {
                      ToastUtil.show(msg)
                    }
                  })
                }
              }
            }
          })
          popup.showPopup()
        }
      }
    })

    findViewById<ImageView>(R.id.iv_play_all).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // Requests page 1 with the same offset, page size and user-id fallback that reloadData
        // uses.
        presenter!!.loadTranscribeList(this@UserPageActivity.offset,
            1, this@UserPageActivity.pageSize, if (StringUtils2.isNotEmpty(userId)) Integer.parseInt(userId) else UserInfoModel.getUserId())
      }
    })

    // On the user's own page the button becomes the edit-profile button. On other pages,
    // showUserPage sets it to follow or unfollow once data arrives.
    if (Integer.parseInt(userId) == UserInfoModel.getUserId()) {
      findViewById<TextView>(R.id.tv_edit_user).text = "编辑资料"
      findViewById<TextView>(R.id.tv_edit_user).setBackgroundResource(R.drawable.bg_w_shape_c_15)
    }
  }

  // Uses p.user_info and p.tran_list with !!, so both must be non-null. Each call replaces the
  // adapter, so any earlier local deletions are dropped.
  override fun showUserPage(p: UserPageReturn) {
    this.userPage = p
    findViewById<TextView>(R.id.tv_title_name).text = p.user_info!!.nickname
    if (TextUtils.isEmpty(p.user_info!!.avatar)) {
      // The blurred backdrop falls back to the default avatar resource when avatar is empty. The
      // main avatar view is given the raw value either way.
      FrescoUtils.setResizedImage(findViewById<SimpleDraweeView>(R.id.sdv_avator_blur), R.mipmap.default_avatar, 10, 5)

    } else {
      FrescoUtils.setResizedImage(findViewById<SimpleDraweeView>(R.id.sdv_avator_blur), p.user_info!!.avatar, 10, 5)
    }
    findViewById<SimpleDraweeView>(R.id.sdv_avator).setImageURI(p.user_info!!.avatar)
    // The avatar overlay is shown only when other_head is non-empty.
    findViewById<SimpleDraweeView>(R.id.sdv_user_avatar_head)?.run { visibility = if (!TextUtils.isEmpty(p.user_info!!.other_head))  View
        .VISIBLE else View
        .GONE}
    findViewById<SimpleDraweeView>(R.id.sdv_user_avatar_head)?.run { setImageURI(p.user_info!!.other_head) }
    // sign_tx shows the user's id, and the copy button reads its text back from here.
    findViewById<TextView>(R.id.sign_tx).text = p.user_info!!.id
    findViewById<TextView>(R.id.tv_praise_count).text = p.user_info!!.liked
    findViewById<TextView>(R.id.tv_fans_count).text = p.user_info!!.followed
    findViewById<TextView>(R.id.tv_attention_count).text = p.user_info!!.follow
    findViewById<TextView>(R.id.tv_my_works_num).text = "作品（${p.tran_list!!.total}）"
    // The story list is cast to MutableList<MultiItemEntity>, so its elements must be items that
    // VoiceAdapter can bind.
    adapter = VoiceAdapter(p.tran_list!!.list as MutableList<MultiItemEntity>)
    findViewById<RecyclerView>(R.id.rv_user_page).adapter = adapter

    // For another user's page, an is_followed of exactly 1 shows the unfollow style. Any other
    // value shows the follow style.
    if (Integer.parseInt(userId) != UserInfoModel.getUserId()) {
      if (userPage!!.user_info!!.is_followed == 1) {
        findViewById<TextView>(R.id.tv_edit_user).text = "取消关注"
        findViewById<TextView>(R.id.tv_edit_user).setTextColor(Color.parseColor("#FF7E4B43"))
        findViewById<TextView>(R.id.tv_edit_user).setBackgroundResource(R.drawable.bg_white_15)
      } else {
        findViewById<TextView>(R.id.tv_edit_user).text = "+ 关注"
        findViewById<TextView>(R.id.tv_edit_user).setTextColor(Color.parseColor("#FF7E4B43"))
        findViewById<TextView>(R.id.tv_edit_user).setBackgroundResource(R.drawable.bg_ffc900_15)
      }
    }
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.tv_copy_id -> {
        // Copies whatever text sign_tx currently shows, which is the id set in showUserPage.
        val clipboard = getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", findViewById<TextView>(R.id.sign_tx).text)
        clipboard.setPrimaryClip(clip)
        ToastUtil.show("复制成功")
      }
      R.id.tv_edit_user -> {
        if (AppUtil.isLogin()) {
          // Logged-in users see the edit screen on their own page. On another page they toggle the
          // follow state. Logged-out users are sent to login.
          if(Integer.parseInt(userId) == UserInfoModel.getUserId()){
         EditProfileActivity.start(this@UserPageActivity)
          }else{
          // An is_followed of exactly 0 goes to followUser, and any other value goes to unfollowUser. Both get the raw
          // userId string.
          if (userPage!!.user_info!!.is_followed == 0) {
            presenter!!.followUser(userId)
          } else {
            presenter!!.unfollowUser(userId)
          }
          }
        } else {
          LoginActivity.Launcher.start(this@UserPageActivity)
        }
      }
      R.id.ll_play_all -> {
        // Does nothing until showUserPage has created an adapter with at least one item.
        if (null != adapter && StringUtils2.isNotEmpty(adapter!!.data)) {
          val beans = ArrayList<StoryAudioInfo>()
          for (entity in adapter!!.data) {
            // Collects at most 100 stories. With 130 rows, the first 100 are queued and the rest
            // are skipped.
            if (beans.size >= 100) {
              break
            }
            if (entity is UserPageReturn.Tran_list.UserPageInfo) {
              val info = StoryAudioInfo()
              info.storyId = entity.id
              info.title = entity.title
              info.storyLen = entity.source_len
              info.cover = entity.cover
              // Type 3 matches the type the row click passes to AudioPlayerActivity.
              info.type = 3
              beans.add(info)
            }
          }
          // Stops here if no item is a story entity, so playback never starts with an empty queue.
          if (!StringUtils2.isNotEmpty(beans)) {
            ToastUtil.show("没有可播放的故事")
            return
          }
          // Queues the list in list-loop mode, then opens the player on the first queued story.
          AudioModel.execPlay(this, beans, true, PlayMode.ListLoop)
          AudioPlayerActivity.start(this, beans[0].storyId, beans[0].type)
        }
      }
    }
  }

  // Registers one view type, mapped to the story-row layout. convert binds only items of that type
  // and leaves any other type unbound.
  class VoiceAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity,
      BaseViewHolder>(data) {
    companion object {
      /**
       * The companion value is the key that both addItemType and the activity's long-press check
       * compare against.
       */
      private var storyItemType = 257

      fun getItemType(): Int {
        return storyItemType
      }
    }

    init {
      addItemType(VoiceAdapter.getItemType(), R.layout.vh_user_page_story)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
      when (helper.itemViewType) {
        VoiceAdapter.getItemType() -> bindStory(helper, item as UserPageReturn.Tran_list.UserPageInfo)
      }
    }

    @SuppressLint("SetTextI18n")
    fun bindStory(helper: BaseViewHolder, bean: UserPageReturn.Tran_list.UserPageInfo) {
      val cover = helper.itemView.findViewById<SimpleDraweeView>(R.id.sdv_cover)
      val title = helper.itemView.findViewById<TextView>(R.id.tv_title)
      val playCount = helper.itemView.findViewById<TextView>(R.id.tv_play_count)
      val time = helper.itemView.findViewById<TextView>(R.id.tv_time)
      val uploadTime = helper.itemView.findViewById<TextView>(R.id.tv_upload_time)
      val share = helper.itemView.findViewById<TextView>(R.id.tv_share)

      cover.setImageURI(bean.cover)
      title.text = bean.title
      playCount.text = bean.play_count
      time.text = bean.source_len
      uploadTime.text = bean.createtime
      // The share listener copies bean.share's fields when the click happens. If share is null,
      // every field of ShareInfo is null.
      share.setOnClickListener {

        val shareInfo = ShareInfo()
        shareInfo.title = bean.share?.title
        shareInfo.description = bean.share?.description
        shareInfo.cover = bean.share?.cover
        shareInfo.url = bean.share?.url
        QbtUtil.shareStory(ShareChannel.ALL, shareInfo, "分享", mContext, Constant.ShareType.URL)
      }
      // Tapping a row opens the player for that story with type 3, without queuing the rest of the
      // list.
      helper.itemView.setOnClickListener {
        AudioPlayerActivity.start(mContext, bean.id, 3, bean.title)
      }
    }
  }

  // Both callbacks post REFRESH_VOICE on EventBus and then reload the first page.
  override fun onFollowSuccess() {
    EventBus.getDefault().post(CmdEvent.REFRESH_VOICE)
    presenter!!.loadTranscribeList(offset, page, pageSize, if (StringUtils2.isNotEmpty(userId)) Integer.parseInt(userId) else UserInfoModel.getUserId())
  }

  override fun onUnfollowSuccess() {
    EventBus.getDefault().post(CmdEvent.REFRESH_VOICE)
    presenter!!.loadTranscribeList(offset, page, pageSize, if (StringUtils2.isNotEmpty(userId)) Integer.parseInt(userId) else UserInfoModel.getUserId())
  }

  // Reloads on every resume, so the page refreshes after returning from edit, avatar or login
  // screens.
  override fun onResume() {
    super.onResume()
    reloadData()
  }
  fun reloadData(){
    presenter!!.loadTranscribeList(offset, page, pageSize, if (StringUtils2.isNotEmpty(userId)) Integer.parseInt(userId) else UserInfoModel.getUserId())
  }

  // Reloads with the logged-in user's id rather than userId, since profile edits concern that
  // user.
  fun onEvent(event: EditUserInfoEvent) {
    presenter!!.loadTranscribeList(offset, page, pageSize, UserInfoModel.getUserId())
  }

  override fun onStart() {
    super.onStart()
    // onStart can run many times while onDestroy runs once, so this check stops a second
    // registration.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  override fun onDestroy() {
    // HomeRefreshEvent is posted before this activity unregisters.
    EventBus.getDefault().post(HomeRefreshEvent())
    EventBus.getDefault().unregister(this)
    super.onDestroy()
  }

  companion object {

    /**
     * Logged-out callers go straight to login and the page is not opened.
     */
    fun start(context: Context, userId: String) {
      if (AppUtil.isLogin()) {
        val bundle = Bundle()
        bundle.putString("user_id", userId)
        ActivityNavigator.startActivity(context, UserPageActivity::class.java, false, bundle)
      } else {
        LoginActivity.Launcher.start(context)
      }
    }
  }
}
