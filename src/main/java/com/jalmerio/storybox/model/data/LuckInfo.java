/*
 * Holds a response payload with a point string, an int limit, the user's point string, a text, a
 * list of LuckItem entries and a list of LuckUserInfo rows. Both nested types are inner classes
 * that implement MultiItemEntity, so a multi-type list adapter can ask each one for its view type
 * through getItemType. LuckItem keeps its own changeable view type, a drawable id and an optional
 * Bitmap. LuckUserInfo always reports the prize type from MyLuckPrizeAdapter. Every String and
 * List setter here rejects null through the Kotlin runtime check.
 */
package com.jalmerio.storybox.model.data;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.view.adapter.MyLuckPrizeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LuckInfo extends APIReturn {
    @NotNull
    private String Point = "100";
    /**
     * Primitive int, so it is 0 until setLimit is called.
     */
    private int Limit;
    @NotNull
    private String UserPoint = "";
    @NotNull
    private String Text = "";
    @NotNull
    private List<LuckItem> List = new ArrayList<>();
    @NotNull
    private List<LuckUserInfo> User = new ArrayList<>();

    @NotNull
    public final String getPoint() {
        return Point;
    }

    public final void setPoint(@NotNull String str) {
        // Throws from the Kotlin runtime if str is null, keeping the @NotNull contract on Point;
        // the other String and List setters use the same check.
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Point = str;
    }

    public final int getLimit() {
        return Limit;
    }

    public final void setLimit(int i) {
        Limit = i;
    }

    @NotNull
    public final String getUserPoint() {
        return UserPoint;
    }

    public final void setUserPoint(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        UserPoint = str;
    }

    @NotNull
    public final String getText() {
        return Text;
    }

    public final void setText(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        Text = str;
    }

    @NotNull
    public final List<LuckItem> getList() {
        return List;
    }

    public final void setList(@NotNull List<LuckItem> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        List = list;
    }

    @NotNull
    public final List<LuckUserInfo> getUser() {
        return User;
    }

    public final void setUser(@NotNull List<LuckUserInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        User = list;
    }


    /**
     * Inner (non-static) class, so every instance keeps a hidden reference to a LuckInfo and can
     * only be created through one.
     */
    public final class LuckItem implements MultiItemEntity {
        /**
         * View type reported by getItemType; it stays 0 until set_itemType is called, so code that
         * mixes item kinds must set it.
         */
        private int _itemType;
        /**
         * Defaults to -1 rather than 0, so an entry that was never given an id does not read as id
         * 0.
         */
        private int Id = -1;
        @NotNull
        private String Title = "";
        /**
         * Drawable resource id, which defaults to the logo mipmap until setResid replaces it.
         */
        private int resid = R.mipmap.logo;
        @NotNull
        private String Img = "";
        @Nullable
        private Bitmap lpBitmap;

        public final int getId() {
            return Id;
        }

        public final void setId(int id) {
            Id = id;
        }

        @NotNull
        public final String getTitle() {
            return Title;
        }

        public final void setTitle(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            Title = str;
        }

        public final int getResid() {
            return resid;
        }

        public final void setResid(int i) {
            resid = i;
        }

        @NotNull
        public final String getImg() {
            return Img;
        }

        public final void setImg(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            Img = str;
        }

        @Nullable
        public final Bitmap getLpBitmap() {
            return lpBitmap;
        }

        public final void setLpBitmap(@Nullable Bitmap bitmap) {
            lpBitmap = bitmap;
        }

        public final int get_itemType() {
            return _itemType;
        }

        public final void set_itemType(int i) {
            _itemType = i;
        }

        @Override
        public int getItemType() {
            return get_itemType();
        }


    }

    /**
     * Also an inner class of LuckInfo; its defaults give a row with a fixed placeholder name,
     * avatar URL and prize text before any setter runs.
     */
    public final class LuckUserInfo implements MultiItemEntity {
        @NotNull
        private String Name = "故事迷";
        @NotNull
        private String Img = "http://img.example/head/bg/00/00/000000.jpg?x-oss-process=image/resize,w_540";
        @NotNull
        private String Prize = "红包";
        @NotNull
        private String Remark = "";
        @NotNull
        private String CreateTime = "";


        @NotNull
        public final String getName() {
            return Name;
        }

        public final void setName(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            Name = str;
        }

        @NotNull
        public final String getImg() {
            return Img;
        }

        public final void setImg(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            Img = str;
        }

        @NotNull
        public final String getPrize() {
            return Prize;
        }

        public final void setPrize(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            Prize = str;
        }

        @NotNull
        public final String getRemark() {
            return Remark;
        }

        public final void setRemark(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            Remark = str;
        }

        @NotNull
        public final String getCreateTime() {
            return CreateTime;
        }

        public final void setCreateTime(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            CreateTime = str;
        }

        @Override
        public int getItemType() {

            // Ignores all fields and always returns the prize type from MyLuckPrizeAdapter's
            // companion, so every LuckUserInfo uses the same layout and there is no setter to
            // change it.
            return MyLuckPrizeAdapter.Companion.getMyPrizeType();
        }
    }
}
