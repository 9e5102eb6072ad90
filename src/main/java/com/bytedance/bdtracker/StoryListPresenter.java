/*
 * Loads paged Story lists from three endpoints, storylist, childsonglist and sleeplist, and shows
 * them through a CommonListView. All three methods follow the same path. page and limit become
 * decimal strings, each returned Story is tagged with LabelListAdapter's story type, and the list
 * goes to showList together with the server total. Errors go to showError, but only when the view
 * is not null. The callbacks reach the view through the static getView.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.view.adapter.LabelListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class StoryListPresenter {
    /**
     * Assigned only in the constructor, together with view.
     */
    private RestApi api;

    private CommonListView view;

    public StoryListPresenter(@NotNull CommonListView view) {
        super();this.api = ((RestApi)(new RestBuilder().create((Context) App.getInstance(),RestCall.class,RestApi.class)));this.view= view;
    }

    /**
     * Takes the presenter explicitly, so callbacks call it with StoryListPresenter.this.
     */
    @NotNull
    public static final CommonListView getView(StoryListPresenter presenter) {
        return presenter.view;
    }

    public final void loadStoryList(int page, int limit) {
        // String.valueOf turns page 1 and limit 20 into "1" and "20".
        api.storylist(String.valueOf(page), String.valueOf(limit), (ApiCallback) (new ApiCallback() {
            public void success(Object response) {
                this.onResult((ResultListInfo)response);
            }

            public void onResult(@NotNull ResultListInfo<Story> result) {
                List data = new ArrayList();
                Intrinsics.checkParameterIsNotNull(result, "t");
                List<Story> stories = result.getList();
                // A null list throws NullPointerException rather than showing an empty page.
                if(stories == null){
                    Intrinsics.throwNpe();
                }
                Iterator it = stories.iterator();
                while(it.hasNext()) {
                    Story story = (Story)it.next();
                    // Every story gets the same item type, so all entries use one layout.
                    story.setItemType(LabelListAdapter.Companion.getStoryType());
                    data.add(story);
                }
                // total comes from the server response, not from the size of data.
                getView(StoryListPresenter.this)
                        .showList(data, result.getTotal());
            }

            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                CommonListView listView = getView(StoryListPresenter.this);
                // Errors are dropped when the view is null.
                if (listView != null) {
                    listView.showError(code, errorMsg);
                }

            }
        }));
    }

    /**
     * Same path as loadStoryList, but against childsonglist. Its results get the same story type,
     * so they render like stories.
     */
    public final void loadChildSongList(int page, int limit) {
        api.childsonglist(String.valueOf(page), String.valueOf(limit), (ApiCallback)
                (new ApiCallback() {
            public void success(Object response) {
                this.onResult((ResultListInfo)response);
            }

            public void onResult(@NotNull ResultListInfo<Story> resultListInfo) {
                List data = new ArrayList();
                Intrinsics.checkParameterIsNotNull(resultListInfo, "t");
                List<Story> stories = resultListInfo.getList();
                // A null list throws NullPointerException here as well.
                if(stories == null){
                    Intrinsics.throwNpe();
                }
                Iterator it = stories.iterator();
                while(it.hasNext()) {
                    Story story = (Story)it.next();
                    story.setItemType(LabelListAdapter.Companion.getStoryType());
                    data.add(story);
                }
                getView(StoryListPresenter.this).showList(data, resultListInfo.getTotal());
            }

            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                CommonListView listView = getView(StoryListPresenter.this);
                if (listView != null) {
                    listView.showError(code, errorMsg);
                }

            }
        }));
    }

    /**
     * Same path as loadStoryList, but against sleeplist, again using the story item type.
     */
    public final void loadSleepList(int page, int limit) {
        api.sleeplist(String.valueOf(page), String.valueOf(limit), (ApiCallback)
                (new ApiCallback() {
            public void success(Object response) {
                this.onResult((ResultListInfo)response);
            }

            public void onResult(@NotNull ResultListInfo<Story> resultListInfo) {
                List data = new ArrayList();
                Intrinsics.checkParameterIsNotNull(resultListInfo, "t");
                List<Story> stories = resultListInfo.getList();
                // A null list throws NullPointerException here as well.
                if(stories == null){
                    Intrinsics.throwNpe();
                }
                Iterator it = stories.iterator();
                while(it.hasNext()) {
                    Story story = (Story)it.next();
                    story.setItemType(LabelListAdapter.Companion.getStoryType());
                    data.add(story);
                }
                getView(StoryListPresenter.this).showList(data, resultListInfo.getTotal());
            }

            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                CommonListView listView = getView(StoryListPresenter.this);
                // Errors are dropped when the view is null.
                if (listView != null) {
                    listView.showError(code, errorMsg);
                }

            }
        }));
    }
}
