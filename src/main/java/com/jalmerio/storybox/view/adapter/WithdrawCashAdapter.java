/*
 * Shows selectable withdrawal amounts in a RecyclerView through one view type, whose key is kept
 * in a static field and exposed both directly and through the nested Companion. Binding checks the
 * holder's view type against that key, then fills the amount text, its selected state and a lock
 * icon from a WithdrawMoneyData item.
 */
package com.jalmerio.storybox.view.adapter;

import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.data.WithdrawMoneyData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class WithdrawCashAdapter extends BaseMultiItemQuickAdapter {

    public static int itemType = 1281;
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    public WithdrawCashAdapter(@NotNull List data) {
        super(data);
        // The null check runs only after super(data), so a null list reaches the base constructor
        // before the exception.
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.addItemType(itemType, R.layout.vh_withdrawal_cash);
    }

    public static final int getItemType() {
        return itemType;
    }

    static {
        itemType = 1281;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        this.bindItem(helper, (MultiItemEntity)item);
    }

    protected void bindItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        int type = helper.getItemViewType();
        // Only rows of the registered type are cast to WithdrawMoneyData; rows of any other type
        // are left as inflated.
        if(type == itemType) {
            this.bindCashValue(helper, (WithdrawMoneyData)item);
        }

    }

    private final void bindCashValue(BaseViewHolder helper, WithdrawMoneyData item) {
        TextView tvCashValue = (TextView)helper.getView(R.id.tv_cash_value);
        Intrinsics.checkExpressionValueIsNotNull(tvCashValue, "tv_cash_value");
        // Selected state lets state-dependent drawables in the layout mark the chosen amount; the
        // lock icon's visibility is set on every bind, so recycled rows don't keep the previous
        // item's lock.
        tvCashValue.setSelected(item.isSelect());
        tvCashValue.setText((CharSequence)item.getMoneyStr());
        helper.setVisible(R.id.iv_cash_lock, item.isLock());
    }

    public static final class Companion {
        public final int getItemType() {
            return WithdrawCashAdapter.getItemType();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
