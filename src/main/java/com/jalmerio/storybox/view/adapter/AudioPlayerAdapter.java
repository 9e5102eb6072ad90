/*
 * Renders a list mixing avatar rows and story rows. The constructor maps type 1 to the avatar
 * layout and type 3 to the story layout, convert casts each item and hands it to convertItem, and
 * convertItem picks a binding by the row's view type. Avatar rows load a UserInfo avatar. Story
 * rows show a VoiceItemData's title, cover and creation time, and a click opens
 * AudioPlayerActivity for that story. Rows of any other type are left unbound.
 */
package com.jalmerio.storybox.view.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.data.UserInfo;
import com.jalmerio.storybox.model.data.ret.VoiceItemData;
import com.jalmerio.storybox.view.activity.AudioPlayerActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AudioPlayerAdapter extends BaseMultiItemQuickAdapter
{

    private static int itemTypeImage;
    private static int itemTypeStory;

    public static final int getItemTypeImage()
    {
        return itemTypeImage;
    }

    /**
     * Gives the anonymous click listener access to the library's protected mContext field of this
     * adapter.
     */
    private static Context contextOf(AudioPlayerAdapter adapter)
    {
        return adapter.mContext;
    }

    public static final int getItemTypeStory()
    {
        return itemTypeStory;
    }

    public void convert(BaseViewHolder helper, Object itm)
    {
        convertItem(helper, (MultiItemEntity)itm);
    }

    protected void convertItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item1)
    {
        int i = helper.getItemViewType();
        // Each branch casts the item to a specific class, so an item whose type does not match its
        // class throws ClassCastException.
        if (i == itemTypeImage)
        {
            UserInfo userInfo = (UserInfo)item1;
            ((SimpleDraweeView)helper.getView(R.id.avatar)).setImageURI(userInfo.getAvatar());
        } else
        if (i == itemTypeStory)
        {
            bindStory(helper, (VoiceItemData)item1);
        }
    }

    private final void bindStory(BaseViewHolder holder, final VoiceItemData voiceItem)
    {
        // A null story item fails during binding with NullPointerException.
        if (voiceItem == null)
        {
            throw new NullPointerException();
        }
        holder.setText(R.id.tvName, voiceItem.getTitle());
        ((SimpleDraweeView)holder.getView(R.id.sdvCover)).setImageURI(voiceItem.getCover());
        holder.setText(R.id.tv_story_time, voiceItem.getCreatetime());
        // The listener is set again on each bind, replacing the one on a recycled view, so a click
        // always opens the story currently bound to that row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                AudioPlayerActivity.Companion launcher = AudioPlayerActivity.Companion;
                if (launcher == null)
                {
                    throw new NullPointerException();
                }
                Context context = AudioPlayerAdapter.contextOf(AudioPlayerAdapter.this);
                // The id and title are read only when clicked, so a null value throws at click
                // time, not during binding.
                Integer id = voiceItem.getId();
                if (id == null)
                {
                    throw new NullPointerException();
                }
                int storyId = id;
                String title = voiceItem.getTitle();
                if (title == null)
                {
                    throw new NullPointerException();
                }
                // the fifth argument is left at its default value
                launcher.start(context, storyId, 3, title, "");
            }
        });
    }

    public static final Companion Companion;
    static 
    {
        // Types 1 and 3 must stay distinct because they key both the layout registration and the
        // dispatch in convertItem.
        itemTypeImage = 1;
        itemTypeStory = 3;
        Companion = new Companion();


        itemTypeImage = 1;
        itemTypeStory = 3;
    }
    /**
     * Registers one layout per type; the passed list becomes the adapter's data.
     */
    public AudioPlayerAdapter(@NotNull List data) {
        super(data);
        addItemType(itemTypeImage, R.layout.item_praise_avatar);
        addItemType(itemTypeStory, R.layout.item_type_story);
    }

    /**
     * Exposes the two type constants through the static Companion instance.
     */
    public static final class Companion
    {

        public final int getImageItemType()
        {
            return AudioPlayerAdapter.getItemTypeImage();
        }

        public final int getStoryItemType()
        {
            return AudioPlayerAdapter.getItemTypeStory();
        }

        private Companion()
        {
        }
    }
}
