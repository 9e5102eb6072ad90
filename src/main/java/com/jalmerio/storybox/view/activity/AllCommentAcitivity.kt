/*
 * Shows the comment list for one story audio passed in the launching intent, with a header item on
 * top, and lets the user post and praise comments. start() puts the audio info and a flag into the
 * intent; initData reads them and fills the header; onViewReady wires click handling, the input
 * button and a CommonListView callback, then asks the presenter for comments. Posting goes through
 * CommentInputActivity under request code 1002; onActivityResult checks login and length, sends
 * the text, and on success inserts it locally below the header. Both new comments and praises post
 * REFRESH_STORY_COMMENT on EventBus when this story matches AudioModel's current audio.
 */
package com.jalmerio.storybox.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.CommonListView
import com.bytedance.bdtracker.RefreshListActivity
import com.bytedance.bdtracker.CommentListPresenter
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.audio.AudioModel
import com.jalmerio.storybox.model.audio.StoryAudioInfo
import com.jalmerio.storybox.model.data.ret.AddCommentReturn
import com.jalmerio.storybox.model.data.ret.AlbumCommentBean
import com.jalmerio.storybox.model.eventbus.CmdEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.model.util.QbtUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.adapter.CommentAdapter
import com.jalmerio.storybox.view.widget.DialogHelper

