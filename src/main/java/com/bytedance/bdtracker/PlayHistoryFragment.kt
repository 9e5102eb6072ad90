/*
 * Shows the locally stored play history as a list built from StoryPlayDBHelper records rather than
 * from paged loading. onAttach keeps the host activity as the listener that receives the record
 * count, and initData creates the database helper before the first build. buildHistoryList turns
 * each record into a voice or story row and puts a header row on top. Taps open the player, long
 * presses offer deletion, and the header buttons either clear everything or queue up to 100 rows
 * for looped playback. HomeRefreshEvent posts rebuild the list while the fragment is registered on
 * EventBus.
 */
package com.bytedance.bdtracker

import de.greenrobot.event.EventBus
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.obdeno.common.popup.view.ActionSheet as ActionSheetPopup
import com.obdeno.common.util.DialogUtil
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.base.model.eventbus.ToMainTabEvent
import com.jalmerio.storybox.model.audio.AudioModel
import com.jalmerio.storybox.model.audio.StoryAudioInfo
import com.jalmerio.storybox.model.data.Story
import com.jalmerio.storybox.model.data.StoryPlayHistoryData
import com.jalmerio.storybox.model.data.ret.VoiceItemData
import com.jalmerio.storybox.model.db.StoryPlayDBHelper
import com.jalmerio.storybox.model.eventbus.HomeRefreshEvent
import com.jalmerio.storybox.view.activity.AudioPlayerActivity
import com.jalmerio.storybox.view.activity.MainActivity
import com.jalmerio.storybox.view.adapter.FavoriteAdapter

class PlayHistoryFragment : RefreshListFragment() {


    /**
     * Host activity cast in onAttach; buildHistoryList reports the number of history records to
     * it.
     */
    private var listener: OnFavoriteSelectedListener? = null

    /**
     * Created in initData; every later `!!` use depends on initData having run first.
     */
    private var dbHelper: StoryPlayDBHelper? = null

    private var viewCache: HashMap<Any, Any>? = null

