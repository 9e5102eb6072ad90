/*
 * Loads four kinds of paged account records: packet records, point-conversion orders, withdraw
 * records and invited friends. Each page is passed to the CommonListView given at construction.
 * Every load method sends the page and page size as strings to a RestApi call and sends errors
 * straight to showError. Packet and withdraw pages go to the view unchanged. Order and invite
 * pages are rebuilt with extra header, empty-state and item-type rows before showList.
 */
package com.bytedance.bdtracker

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.StringUtils2
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.api.RestApi
import com.jalmerio.storybox.model.data.InviteFriendInfo
import com.jalmerio.storybox.model.data.ResultListInfo
import com.jalmerio.storybox.model.data.VhData
import com.jalmerio.storybox.model.data.ret.InviteFriendPacketRet
import com.jalmerio.storybox.model.data.ret.QbConRecordRet
import com.jalmerio.storybox.model.data.ret.WithdrawRecordRet
import com.jalmerio.storybox.view.adapter.QbConversionDetailAdapter

class ConversionRecordPresenter(var view: CommonListView) {
    /**
     * Fetched once at construction. Each load method dereferences it with !!, so a null API throws
     * on the first load.
     */
    private val api: RestApi? = ApiHelper.getApi()

    fun loadPacketRecords(page: Int, pageSize: Int) {
        // Prefixing an empty string leaves just the decimal text, e.g. page 2 becomes "2".
        api!!.packetRecord("" + page.toString(), "" + pageSize.toString(), object : ApiCallback<ResultListInfo<InviteFriendPacketRet>>() {

            override fun success(t: ResultListInfo<InviteFriendPacketRet>?) {
                handlePacketRecords(t as ResultListInfo<InviteFriendPacketRet>)
            }

            override fun error(code: String, error: String) {
                view.showError(code, error)
            }
        })
    }


    private fun handlePacketRecords(result: ResultListInfo<InviteFriendPacketRet>) {
        var list = result.list
        // The server rows are passed through uncopied and keep whatever item type they already
        // carry.
        view.showList(list as MutableList<MultiItemEntity>, result.total)
    }

    fun loadOrderList(page: Int, pageSize: Int, totalPoint: String) {
        api!!.getOrderList("" + page.toString(), "" + pageSize.toString(), callback = object : ApiCallback<ResultListInfo<QbConRecordRet>>() {
            override fun success(t: ResultListInfo<QbConRecordRet>?) {
                handleOrderList(t as ResultListInfo<QbConRecordRet>,page,totalPoint)
            }

            override fun error(code: String, error: String) {
                view.showError(code, error)
            }
        })
    }


    /**
     * Page 0 starts with a header row holding totalPoint. On page 0 with no orders, an empty-state
     * row follows, giving 2 rows. A later empty page yields no rows, and page 1 with 3 orders
     * yields 3 rows.
     */
    private fun handleOrderList(result: ResultListInfo<QbConRecordRet>, page: Int, totalPoint: String) {
        var list = ArrayList<MultiItemEntity>()
        if (page == 0) {
            var data = VhData()
            data.desc = totalPoint
            data._itemType = QbConversionDetailAdapter.conHeaderItemType
            list.add(data)
        }
        if (StringUtils2.isNotEmpty(result.list)) {
            for (ret in result.list) {

                // Sets the item type on the returned objects themselves before adding them.
                ret._itemType = QbConversionDetailAdapter.conDetailItemType
                list.add(ret)
            }

        } else {
            if (page == 0) {
                var data = VhData()
                data._itemType = QbConversionDetailAdapter.emptyItemType
                list.add(data)
            }

        }
        view.showList(list, result.total)
    }


    fun loadWithdrawRecords(page: Int, pageSize: Int) {
        api!!.takeoutRecord("" + page.toString(), "" + pageSize.toString(), object : ApiCallback<ResultListInfo<WithdrawRecordRet>>() {
            override fun success(t: ResultListInfo<WithdrawRecordRet>?) {
                handleWithdrawRecords(t as ResultListInfo<WithdrawRecordRet>)
            }

            override fun error(code: String, error: String) {
                view.showError(code, error)
            }
        })
    }

    private fun handleWithdrawRecords(result: ResultListInfo<WithdrawRecordRet>) {
        var list = result.list
        view.showList(list as MutableList<MultiItemEntity>, result.total)
    }

    fun loadInviteFriends(page: Int, pageSize: Int, friendTotal: String, invitGetMoney: String) {
        api!!.getInviteFriendList("" + page.toString(), "" + pageSize.toString(), object : ApiCallback<ResultListInfo<InviteFriendInfo>>() {
            override fun success(t: ResultListInfo<InviteFriendInfo>?) {
                handleInviteFriends(t as ResultListInfo<InviteFriendInfo>,friendTotal,invitGetMoney)
            }

            override fun error(code: String, error: String) {
                view.showError(code, error)
            }
        })
    }

    /**
     * The title row with the friend count and earnings is added whatever the page number, then one
     * row per friend.
     */
    private fun handleInviteFriends(result: ResultListInfo<InviteFriendInfo>, friendTotal: String, invitGetMoney: String) {
        var list = ArrayList<MultiItemEntity>()
        var data = VhData()
        data.friendTotal = friendTotal
        data.invitGetMoney = invitGetMoney
        data._itemType = QbConversionDetailAdapter.inviteFriendTitleItemType
        list.add(data)


       if ( StringUtils2.isNotEmpty(result.list)){
           for (info in result.list){
               info._itemType = QbConversionDetailAdapter.inviteFriendItemType
               list.add(info)
           }
       }
        // total comes from the server and does not count the rows added here.
        view.showList(list, result.total)
    }


}