class AllCommentAcitivity : RefreshListActivity() {
    /**
     * Read from the "isShowComment" extra; when true, onViewReady opens the comment input screen
     * right away.
     */
    private var showComment: Boolean = false
    override fun getLayoutId(): Int = R.layout.activity_all_comment
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        if (intent != null) {
            if (intent.hasExtra("audioInfo")) {
                // The extra must hold a StoryAudioInfo for this cast to succeed.
                audioInfo = intent.getSerializableExtra("audioInfo") as StoryAudioInfo
            }
            if (intent.hasExtra("isShowComment")) {
                showComment = intent.getBooleanExtra("isShowComment", false)
            }
            // The header count starts at 0; the real count comes with the first page in showList.
            // Cover and title must be non-null here or the !! throws.
            if (audioInfo != null) {
                allCommentData.commentCount = 0
                allCommentData.coverUrl = audioInfo?.cover!!
                allCommentData.title = audioInfo?.title!!
            } else {
                allCommentData.commentCount = 0
                allCommentData.coverUrl = ""
                allCommentData.title = ""
            }
        }
    }
    var audioInfo: StoryAudioInfo? = null
    private var commentAdapter: CommentAdapter? = null
    /**
     * Ties CommentInputActivity launches to the branch handled in onActivityResult.
     */
    private val commentRequestCode = 1002
    /**
     * Keeps the last submitted text so addLocalComment can build the row after the request
     * returns.
     */
    private var commentContent = ""
    var allCommentData = CommentAdapter.CommentHeaderItem()
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super is not called; results with any other request code, or not RESULT_OK, are ignored.
        if (requestCode == commentRequestCode && resultCode == Activity.RESULT_OK) {
            commentContent = data?.getStringExtra("content") ?: ""
            val isLogin = AppUtil.isLogin()
            // The text stays in commentContent but nothing here resends it after login.
            if (!isLogin) {
                LoginActivity.start(this)
                return
            }
            // Only 1 to 120 characters are sent. A comment longer than 120 characters gets the "at
            // most 120" toast.
            if (commentContent.isNotEmpty() && commentContent.length <= 120) {
                if (audioInfo == null) {
                    return
                }
                // The story id is sent as a string and the type is mapped through
                // QbtUtil.dealStoryType.
                ApiHelper.getApi()?.addStoryComment( audioInfo?.storyId.toString(), commentContent, QbtUtil.dealStoryType(audioInfo!!.type), object : ApiCallback<AddCommentReturn>() {
                    override fun success(addCommentReturn: AddCommentReturn) {
                        DialogHelper.showTaskCompleteDialog(addCommentReturn.task)
                        // The server's insert_id becomes the local row id, so a later praise on
                        // this row targets the stored comment.
                        addLocalComment(addCommentReturn.insert_id.toInt())
                    }
                    override fun error(code: String, error: String) {
                        super.error(code, error)
                        ToastUtil.show(error)
                    }
                })
            } else if (commentContent.isEmpty()) {
                ToastUtil.show("请输入评论内容")
            } else {
                ToastUtil.show("最多输入120个字哦")
            }
        }
    }

    /**
     * 刚刚评论完的内容添加到给列表显示
     */
    fun addLocalComment(commentId: Int) {
        // Builds the new row from the logged-in user's profile, with zero praises and a "just now"
        // time label.
        val bean = AlbumCommentBean()
        bean.uid = UserInfoModel.getUserId()
        bean.nickname = UserInfoModel.getUserNick()
        bean.avatar = UserInfoModel.getAvatarurl()
        bean.comment = commentContent
        bean.id = commentId
        bean.itemType = CommentAdapter.TYPE_COMMENT
        bean.is_praise = 0
        bean.praise_count = 0
        bean.create_time = "刚刚"
        // Derived from the header's stored count, e.g. 5 becomes 6; it is written back only if
        // index 0 is the header.
        val commentCount = allCommentData.commentCount
        val newCount = commentCount + 1
        val data = mAdapter.data
        // Only a non-empty list gets the row; index 1 places it right below the header. On an
        // empty list only the success toast shows.
        if (StringUtils2.isNotEmpty(data)) {
            if (mAdapter!!.data[0] is CommentAdapter.CommentHeaderItem) {
                (mAdapter!!.data[0] as CommentAdapter.CommentHeaderItem).commentCount = newCount
            }
            (mAdapter.data as MutableList<MultiItemEntity>).add(1, bean)
            mAdapter.notifyDataSetChanged()
        }
        ToastUtil.show("评论成功")
        val currentAudioInfo = AudioModel.getCurrentAudioInfo()
        if (currentAudioInfo != null && audioInfo != null) {
            if (currentAudioInfo.type == audioInfo!!.type && currentAudioInfo.storyId == audioInfo!!.storyId) {//同步播放器评论列表
                // The player's comment list is refreshed 50 ms later, and only when the story id
                // and type both match the current audio.
                Handler().postDelayed({ EventBus.getDefault().post(CmdEvent.REFRESH_STORY_COMMENT) }, 50)
            }
        }
    }

    override fun onViewReady() {
        hideTopLine()
        setToolbarTitle("全部留言")
        // Nested scrolling is turned off on the list.
        getRecyclerView()!!.isNestedScrollingEnabled = false
        getRecyclerView()!!.addOnItemTouchListener(object: OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only child-view clicks act: the praise view on comment rows, and ll_all_story on
                // the header, which closes this screen.
                if(adapter != null && adapter.getItemViewType(position) == CommentAdapter.TYPE_COMMENT){
                    val bean = adapter.getItem(position) as AlbumCommentBean
                    when(view!!.id){
                        R.id.ll_comment_praise -> {
                            // Sends the comment id, the fixed "2" argument and the mapped story
                            // type; audioInfo must be set or the !! throws.
                            ApiHelper.getApi()?.addPraise("${bean.id}", "2", QbtUtil.dealStoryType(audioInfo!!.type), object : ApiCallback<String>() {
                                override fun success(res: String) {
                                    // The local praise mark applies only if the row was unpraised,
                                    // so a second tap adds no count; the task dialog is built from
                                    // the raw response either way.
                                    if (bean.is_praise == 0) {
                                        markCommentPraised(bean)
                                    }
                                    DialogHelper.showTaskCompleteFromJson(res)
                                }

                                override fun error(code: String, error: String) {
                                    super.error(code, error)
                                    ToastUtil.show(error)
                                }
                            })
                        }
                    }
                } else if(adapter != null && adapter.getItemViewType(position) == CommentAdapter.TYPE_ALL_COMMENT_HEAD) {
                    when (view!!.id) {
                        R.id.ll_all_story -> finish()
                    }
                }
            }
        } )
        // Opens the input screen at once when the launch flag asked for it.
        if (showComment) {
            CommentInputActivity.start(this@AllCommentAcitivity, "", commentRequestCode)
        }
        findViewById<LinearLayout>(R.id.llCommentEditButtom).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CommentInputActivity.start(this@AllCommentAcitivity, "", commentRequestCode)
            }
        })
        // Receives pages from the presenter; its position argument is used as the total comment
        // count for the header.
        comListView = object : CommonListView {
            override fun showList(list: MutableList<MultiItemEntity>, position: Int) {
                if (this@AllCommentAcitivity.pageOffset == 0) {
                    // Only when pageOffset is 0, the header allCommentData takes position as its count and
                    // is put at index 0, ahead of the comment rows.
                    allCommentData.commentCount = position
                    // An empty first page still gets the header alone, so the header always shows
                    // with its count.
                    if (StringUtils2.isNotEmpty(list)) {
                        list.add(0, allCommentData)
                    } else {
                        list.add(allCommentData)
                    }
                }
                return this@AllCommentAcitivity.onDataLoaded(list, position)
            }
            override fun showError(code: String, msg: String) {
                this@AllCommentAcitivity.onLoadError(code, msg)
            }
        }
        // Must run before loadComments, since presenter and comListView are lateinit and would
        // throw if read first.
        presenter = CommentListPresenter()
        presenter.setView(comListView)
        showLoading3()
        loadComments()//加载评论
    }
    lateinit var presenter: CommentListPresenter
    lateinit var comListView: CommonListView
    /**
     * Fetches with the base class's pageOffset and pageSize; without audioInfo no request is made.
     * Refresh and load more both land here, so which page loads depends on pageOffset.
     */
    fun loadComments() {
        audioInfo?.let {
            presenter.fetchCommentList(it.storyId, QbtUtil.dealStoryType(it.type), pageOffset, pageSize)
        }
    }

    override fun refresh() {
        loadComments()
    }

    override fun loadMore() {
        loadComments()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // Created once with an empty list; later calls return the same adapter instance.
        if (commentAdapter == null) {
            val list = ArrayList<MultiItemEntity>()
            commentAdapter = CommentAdapter(list)
        }
        return commentAdapter!!
    }

    /** 点赞成功后更新列表中对应评论的点赞状态 */
    fun markCommentPraised(albumCommentBean: AlbumCommentBean) {
        // Linear scan by id; the first match is updated, the list is redrawn and the method
        // returns; no match leaves everything unchanged.
        var size = mAdapter!!.data.size
        for (index in 0 until size) {
            if (mAdapter!!.data[index] is AlbumCommentBean) {
                val bean = mAdapter!!.data[index] as AlbumCommentBean
                if (albumCommentBean.id == bean.id) {
                    // If the passed bean is already praised, the matched row is only redrawn.
                    if (albumCommentBean.is_praise == 0) {
                        (mAdapter!!.data[index] as AlbumCommentBean).is_praise = 1
                        var praise_count = (mAdapter!!.data[index] as AlbumCommentBean).praise_count
                        (mAdapter!!.data[index] as AlbumCommentBean).praise_count = praise_count + 1
                        val currentAudioInfo = AudioModel.getCurrentAudioInfo()
                        // Unlike addLocalComment, the player sync is posted at once, with no
                        // delay.
                        if (currentAudioInfo != null && audioInfo != null && currentAudioInfo.type == audioInfo!!.type && currentAudioInfo.storyId == audioInfo!!.storyId) {//同步播放器评论列表
                            EventBus.getDefault().post(CmdEvent.REFRESH_STORY_COMMENT)
                        }
                    }
                    mAdapter!!.notifyDataSetChanged()
                    return
                }
            }
        }
    }


    companion object {
        /**
         * isShowComment defaults to false; audioInfo travels as a Serializable extra and is read
         * back in initData.
         */
        fun start(context: Context, audioInfo: StoryAudioInfo, isShowComment: Boolean = false) {
            val intent = Intent(context, AllCommentAcitivity::class.java)
            intent.putExtra("audioInfo", audioInfo)
            intent.putExtra("isShowComment", isShowComment)
            context.startActivity(intent)
        }
    }
}
