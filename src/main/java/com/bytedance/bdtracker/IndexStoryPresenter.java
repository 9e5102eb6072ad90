/*
 * Loads the home story feed and turns one IndexStoryReturn into the flat list of typed rows that a
 * CommonListView shows. loadPage records the requested page and calls api.indexStory; on success
 * it stores that page in responsePage before handing the data to the shared callback. The callback
 * builds header rows only when responsePage is 0: a nav header with four fixed label entries, and
 * two baby rows when the growth id is positive. It also adds a one-minute content block and, when
 * guess stories exist, a guess title. It then appends every guess story on any page. Errors pass
 * the server code and message straight to the view.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.WebSchemeRedirect;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.GrowInfo;
import com.jalmerio.storybox.model.data.IndexStoryHeadData;
import com.jalmerio.storybox.model.data.NavBean;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.model.data.VhData;
import com.jalmerio.storybox.model.data.VhListMulti;
import com.jalmerio.storybox.model.data.ret.IndexStoryReturn;
import com.jalmerio.storybox.view.adapter.IndexSecondAdapter;
import com.jalmerio.storybox.view.adapter.StoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class IndexStoryPresenter {
    /**
     * The page of the last request that was sent.
     */
    private int page;
    /**
     * The page of the request whose response the callback is handling.
     */
    private int responsePage;
    @NotNull
    private final RestApi api;
    /**
     * Assigned once in the constructor; every loadPage request delegates to it.
     */
    @NotNull
    private ApiCallback<IndexStoryReturn> callback;
    @NotNull
    private CommonListView view;

    public IndexStoryPresenter(@NotNull CommonListView comView) {
        Intrinsics.checkParameterIsNotNull(comView, "comView");
        this.view = comView;
        this.api = (RestApi) new RestBuilder<>().create(App.getInstance(), RestCall.class, RestApi.class);
        // One callback is shared by every request; each request passes its own page to it.
        this.callback = new ApiCallback<IndexStoryReturn>() {
            @Override
            public void success(@NotNull IndexStoryReturn t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // This is a raw list, so header objects, VhListMulti, VhData and Story rows can
                // share it; each row carries the item type set on it here.
                List list = new ArrayList();
                NavBean bean;
                // Page 0 gets the header rows first; later pages skip straight to the guess
                // stories.
                if (IndexStoryPresenter.this.responsePage == 0) {
                    IndexStoryHeadData headData = new IndexStoryHeadData();
                    headData.setBabyInfo(t.getBabyInfo());
                    headData.setGrow(t.getGrow());
                    NavBean labelBean = new NavBean();
                    labelBean.setName("最近播放");
                    labelBean.setResId(R.mipmap.ic_tag_1);
                    labelBean.set_itemType(IndexSecondAdapter.Companion.getTypeLabel());
                    // Each nav link is the scheme protocol, a slash and a path. The three label
                    // links below differ only in their type query value: 0, 1 or 2.
                    labelBean.setNavLink(WebSchemeRedirect.INSTANCE.getProtocol() + "/" + WebSchemeRedirect.UriDefine.PlayHistory.getPath$app__defaultRelease());
                    bean = new NavBean();
                    bean.setName("摇篮曲");
                    bean.setResId(R.mipmap.ic_tag_2);
                    bean.set_itemType(IndexSecondAdapter.Companion.getTypeLabel());
                    bean.setNavLink(WebSchemeRedirect.INSTANCE.getProtocol() + "/" + WebSchemeRedirect.UriDefine.LABEL.getPath$app__defaultRelease() + "?type=0");
                    NavBean bean_2 = new NavBean();
                    bean_2.setName("听儿歌");
                    bean_2.setResId(R.mipmap.ic_tag_3);
                    bean_2.set_itemType(IndexSecondAdapter.Companion.getTypeLabel());
                    bean_2.setNavLink(WebSchemeRedirect.INSTANCE.getProtocol() + "/" + WebSchemeRedirect.UriDefine.LABEL.getPath$app__defaultRelease() + "?type=1");
                    NavBean bean_3 = new NavBean();
                    bean_3.setName("听故事");
                    bean_3.setResId(R.mipmap.ic_tag_4);
                    bean_3.set_itemType(IndexSecondAdapter.Companion.getTypeLabel());
                    bean_3.setNavLink(WebSchemeRedirect.INSTANCE.getProtocol() + "/" + WebSchemeRedirect.UriDefine.LABEL.getPath$app__defaultRelease() + "?type=2");
                    headData.getList().add(labelBean);
                    headData.getList().add(bean);
                    headData.getList().add(bean_2);
                    headData.getList().add(bean_3);
                    list.add(headData);
                    // Growth info may be null. The two baby rows are added only when it exists and
                    // its growid is above zero; for example, growid 0 adds neither row.
                    if (t.getGrow() != null) {
                        GrowInfo grow = t.getGrow();
                        if (grow == null) {
                            Intrinsics.throwNpe();
                        }
                        if (grow.getGrowid() > 0) {
                            IndexStoryHeadData indexStoryHeadData_1 = new IndexStoryHeadData();
                            // The two baby rows share the same baby and growth data and differ in
                            // item type; only the second also carries the task.
                            indexStoryHeadData_1.set_itemType(StoryAdapter.Companion.getTYPE_BABY_S());
                            indexStoryHeadData_1.setBabyInfo(t.getBabyInfo());
                            indexStoryHeadData_1.setGrow(t.getGrow());
                            list.add(indexStoryHeadData_1);
                            IndexStoryHeadData indexStoryHeadData_2 = new IndexStoryHeadData();
                            indexStoryHeadData_2.set_itemType(StoryAdapter.Companion.getTYPE_BABY_M());
                            indexStoryHeadData_2.setBabyInfo(t.getBabyInfo());
                            indexStoryHeadData_2.setGrow(t.getGrow());
                            indexStoryHeadData_2.setTask(t.getTask());
                            list.add(indexStoryHeadData_2);
                        }
                    }
                    // When this check on the one-minute list fails, no content block is added at
                    // all.
                    if (StringUtils2.isNotEmpty(t.getOneminute())) {
                        VhListMulti vhListMulti = new VhListMulti();
                        vhListMulti.set_itemType(StoryAdapter.Companion.getTYPE_CONTENT());
                        for (Story story : t.getOneminute()) {
                            Intrinsics.checkExpressionValueIsNotNull(story, "item");
                            // These stories are tagged with IndexSecondAdapter's type, while the
                            // block that holds them uses StoryAdapter's content type.
                            story.setItemType(IndexSecondAdapter.Companion.getTypeQbxkt());
                            vhListMulti.getList().add(story);
                        }
                        list.add(vhListMulti);
                    }
                    // The title row appears only on page 0, and only when there are guess stories
                    // to follow it.
                    if (StringUtils2.isNotEmpty(t.getGuessData().getList())) {
                        VhData v_1 = new VhData();
                        v_1.setTitle("猜你喜欢");
                        v_1.set_itemType(StoryAdapter.Companion.getTYPE_TITLE());
                        list.add(v_1);
                    }
                }
                // This runs for every page, so page 0 shows the title and the first guess stories
                // together.
                if (StringUtils2.isNotEmpty(t.getGuessData().getList())) {
                    for (Story story_2 : t.getGuessData().getList()) {
                        story_2.setItemType(StoryAdapter.Companion.getTYPE_STORY());
                        list.add(story_2);
                    }
                }
                // The total comes from the guess data alone, so header rows are not counted. For
                // example, page 0 with five header rows and ten guess stories still passes the
                // server's guess total unchanged.
                IndexStoryPresenter.this.getView().showList(list, t.getGuessData().getTotal());
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                IndexStoryPresenter.this.getView().showError(code, errorMsg);
            }
        };
    }

    /**
     * Returns the last requested page, which can differ from responsePage while a newer request is
     * still pending.
     */
    public final int getPage() {
        return page;
    }

    @NotNull
    public final CommonListView getView() {
        return view;
    }

    /**
     * The page is stored before the request, so getPage reflects it at once. It is also copied
     * into a final local, so the response handler records the page of its own request and not a
     * later one.
     */
    public final void loadPage(int page) {
        this.page = page;
        final int requestPage = page;
        api.indexStory(new ApiCallback<IndexStoryReturn>() {
            @Override
            public void success(@NotNull IndexStoryReturn t) {
                // This must be set before delegating, because the shared callback reads
                // responsePage to decide whether to build the header rows.
                responsePage = requestPage;
                callback.success(t);
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                // Errors leave responsePage unchanged and go straight to the shared callback.
                callback.error(code, errorMsg);
            }
        });
    }
}
