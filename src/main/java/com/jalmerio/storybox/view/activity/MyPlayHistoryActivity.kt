/*
 * Hosts PlayHistoryFragment under a toolbar and puts the record count, reported through
 * OnFavoriteSelectedListener, into the title.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.OnFavoriteSelectedListener
import com.bytedance.bdtracker.PlayHistoryFragment
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.Constant
import com.obdeno.common.util.ActivityNavigator

/**
 * 播放历史（PlayHistoryFragment），标题上显示记录数
 */
class MyPlayHistoryActivity : BaseActivity(), OnFavoriteSelectedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_play_history)
        setToolbarTitle("播放历史")
        // Added only on a fresh start, since after recreation the fragment manager restores the
        // fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_play_history, PlayHistoryFragment()).commit()
        }
    }

    override fun onFavoriteSelected(mediaType: Constant.MediaType, value: Int) {
        // The media type is ignored; a count of 5 gives 播放历史(5).
        setToolbarTitle("播放历史($value)")
    }

    companion object {
        fun start4(context: Context, mediaType: Constant.MediaType) {
            val bundle = Bundle()
            bundle.putSerializable("mediaType", mediaType)
            ActivityNavigator.startActivity(context, MyPlayHistoryActivity::class.java, false, bundle)
        }
    }
}
