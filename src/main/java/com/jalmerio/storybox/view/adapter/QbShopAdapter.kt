/*
 * Binds a mixed list of shop entries into one RecyclerView, choosing a layout and a binder for
 * each row from its item type. convert hands every row to bindItem, which casts the row to VhData,
 * VhListData or ShopInfo by view type and fills its views. List rows build a fresh QbShopAdapter
 * over their child items, so rows can nest to any depth. Each nested adapter copies sourceTag, so
 * shop clicks at every level report the same tag. Shop and frame rows start detail screens when
 * clicked.
 */
package com.jalmerio.storybox.view.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.bdtracker.SpaceItemDecoration
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.WebSchemeRedirect
import com.jalmerio.storybox.model.data.ShopInfo
import com.jalmerio.storybox.model.data.VhData
import com.jalmerio.storybox.model.data.VhListData
import com.jalmerio.storybox.view.activity.QbShopDetailActivity

class QbShopAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Passed to QbShopDetailActivity on shop clicks and copied into each nested adapter when its
     * list row binds, so set it before rows are bound.
     */
    var sourceTag = "0"

    init {
        // The ALT types reuse the same layouts as their plain counterparts and differ only in how
        // bindItem binds them: horizontal instead of grid lists, and position-based padding for
        // shop rows.
        addItemType(TYPE_LABEL, R.layout.vh_lable_boon)
        addItemType(TYPE_LIST, R.layout.item_rv)

        addItemType(TYPE_RAHMEN, R.layout.vh_shop_rahmen)


        addItemType(TYPE_LABEL_ALT, R.layout.vh_lable_boon)
        addItemType(TYPE_LIST_ALT, R.layout.item_rv)

        addItemType(TYPE_SHOP, R.layout.vh_qb_shop_item)
        addItemType(TYPE_SHOP_ALT, R.layout.vh_qb_shop_item)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        bindItem(holder, item)
    }

    protected fun bindItem(helper: BaseViewHolder, multiItemEntity: MultiItemEntity) {
        // An item's type must match its class: label types need VhData, list types need VhListData
        // and the rest need ShopInfo, or the cast throws ClassCastException; a type not listed
        // here leaves the row unbound.
        val type = helper.itemViewType

        if (type == TYPE_LABEL) {
            bindLabel(helper, multiItemEntity as VhData)
        } else if (type == TYPE_LIST) {
            bindGridList(helper, multiItemEntity as VhListData)
        } else if (type == TYPE_RAHMEN) {
            bindRahmen(helper, multiItemEntity as ShopInfo)
        } else if (type == TYPE_LABEL_ALT) {
            bindLabel(helper, multiItemEntity as VhData)
        } else if (type == TYPE_LIST_ALT) {
            bindHorizontalList(helper, multiItemEntity as VhListData)
        } else if (type == TYPE_SHOP || type == TYPE_SHOP_ALT) {
            bindShopItem(helper, multiItemEntity as ShopInfo)
        }
    }

    private fun bindLabel(holder: BaseViewHolder, label: VhData) {
        holder.setText(R.id.tvLabel, label.title)
        // Visibility depends on moreDesc while the click depends on linkUrl, so the more link can
        // be shown without reacting to taps.
        if (StringUtils2.isNotEmpty(label.moreDesc)) {
            holder.setVisible(R.id.llMore, true)
        } else {
            holder.setVisible(R.id.llMore, false)
        }
        if (StringUtils2.isNotEmpty(label.linkUrl)) {
            holder.getView<LinearLayout>(R.id.llMore).setOnClickListener {
                // mContext must be an Activity here, or the cast throws.
                WebSchemeRedirect.handleWebClick(mContext!! as Activity, label.linkUrl)
            }
        } else {
            // Clearing the listener stops a recycled holder from keeping a previous label's link.
            holder.getView<LinearLayout>(R.id.llMore).setOnClickListener(null)
        }
    }

    private fun bindGridList(holder: BaseViewHolder, data: VhListData) {
        // A new nested adapter is created on every bind, and multiItemEntitys must not be null or
        // this throws.
        val vhListAdapter = QbShopAdapter(data.multiItemEntitys!!)
        vhListAdapter.sourceTag = sourceTag
        val layoutManager = GridLayoutManager(mContext, 2)
        val recyclerView = holder.getView<RecyclerView>(R.id.vh_rv)
        recyclerView.adapter = vhListAdapter
        recyclerView.layoutManager = layoutManager
        // Removing the existing decoration before adding one keeps a rebound, recycled holder from
        // stacking spacing.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        // The inner list does not scroll on its own, so scrolling is left to the outer list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtil.dip2px(mContext,20f), DensityUtil.dip2px(mContext, 20f), mContext.resources.getColor(R.color.white)))

    }


    private fun bindRahmen(holder: BaseViewHolder, info: ShopInfo) {
        val sdvShopCover = holder.getView<SimpleDraweeView>(R.id.sdv_rahmen_cover)
        sdvShopCover.setImageURI(info.cover)
        holder.setText(R.id.tv_rahmen_title, info.title)
        // Owned items show fixed text in place of the price; otherwise the point value is followed
        // by a suffix, so a point of 50 shows "50" plus the suffix.
        holder.setText(R.id.tv_to_get_price, if (info.isPossess) "已拥有" else "${info.point}宝石")
        // Clicking opens the dress detail screen for info.id.
        holder.itemView.setOnClickListener(DressDetailClickListener(info))
    }
    private fun bindHorizontalList(holder: BaseViewHolder, data: VhListData) {
        val vhListAdapter = QbShopAdapter(data.multiItemEntitys!!)
        vhListAdapter.sourceTag = sourceTag
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val recyclerView = holder.getView<RecyclerView>(R.id.vh_rv)
        recyclerView.adapter = vhListAdapter
        recyclerView.layoutManager = layoutManager
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtil.dip2px(mContext,20f), DensityUtil.dip2px(mContext, 20f), mContext.resources.getColor(R.color.white)))

    }

    private fun bindShopItem(holder: BaseViewHolder, info: ShopInfo) {
        val item = holder.getView<View>(R.id.vh_qb_shop_item) as LinearLayout
        // Only SHOP_ALT rows get position-based padding; plain SHOP rows keep the layout's own
        // padding.
        if (TYPE_SHOP_ALT == holder.itemViewType) {
            // two-column layout: the side facing the other column gets the smaller padding
            if (holder.position % 2 != 0) {
                item.setPadding(DensityUtil.dip2px(mContext, 10f), DensityUtil.dip2px(mContext, 20f), DensityUtil.dip2px(mContext, 20f), DensityUtil.dip2px(mContext, 20f))
            } else {
                item.setPadding(DensityUtil.dip2px(mContext,20f), DensityUtil.dip2px(mContext, 20f), DensityUtil.dip2px(mContext, 10f), DensityUtil.dip2px(mContext, 20f))
            }
        }
        val sdvShopCover = holder.getView<SimpleDraweeView>(R.id.sdv_shop_cover)
        sdvShopCover.setImageURI(info.cover)
        holder.setText(R.id.tv_shop_title, info.title)
        holder.setText(R.id.tv_shop_qbnum, "${info.point}宝石")
        val tv_talidity_time = holder.getView<View>(R.id.tv_talidity_time) as TextView
        // Both validity views are hidden on every shop row.
        tv_talidity_time.visibility = View.GONE
        val ll_talidity_time = holder.getView<View>(R.id.ll_talidity_time) as LinearLayout
        ll_talidity_time.visibility = View.GONE
        holder.itemView.setOnClickListener {
            // The detail screen receives this adapter's sourceTag along with the item id.
            QbShopDetailActivity.start(mContext, info.id, sourceTag)
        }
    }

    companion object {
        /**
         * The values only need to be distinct; each item reports one of them as its item type,
         * which selects the layout registered in init.
         */
        val TYPE_LABEL = 0x101

        val TYPE_LIST = 0x102

        val TYPE_RAHMEN = 0x103

        val TYPE_LABEL_ALT = 0x104

        val TYPE_LIST_ALT = 0x105

        val TYPE_SHOP = 0x106

        val TYPE_SHOP_ALT = 0x107
    }
}
