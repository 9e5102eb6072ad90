/*
 * Loads the user's favorited voice recordings and favorited stories from the REST API, and adds a
 * favorite, reporting each outcome to a PrizeListView. Each load tags every returned item with a
 * FavoriteAdapter view type, so one adapter can mix both kinds. It then hands the list and the
 * server's total count to showPrizeList. Load failures reach showPrizeError, with a null code or
 * message replaced by an empty string. addFavorite posts a FavoritesRemoveEvent on the default
 * EventBus and then shows the given count, while its failure only shows a toast.
 */
package com.bytedance.bdtracker;

import de.greenrobot.event.EventBus;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.model.data.ret.VoiceItemData;
import com.jalmerio.storybox.model.eventbus.FavoritesRemoveEvent;
import com.jalmerio.storybox.view.adapter.FavoriteAdapter;
import com.jalmerio.storybox.view.activity.PrizeListView;
import com.obdeno.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FavoritePresenter {
    /**
     * Receives every load result and error. It is set once in the constructor, and nothing in this
     * class reassigns it.
     */
    @NotNull
    private PrizeListView view;

    @NotNull
    private final RestApi api;
    public FavoritePresenter(@NotNull PrizeListView favoriteView) {
        super();this.view = favoriteView;
        // The client is built from the application context by RestBuilder, with RestCall and
        // RestApi passed to create. Every request in this class goes through it.
        this.api = (RestApi)(new RestBuilder().create((Context) App.getInstance(),RestCall.class,RestApi.class));
    }

    /**
     * offset and limit are passed to the API as strings, unchanged. Any paging arithmetic is up to
     * the caller.
     */
    public final void loadFavoriteTranscribe(@NotNull String offset, @NotNull String limit) {
        this.api.user_favorite_transcribe(offset, limit, new ApiCallback() {
            public void success(Object response) {
                // Casts the untyped response to a list result. A response of any other type throws
                // ClassCastException here.
                this.onResult((ResultListInfo)response);
            }

            public void onResult(@NotNull ResultListInfo<VoiceItemData> result) {
                List data1 = new ArrayList();
                // Throws if result is null, before getList is read.
                Intrinsics.checkParameterIsNotNull(result, "t");
                Iterator it = result.getList().iterator();
                while(it.hasNext()) {
                    VoiceItemData item = (VoiceItemData)it.next();

                    // Each item is changed in place to carry the voice type and is then added to
                    // data1.
                    item.setItemType(FavoriteAdapter.Companion.getTypeVoice());
                    data1.add(item);
                }
                // total comes from the server response, not from the size of data1.
                FavoritePresenter.this.getView().showPrizeList(data1, result.getTotal());
            }

            public void error(@Nullable String code, @Nullable String error) {
                PrizeListView favoriteView = FavoritePresenter.this.getView();
                String codeValue;
                // Null code or message becomes an empty string, so showPrizeError never receives
                // null.
                if (code != null) {
                    codeValue = code;
                } else {
                    codeValue = "";
                }
                String message;
                if (error != null) {
                    message = error;
                } else {
                    message = "";

                }
                favoriteView.showPrizeError(codeValue, message);
            }
        });
    }

    /**
     * Follows the same path as loadFavoriteTranscribe, but for stories, which are tagged with the
     * story type instead.
     */
    public final void loadFavoriteStory(@NotNull String offset, @NotNull String limit) {
        this.api.user_favorite_story(offset, limit, new ApiCallback() {
            public void success(Object response) {
                this.onResult((ResultListInfo)response);
            }

            public void onResult(@NotNull ResultListInfo<Story> result) {
                List data = new ArrayList();
                Intrinsics.checkParameterIsNotNull(result, "t");
                Iterator it = result.getList().iterator();
                while(it.hasNext()) {
                    Story story = (Story)it.next();
                    story.set_itemType(FavoriteAdapter.Companion.getTypeStory());
                    data.add(story);
                }
                FavoritePresenter.this.getView().showPrizeList(data, result.getTotal());
            }

            public void error(@Nullable String code, @Nullable String error) {
                PrizeListView favoriteView = FavoritePresenter.this.getView();
                String codeValue;
                if (code != null) {
                    codeValue = code;
                } else {
                    codeValue = "";
                }

                String message;
                if (error != null) {
                    message = error;
                } else {
                    message = "";
                }

                favoriteView.showPrizeError(codeValue, message);
            }
        });
    }

    /**
     * count is not sent to the server. It is only passed to showPrizeCount after a successful
     * call, and itemType and itemId are captured for the event.
     */
    public final void addFavorite(@NotNull String itemId, @NotNull String itemType, int count) {

        this.api.favoriteAdd(itemId, itemType, (ApiCallback)(new ApiCallback() {
            public void success(Object response) {
                this.onResult((String)response);
            }

            public void onResult(@NotNull String result) {
                Intrinsics.checkParameterIsNotNull(result, "t");
                // Tells subscribers on the default EventBus which item changed. The event takes
                // the type first, then the id, and is posted before the view is updated.
                EventBus.getDefault().post(new FavoritesRemoveEvent(itemType, itemId));
                FavoritePresenter.this.getView().showPrizeCount(count);
            }

            public void error(@Nullable String code, @Nullable String error) {
                // Failure shows only a toast made of a fixed prefix plus the error. A null error
                // is appended as the text "null" by string concatenation.
                ToastUtil.show("取消收藏失败：" + error);
            }
        }));
    }

    @NotNull
    public final PrizeListView getView() {
        return this.view;
    }
}
