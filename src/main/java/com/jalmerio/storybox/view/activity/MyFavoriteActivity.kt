/*
 * Shows favorite stories and voices on two tabs, each backed by a FavoriteListFragment for one
 * media type. Selecting a tab swaps in a new fragment for types[position], and onFavoriteSelected
 * writes a list's count into its tab label.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.FavoriteListFragment
import com.bytedance.bdtracker.OnFavoriteSelectedListener
import com.google.android.material.tabs.TabLayout
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.Constant
import com.obdeno.common.util.ActivityNavigator

/**
 * 我的收藏：故事与声音两个列表（FavoriteListFragment），标签上显示各自的数量
 */
class MyFavoriteActivity : BaseActivity(), OnFavoriteSelectedListener {

    /**
     * types and names are parallel arrays: index i gives both the media type and the label of tab
     * i.
     */
    private val types = arrayOf(Constant.MediaType.AUDIO, Constant.MediaType.VOICE)
    private val names = arrayOf("故事", "声音")
    private lateinit var tabLayout: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_favorite)
        setToolbarTitle("我的收藏")
        tabLayout = findViewById<TabLayout>(R.id.tl_favorite)
        // Tabs are added unselected, so the first real selection, made after the listener is
        // attached, loads a fragment.
        for (name in names) tabLayout.addTab(tabLayout.newTab().setText(name), false)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A new fragment is built on every selection, so switching back to a tab reloads
                // its list.
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_favorite, FavoriteListFragment(types[tab.position])).commit()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        val type = intent.getSerializableExtra("mediaType")
        // A missing media type, or any type other than VOICE, opens the stories tab.
        tabLayout.getTabAt(if (type == Constant.MediaType.VOICE) 1 else 0)!!.select()
    }

    override fun onFavoriteSelected(mediaType: Constant.MediaType, value: Int) {
        val index = types.indexOf(mediaType)
        // For VOICE with a value of 12, the label becomes 声音(12); a type that is not in types is
        // ignored.
        if (index >= 0) tabLayout.getTabAt(index)?.text = "${names[index]}($value)"
    }

    companion object {
        /** The deep link opens the screen through this name. */
        val starter get() = this

        fun start(context: Context, mediaType: Constant.MediaType = Constant.MediaType.AUDIO) {
            val bundle = Bundle()
            bundle.putSerializable("mediaType", mediaType)
            ActivityNavigator.startActivity(context, MyFavoriteActivity::class.java, false, bundle)
        }
    }
}
