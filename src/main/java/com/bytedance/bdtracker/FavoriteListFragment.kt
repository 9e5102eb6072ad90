/*
 * Lists a user's favorites for one media type, fixed by the constructor, in a refreshable list.
 * Loading goes through FavoritePresenter, which reports back through an anonymous PrizeListView
 * that feeds the base class's onDataLoaded or onLoadError or removes a row. Taps open the audio
 * player, and long presses offer a delete popup. The header's random button builds a play queue of
 * at most 100 entries. EventBus is registered in onAttach and unregistered in onDestroy; favorite
 * add or remove events trigger onRetry, and swipe events lock scrolling. initData must run before
 * refresh or loadMore, because loadData uses the lateinit presenter.
 */
package com.bytedance.bdtracker

import de.greenrobot.event.EventBus
import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.obdeno.common.popup.view.OptionsPopup
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.base.model.WebSchemeRedirect
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.audio.AudioModel
import com.jalmerio.storybox.model.audio.StoryAudioInfo
import com.jalmerio.storybox.model.data.MyFavoriteReturn
import com.jalmerio.storybox.model.data.Story
import com.jalmerio.storybox.model.data.ret.VoiceItemData
import com.jalmerio.storybox.model.eventbus.FavoritesAddEvent
import com.jalmerio.storybox.model.eventbus.FavoritesRemoveEvent
import com.jalmerio.storybox.model.util.QbtUtil
import com.jalmerio.storybox.view.activity.AudioPlayerActivity
import com.jalmerio.storybox.view.activity.PrizeListView
import com.jalmerio.storybox.view.adapter.FavoriteAdapter
import com.jalmerio.storybox.view.widget.SwipeLayout

class FavoriteListFragment : RefreshListFragment {
    override fun getEmptyLayoutId(): Int {
        return R.layout.empty_player
    }
    /**
     * The button label changes only for AUDIO. A click opens the main tab 1 scheme for AUDIO and
     * the mainVoice scheme for every other type.
     */
    override fun bindEmptyView(emptyView: View) {
        val tv = emptyView.findViewById<View>(R.id.tvButton) as TextView
        if (mediaType === Constant.MediaType.AUDIO) {
            tv.text = "去收听"
        }
        tv.setOnClickListener {
            if (mediaType === Constant.MediaType.AUDIO) {
                WebSchemeRedirect.handleWebClick(App.getInstance().baseContext, WebSchemeRedirect.Protocol + "/main?tab=1")
            } else {
                WebSchemeRedirect.handleWebClick(App.getInstance().baseContext, WebSchemeRedirect.Protocol + "/mainVoice")
            }
        }
    }

    private val mediaType: Constant.MediaType
    private lateinit var presenter: FavoritePresenter
    private lateinit var favoriteView: PrizeListView

