/*
 * Shows a rule text, passed in by the caller, as a one-item list that reuses the lucky-prize list
 * adapter. start() puts the text in the launch bundle. onViewReady() reads it back, wraps it in a
 * VhData with the adapter's treasureRuleType item type, and hands the list to onDataLoaded() once.
 * Both pull directions are turned off, and loadMore() and refresh() do nothing, so no later load
 * happens.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import com.bytedance.bdtracker.RefreshListActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.model.data.VhData
import com.jalmerio.storybox.view.adapter.MyLuckPrizeAdapter

class QBRuleListActivity : RefreshListActivity()  {

    /**
     * Holds the text read from the intent and stays empty until onViewReady() assigns it.
     */
    private var rule: String = ""
    companion object {

        /**
         * Only "rule" is written to the bundle, and onViewReady() reads it back under the same key.
         */
        fun start(context: Context,rule:String) {

            var bundle = Bundle()
            bundle.putString("rule",rule)
            ActivityNavigator.startActivity(context, QBRuleListActivity::class.java, false, bundle)
        }
    }

    /**
     * Creates the adapter on the first call and returns that same instance on later calls.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null)
            mAdapter = MyLuckPrizeAdapter(ArrayList())
        return mAdapter as MyLuckPrizeAdapter
    }

    override fun onViewReady() {
        setToolbarTitle("活动规则")
        setPullDownEnabled(false)
        setPullUpEnabled(false)
        rule = intent.getStringExtra("rule")

        var list = ArrayList<MultiItemEntity>()
        // The rule text is shown as a single list item
        if (StringUtils2.isNotEmpty(rule)){
            var ruleData = VhData()
            ruleData.desc = rule
            ruleData._itemType = MyLuckPrizeAdapter.treasureRuleType
            list.add(ruleData)
        }
        // For an empty rule, onDataLoaded() gets an empty list and a total of 0; otherwise it gets
        // one item and a total of 1.
        onDataLoaded(list,list.size)
    }
    override fun loadMore() {
    }

    override fun refresh() {
    }

}
