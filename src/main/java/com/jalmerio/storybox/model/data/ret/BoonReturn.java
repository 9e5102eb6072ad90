/*
 * Bundles a response with sign-in state, a point total, banners, two task lists and a product
 * list. The four lists start as empty ArrayLists but are marked Nullable, and their setters accept
 * null, so readers still have to check them. sign_info has no initial value and stays null until
 * it is set. Tasks use the static nested TaskInfoMult, whose item type the caller chooses, while
 * sign-in data uses the non-static UserSignInfo.
 */
package com.jalmerio.storybox.model.data.ret;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.model.data.BannerBean;
import com.jalmerio.storybox.model.data.ShopInfo;
import com.jalmerio.storybox.model.data.SignInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BoonReturn extends APIReturn {

    @Nullable
    private UserSignInfo sign_info;
    /**
     * An int here, whereas TaskInfoMult keeps its points as a String.
     */
    private int point;
    /**
     * The raw List cast only adapts the ArrayList to the declared type. The list starts empty, not
     * null.
     */
    @Nullable
    private List<BannerBean> banner_list = (List) new ArrayList();
    /**
     * new_list and day_list hold the same TaskInfoMult type; the only difference between them is
     * which field they sit in.
     */
    @Nullable
    private List<TaskInfoMult> new_list = (List) new ArrayList();
    @Nullable
    private List<TaskInfoMult> day_list = (List) new ArrayList();
    @Nullable
    private List<ShopInfo> product_list = (List) new ArrayList();

    public final int getPoint() {
        return point;
    }

    public final void setPoint(int i) {
        point = i;
    }

    @Nullable
    public final UserSignInfo getSign_info() {
        return sign_info;
    }

    public final void setSign_info(@Nullable UserSignInfo userSignInfo) {
        sign_info = userSignInfo;
    }

    @Nullable
    public final List<BannerBean> getBanner_list() {
        return banner_list;
    }

    public final void setBanner_list(@Nullable List<BannerBean> list) {
        banner_list = list;
    }

    @Nullable
    public final List<TaskInfoMult> getNew_list() {
        return new_list;
    }

    public final void setNew_list(@Nullable List<TaskInfoMult> list) {
        new_list = list;
    }

    @Nullable
    public final List<TaskInfoMult> getDay_list() {
        return day_list;
    }

    public final void setDay_list(@Nullable List<TaskInfoMult> list) {
        day_list = list;
    }

    @Nullable
    public final List<ShopInfo> getProduct_list() {
        return product_list;
    }

    public final void setProduct_list(@Nullable List<ShopInfo> list) {
        product_list = list;
    }

    /**
     * This class is non-static, so creating one in Java needs an enclosing BoonReturn. Its
     * sign_list starts null, unlike the outer lists.
     */
    public final class UserSignInfo {
        /**
         * An int flag read through is_sign() and written through set_sign(). This class gives its
         * values no meaning.
         */
        private int is_sign;
        private int sign_in_day;
        private int point;
        @Nullable
        private List<SignInfo> sign_list;

        public final int is_sign() {
            return is_sign;
        }

        public final void set_sign(int i) {
            is_sign = i;
        }

        public final int getSign_in_day() {
            return sign_in_day;
        }

        public final void setSign_in_day(int i) {
            sign_in_day = i;
        }

        public final int getPoint() {
            return point;
        }

        public final void setPoint(int i) {
            point = i;
        }

        @Nullable
        public final List<SignInfo> getSign_list() {
            return sign_list;
        }

        public final void setSign_list(@Nullable List<SignInfo> list) {
            sign_list = list;
        }
    }

    /**
     * This class is static nested, so it can be built without a BoonReturn. It also extends
     * APIReturn, so each task carries whatever that base class holds.
     */
    public static final class TaskInfoMult extends APIReturn implements MultiItemEntity {

        @NotNull
        private String content = "";
        /**
         * Defaults to 0, and getItemType returns it, so a multi-type adapter sees 0 for every task
         * until setItemType assigns another type.
         */
        private int ItemType;
        @NotNull
        private String title = "";
        @NotNull
        private String type = "";
        /**
         * Kept as text, not a number, unlike the outer point field, so parse it before doing sums.
         */
        @NotNull
        private String points = "";
        @NotNull
        private String button_name = "";
        private int down;
        @NotNull
        private String url = "";
        @NotNull
        private String img = "";

        @NotNull
        public final String getTitle() {
            return title;
        }

        public final void setTitle(@NotNull String str) {
            title = str;
        }

        @NotNull
        public final String getType() {
            return type;
        }

        public final void setType(@NotNull String str) {
            type = str;
        }

        @NotNull
        public final String getContent() {
            return content;
        }

        public final void setContent(@NotNull String str) {
            content = str;
        }

        @NotNull
        public final String getPoints() {
            return points;
        }

        public final void setPoints(@NotNull String str) {
            points = str;
        }

        @NotNull
        public final String getButton_name() {
            return button_name;
        }

        public final void setButton_name(@NotNull String str) {
            button_name = str;
        }

        @NotNull
        public final String getUrl() {
            return url;
        }

        public final void setUrl(@NotNull String str) {
            url = str;
        }

        @NotNull
        public final String getImg() {
            return img;
        }

        public final void setImg(@NotNull String str) {
            img = str;
        }

        public final int getDown() {
            return down;
        }

        public final void setDown(int i) {
            down = i;
        }

        @Override
        public int getItemType() {
            return ItemType;
        }

        public final void setItemType(int i) {
            ItemType = i;
        }
    }
}