    /**
     * Attaching requires a host that implements OnFavoriteSelectedListener. A failed cast is
     * rethrown as a plain Exception whose message carries the host's toString.
     */
    public override fun onAttach(activity: Context) {
        super.onAttach(activity)
        EventBus.getDefault().register(this)
        try {
            listener = activity as OnFavoriteSelectedListener?
        } catch (e: Exception) {
            throw Exception(activity.toString() + "must implement OnArticleSelectedListener")
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    constructor(mediaType: Constant.MediaType) : super() {
        this.mediaType = mediaType
    }

    /**
     * Order matters here: favoriteView is built first, presenter is created from it, and only then
     * does loadData run, since loadData calls the presenter.
     */
    override fun initData() {
        showLoadingState()
        recyclerView.setBackgroundColor(activity!!.resources.getColor(R.color.white))
        favoriteView = object : PrizeListView {
            // The int received is used directly as an adapter index to remove one row. checkEmpty
            // then decides whether only non-content rows remain.
            override fun showPrizeCount(id: Int) {
                mAdapter.remove(id)
                mAdapter.notifyDataSetChanged()
                checkEmpty()
            }

            // The host listener hears the media type and offset before the rows reach the base
            // class.
            override fun showPrizeList(entityList: List<MultiItemEntity>, offset: Int) {
                if (listener != null) {
                    listener!!.onFavoriteSelected(mediaType, offset)
                }
                onDataLoaded(entityList, offset)
            }

            override fun showPrizeError(errCode: String, msg: String) {
                onLoadError(errCode, msg)
            }
        }
        presenter = FavoritePresenter(favoriteView)
        loadData()
        recyclerView.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The row's view type decides the cast. Voice rows always open the player with
                // type 3, while story rows pass their own type and voiceid.
                val type = adapter.getItemViewType(position)
                if (type == FavoriteAdapter.typeVoice) {
                    val item = adapter.getData().get(position) as VoiceItemData
                    val info = StoryAudioInfo()
                    info.title = item.title
                    info.storyId = item.id!!
                    info.type = 3
                    AudioPlayerActivity.start(activity!!, info.storyId, info.type)
                } else if (type == FavoriteAdapter.typeStory) {
                    val item = adapter.getData().get(position) as Story
                    val info = StoryAudioInfo()
                    info.title = item.collect_title
                    info.storyId = item.voiceid
                    info.type = item.type
                    AudioPlayerActivity.start(activity!!, info.storyId, info.type)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val type = adapter.getItemViewType(position)
                if (type == FavoriteAdapter.typeHeaderPlay) {
                    if (view.id == R.id.tvRandom) {
                        playRandomStories()
                    }
                }
            }

            // Only a long press on default_layout opens the popup. Choosing entry 0 calls
            // presenter.addFavorite with the item id, a type string ("1" for voice,
            // QbtUtil.dealStoryType for stories) and the row position. Any other choice does
            // nothing.
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val type = adapter.getItemViewType(position)
                if (type == FavoriteAdapter.typeVoice) {
                    when (view.id) {
                        R.id.default_layout -> {
                            val item = adapter.getData().get(position) as VoiceItemData
                            val popup = OptionsPopup(activity)
                            popup.setItems("删除", getString(R.string.cancel))
                            popup.setOnAdapterSelectionListener(object : OptionsPopup.OnAdapterSelectionListener {
                                override fun onClick(position2: Int) {
                                    when (position2) {
                                        0 -> presenter.addFavorite(item.id.toString(), "1", position)
                                    }
                                }
                            })
                            popup.show()
                        }
                    }
                } else if (type == FavoriteAdapter.typeStory) {
                    when (view.id) {
                        R.id.default_layout -> {
                            val item = adapter.getData().get(position) as Story
                            val popup = OptionsPopup(activity)
                            popup.setItems("删除", getString(R.string.cancel))
                            popup.setOnAdapterSelectionListener(object : OptionsPopup.OnAdapterSelectionListener {
                                override fun onClick(position2: Int) {
                                    when (position2) {
                                        0 -> presenter.addFavorite(item.voiceid.toString(), QbtUtil.dealStoryType(item.type), position)
                                    }
                                }
                            })
                            popup.show()
                        }
                    }
                }
            }
        })
    }

    override fun refresh() {
        loadData()
    }

    override fun loadMore() {
        loadData()
    }

    /**
     * Creates the adapter over an empty list on the first call and returns that same instance on
     * later calls.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            val data = ArrayList<MultiItemEntity>()
            mAdapter = FavoriteAdapter(data)
        }
        return mAdapter
    }

    /**
     * Page offset and size come from the base class and are sent as strings. VOICE loads
     * transcribe favorites and AUDIO loads story favorites; any other type loads nothing.
     */
    private fun loadData() {
        if (mediaType === Constant.MediaType.VOICE) {
            presenter.loadFavoriteTranscribe(pageOffset.toString(), pageSize.toString())
        } else if (mediaType === Constant.MediaType.AUDIO) {
            presenter.loadFavoriteStory(pageOffset.toString(), pageSize.toString())
        }
    }

    // Reloads the list once no story or voice entries are left
    private fun checkEmpty() {
        // Becomes true once any story or voice row exists. For example, a list holding only the
        // play header leaves it false, so the list is cleared and fetched again.
        var noVoice = false
        for (cust in mAdapter.getData()) {
            val itemType = (cust as MultiItemEntity).getItemType()
            if (itemType == FavoriteAdapter.typeStory || itemType == FavoriteAdapter.typeVoice) {
                noVoice = true
            }
        }
        if (!noVoice) {
            // An empty list at offset 0 resets the shown data before the fresh request.
            val list = ArrayList<MultiItemEntity>()
            onDataLoaded(list, 0)
            loadData()
        }
    }

    /**
     * Copies title, id, type, length and cover from each playable row, in adapter order, into a
     * queue for AudioModel.
     */
    private fun playRandomStories() {
        val list = ArrayList<StoryAudioInfo>()
        for (i in mAdapter.getData().indices) {
            val cell = mAdapter.getData().get(i)
            // Only the Story and VoiceItemData rows are collected; all other rows are skipped.
            if (cell is Story || cell is VoiceItemData) {
                // The check runs before adding, so the queue stops at exactly 100 entries, and
                // later rows are ignored.
                if (list.size >= 100) {
                    break
                }
                    val source = StoryAudioInfo()
                    if (cell is Story) {
                        source.title = cell.collect_title
                        source.storyId = cell.voiceid
                        source.type = cell.type
                        source.storyLen = cell.voice_len
                        source.cover = cell.collectimg
                    } else if (cell is VoiceItemData) {
                        source.title = cell.title
                        source.storyId = cell.id!!
                        source.type = 3
                        source.storyLen = cell.source_len
                        source.cover = cell.cover
                    }
                    list.add(source)
            }
        }
        // With at least one entry, the queue starts in random mode and the player opens on the
        // first collected entry; otherwise a toast reports that there is nothing to play.
        if (StringUtils.isNotEmpty(list)) {
            AudioModel.execPlay(activity, list, true, PlayMode.Rondom)
            AudioPlayerActivity.start(activity!!, list.get(0).storyId, list.get(0).type)
        } else {
            ToastUtil.show("没有可播放的故事")
        }
    }

    /**
     * Both favorite events reload through onRetry, so changes made on other screens show up here.
     */
    fun onEvent(event: FavoritesRemoveEvent) {
        onRetry()
    }

    fun onEvent(event: FavoritesAddEvent) {
        onRetry()
    }

    /**
     * While a row's swipe layout is open, pull-down, pull-up and scrolling are all disabled;
     * closing it re-enables all three.
     */
    fun onEvent(event: SwipeLayout.SwipeEvent) {
        setPullDownEnabled(!event.open)
        setPullUpEnabled(!event.open)
        setScrollEnabled(!event.open)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Set in onAttach from the host activity. It stays null only if the host cast yields null.
     */
    private var listener: OnFavoriteSelectedListener? = null

}
