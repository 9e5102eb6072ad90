/*
 * Drives the treasure-draw screens: each load method calls one RestApi endpoint and forwards the
 * result to a QbTreasureView. List responses become MultiItemEntity rows, and each row is tagged
 * with a MyLuckPrizeAdapter item type before showList receives it with the server total.
 * Single-object responses go to showGoodsInfo, showMyPrize or showOrder. Every failure reaches
 * showError except order creation, which reports through showOrderError. The presenter holds only
 * the api and the view, so calls do not depend on one another.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.data.TreasureGoodInfo;
import com.jalmerio.storybox.model.data.VhData;
import com.jalmerio.storybox.view.adapter.MyLuckPrizeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 趣宝夺宝
 */

public final class QbTreasurePresenter {

    /**
     * Built once in the constructor through RestBuilder and shared by all requests made by this
     * presenter.
     */
    private final RestApi api;
    /**
     * Receives every result. It is fixed at construction, so callbacks that arrive late still go
     * to this view.
     */
    private final QbTreasureView view;

    // 控制接口
    public interface QbTreasureView {

        /**
         * Every view method except this one has a default body, so every view has to handle
         * showError itself.
         */
        void showError(@NotNull String code, @NotNull String error);

        // A view that does not need a callback keeps the default, which only checks its arguments.
        // 加载列表
        default void showList(@NotNull List<MultiItemEntity> list, int total) {
            // The default accepts the list and total and does nothing more, so a view that shows
            // lists must override it.
            Intrinsics.checkParameterIsNotNull(list, "list");
        }
        // 加载我的奖品
        default void showMyPrize(@NotNull TreasureGoodInfo.GoodsInfoBean goodInfo) {
            Intrinsics.checkParameterIsNotNull(goodInfo, "goodInfo");
        }
        // 显示商品信息
        default void showGoodsInfo(@NotNull TreasureGoodInfo treasureGoodInfo) {
            Intrinsics.checkParameterIsNotNull(treasureGoodInfo, "treasureGoodInfo");
        }
        // 订单生成
        default void showOrder(@NotNull TreasureGoodInfo.GoodsInfoBean goodInfo) {
            Intrinsics.checkParameterIsNotNull(goodInfo, "goodInfo");
        }
        // 订单失败
        default void showOrderError(@NotNull String code, @NotNull String error) {
            Intrinsics.checkParameterIsNotNull(code, "code");
            Intrinsics.checkParameterIsNotNull(error, "error");
        }
        // 显示规则和金币
        default void showRule(@NotNull String rule, @NotNull String coinTotal) {
            // Both values come from the goods list response: the rule text and the user's gold,
            // passed as a string.
            Intrinsics.checkParameterIsNotNull(rule, "rule");
            Intrinsics.checkParameterIsNotNull(coinTotal, "coinTotal");
        }

    }

    /**
     * A null view fails here through the Kotlin parameter check, rather than at the first
     * callback.
     */
    public QbTreasurePresenter(@NotNull QbTreasureView qbTreasureView) {
        Intrinsics.checkParameterIsNotNull(qbTreasureView, "qbTreasureView");
        view = qbTreasureView;
        api = (RestApi) new RestBuilder<>().create(App.getInstance(), RestCall.class, RestApi.class);
    }

    // 获取商品列表
    public final void loadGoodsList(int page, int pageCount) {
        // page and pageCount are passed to the server unchanged; the presenter does no range
        // checks of its own.
        api.getGoodsList(page, pageCount, new ApiCallback<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>() {
            @Override
            public void success(@NotNull ResultListInfo<TreasureGoodInfo.GoodsInfoBean> resultListInfo) {
                Intrinsics.checkParameterIsNotNull(resultListInfo, "resultListInfo");
                List<MultiItemEntity> list = new ArrayList();
                for (TreasureGoodInfo.GoodsInfoBean goodsInfoBean : resultListInfo.getList()) {
                    // Each goods object is retagged in place with the daily type, so the view
                    // receives the same objects the response held.
                    goodsInfoBean.set_itemType(MyLuckPrizeAdapter.Companion.getQbDayType());
                    list.add(goodsInfoBean);
                }
                // showList is called before showRule, and both use the same response; a view that
                // overrides only one still gets the other's default.
                getView().showList(list, resultListInfo.getTotal());
                getView().showRule(resultListInfo.getRule(), resultListInfo.getUserGold());
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                getView().showError(code, error);
            }
        });
    }

