/*
 * Binds a mixed feed list in which each item's view type picks both a layout and a bind path. Some
 * rows host a nested RecyclerView. A category row builds a fresh SpeakListAdapter for a
 * four-column grid of category cells, a char-num row fills an IndexSecondAdapter, and a new-star
 * user row builds a horizontal SpeakListAdapter of that user's stories. The constructor registers
 * the static type ids against layouts, and the Companion exposes those ids to the click listeners.
 * Clicks open activities, post a category event, or swap the nested grid's data between its
 * collapsed and full lists.
 */
package com.jalmerio.storybox.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import kotlin.jvm.internal.Intrinsics;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import kotlin.jvm.internal.Ref;
import com.bytedance.bdtracker.SpaceItemDecoration;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.model.data.VhData;
import com.jalmerio.storybox.model.data.VhListMulti;
import com.jalmerio.storybox.model.data.VhNewStarData;
import com.jalmerio.storybox.model.data.ret.CategoryInfo;
import com.jalmerio.storybox.model.data.ret.CharNumInfo;
import com.jalmerio.storybox.model.data.ret.VoiceItemData;
import com.jalmerio.storybox.model.data.ret.VoiceRecReturn;
import com.jalmerio.storybox.view.activity.AudioPlayerActivity;
import com.jalmerio.storybox.view.activity.UserPageActivity;
import com.jalmerio.storybox.view.widget.layout.LayoutIWillSpeakStoryVh;
import com.jalmerio.storybox.view.widget.layout.LayoutSpeakStoryVh;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpeakListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements FlexibleDividerDecoration.VisibilityProvider, HorizontalDividerItemDecoration.MarginProvider {
    /**
     * The type ids must stay distinct, because convertItem dispatches on them. They are static and
     * not final, so a change to one affects every instance, including the nested adapters.
     */
    public static int typeIWillSpeak = 3;//我要讲口播部分
    public static int typeIndexSpeak = 4;//口播部分
    public static int typeCateList = 7;//分类列表 4列
    public static int typeCharNum = 11;
    /**
     * Private ids; the click listeners reach them only through the Companion getters.
     */
    private static int typeCate = 5;
    private static int typeCateMore = 6;
    private static int typeCateUp = 8;
    public static int typeNewStarUser = 9;//新人新星听众列表
    private static int typeNewStarStory = 10;//故事
    private static int typeBoxGiftMore = 12;//查看更多（灰色）


    public static final Companion Companion = new Companion(null);

    /**
     * Each getter reads the static field when it is called, not a copy taken at class load.
     */
    public static final class Companion {

        public final int getIWillSpeakType() {
            return SpeakListAdapter.typeIWillSpeak;
        }

        public final int getIndexSpeakType() {
            return SpeakListAdapter.typeIndexSpeak;
        }

        public final int getCategoryListType() {
            return SpeakListAdapter.typeCateList;
        }

        public final int getCharNumListType() {
            return SpeakListAdapter.typeCharNum;
        }

        public final int getVoiceCateType() {
            return SpeakListAdapter.typeCate;
        }

        public final int getVoiceCateMoreType() {
            return SpeakListAdapter.typeCateMore;
        }

        public final int getVoiceCateUpType() {
            return SpeakListAdapter.typeCateUp;
        }

        public final int getNewStarUserType() {
            return SpeakListAdapter.typeNewStarUser;
        }

        public final int getNewStarStoryType() {
            return SpeakListAdapter.typeNewStarStory;
        }

        private Companion() {
        }

        /**
         * The single Companion instance is built through this constructor with a null marker,
         * which is never used.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        convertItem(holder, item);
    }

    /**
     * Casts the item to the class that matches the holder's view type, so an item whose type id
     * does not fit its class throws ClassCastException. typeCateMore and typeCateUp have no
     * branch: their layouts show as inflated, and CateTabItemClickListener handles their taps.
     */
    protected void convertItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        int itemViewType = helper.getItemViewType();
        if (itemViewType == typeIWillSpeak) {
            bindVoiceRecItem(helper, (VoiceRecReturn.VoiceRecData) item);//我要讲
        } else if (itemViewType == typeIndexSpeak) {
            bindVoiceItem(helper, (VoiceItemData) item);//口播
        } else if (itemViewType == typeNewStarStory) {
            bindTranInfoItem(helper, (VhNewStarData.TranInfoMult) item);
        } else if (itemViewType == typeBoxGiftMore) {
            // Wraps the item so the anonymous listener can read it. Its desc holds the user id
            // string that bindNewStarItem set on the gray "more" cell.
            final Ref.ObjectRef<VhData> dataRef = new Ref.ObjectRef();
            dataRef.element = (VhData) item;
            View view = helper.itemView;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    UserPageActivity.Companion companion = UserPageActivity.Companion;
                    Context mContext = SpeakListAdapter.this.mContext;
                    Intrinsics.checkExpressionValueIsNotNull(mContext, "mContext");
                    companion.start(mContext, ((VhData) dataRef.element).getDesc());
                }
            });
        } else if (itemViewType == typeNewStarUser) {
            bindNewStarItem(helper, (VhNewStarData) item);
        } else if (itemViewType == typeCate) {
            // CateClickListener keeps this reference and reads it on each click.
            final Ref.ObjectRef<CategoryInfo> cateRef = new Ref.ObjectRef();
            cateRef.element = (CategoryInfo) item;
            CheckedTextView checkedTextView = helper.getView(R.id.tv_cate_name);
            Intrinsics.checkExpressionValueIsNotNull(checkedTextView, "tv_cate_name");
            // The checked state comes from the select flag set when the parent category row was
            // built, where a category is selected if its id equals the row's fid.
            checkedTextView.setChecked(((CategoryInfo) cateRef.element).isSelect());
            checkedTextView.setText(((CategoryInfo) cateRef.element).getName());
            checkedTextView.setOnClickListener(new CateClickListener(cateRef));

        } else if (itemViewType == typeCharNum) {
            // Each bind builds a new IndexSecondAdapter filled with fresh CharNumInfo copies, so
            // the items in the source list are left unchanged.
            final VhListMulti vhListMulti = (VhListMulti) item;
            RecyclerView recyclerView = helper.getView(R.id.vh_rv);
            final List list = (List<MultiItemEntity>) new ArrayList();
            final IndexSecondAdapter secondAdapter = new IndexSecondAdapter(list);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "vh_rv");
            // The nested RecyclerView is recycled with its holder. Removing decoration 0 before
            // adding one keeps the spacing from stacking up on each rebind. This only works while
            // the view carries a single decoration.
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            // The spacing is 10 dp converted to pixels for this context, drawn in white.
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 10F), 20, mContext.getResources().getColor(R.color.white)));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(secondAdapter);
            recyclerView.setNestedScrollingEnabled(false);
            final List temps=new ArrayList();
            List charNums=vhListMulti.getList();
            // A null list throws a NullPointerException before any cell is built.
            if (charNums == null) {
                Intrinsics.throwNpe();
            }
            for (CharNumInfo charNum : (List<CharNumInfo>) charNums)
            {
                CharNumInfo temp=new CharNumInfo();
                temp.set_itemType(IndexSecondAdapter.Companion.getTypeCharNum());
                // Exactly the copies whose value equals the row's sid are marked selected; the
                // others are unselected.
                temp.setSelect(vhListMulti.getSid()==charNum.getValue());
                temp.setCateId(vhListMulti.getFid());
                temp.setValue(charNum.getValue());
                temp.setTitle(charNum.getTitle());
                temps.add(temp);
            }
            secondAdapter.setNewData(temps);
        } else if (itemViewType == typeCateList) {
            final VhListMulti vhListMulti = (VhListMulti) item;
            RecyclerView recyclerView = helper.getView(R.id.vh_rv);
            // The references are created before the touch listener, so CateTabItemClickListener
            // shares the same containers that this method fills below. Replacing
            // visibleDataRef.element later still reaches the listener, because it reads the
            // element only on click.
            final Ref.ObjectRef<SpeakListAdapter> adapterRef = new Ref.ObjectRef();
            adapterRef.element = new SpeakListAdapter((List) new ArrayList());
            final Ref.ObjectRef<ArrayList<MultiItemEntity>> allDataRef = new Ref.ObjectRef();
            allDataRef.element = new ArrayList();
            final Ref.ObjectRef<List<MultiItemEntity>> visibleDataRef = new Ref.ObjectRef();
            visibleDataRef.element = (List<MultiItemEntity>) new ArrayList();
            // Going through replaceItemTouchListener keeps at most one such listener on the
            // recycled RecyclerView, so one tap does not fire several stale listeners.
            replaceItemTouchListener(recyclerView, new CateTabItemClickListener(adapterRef, allDataRef, visibleDataRef));
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "vh_rv");
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            // The same single-decoration reset as in the char-num branch, here with 15 dp spacing.
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 15F), 20, mContext.getResources().getColor(R.color.white)));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapterRef.element);
            recyclerView.setNestedScrollingEnabled(false);
            //预留最后一个位置给更多和向上
            List list = vhListMulti.getList();
            if (list == null) {
                Intrinsics.throwNpe();
            }
            for (CategoryInfo info : (List<CategoryInfo>) list) {
                // Changes each CategoryInfo in the source list in place: it becomes a category
                // cell and is marked selected only if its id equals the row's fid.
                info.set_itemType(SpeakListAdapter.Companion.getVoiceCateType());
                info.setSelect(info.getId() == vhListMulti.getFid());
                allDataRef.element.add(info);
            }
            // Collapse rule: with more than 8 categories, the visible list holds the first 7 plus
            // a "more" cell, which fills two rows of four, and the full list gets an "up" cell at
            // its end. For example, 10 categories give 8 visible cells (7 + more) and 11 full
            // cells (10 + up). With 8 or fewer, both references point to the same list and no
            // extra cell is added.
            if ((allDataRef.element.size() > 8)) {
                for (int j = 0; j <= 6; ++j) {
                    visibleDataRef.element.add(allDataRef.element.get(j));
                }
                VhData vhDataMore = new VhData();
                vhDataMore.set_itemType(SpeakListAdapter.Companion.getVoiceCateMoreType());
                visibleDataRef.element.add(vhDataMore);
                VhData vhDataUp = new VhData();
                vhDataUp.set_itemType(SpeakListAdapter.Companion.getVoiceCateUpType());
                allDataRef.element.add(vhDataUp);
            } else {
                visibleDataRef.element = allDataRef.element;
            }
            // The nested grid starts out collapsed; CateTabItemClickListener swaps the list in
            // later.
            adapterRef.element.setNewData(visibleDataRef.element);
        }
    }

    //某用户故事
    public final void bindTranInfoItem(@NotNull BaseViewHolder helper, @NotNull VhNewStarData.TranInfoMult tranInfoMult) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(tranInfoMult, "tranInfoMult");
        SimpleDraweeView ivAvatar = helper.getView(R.id.sdv_avatar);
        ivAvatar.setImageURI(tranInfoMult.getCover());
        TextView tvCount = helper.getView(R.id.tv_play_count);
        Intrinsics.checkExpressionValueIsNotNull(tvCount, "tv_play_count");
        StringBuilder count = new StringBuilder();
        String play_count = tranInfoMult.getPlay_count();
        if (play_count == null) {
            Intrinsics.throwNpe();
        }
        // play_count is parsed as an int, so a non-numeric string throws NumberFormatException.
        // The formatted count is followed by the 次 suffix.
        tvCount.setText(count.append(StringUtils2.formatCount(Integer.parseInt(play_count)).toString()).append("次").toString());
        TextView tvTitle = helper.getView(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tv_title");
        tvTitle.setText(tranInfoMult.getTitle());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AudioPlayerActivity.Companion launcher = AudioPlayerActivity.Companion;
                Context context = SpeakListAdapter.this.mContext;
                if (context == null) {
                    Intrinsics.throwNpe();
                }
                // Launches with the story id, the value 3 and two empty strings.
                launcher.start(context, tranInfoMult.getId(), 3, "", "");
            }
        });
    }

    /**
     * Binds a user card with avatar, name, fan and story counts, and a follow button. Below it
     * sits a horizontal nested list of the user's stories, built with a fresh SpeakListAdapter on
     * each bind.
     */
    public final void bindNewStarItem(@NotNull BaseViewHolder helper, @NotNull VhNewStarData newStarData) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(newStarData, "newStarData");
        SimpleDraweeView ivAvatar = helper.getView(R.id.sdv_avatar);
        SimpleDraweeView ivAvatarHead = helper.getView(R.id.sdv_user_avatar_head);
        ivAvatar.setImageURI(newStarData.getAvatar());
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UserPageActivity.Companion companion = UserPageActivity.Companion;
                Context mContext = SpeakListAdapter.this.mContext;
                Intrinsics.checkExpressionValueIsNotNull(mContext, "mContext");
                companion.start(mContext, String.valueOf(newStarData.getUser_id()));
            }
        });
        if (ivAvatarHead != null) {
            // The head overlay shows only when UserInfoModel has an other-head value and this card
            // belongs to the logged-in user; otherwise it is GONE.
            boolean visible = (!TextUtils.isEmpty(UserInfoModel.getOtherHead()) && newStarData.getUser_id() == UserInfoModel.getUserId()) ? true : false;
            ivAvatarHead.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (ivAvatarHead != null) {
            // The image is set even when the overlay is hidden.
            ivAvatarHead.setImageURI(UserInfoModel.getOtherHead());
        }
        TextView tvName = helper.getView(R.id.tv_name);
        Intrinsics.checkExpressionValueIsNotNull(tvName, "tv_name");
        tvName.setText(newStarData.getNickname());
        TextView tvFansCount = helper.getView(R.id.tv_fans_count);
        Intrinsics.checkExpressionValueIsNotNull(tvFansCount, "tv_fans_count");
        tvFansCount.setText(Intrinsics.stringPlus(newStarData.getFollowed(), "粉丝"));
        TextView tvStoryCount = helper.getView(R.id.tv_story_count);
        Intrinsics.checkExpressionValueIsNotNull(tvStoryCount, "tv_story_count");
        tvStoryCount.setText(Intrinsics.stringPlus(newStarData.getTranscribe_count(), "作品"));
        CheckedTextView tvAttention = helper.getView(R.id.tv_attention);
        Integer is_followed = newStarData.is_followed();
        // is_followed equal to 1 means followed; null or any other value is shown as not followed.
        if (is_followed != null && is_followed == 1) {
            Intrinsics.checkExpressionValueIsNotNull(tvAttention, "tv_attention");
            tvAttention.setText("取消关注");
            tvAttention.setBackgroundResource(R.drawable.bg_e5e5e8_15);
        } else {
            Intrinsics.checkExpressionValueIsNotNull(tvAttention, "tv_attention");
            tvAttention.setText("+ 关注");
            tvAttention.setBackgroundResource(R.drawable.bg_ffc900_15);
        }
        Integer is_followed2 = newStarData.is_followed();
        tvAttention.setChecked(is_followed2 != null && is_followed2 == 1);
        // Registers the button as a child click, so the follow toggle is left to the outer
        // adapter's child-click listener rather than handled here.
        helper.addOnClickListener(R.id.tv_attention);
        // The follow button is hidden on the logged-in user's own card.
        tvAttention.setVisibility(newStarData.getUser_id() != UserInfoModel.getUserId() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerViewStory = helper.getView(R.id.rv_user_story);
        final List list = (List<MultiItemEntity>) new ArrayList();
        final SpeakListAdapter adapter = new SpeakListAdapter(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Intrinsics.checkExpressionValueIsNotNull(recyclerViewStory, "rv_user_story");
        // Unlike the grid rows, an existing decoration is kept and none is added, which prevents
        // stacking on rebind.
        if (recyclerViewStory.getItemDecorationCount() <= 0) {
            recyclerViewStory.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 13F), 20, mContext.getResources().getColor(R.color.white)));
        }
        recyclerViewStory.setLayoutManager(layoutManager);
        recyclerViewStory.setAdapter(adapter);
        recyclerViewStory.setNestedScrollingEnabled(false);
        ArrayList<MultiItemEntity> temp = new ArrayList<>();
        List<VhNewStarData.TranInfoMult> tran_list = newStarData.getTran_list();
        // Copies every story as it is; the nested adapter binds each one through bindTranInfoItem
        // as a typeNewStarStory cell.
        if (tran_list != null) {
            temp.addAll(tran_list);
        }

        List<VhNewStarData.TranInfoMult> tran_list1 = newStarData.getTran_list();
        // The size check below needs a non-null list, so a null tran_list throws a
        // NullPointerException here.
        if (tran_list1 == null) {
            Intrinsics.throwNpe();
        }
        // With more than 5 stories, a gray "more" cell that carries the user id in desc is added
        // after them; all stories are still shown. For example, 6 stories give 7 cells.
        if (tran_list1.size() > 5) {
            VhData vhDataMore = new VhData();
            vhDataMore.set_itemType(typeBoxGiftMore);
            vhDataMore.setDesc(String.valueOf(newStarData.getUser_id()));
            temp.add(vhDataMore);
        }
        adapter.setNewData(temp);
        // Replaces any earlier touch listener on the recycled story list with the placeholder.
        replaceItemTouchListener(recyclerViewStory, new PlaceholderItemClickListener());
    }

    /**
     * Uses the view tag to remember the listener added last and removes it before adding the new
     * one, so each RecyclerView keeps one listener. Any other object stored in the tag is
     * overwritten.
     */
    private static void replaceItemTouchListener(RecyclerView recyclerView, RecyclerView.OnItemTouchListener listener) {
        Object old = recyclerView.getTag();
        if (old instanceof RecyclerView.OnItemTouchListener) {
            recyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) old);
        }
        recyclerView.addOnItemTouchListener(listener);
        recyclerView.setTag(listener);
    }

    private final void bindVoiceItem(final BaseViewHolder holder, VoiceItemData data) {
        // Hands all binding to the custom layout view.
        LayoutSpeakStoryVh layoutSpeakStoryVh = (LayoutSpeakStoryVh) holder.getView(R.id.itemSpeakLayout);
        layoutSpeakStoryVh.setData(data);
    }

    private final void bindVoiceRecItem(final BaseViewHolder holder, final VoiceRecReturn.VoiceRecData data) {
        LayoutIWillSpeakStoryVh itemView = (LayoutIWillSpeakStoryVh) holder.getView(R.id.itemIWiLLSpeakLayout);
        // Tapping the row opens the detail page for this recording.
        itemView.setOnClickListener(new RecordClickListener(data));
        // The default is used for the second bindRecord argument.
        LayoutIWillSpeakStoryVh.bindRecord$default(itemView, data, null, 2, null);
    }


    /**
     * Divider margins are a 14 dp right inset converted to pixels, and no left inset.
     */
    @Override
    public int dividerRightMargin(int position, @NotNull RecyclerView parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return DensityUtil.dip2px(mContext, 14F);
    }

    @Override
    public int dividerLeftMargin(int position, @NotNull RecyclerView parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return 0;
    }

    /**
     * Returns true for every position, so any divider decoration that uses this adapter as its
     * visibility provider draws no dividers.
     */
    @Override
    public boolean shouldHideDivider(int position, @Nullable RecyclerView view) {
        return true;
    }


    /**
     * typeCateList and typeCharNum share item_rv, because both rows only host a nested
     * RecyclerView with id vh_rv. The category cell types are registered too, so the nested grid
     * adapter, which is a SpeakListAdapter itself, can inflate them.
     */
    public SpeakListAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        addItemType(typeIWillSpeak, R.layout.item_iwill_speak);
        addItemType(typeIndexSpeak, R.layout.item_index_speak);
        addItemType(typeNewStarUser, R.layout.vh_new_star_user);
        addItemType(typeNewStarStory, R.layout.vh_new_star_story);
        addItemType(typeCateList, R.layout.item_rv);
        addItemType(typeCharNum, R.layout.item_rv);

        addItemType(typeBoxGiftMore, R.layout.vh_box_gift_more_gray);
        addItemType(typeCate, R.layout.vh_voice_cate);
        addItemType(typeCateMore, R.layout.vh_voice_cate_more);
        addItemType(typeCateUp, R.layout.vh_voice_cate_up);
    }

}
