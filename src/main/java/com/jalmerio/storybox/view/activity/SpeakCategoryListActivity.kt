/*
 * Lets the user pick an article to read aloud, by category. The presenter loads the categories and
 * the character-count data, and each category becomes a tab. Selecting a tab swaps a new
 * CategoryStoryFragment for that category into the container and passes it a copy of the
 * character-count list.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import com.bytedance.bdtracker.ArticleCategoryPresenter
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.CategoryStoryFragment
import com.google.android.material.tabs.TabLayout
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.data.VhListMulti
import com.jalmerio.storybox.model.data.ret.CategoryInfo
import com.jalmerio.storybox.model.data.ret.CharNumInfo
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.ToastUtil

/**
 * 我要录：按分类挑选要朗读的文章，每个分类一个标签（CategoryStoryFragment）
 */
class SpeakCategoryListActivity : BaseActivity(), ArticleCategoryPresenter.ArticleCategoryView {

    /**
     * Created with this activity as its view; results arrive in showCategories or showError.
     */
    private val presenter = ArticleCategoryPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speak_category_list)
        setToolbarTitle("选择文章")
        presenter.loadCategories()
    }

    override fun showCategories(result: VhListMulti<CategoryInfo>, charNum: VhListMulti<CharNumInfo>) {
        val categories = result.list
        val tabLayout = findViewById<TabLayout>(R.id.tl_speak_category)
        // Tabs and listeners are cleared first, so a second load leaves no old tabs or listeners
        // that index the previous category list.
        tabLayout.removeAllTabs()
        tabLayout.clearOnTabSelectedListeners()
        // The listener is attached before the tabs are added, so when TabLayout auto-selects the
        // first added tab, its fragment is already loaded.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // tab.position matches the index in categories because the tabs are added in list
                // order.
                val fragment = CategoryStoryFragment.newInstance(categories[tab.position], ArrayList(charNum.list))
                // replace drops the previous category's fragment, and a new instance is built on
                // every selection.
                supportFragmentManager.beginTransaction().replace(R.id.fl_speak_category, fragment).commit()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        for (category in categories) tabLayout.addTab(tabLayout.newTab().setText(category.name))
    }

    override fun showError(code: String, errorMsg: String) {
        ToastUtil.show(errorMsg)
    }

    companion object {
        fun start(context: Context) {
            ActivityNavigator.startActivity(context, SpeakCategoryListActivity::class.java, false, null)
        }
    }
}