    // 获取商品信息
    public final void loadGoodsInfo(@NotNull String goodsId, @NotNull String no) {
        Intrinsics.checkParameterIsNotNull(goodsId, "goodsId");
        Intrinsics.checkParameterIsNotNull(no, "no");
        api.getGoodsInfo(goodsId, no, new ApiCallback<TreasureGoodInfo>() {
            @Override
            public void success(@NotNull TreasureGoodInfo goodsInfoBean) {
                Intrinsics.checkParameterIsNotNull(goodsInfoBean, "treasureGoodInfo");
                // The server object is passed through as it is, with no item type set.
                getView().showGoodsInfo(goodsInfoBean);
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                getView().showError(code, error);
            }
        });
    }

    // 商品参与记录
    public final void loadJoinRecord(@NotNull String goodsId, @NotNull String no, int page, int pageCount) {
        Intrinsics.checkParameterIsNotNull(goodsId, "goodsId");
        Intrinsics.checkParameterIsNotNull(no, "no");
        // Goods id and issue number both select the records; page and pageCount are passed through
        // unchanged.
        api.getJoinRecord(goodsId, no, page, pageCount, new ApiCallback<ResultListInfo<TreasureGoodInfo.JoinRecordInfo>>() {
            @Override
            public void success(@NotNull ResultListInfo<TreasureGoodInfo.JoinRecordInfo> resultListInfo) {
                Intrinsics.checkParameterIsNotNull(resultListInfo, "resultListInfo");
                List<MultiItemEntity> list = new ArrayList();
                for (TreasureGoodInfo.JoinRecordInfo joinRecordInfo : resultListInfo.getList()) {
                    // Records for one goods item use the join-record type, while loadNoHistory
                    // tags the same JoinRecordInfo class with the history type.
                    joinRecordInfo.set_itemType(MyLuckPrizeAdapter.Companion.getJoinRecordType());
                    list.add(joinRecordInfo);
                }
                getView().showList(list, resultListInfo.getTotal());
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                getView().showError(code, error);
            }
        });
    }

    // 获取我的奖品列表
    public final void loadMyPrizeList(int page, int pageCount) {
        // This uses the same response shape as loadGoodsList but a different endpoint and row
        // type, so both can feed one adapter.
        api.getMyPrizeList(page, pageCount, new ApiCallback<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>() {
            @Override
            public void success(@NotNull ResultListInfo<TreasureGoodInfo.GoodsInfoBean> resultListInfo) {
                Intrinsics.checkParameterIsNotNull(resultListInfo, "resultListInfo");
                List<MultiItemEntity> list = new ArrayList();
                for (TreasureGoodInfo.GoodsInfoBean goodsInfoBean : resultListInfo.getList()) {
                    // The prize type here makes these rows look different from the goods rows of
                    // loadGoodsList, though both are GoodsInfoBean objects.
                    goodsInfoBean.set_itemType(MyLuckPrizeAdapter.Companion.getTreasurePrizeType());
                    list.add(goodsInfoBean);
                }
                getView().showList(list, resultListInfo.getTotal());
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                getView().showError(code, error);
            }
        });
    }

    // 获取我的某一奖品信息
    public final void loadMyPrizeInfo(@NotNull String orderId) {
        Intrinsics.checkParameterIsNotNull(orderId, "orderId");
        api.getMyPrizeInfo(orderId, new ApiCallback<TreasureGoodInfo.GoodsInfoBean>() {
            @Override
            public void success(@NotNull TreasureGoodInfo.GoodsInfoBean goodsInfoBean) {
                Intrinsics.checkParameterIsNotNull(goodsInfoBean, "goodsInfoBean");
                // A single prize goes to showMyPrize, whose default only checks its argument.
                getView().showMyPrize(goodsInfoBean);
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                getView().showError(code, error);
            }
        });
    }

