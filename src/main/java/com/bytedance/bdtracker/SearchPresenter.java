/*
 * Runs keyword searches for articles and for stories through the REST API and turns each page of
 * results into adapter rows for a SearchView2. Both searches follow one path: page and page size
 * go to the API as strings, and the callback tags each item with an adapter item type.
 * showSearchResults then receives the hits, the server's total and a recommendation list.
 * Recommendations are filled only when page 0 returns no hits; otherwise that list is empty.
 * Errors go to showError, and each request gets its own new callback instance.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.ItemStoryData;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.model.data.ret.VoiceRecReturn;
import com.jalmerio.storybox.view.adapter.StoryResultAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SearchPresenter {

    @NotNull
    private final RestApi api;
    /**
     * Held for the presenter's whole life and read by the callbacks through the static getView
     * when responses arrive.
     */
    private SearchView2 view;


    public SearchPresenter(@NotNull SearchView2 storyResultView) {
        super();
        Intrinsics.checkParameterIsNotNull(storyResultView, "storyResultView");
        this.api = new RestBuilder<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
        this.view = storyResultView;
    }

    public final void searchArticles(int page, int pageSize, @NotNull String keyword) {
        Intrinsics.checkParameterIsNotNull(keyword, "str");
        // Numbers are sent as decimal strings; for example, page 2 with size 20 becomes "2" and
        // "20".
        this.api.searchArticle(String.valueOf(page), String.valueOf(pageSize), keyword, (new ApiCallback() {
            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                SearchPresenter.getView(SearchPresenter.this).showError(code, errorMsg);
            }

            @Override
            public void success(Object result) {
                handleResult((ResultListInfo) result);
            }


            public void handleResult(@NotNull ResultListInfo<VoiceRecReturn.VoiceRecData> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // Hits go to arrayList and recommendations to arrayList2; both start empty, so the
                // view always receives two non-null lists.
                List<MultiItemEntity> arrayList = new ArrayList<MultiItemEntity>();
                List<MultiItemEntity> arrayList2 = new ArrayList<MultiItemEntity>();
                // A non-empty hit list skips recommendations on any page, while an empty one on
                // page 1 or later yields two empty lists.
                if (StringUtils2.isNotEmpty(t.getList())) {
                    Iterator listIterator = ((Iterable) t.getList()).iterator();

                    while (listIterator.hasNext()) {
                        VoiceRecReturn.VoiceRecData data = (VoiceRecReturn.VoiceRecData) listIterator.next();
                        // Articles are tagged in place and added as they are, because VoiceRecData
                        // already fits the MultiItemEntity list; stories below need a wrapper.
                        data.set_itemType(StoryResultAdapter.Companion.getIWillSpeakItemType());
                        arrayList.add(data);
                    }
                } else if (page == 0) {
                    // Nothing found on the first page: show the recommendations instead
                    Iterator recIterator = ((Iterable) t.getRec()).iterator();

                    while (recIterator.hasNext()) {
                        VoiceRecReturn.VoiceRecData data = (VoiceRecReturn.VoiceRecData) recIterator.next();
                        data.set_itemType(StoryResultAdapter.Companion.getIWillSpeakItemType());
                        arrayList2.add(data);
                    }
                }

                // The total is the response's value unchanged; for example, a first page with no
                // hits sends an empty list, that total and the recommendations.
                SearchPresenter.getView(SearchPresenter.this).showSearchResults(arrayList, t.getTotal(), arrayList2);
            }

            @Override
            public void stop() {
            }
        }));
    }

    public final void searchStories(int page, int pageSize, @NotNull String keyword) {
        Intrinsics.checkParameterIsNotNull(keyword, "str");
        this.api.searchStory(String.valueOf(page), String.valueOf(pageSize), keyword, (new ApiCallback() {
            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                SearchPresenter.getView(SearchPresenter.this).showError(code, errorMsg);
            }

            @Override
            public void success(Object result) {
                handleResult((ResultListInfo) result);
            }

            public void handleResult(@NotNull ResultListInfo<Story> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                List<MultiItemEntity> arrayList = new ArrayList<MultiItemEntity>();
                List<MultiItemEntity> arrayList2 = new ArrayList<MultiItemEntity>();
                if (StringUtils2.isNotEmpty(t.getList())) {
                    Iterator listIterator = ((Iterable)t.getList()).iterator();

                    while(listIterator.hasNext()) {
                        Story story = (Story)listIterator.next();
                        // Each Story is wrapped in a new ItemStoryData so it can sit in the
                        // MultiItemEntity list; the search item type selects the story row type in
                        // StoryResultAdapter.
                        ItemStoryData data = new ItemStoryData();
                        data.setStory(story);
                        data.setItemType(StoryResultAdapter.Companion.getSearchItemType());
                        arrayList.add(data);
                    }
                } else if (page == 0) {
                    // Nothing found on the first page: show the recommendations instead
                    Iterator recIterator = ((Iterable)t.getRec()).iterator();

                    while(recIterator.hasNext()) {
                        Story story2 = (Story)recIterator.next();
                        ItemStoryData data = new ItemStoryData();
                        data.setStory(story2);
                        data.setItemType(StoryResultAdapter.Companion.getSearchItemType());
                        arrayList2.add(data);
                    }
                }

                SearchPresenter.getView(SearchPresenter.this).showSearchResults(arrayList, t.getTotal(), arrayList2);
            }

            @Override
            public void stop() {
            }
        }));
    }

    public interface SearchView2 extends CommonListView {
        void showSearchResults(@NotNull List<MultiItemEntity> list, int total, @NotNull List<MultiItemEntity> recList);

        /**
         * Empty default; this presenter delivers results only through showSearchResults.
         */
        default void showList(@NotNull List<MultiItemEntity> list, int total) {
            Intrinsics.checkParameterIsNotNull(list, "list");
        }
    }

    @NotNull
    public static final SearchView2 getView(SearchPresenter $this) {
        return $this.view;
    }
}
