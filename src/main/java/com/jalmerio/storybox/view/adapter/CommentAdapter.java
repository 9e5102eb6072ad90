/*
 * Binds one RecyclerView list that mixes album comments, an album header, a more-comments row, an
 * audio player header and a comment-count title, with a layout per integer item type registered in
 * the constructor. Each entity reports its own type. convertItem reads that type, casts the entity
 * to the class the type implies and hands it to one render method. Render methods fill views and
 * register clickable child ids, and reacting to those clicks is left to listeners on the adapter.
 * The audio player header also builds two nested horizontal lists with fresh adapters on every
 * bind.
 */
package com.jalmerio.storybox.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.SpaceItemDecoration;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.TextUtil;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;
import com.jalmerio.storybox.model.data.ItemStoryData;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.data.UserInfo;
import com.jalmerio.storybox.model.data.ret.AlbumCommentBean;
import com.jalmerio.storybox.model.data.ret.VoiceItemData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CommentAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Comment类型，不显示点赞
     */
    private static final int TYPE_COMMENT_DEFAULT = 0;
    /**
     * Comment类型
     */
    public static int TYPE_COMMENT = 5;
    /**
     * 头部，跟专辑相关信息
     */
    public static int TYPE_ALL_COMMENT_HEAD = 6;
    /**
     * 更多评论
     */
    private static int TYPE_MORE_COMMENT = 7;

    /**
     * Rows of this type must be ItemStoryData entities; renderAudioPlayerHead binds them.
     */
    private static int TYPE_AUDIO_PLAYER_HEAD = 8;

    /**
     * Rows of this type must be CommentHeaderItem entities switched to this value with
     * setItemType, because a new CommentHeaderItem starts as the all-comment head type.
     */
    private static int TYPE_AUDIO_PLAYER_COMMENT_TITLE = 10;

    /**
     * Shared instance that forwards to the static type getters, so callers can read the types
     * through CommentAdapter.Companion.
     */
    public static final ItemTypes Companion = new ItemTypes(null);

    public CommentAdapter(@NotNull List data) {
        super(data);
        // Types 0 and 5 share one layout; renderComment tells them apart by the holder's view
        // type.
        addItemType(TYPE_COMMENT_DEFAULT, R.layout.comment_item);
        addItemType(TYPE_COMMENT, R.layout.comment_item);
        addItemType(TYPE_ALL_COMMENT_HEAD, R.layout.vh_all_comment_head);
        addItemType(TYPE_MORE_COMMENT, R.layout.vh_more_comment);
        addItemType(TYPE_AUDIO_PLAYER_HEAD, R.layout.vh_audio_player_head);
        addItemType(TYPE_AUDIO_PLAYER_COMMENT_TITLE, R.layout.vh_audio_player_comment_title);
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        convertItem(holder, (MultiItemEntity) o);
    }

    /**
     * Dispatches on the entity's own type. An entity whose class does not match the cast for its
     * type, such as a CommentHeaderItem reporting type 5, fails with ClassCastException. A type
     * that matches no branch is left unbound.
     */
    protected void convertItem(@NotNull BaseViewHolder holder, @NotNull MultiItemEntity item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        int viewType = item.getItemType();
        if (viewType == TYPE_COMMENT || viewType == TYPE_COMMENT_DEFAULT) {
            final AlbumCommentBean album = (AlbumCommentBean) item;
            renderComment(holder, album);
        } else if (viewType == TYPE_ALL_COMMENT_HEAD) {
            final CommentHeaderItem header = (CommentHeaderItem) item;
            renderAlbumHeader(holder, header);
        }  else if (viewType == TYPE_MORE_COMMENT) {
            // The more-comments row has no data; it only exposes tv_more_comment as a clickable
            // child.
            holder.addOnClickListener(R.id.tv_more_comment);
        } else if(viewType == TYPE_AUDIO_PLAYER_HEAD) {
            ItemStoryData sb = (ItemStoryData)item;
            renderAudioPlayerHead(holder,sb);
        } else if(viewType == TYPE_AUDIO_PLAYER_COMMENT_TITLE){
            CommentHeaderItem custom = (CommentHeaderItem)item;
            renderCommentTitle(holder,custom);
        }
    }

    /**
     * The count is shown only when it is positive. A count of 12 gives the label followed by 12,
     * while 0 or a negative count leaves the label alone with its trailing space.
     * renderAlbumHeader instead always appends the number.
     */
    public final void renderCommentTitle(@NotNull BaseViewHolder helper, @NotNull CommentHeaderItem item){
        Intrinsics.checkParameterIsNotNull(helper,"helper");
        Intrinsics.checkParameterIsNotNull(item,"item");
        if(item.getCommentCount() > 0) {
            helper.setText(R.id.tv_comment_num, "留言 " + item.getCommentCount());
        } else {
            helper.setText(R.id.tv_comment_num, "留言 ");
        }
        helper.addOnClickListener(R.id.ll_list_comment);
    }

    /**
     * Fills the player header from item.getStoryAudioInfo(). That value may be null, and so may
     * its user, so every read is guarded and falls back to null text, hidden extras or bare
     * labels. The story owner is compared with UserInfoModel's current user to hide controls meant
     * only for other users' stories, the follow flag is written back onto the user model, and both
     * nested lists are rebuilt.
     */
    public final void renderAudioPlayerHead(@NotNull BaseViewHolder helper,@NotNull ItemStoryData item){
        Intrinsics.checkParameterIsNotNull(helper,"helper");
        Intrinsics.checkParameterIsNotNull(item,"item");
        StoryAudioInfo info = item.getStoryAudioInfo();
        helper.setText(R.id.tv_audio_name,
                info != null && info.getUser() != null ? info.getUser().getNickname() : null);
        helper.setText(R.id.tv_recomend_desc, TextUtil.format(info != null ? info.getRecomend() : null));
        SimpleDraweeView header = (SimpleDraweeView)helper.getView(R.id.fpv_head);
        SimpleDraweeView khImage = (SimpleDraweeView)helper.getView(R.id.sdv_user_avatar_head_k);
        header.setImageURI(info != null && info.getUser() != null ? info.getUser().getAvatar() : null);

        Logger.log("-----storyAudioInfo?.user=" + (info != null ? info.getUser() : null) + " ");
        // The second avatar appears only when UserInfoModel has a non-empty other head and the
        // owner's user_id equals the current user id. Every other case hides it, so a recycled
        // holder does not keep it from an earlier row.
        if(StringUtils2.isNotEmpty(UserInfoModel.getOtherHead()) && info != null && info.getUser() != null
                && info.getUser().getUser_id() == UserInfoModel.getUserId()){
            if (khImage != null) {
                khImage.setVisibility(View.VISIBLE);
            }
            if (khImage != null) {
                khImage.setImageURI(UserInfoModel.getOtherHead());
            }
        }else if (khImage != null){
            khImage.setVisibility(View.GONE);
        }



        CheckedTextView attentionTextView = (CheckedTextView)helper.getView(R.id.tv_audio_attention);
        // A missing info or user counts as another user's story, so the follow button stays
        // visible.
        if(info != null && info.getUser() != null && info.getUser().getId() == UserInfoModel.getUserId()){
            attentionTextView.setVisibility(View.GONE);
        }else{
            attentionTextView.setVisibility(View.VISIBLE);
        }

        // Only is_followed == 1 counts as followed. Any other value is rewritten to 0 on the
        // model, so after a bind the flag holds 0 or 1. The checked state is the inverse:
        // unchecked with the unfollow text, checked with the follow text.
        if(info != null && info.getUser() != null && info.getUser().is_followed() == 1){
            info.getUser().set_followed(1);
            attentionTextView.setText("取消关注");
            attentionTextView.setChecked(false);
        }else{
            if (info != null && info.getUser() != null) {
                info.getUser().set_followed(0);
            }
            attentionTextView.setText("+ 关注");
            attentionTextView.setChecked(true);
        }

        //让我说的按钮
        if(info != null && info.getUser() != null && info.getUser().getId() == UserInfoModel.getUserId()){
            helper.setVisible(R.id.tv_let_speak,false);
        }else{
            helper.setVisible(R.id.tv_let_speak,true);
        }

        RecyclerView listUsers = (RecyclerView) helper.getView(R.id.rv_users_praise);

        TextView userPraiseTv = (TextView) helper.getView(R.id.tv_user_praise_num);
        TextView playNumView = (TextView) helper.getView(R.id.tv_play_num);
        // A play count of 25 is shown as 25 followed by the count suffix; a missing info sets null
        // text.
        playNumView.setText(info != null ? info.getPlayCount() + "次" : null);

        List<MultiItemEntity> data = new ArrayList<>();

        // A new adapter and layout manager are attached on every bind, so the praise list never
        // keeps items from a recycled row. With no praise data it stays empty.
        AudioPlayerAdapter adapter = new AudioPlayerAdapter(data);
        ArrayList<UserInfo> list = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listUsers.setLayoutManager(layoutManager);
        listUsers.setAdapter(adapter);
        ResultListInfo<UserInfo> praiseUser = info != null ? info.getPraise_user() : null;
        if (praiseUser != null) {

            // Each praising user is retyped so AudioPlayerAdapter binds it as its image item type.
            for (UserInfo user : praiseUser.getList()) {
                user.set_itemType(AudioPlayerAdapter.Companion.getImageItemType());
                list.add(user);
            }

            adapter.setNewData((List) list);
            // The summary counts every user copied into the list, so 7 users give 7.
            userPraiseTv.setText("等" + list.size() + "人点赞");

            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DensityUtil.dip2px(mContext, 3f),10, Color.parseColor("#ffffff"));
            // At most one decoration is kept. The one at index 0 is removed before the new 3 dp
            // one is added, so repeated binds of the same holder do not stack spacing. This relies
            // on nothing else adding decorations to this view.
            if (listUsers.getItemDecorationCount() > 0) listUsers.removeItemDecorationAt(0);
            listUsers.addItemDecoration(itemDecoration);
        }


        // A followed count of 40 gives 40 before the fans label; without info or user, the label
        // appears alone.
        if(info == null || info.getUser() == null){
            helper.setText(R.id.tv_audio_fans,"粉丝");
        }else{
            helper.setText(R.id.tv_audio_fans,String.valueOf(info.getUser().getFollowed())+"粉丝");
        }



        // The owner's other recordings go into a second fresh adapter, which is attached even
        // before any data is known.
        List<MultiItemEntity> transcriveData = new ArrayList<>();
        AudioPlayerAdapter transAdapter = new AudioPlayerAdapter(transcriveData);
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_other_story);
        recyclerView.setAdapter(transAdapter);
        ResultListInfo<VoiceItemData> transcribeList = info != null ? info.getUser_transcribe_list() : null;
        // The list is filled and shown only when the transcription result exists and
        // StringUtils2.isNotEmpty accepts its list. Otherwise the RecyclerView is hidden, and its
        // layout manager and decoration are left as they were.
        if(transcribeList != null && StringUtils2.isNotEmpty(transcribeList.getList())){
            ArrayList<MultiItemEntity> transList = new ArrayList<>();
            for (VoiceItemData voice : transcribeList.getList()) {
                // Each recording is retyped so AudioPlayerAdapter binds it as its story item type.
                voice.setItemType(AudioPlayerAdapter.Companion.getStoryItemType());
                transList.add(voice);
            }

            LinearLayoutManager transLayoutManager = new LinearLayoutManager(mContext);
            transLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(transLayoutManager);


            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DensityUtil.dip2px(mContext, 14f),10, Color.parseColor("#ffffff"));
            // Same single-decoration rule as the praise list, here with 14 dp spacing.
            if (recyclerView.getItemDecorationCount() > 0) recyclerView.removeItemDecorationAt(0);
            recyclerView.addItemDecoration(itemDecoration);
            transAdapter.setNewData((List) transList);
            recyclerView.setVisibility(View.VISIBLE);
        }else{

            recyclerView.setVisibility(View.GONE);
        }


        // Registered last and unconditionally, so these children are clickable even when info is
        // null.
        helper.addOnClickListener(R.id.tv_audio_attention);
        helper.addOnClickListener(R.id.tv_let_speak);
        helper.addOnClickListener(R.id.fpv_head);
    }

    /**
     * The count is always appended, so 0 shows as the label followed by 0. Title and cover come
     * straight from the item, whose defaults are empty strings.
     */
    public final void renderAlbumHeader(@NotNull BaseViewHolder helper, @NotNull CommentHeaderItem item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        helper.setText(R.id.tv_comment_total, "留言 " + item.getCommentCount());
        helper.setText(R.id.tv_album_title, item.getTitle());
        SimpleDraweeView cover = (SimpleDraweeView)helper.getView(R.id.fpv_album_cover);
        cover.setImageURI(item.getCoverUrl());
        helper.addOnClickListener(R.id.ll_all_story);
    }

    /**
     * Listeners are registered before the null check, so a null bean still leaves clickable but
     * unfilled views.
     */
    private void renderComment(BaseViewHolder holder, AlbumCommentBean bean) {
        holder.addOnClickListener(R.id.moreBtn);
        holder.addOnClickListener(R.id.tvName);
        holder.addOnClickListener(R.id.fpvHeard);
        holder.addOnClickListener(R.id.ll_comment_praise);

        // Decided by the holder's view type, not the bean. RecyclerView pools holders per view
        // type, so a type-5 holder never inherits the hidden praise area or white background of
        // type 0, and nothing needs to restore them.
        if (holder.getItemViewType() == TYPE_COMMENT_DEFAULT) {
            holder.setVisible(R.id.ll_comment_praise,false);
            holder.setBackgroundColor(R.id.rlComment, Color.parseColor("#ffffff"));
        }
        if(null != bean) {
            holder.setText(R.id.tvName, bean.getNickname());
            // Concatenating with an empty string turns the numeric count into text, so 3 becomes
            // "3".
            holder.setText(R.id.tv_praise_count,bean.getPraise_count()+"");
            // Only 1 selects the praised icon; 0 or any other value shows the unpraised one.
            if(bean.is_praise() == 1) {
                holder.setImageResource(R.id.iv_is_praise,R.mipmap.ic_comment_praised);
            } else {
                holder.setImageResource(R.id.iv_is_praise,R.mipmap.ic_comment_praise);
            }

            TextView ctv = (TextView)holder.getView(R.id.tvDesc);
            ctv.setText(bean.getComment());
            holder.setText(R.id.tvTime, bean.getCreate_time());
            SimpleDraweeView fpv = (SimpleDraweeView)holder.getView(R.id.fpvHeard);
            fpv.setImageURI(bean.getAvatar());
        }

    }

    /**
     * Entity used for both the all-comment head and the player comment title. It starts as type 6
     * and must be switched with setItemType before it renders as the title. Both strings default
     * to empty, and the setters throw on null through the Kotlin runtime check.
     */
    public static final class CommentHeaderItem implements MultiItemEntity {
        private int commentCount;
        @NotNull
        private String coverUrl = "";
        @NotNull
        private String title = "";
        private int itemType = CommentAdapter.Companion.getTypeAllCommentHead();

        public final int getCommentCount() {
            return this.commentCount;
        }

        public final void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public final void setCoverUrl(@NotNull String coverUrl) {
            Intrinsics.checkParameterIsNotNull(coverUrl, "<set-?>");
            this.coverUrl = coverUrl;
        }

        @NotNull
        public final String getCoverUrl() {
            return this.coverUrl;
        }

        public final void setTitle(@NotNull String title) {
            Intrinsics.checkParameterIsNotNull(title, "<set-?>");
            this.title = title;
        }

        @NotNull
        public final String getTitle() {
            return this.title;
        }

        public final void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return this.itemType;
        }
    }

    /**
     * Gives instance access to the static type getters; each method returns the current value of
     * the matching static field.
     */
    public static final class ItemTypes {
        public final int getTypeCommentDefault() {
            return CommentAdapter.getTypeCommentDefault();
        }

        public final int getTypeComment() {
            return CommentAdapter.getTypeComment();
        }

        public final int getTypeAllCommentHead() {
            return CommentAdapter.getTypeAllCommentHead();
        }

        public final int getTypeMoreComment() {
            return CommentAdapter.getTypeMoreComment();
        }

        public final int getTypeAudioPlayerHead() {
            return CommentAdapter.getTypeAudioPlayerHead();
        }


        public final int getTypeAudioPlayerCommentTitle() {
            return CommentAdapter.getTypeAudioPlayerCommentTitle();
        }

        private ItemTypes() {
        }

        /**
         * Public constructor used for the static Companion field; the marker argument is ignored.
         */
        public ItemTypes(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final int getTypeCommentDefault() {
        return TYPE_COMMENT_DEFAULT;
    }

    public static final int getTypeComment() {
        return TYPE_COMMENT;
    }

    public static final int getTypeAllCommentHead() {
        return TYPE_ALL_COMMENT_HEAD;
    }

    public static final int getTypeMoreComment() {
        return TYPE_MORE_COMMENT;
    }

    public static final int getTypeAudioPlayerHead() {
        return TYPE_AUDIO_PLAYER_HEAD;
    }

    public static final int getTypeAudioPlayerCommentTitle() {
        return TYPE_AUDIO_PLAYER_COMMENT_TITLE;
    }
}
