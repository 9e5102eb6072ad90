/*
 * A category node that can be passed between Android components as a Parcelable and shown in a
 * multi-type adapter. Each node has an id, a parent id, a name, an item type, a selection flag and
 * a list of child nodes of the same class, so a whole tree can be parceled. writeToParcel writes
 * the children with writeTypedList, and the Parcel constructor rebuilds them through CREATOR. The
 * selection flag is not written, so an unparceled copy starts unselected.
 */
package com.jalmerio.storybox.model.data.ret;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.view.adapter.SpeakListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CategoryInfo extends APIReturn implements Parcelable, MultiItemEntity {
    /**
     * Parcelable requires a static field named CREATOR. Here it holds an instance of the nested
     * class of the same name.
     */
    public static final CREATOR CREATOR = new CREATOR();
    private int id;
    private int pid;
    @NotNull
    private String name = "";
    /**
     * Defaults to the voice category type exposed by SpeakListAdapter. getItemType returns this
     * same field.
     */
    private int _itemType = SpeakListAdapter.Companion.getVoiceCateType();
    private boolean isSelect;
    @NotNull
    private List<CategoryInfo> child = (List) new ArrayList();

    public final int getId() {
        return id;
    }

    public final void setId(int i) {
        id = i;
    }

    public final int getPid() {
        return pid;
    }

    public final void setPid(int i) {
        pid = i;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    public final void setName(@NotNull String str) {
        name = str;
    }

    public final int get_itemType() {
        return _itemType;
    }

    public final void set_itemType(int i) {
        _itemType = i;
    }

    public final boolean isSelect() {
        return isSelect;
    }

    public final void setSelect(boolean select) {
        isSelect = select;
    }

    @NotNull
    public final List<CategoryInfo> getChild() {
        return child;
    }

    public final void setChild(@NotNull List<CategoryInfo> list) {
        child = list;
    }

    public CategoryInfo() {
    }

    public CategoryInfo(@NotNull Parcel parcel) {
        this();
        // read in the same order as writeToParcel writes
        this.id = parcel.readInt();
        this.pid = parcel.readInt();
        this.name = parcel.readString();
        this._itemType = parcel.readInt();
        // Fills the child list created by the field initializer, calling CREATOR for each entry,
        // so nested children are read recursively.
        parcel.readTypedList(this.child, (Creator) CREATOR);
    }

    public static final class CREATOR implements Parcelable.Creator<CategoryInfo> {
        private CREATOR() {
        }

        @Override
        @NotNull
        public CategoryInfo createFromParcel(@NotNull Parcel parcel) {
            return new CategoryInfo(parcel);
        }

        @Override
        @NotNull
        public CategoryInfo[] newArray(int i) {
            return new CategoryInfo[i];
        }
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents, such as file descriptors, in the parceled data.
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.pid);
        parcel.writeString(this.name);
        parcel.writeInt(this._itemType);
        parcel.writeTypedList(this.child);
    }

    @Override
    public int getItemType() {
        return _itemType;
    }
}
