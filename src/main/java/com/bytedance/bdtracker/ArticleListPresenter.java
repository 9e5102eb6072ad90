/*
 * Fetches one page of articles through the REST API and hands it to a CommonListView. loadArticles
 * sends the request with an anonymous callback. On success, handleResult tags each entry with the
 * speak-list item type and passes the entries and the server total to showList. On failure, the
 * code and message go to showError. The view is fixed at construction and is shared by every
 * request.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.data.ret.VoiceRecReturn;
import com.jalmerio.storybox.view.adapter.SpeakListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ArticleListPresenter {
    @NotNull
    private CommonListView view;

    public ArticleListPresenter(@NotNull CommonListView commonListView) {
        Intrinsics.checkParameterIsNotNull(commonListView, "commonListView");
        this.view = commonListView;
    }

    @NotNull
    public final CommonListView getView() {
        return view;
    }

    /**
     * When ApiHelper.getApi() returns null, the method returns without any callback, so the view
     * receives neither showList nor showError.
     */
    public final void loadArticles(int type, int offset, int limit, int sort) {
        RestApi api = ApiHelper.getApi();
        if (api == null) {
            return;
        }
        api.getArticleList(type, offset, limit, sort, (ApiCallback)
                (new ApiCallback() {
                    @Override
                    public void success(Object response) {
                        // The response is cast to ResultListInfo, and a response of any other type
                        // throws ClassCastException here.
                        this.handleResult((ResultListInfo) response);
                    }

                    @Override
                    public void error(@NotNull String code, @NotNull String errorMsg) {
                        Intrinsics.checkParameterIsNotNull(code, "code");
                        Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                        ArticleListPresenter.this.getView().showError(code, errorMsg);
                    }

                    public void handleResult(@NotNull ResultListInfo t) {
                        Intrinsics.checkParameterIsNotNull(t, "t");
                        // A new list is built for each response, so each showList call gets only
                        // this page's entries, in the order of t.getList(). If the list check
                        // fails, the view still receives an empty list along with the total.
                        ArrayList<MultiItemEntity> multiItemEntities = new ArrayList<MultiItemEntity>();
                        if (StringUtils2.isNotEmpty(t.getList())) {
                            for (VoiceRecReturn.VoiceRecData t1 : (List<VoiceRecReturn.VoiceRecData>) t.getList()) {
                                t1.set_itemType(SpeakListAdapter.Companion.getIWillSpeakType());
                                multiItemEntities.add((MultiItemEntity) t1);
                            }
                        }
                        ArticleListPresenter.this.getView()
                                .showList((List<MultiItemEntity>) multiItemEntities, t.getTotal());
                    }
                })
        );
    }
}
