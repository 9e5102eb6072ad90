/*
 * Lists the user's notices in a refreshable list, with a header row of comment, fan and praise
 * counts. onViewReady connects the presenter to an inline view. Each notice result gets a header
 * item inserted at index 0 and goes to the base list's onDataLoaded, while errors go to
 * onLoadError. Resume resets pageOffset to 0 and reloads. Refresh and load-more both call the same
 * loadNoticeList, so paging depends on offset state kept outside this class.
 */
package com.jalmerio.storybox.view.activity;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.bytedance.bdtracker.CommonListView;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.bytedance.bdtracker.MsgPresenter;
import com.bytedance.bdtracker.RefreshListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.ActivityNavigator;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.UMPoint;
import com.jalmerio.storybox.model.data.VhMsgHeadData;
import com.jalmerio.storybox.model.util.AppUtil;
import com.jalmerio.storybox.view.activity.login.LoginActivity;
import com.jalmerio.storybox.view.adapter.MsgAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MsgActivity extends RefreshListActivity {
    
    public static final Companion Companion = new Companion(null);
    
    private MsgPresenter presenter;

    private CommonListView listView;

    private HashMap _$_findViewCache;

    @Override
    protected void onViewReady() {
        setToolbarTitle("我的消息");
        // The right icon opens the message settings screen.
        showUserRightIcon().setOnClickListener(view -> MsgSetActivity.Companion.start(this));
        showUserRightIcon().setImageResource(R.mipmap.ic_set_g);
        // Only showNotices feeds the list, because showList has an empty body and any data it
        // receives is dropped.
        listView = new MsgPresenter.MsgView() {
            @Override
            public void showNotices(List<MultiItemEntity> list, int totalPage, int commentNum, int fansNum, int praiseNum) {
                VhMsgHeadData headData = new VhMsgHeadData();
                headData.set_itemType(MsgAdapter.Companion.getHeadType());
                headData.setCommentNum(commentNum);
                headData.setFansNum(fansNum);
                headData.setPraiseNum(praiseNum);
                // The header is put first in every result, including results from load-more.
                list.add(0, headData);
                onDataLoaded(list, totalPage);
            }

            @Override
            public void showList(List<MultiItemEntity> list, int totalPage) {
            }

            @Override
            public void showError(String code, String msg) {
                onLoadError(code, msg);
            }

        };
        presenter = new MsgPresenter(listView);
        // This listener ignores child clicks inside rows.
        recyclerView.addOnItemTouchListener(new ItemChildClickListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the offset before loading makes every resume start again from the first page.
        pageOffset = 0;
        presenter.loadNoticeList();
    }

    @Override
    protected void refresh() {
        presenter.loadNoticeList();
    }

    @Override
    protected void loadMore() {
        presenter.loadNoticeList();
    }

    @Override
    @NotNull
    protected BaseQuickAdapter<?, ?> getAdapter() {
        // The adapter is built once over an empty list and reused on later calls.
        if (mAdapter == null) {
            List<MultiItemEntity> list = new ArrayList<>();
            mAdapter = new MsgAdapter(list);
        }
        return mAdapter;
    }

    // 按 id 缓存已查找的 View
    @Override
    public View findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        // A null result is cached too but reads back as null, so that id is looked up again next
        // time.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The analytics event is logged on every call, even when the user is not logged in and is
         * sent to the login screen.
         */
        public static void start(Context context) {
            MobclickAgent.onEvent(App.getInstance(), UMPoint.Mine_News_Click.value());
            if (AppUtil.isLogin()) {
                ActivityNavigator.startActivity(context, MsgActivity.class, false,null);
            } else {
                LoginActivity.Launcher.start(context, "");
            }
        }
    }
}
