/*
 * Shows one of three content sections, chosen by the integer "type" extra that start puts into the
 * Intent. onViewReady sets the toolbar title for that type and makes taps on story rows open
 * AudioPlayerActivity. It also creates a StoryListPresenter whose CommonListView forwards results
 * to onDataLoaded and errors to onLoadError, then loads the first page. refresh and loadMore both
 * go through loadStories, which picks the presenter call from type and passes the base class's
 * pageOffset and pageSize.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.CommonListView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.bytedance.bdtracker.RefreshListActivity
import com.bytedance.bdtracker.StoryListPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.data.Story
import com.jalmerio.storybox.view.adapter.LabelListAdapter
import java.util.ArrayList

class LabelListActivity : RefreshListActivity() {
    private lateinit var labelPresenter: StoryListPresenter
    private var type: Int = 0
    override fun onViewReady() {
        // A missing extra defaults to 0, the sleep section.
        type = intent.getIntExtra("type", 0)
        // A type other than 0, 1 or 2 leaves the title unset, while loadStories still treats it as
        // the story list.
        when (type) {
            0 -> {
                setToolbarTitle("哄睡专区")
            }
            1 -> {
                setToolbarTitle("儿歌专区")
            }
            2 -> {
                setToolbarTitle("故事专区")
            }
        }
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Rows of other view types are ignored; only storyType rows are cast to Story and
                // played.
                if (adapter.getItemViewType(position) == LabelListAdapter.storyType) {
                    val data = adapter.data[position] as Story
                    AudioPlayerActivity.start(this@LabelListActivity, data.voiceid, data.type)
                }
            }

        })
        labelPresenter = StoryListPresenter(object : CommonListView {
            override fun showList(list: List<MultiItemEntity>, totalCount: Int) {
                this@LabelListActivity.onDataLoaded(list, totalCount)
            }

            override fun showError(errorCode: String, errorMessage: String) {
                this@LabelListActivity.onLoadError(errorCode, errorMessage)
            }

        })

        loadStories()
    }

    override fun refresh() {
        loadStories()
    }

    override fun loadMore() {
        loadStories()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // Created on the first call and reused afterwards.
        if (mAdapter == null) {
            mAdapter = LabelListAdapter(ArrayList())
        }
        return mAdapter
    }

    /**
     * The adapter serves as both visibility and margin provider, so dividers can be hidden or
     * inset per row.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.dp_0_5)
                .visibilityProvider(mAdapter as LabelListAdapter)
                .marginProvider(mAdapter as LabelListAdapter)
                .build()
    }

    /**
     * For example, type 1 requests a page of children's songs, and type 5 falls to the else branch
     * and loads stories.
     */
    fun loadStories() {
        if (type == 0) {
            labelPresenter.loadSleepList(pageOffset, pageSize)
        } else if (type == 1) {
            labelPresenter.loadChildSongList(pageOffset, pageSize)
        } else {
            labelPresenter.loadStoryList(pageOffset, pageSize)
        }
    }

    companion object {
        fun start(context: Context, type: Int) {
            val intent = Intent(context, LabelListActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