    /**
     * Exposes the helper so other code can reach the same database access this fragment uses.
     */
    fun getDbHelper(): StoryPlayDBHelper? {
        return dbHelper
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            // The cast fails for any host that does not implement OnFavoriteSelectedListener, and
            // the failure is rethrown with the host's name.
            listener = activity as OnFavoriteSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + "must implement OnArticleSelectedListener")
        }
    }

    override fun bindEmptyView(emptyView: View) {
        val jumpToListen = emptyView.findViewById<View>(R.id.tvButton) as TextView
        val basePrompt: TextView = emptyView.findViewById(R.id.baseEmptyPrompt)
        basePrompt.setText("你没有播放过音频")
        jumpToListen.setText("去收听")
        jumpToListen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This literal is the value sent in ToMainTabEvent before MainActivity is started.
                val media = 0

                EventBus.getDefault().post(ToMainTabEvent(media))
                MainActivity.start(activity!!)
            }
        })
    }

    /**
     * Left empty because rows come only from buildHistoryList, and initData turns off pull-down
     * and pull-up.
     */
    override fun fetchData() {

    }


    override fun refresh() {
    }

    override fun loadMore() {
    }


    override fun initData() {
        refreshLayout.setBackgroundColor(resources.getColor(R.color.white))
        setPullUpEnabled(false)
        setPullDownEnabled(false)
        // Must be created before buildHistoryList, which dereferences dbHelper with `!!`.
        dbHelper = StoryPlayDBHelper(activity)
        buildHistoryList()
        // One touch listener handles three gestures, and each branches on the row's view type from
        // FavoriteAdapter.
        recyclerView.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val itemType = adapter.getItemViewType(position)
                when (itemType) {
                    FavoriteAdapter.typeVoice -> {
                        val resultItem = adapter.data.get(position) as VoiceItemData

                        // Voice rows open the player with type 3, the same value buildHistoryList
                        // uses to pick voice rows.
                        AudioPlayerActivity.start(activity!!, resultItem.id!!, 3)
                    }
                    FavoriteAdapter.typeStory -> {
                        val story = adapter.data.get(position) as Story

                        AudioPlayerActivity.start(activity!!, story.voiceid, story.type)
                    }
                }
            }

            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val itemType = adapter.getItemViewType(position)
                when (itemType) {
                    FavoriteAdapter.typeVoice -> {
                        // Only a long press on default_layout opens the sheet; long presses on
                        // other child views are ignored.
                        if (R.id.default_layout == view.id) {
                            val resultItem = adapter.data.get(position) as VoiceItemData
                            val dialog = ActionSheetPopup(activity)
                            dialog.setItems("删除", getString(R.string.cancel))
                            dialog.setOnItemClickListener(object : ActionSheetPopup.OnItemClickListener {
                                override fun onItemClick(tag: Int) {
                                    // Tag 0 is the first sheet item, "删除". The record is removed
                                    // from the database by id and type "3".
                                    if (tag == 0) {
                                        dbHelper!!.deleteStory(resultItem.id.toString(), "3")
                                    }
                                }
                            })
                            dialog.show()
                        }
                    }
                    FavoriteAdapter.typeStory -> {
                        if (R.id.default_layout == view.id) {
                            val story = adapter.data.get(position) as Story
                            val dialog = ActionSheetPopup(activity)
                            dialog.setItems("删除", getString(R.string.cancel))
                            dialog.setOnItemClickListener(object : ActionSheetPopup.OnItemClickListener {
                                override fun onItemClick(tag: Int) {
                                    if (tag == 0) {
                                        // Story rows are deleted with their own stored type, so
                                        // records with the same id but a different type are kept.
                                        dbHelper!!.deleteStory(story.voiceid.toString(), story.type.toString())
                                    }
                                }
                            })
                            dialog.show()
                        }
                    }
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val itemType = adapter.getItemViewType(position)
                when (itemType) {
                    // Only the header row has these two buttons, so other row types fall through
                    // without action.
                    FavoriteAdapter.typeHeaderClear -> {
                        if (view.id == R.id.ll_clear_all) {
                            showClearConfirmDialog()
                        } else if (view.id == R.id.ll_play_all) {
                            playAllHistory()
                        }
                    }
                }
            }
        })
    }


    override fun getEmptyLayoutId(): Int {
        return R.layout.empty_player
    }

    override fun onListScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onListScrolled(recyclerView, dx, dy)
    }


    /**
     * Created once and reused, so playAllHistory can read the same data through mAdapter!!.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            val mData = ArrayList<MultiItemEntity>()
            mAdapter = FavoriteAdapter(mData)
        }
        return mAdapter!!
    }

    /**
     * EventBus 2 finds this handler by its onEvent name, and the handler rebuilds the list from
     * the database.
     */
    fun onEvent(event: HomeRefreshEvent) {
        refreshHistory()
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times, and registering an already registered subscriber raises an
        // error in EventBus, so this check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering only here keeps events arriving while the fragment is stopped but not
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    private fun refreshHistory() {
        buildHistoryList()
    }

    private fun showClearConfirmDialog() {
        val dlg = DialogUtil.createConfirm(activity!!, "确定清空全部？", "", "取消", "确定")
        dlg.cancelButton.setOnClickListener(DialogDismissListener(dlg))
        dlg.confirmButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clears the database first, then notifies other lists 200 ms later through
                // ClearHistoryRunnable on this thread's Handler.
                dbHelper!!.clearHistory()
                Handler().postDelayed(ClearHistoryRunnable, 200)
                // Rebuilding right away shows the empty result, so bindEmptyView's layout appears
                // in place of the rows.
                refreshHistory() // 删除之后，更新列表
                dlg.dismiss()
            }

        })
        dlg.show()
    }

    private fun buildHistoryList() {
        //初始列表数据
        val mDatas = ArrayList<Any>()
        // Each call reads the full history again; nothing is cached between builds.
        val historyList = dbHelper!!.getHistoryList()
        val `object`: Any?
        `object` = historyList.size // 播放记录个数
        // The count sent here is the number of records, not rows, so the header row is never
        // counted.
        listener?.onFavoriteSelected(Constant.MediaType.VOICE, `object` as Int)
        for (i in historyList.indices) {
            val history = historyList[i]
            // Records of type 3 become VoiceItemData; every other type becomes a Story row that
            // keeps its numeric type.
            if (history.type != null && history.type!!.toInt() == 3) {
                val voice = VoiceItemData()
                voice.id = history.storyId!!.toInt()
                voice.cover = history.cover!!
                voice.title = history.title!!
                voice.source_len = history.storyLen!!
                voice.itemType = FavoriteAdapter.typeVoice
                mDatas.add(voice)
            } else {
                val story = Story()
                story.voiceid = history.storyId!!.toInt()
                story.collectimg = history.cover!!
                story.collect_title = history.title!!
                story.voice_len = history.storyLen!!
                story.type = history.type!!.toInt()
                story.itemType = FavoriteAdapter.typeStory
                mDatas.add(story)
            }
        }

        // The header goes in at index 0 only when records exist. For example, a type 3 record and
        // a type 1 record give the rows [header, voice, story], onDataLoaded gets 3, and the
        // listener gets 2.
        if (StringUtils2.isNotEmpty(historyList)) {
            // 标题添加【播放全部、清空列表】
            val headerClearData = StoryPlayHistoryData()
            headerClearData.storyName = "播放全部"
            headerClearData.itemType = FavoriteAdapter.typeHeaderClear
            mDatas.add(0, headerClearData)
        }

        pageOffset = 0 // the whole list is rebuilt, so it replaces the shown rows
        onDataLoaded(mDatas, mDatas.size)
            (getAdapter() as FavoriteAdapter).setEditable(false)

    }


    private fun playAllHistory() {
        val audios = ArrayList<StoryAudioInfo>()
        // Reads the rows currently in the adapter, not the database. The header row matches
        // neither branch below and is skipped.
        val datas = mAdapter!!.data
        val size = datas.size
        for (i in 0 until size) {
            val data = datas[i]
            // The queue stops at 100 entries, so with 150 history rows only the first 100 are
            // played.
            if (audios.size >= 100) {
                break
            }
            val audio: StoryAudioInfo

            if (data is Story) {
                audio = StoryAudioInfo()
                audio.storyId = data.voiceid
                audio.title = data.collect_title
                audio.storyLen = data.voice_len
                audio.cover = data.collectimg
                audio.type = data.type
                audios.add(audio)
            } else if (data is VoiceItemData) {
                audio = StoryAudioInfo()
                audio.storyId = data.id!!
                audio.title = data.title
                audio.storyLen = data.source_len
                audio.cover = data.cover
                // Voice rows carry no type field, so they get 3 to match how buildHistoryList
                // classified them.
                audio.type = 3
                audios.add(audio)
            }
        }

        if (StringUtils2.isNotEmpty(audios)) {
            // Starts playback of the whole queue in list-loop mode, then opens the player screen.
            AudioModel.execPlay(activity, audios, true, PlayMode.ListLoop)
            AudioPlayerActivity.start(activity!!)
        } else {
            // Reached when the adapter holds no Story or VoiceItemData rows.
            ToastUtil.show("没有可播放的故事")
        }
    }


    fun clearCache() {
        // Clears viewCache only if it was ever created; it stays null otherwise.
        if (null != viewCache) viewCache!!.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs when the view is torn down, so nothing in viewCache outlives the view.
        clearCache()
    }


}
