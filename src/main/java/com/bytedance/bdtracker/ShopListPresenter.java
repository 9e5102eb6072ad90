/*
 * Turns one getQbShopList response into shop screen data for a ShopListView. loadShopList builds a
 * mixed list. If the head section has items, it adds a label row and then one row holding all head
 * items, each flagged as possessed when its id is in the user's list. If the real section has
 * items, it adds a second label and a row holding those items. loadRealShopList calls the same
 * endpoint but returns only the real items as flat entries. Both methods send errors to showError.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.ShopInfo;
import com.jalmerio.storybox.model.data.VhData;
import com.jalmerio.storybox.model.data.VhListData;
import com.jalmerio.storybox.model.data.ret.QbShopReturn;
import com.jalmerio.storybox.view.adapter.QbShopAdapter;
import com.obdeno.common.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ShopListPresenter {
    @NotNull
    private ShopListView view;
    @NotNull
    private final RestApi api;
    public ShopListPresenter(@NotNull ShopListView view) {
        super();this.view = view;

        this.api = (RestApi)(new RestBuilder().create((Context) App.getInstance(),RestCall.class,RestApi.class));
    }

    @NotNull
    public final ShopListView getView() {
        return this.view;
    }

    /**
     * Example: 3 head items and 2 real items give four rows: label, a row nesting 3, label, a row
     * nesting 2. The total passed on is the real section's total, not 4.
     */
    public final void loadShopList(int page, int limit) {
        this.api.getQbShopList(page, limit, new ApiCallback() {
            public void success(Object response) {
                this.onResult((QbShopReturn)response);
            }
            public void onResult(@NotNull QbShopReturn result) {
                Intrinsics.checkParameterIsNotNull(result, "t");
                List list = (List)(new ArrayList());
                // The head section, including its label, is added only when isNotEmpty accepts its
                // list.
                if (StringUtils2.isNotEmpty(result.getHead().getList()))
                {
                    VhData alt = new VhData();

                    // Fixed section title shown by the label row.
                    alt.setTitle("头像装扮");

                    // The two sections use different label types, TYPE_LABEL here and
                    // TYPE_LABEL_ALT below. Their row types also differ: TYPE_LIST_ALT here and
                    // TYPE_LIST below.
                    alt.set_itemType(QbShopAdapter.Companion.getTYPE_LABEL());

                    list.add(alt);

                    VhListData altList = new VhListData();

                    altList.set_itemType(QbShopAdapter.Companion.getTYPE_LIST_ALT());
                    Collection entitys = (Collection)(new ArrayList());
                    Iterable items = (Iterable)result.getHead().getList();
                    Iterator it = items.iterator();

                    while(it.hasNext()) {
                        ShopInfo info = (ShopInfo)it.next();
                        info.set_ItemType(QbShopAdapter.Companion.getTYPE_RAHMEN());
                        // True only when the user's list contains this item's id according to
                        // contains, which compares with equals.
                        info.setPossess((boolean)(result.getUser_list().contains(info.getId())));
                        entitys.add(info);
                    }
                    // The nested entities sit inside a single row, so the adapter shows all head
                    // items within one list entry.
                    altList.setMultiItemEntitys((List)entitys);

                    list.add(altList);
                }

                // This is read even when the real list is empty, so every successful load reports
                // a total.
                int realtotal = result.getReal().getTotal();

                if (StringUtils2.isNotEmpty(result.getReal().getList()))
                {
                    VhData  alt = new VhData ();
                    alt.setTitle("实物礼品");
                    alt.set_itemType(QbShopAdapter.Companion.getTYPE_LABEL_ALT());
                    list.add(alt);

                    VhListData altList = new VhListData();
                    altList.set_itemType(QbShopAdapter.Companion.getTYPE_LIST());

                    Collection entitys = (Collection)(new ArrayList());
                    Iterable items = (Iterable)result.getReal().getList();
                    Iterator it = items.iterator();
                    while(it.hasNext()) {
                        ShopInfo info = (ShopInfo)it.next();
                        info.set_ItemType(QbShopAdapter.Companion.getTYPE_SHOP());
                        entitys.add(info);
                    }
                    altList.setMultiItemEntitys((List)entitys);
                    list.add(altList);
                }

                // Also passes the user's point value and the task info from the same response.
                ShopListPresenter.this.getView().showShopData(list, realtotal,
                        result.getPoint(), result.getTask_info());

            }

            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                ShopListPresenter.this.getView().showError(code, error);
            }

        });
    }

    /**
     * Sends the same request as loadShopList, but ignores the head section and the user's owned
     * list.
     */
    public final void loadRealShopList(int page, int limit) {
        this.api.getQbShopList(page, limit, new ApiCallback() {
            public void success(Object response) {
                this.onResult((QbShopReturn)response);
            }
            public void onResult(@NotNull QbShopReturn result) {
                Intrinsics.checkParameterIsNotNull(result, "t");
                List data = (List)(new ArrayList());
                List list;
                Iterator it;

                if (StringUtils2.isNotEmpty(result.getReal().getList()))
                {
                    list = result.getReal().getList();
                    it = list.iterator();
                    while(it.hasNext()) {
                        ShopInfo info = (ShopInfo)it.next();
                        // TYPE_SHOP_ALT differs from the TYPE_SHOP used for nested items in
                        // loadShopList, so these items render as flat entries.
                        info.set_ItemType(QbShopAdapter.Companion.getTYPE_SHOP_ALT());
                        data.add(info);
                    }
                }
                // data may be empty while the total is still the server's real total.
                ShopListPresenter.this.getView().showList(data, result.getReal().getTotal());
            }

            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                ShopListPresenter.this.getView().showError(code, error);
            }
        });
    }

    /**
     * showList receives the flat pages from loadRealShopList, and showShopData receives the
     * grouped list from loadShopList.
     */
    public interface ShopListView extends CommonListView {
        @Override
        void showList(@NotNull List<MultiItemEntity> data, int total);

        void showShopData(@NotNull List<MultiItemEntity> data, int total, @NotNull String point, @NotNull QbShopReturn .Task_info taskInfo);
    }

}
