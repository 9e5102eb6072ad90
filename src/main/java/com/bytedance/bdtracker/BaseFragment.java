/*
 * Wraps the view from createContentView in the frame of root_fragment and binds loading, empty and
 * retry pages to that frame, so status pages cover only the subclass content. Loading is lazy:
 * onActivityCreated and setUserVisibleHint both call prepareFetch, and fetchData runs only when
 * the fragment is visible and created and has not fetched yet, unless forced. Permission results
 * go to a stored callback chosen by request code.
 */
package com.bytedance.bdtracker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalmerio.storybox.R;

/**
 * 带状态页和懒加载的基础Fragment
 */
public abstract class BaseFragment extends LazyFragmentBase {
    protected TextView emptyPrompt;
    protected TextView baseMsgView;
    /**
     * created, visibleToUser and dataFetched are the three conditions tested by prepareFetchData;
     * nothing here resets dataFetched to false.
     */
    protected boolean created = false;
    protected boolean visibleToUser = false;
    protected boolean dataFetched = false;

    protected void initStatusLayout(Object rootView) {
        // Same fallback as the activity: a getter returning 0 selects the base layout.
        statusLayoutManager = StatusLayoutManager.create(rootView, new StatusLayoutProvider() {
            @Override
            public int retryLayoutId() {
                return BaseFragment.this.getRetryLayoutId() == 0 ? R.layout.base_retry : BaseFragment.this.getRetryLayoutId();
            }

            @Override
            public int emptyLayoutId() {
                return BaseFragment.this.getEmptyLayoutId() == 0 ? R.layout.base_empty : BaseFragment.this.getEmptyLayoutId();
            }

            @Override
            public int loadingLayoutId() {
                return BaseFragment.this.getLoadingLayoutId() == 0 ? R.layout.base_loading : BaseFragment.this.getLoadingLayoutId();
            }

            @Override
            public void onRetryViewCreated(View retryView) {
                BaseFragment.this.bindStatusView(retryView);
            }

            @Override
            public void onEmptyViewCreated(View emptyView) {
                BaseFragment.this.bindEmptyView(emptyView);
            }
        });
    }

    /**
     * Every show method is skipped until onViewCreated has built the manager.
     */
    protected void showEmptyState() {
        if (statusLayoutManager != null) {
            Log.e("show", getClass().getSimpleName() + " -> showEmpty");
            statusLayoutManager.showEmpty();
        }
    }

    protected void showContentState() {
        if (statusLayoutManager != null) {
            Log.e("show", getClass().getSimpleName() + " -> showContent");
            statusLayoutManager.showContent();
        }
    }

    protected void showLoadingState() {
        if (statusLayoutManager != null) {
            Log.e("show", getClass().getSimpleName() + " -> showLoading");
            statusLayoutManager.showLoading();
        }
    }

    protected void showRetryState() {
        if (statusLayoutManager != null) {
            Log.e("show", getClass().getSimpleName() + " -> showRetry");
            statusLayoutManager.showRetry();
        }
    }

    public void onRetryClick() {
        onRetry();
    }

    /**
     * The retry layout must contain tvButton; pressing it shows the loading page and then calls
     * onRetry.
     */
    protected void bindStatusView(View retryView) {
        if (retryView != null) {
            baseMsgView = (TextView) retryView.findViewById(R.id.tvBaseMsg);
            retryView.findViewById(R.id.tvButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusLayoutManager.showLoading();
                    onRetryClick();
                }
            });
        }
    }

    public void setBaseMsg(String msg) {
        // Text is dropped if the retry page has not been created and bound yet.
        if (baseMsgView != null) baseMsgView.setText(msg);
    }

    public void setEmptyPromptText(CharSequence msg) {
        if (emptyPrompt != null) emptyPrompt.setText(msg);
    }

    protected void bindEmptyView(View emptyView) {
        if (emptyView != null)
            emptyPrompt = (TextView) emptyView.findViewById(R.id.baseEmptyPrompt);
    }

    private StatusLayoutManager statusLayoutManager;
    private FrameLayout rootFrame;
    /**
     * Supplies the subclass view that onCreateView places inside the frame.
     */
    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected int getRetryLayoutId() {
        return 0;
    }

    protected int getEmptyLayoutId() {
        return 0;
    }

    protected int getLoadingLayoutId() {
        return 0;
    }

    protected void onRetry() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marked created here so fetching waits until the host activity exists.
        created = true;
        prepareFetch();
    }

    public abstract void fetchData();



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a LinearLayout for this cast; the content is added with -1,
        // -1, which is MATCH_PARENT for width and height.
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.root_fragment, container, false);
        rootFrame = (FrameLayout) rootView.findViewById(R.id.root_fragment);
        View view = createContentView(inflater, container, savedInstanceState);
        rootFrame.addView(view, -1, -1);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated view has a new frame, so the status pages are bound to it again.
        initStatusLayout(rootFrame);
    }

    public void onHiddenLoad() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Hints can arrive before onActivityCreated; created is then false and fetching waits for
        // that callback.
        prepareFetch();
    }

    public boolean prepareFetch() {
        return prepareFetchData(false);
    }

    /**
     * Example: a true hint before creation returns false; onActivityCreated then fetches and sets
     * dataFetched; later true hints return false until forceUpdate is true, which fetches again.
     * Becoming invisible does not clear dataFetched.
     */
    public boolean prepareFetchData(boolean forceUpdate) {
        Log.d("prepareFetchData=" + getUserVisibleHint(), visibleToUser + "=" + forceUpdate + "=" + created + "=" + dataFetched);
        if (visibleToUser && created && (!dataFetched || forceUpdate)) {//这里可以添加其他条件,避免重复加载
            fetchData();
            dataFetched = true;
            return true;
        }
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // getActivity must not be null, so this works only while the fragment is attached.
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    private BaseActivity.PermissionCallback permissionCallback;
    private int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; an empty result array runs neither callback.
        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意授权
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            } else {
                //拒绝授权
                if (permissionCallback != null) {
                    permissionCallback.onDenied();
                }
            }
        }
    }
}