    // 我的参与记录
    public final void loadMyJoinRecord(int page, int pageCount) {
        // Unlike the other list loaders, this one always puts a header row holding the user's gold
        // first, and adds an empty-state row when there are no items.
        api.getMyJoinRecord(page, pageCount, new ApiCallback<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>() {
            @Override
            public void success(@NotNull ResultListInfo<TreasureGoodInfo.GoodsInfoBean> resultListInfo) {
                Intrinsics.checkParameterIsNotNull(resultListInfo, "resultListInfo");
                List<MultiItemEntity> list = new ArrayList();
                VhData vhData = new VhData();
                vhData.set_itemType(MyLuckPrizeAdapter.Companion.getTreasureHeaderType());
                // The gold value travels in VhData's desc field, not in a field of its own.
                vhData.setDesc(resultListInfo.getUserGold());
                list.add(vhData);
                // The emptiness check decides between item rows and the single empty-state row.
                if (StringUtils2.isNotEmpty(resultListInfo.getList())) {
                    for (TreasureGoodInfo.GoodsInfoBean goodsInfoBean : resultListInfo.getList()) {
                        goodsInfoBean.set_itemType(MyLuckPrizeAdapter.Companion.getTreasureType());
                        list.add(goodsInfoBean);
                    }
                } else {
                    // For example, an empty list yields exactly two rows, the header and the empty
                    // row, while the total is still passed as the server reports it.
                    VhData vhData_1 = new VhData();
                    vhData_1.set_itemType(MyLuckPrizeAdapter.Companion.getEmptyType());
                    list.add(vhData_1);
                }
                // On page requests after the first, the header row is built again and sent with
                // the new rows.
                getView().showList(list, resultListInfo.getTotal());
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                getView().showError(code, error);
            }
        });
    }

    // 获取往期开奖列表
    public final void loadNoHistory(@NotNull String goodsId, @NotNull String open_prize_type, int page, int pageCount) {
        Intrinsics.checkParameterIsNotNull(goodsId, "goodsId");
        Intrinsics.checkParameterIsNotNull(open_prize_type, "open_prize_type");
        api.getNoHistory(goodsId, open_prize_type, page, pageCount, new ApiCallback<ResultListInfo<TreasureGoodInfo.JoinRecordInfo>>() {
            @Override
            public void success(@NotNull ResultListInfo<TreasureGoodInfo.JoinRecordInfo> resultListInfo) {
                Intrinsics.checkParameterIsNotNull(resultListInfo, "resultListInfo");
                List<MultiItemEntity> list = new ArrayList();
                for (TreasureGoodInfo.JoinRecordInfo joinRecordInfo : resultListInfo.getList()) {
                    // History rows reuse JoinRecordInfo, and only the item type set here separates
                    // them from join records.
                    joinRecordInfo.set_itemType(MyLuckPrizeAdapter.Companion.getTreasureHistoryType());
                    list.add(joinRecordInfo);
                }
                getView().showList(list, resultListInfo.getTotal());
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                getView().showError(code, error);
            }
        });
    }

    // 生成订单
    public final void createOrder(@NotNull String goods_id, @NotNull String no, @NotNull String buy_count) {
        Intrinsics.checkParameterIsNotNull(goods_id, "goods_id");
        Intrinsics.checkParameterIsNotNull(no, "no");
        Intrinsics.checkParameterIsNotNull(buy_count, "buy_count");
        // buy_count is sent as a string, exactly as given; the presenter neither parses nor checks
        // it.
        api.createOrder(goods_id, no, buy_count, new ApiCallback<TreasureGoodInfo.GoodsInfoBean>() {
            @Override
            public void success(@NotNull TreasureGoodInfo.GoodsInfoBean goodsInfoBean) {
                Intrinsics.checkParameterIsNotNull(goodsInfoBean, "goodsInfoBean");
                // A created order goes to showOrder, whose default only checks its argument.
                getView().showOrder(goodsInfoBean);
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                // Order failures go to showOrderError rather than showError. Its default only
                // checks its arguments, so a view that needs to report the failure must override
                // it.
                getView().showOrderError(code, error);
            }
        });
    }

    /**
     * Returns the view given at construction; every callback above reads it through this method.
     */
    public final QbTreasureView getView() {
        return view;
    }
}
