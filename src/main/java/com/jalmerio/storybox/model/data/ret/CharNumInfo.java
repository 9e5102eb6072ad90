/*
 * Holds one selectable entry (an int value, a title, a category id and a selected flag) that can
 * be a row in a multi-type list. It can be sent between Android components through a Parcel or
 * saved with Java serialization. writeToParcel writes the fields, and the Parcel constructor that
 * CREATOR calls reads them back in the same order. The list row type lives in _itemType, which
 * getItemType reports to the adapter.
 */
package com.jalmerio.storybox.model.data.ret;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.view.adapter.SpeakListAdapter;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class CharNumInfo implements Parcelable, MultiItemEntity, Serializable {

	/**
	 * Android looks up this static field to rebuild instances from a Parcel; the null argument
	 * selects the marker constructor, which just delegates to the private one.
	 */
	public static final CREATOR CREATOR = new CREATOR(null);

	/**
	 * Defaults to the voice category row type from SpeakListAdapter; a Parcel round trip replaces
	 * it with whatever value was written.
	 */
	private int _itemType = SpeakListAdapter.Companion.getVoiceCateType();

	private int value;

	@NotNull
	private String title = "";

	private boolean isSelect;

	private int cateId;

	public CharNumInfo() {
	}

	@Override
	public void writeToParcel(@NotNull Parcel dest, int flags) {
		// Throws on a null Parcel instead of silently writing nothing.
		Intrinsics.checkParameterIsNotNull(dest, "dest");
		// The write order (type, value, title, select byte, cateId) must match the reads in the
		// Parcel constructor exactly; swapping two writes would make each read pick up another
		// field's bytes.
		dest.writeInt(_itemType);
		dest.writeInt(value);
		dest.writeString(title);
		// The boolean travels as one byte, 1 for true and 0 for false, because the reader treats
		// any nonzero byte as true.
		dest.writeByte((byte) (isSelect ? 1 : 0));
		dest.writeInt(cateId);
	}

	@Override
	public int getItemType() {
		return _itemType;
	}

	public final int get_itemType() {
		return _itemType;
	}

	public final void set_itemType(int itemType) {
		this._itemType = itemType;
	}

	public final int getValue() {
		return value;
	}

	public final void setValue(int value) {
		this.value = value;
	}

	@NotNull
	public final String getTitle() {
		return title;
	}

	public final void setTitle(@NotNull String title) {
		Intrinsics.checkParameterIsNotNull(title, "<set-?>");
		this.title = title;
	}

	public final boolean isSelect() {
		return isSelect;
	}

	public final void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public final int getCateId() {
		return cateId;
	}

	public final void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public static final class CREATOR implements android.os.Parcelable.Creator<CharNumInfo> {

		private CREATOR() {
		}

		public CREATOR(DefaultConstructorMarker marker) {
			this();
		}

		@Override
		@NotNull
		public CharNumInfo createFromParcel(@NotNull Parcel parcel) {
			Intrinsics.checkParameterIsNotNull(parcel, "parcel");
			return new CharNumInfo(parcel);
		}

		@Override
		@NotNull
		public CharNumInfo[] newArray(int size) {
			return new CharNumInfo[size];
		}
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them; CREATOR.createFromParcel calls this
	 * constructor.
	 */
	public CharNumInfo(@NotNull Parcel parcel) {
		Intrinsics.checkParameterIsNotNull(parcel, "parcel");
		this._itemType = parcel.readInt();
		this.value = parcel.readInt();
		String readTitle = parcel.readString();
		// A null string in the parcel makes this check throw, so title never becomes null.
		Intrinsics.checkExpressionValueIsNotNull(readTitle, "parcel.readString()");
		this.title = readTitle;
		// A byte of 1 gives true and 0 gives false; any other nonzero value also reads as
		// selected.
		this.isSelect = parcel.readByte() != (byte) 0;
		this.cateId = parcel.readInt();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}
}
