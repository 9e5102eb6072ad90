/*
 * Describes one selectable item with an id, a cover, a title and a point string, shown as a row in
 * a multi-type list. It is Serializable, so whole instances can be passed or stored with Java
 * serialization. The row type starts at 12 and can be changed through set_itemType, and
 * getItemType returns that same field to the adapter.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class HeardInfo implements MultiItemEntity, Serializable {
	/**
	 * Row type reported to the list adapter until set_itemType replaces it.
	 */
	private int _itemType = 12;

	private int id;

	@NotNull
	private String cover = "";

	@NotNull
	private String title = "";

	@NotNull
	private String point = "";

	private boolean isSelected;

	public final int get_itemType() {
		return _itemType;
	}

	public final void set_itemType(int itemType) {
		_itemType = itemType;
	}

	@Override
	public int getItemType() {
		return _itemType;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	@NotNull
	public final String getCover() {
		return cover;
	}

	/**
	 * Like the other String setters here, this rejects null with an exception, so the empty-string
	 * defaults are only ever replaced by non-null strings.
	 */
	public final void setCover(@NotNull String cover) {
		Intrinsics.checkParameterIsNotNull(cover, "<set-?>");
		this.cover = cover;
	}

	@NotNull
	public final String getTitle() {
		return title;
	}

	public final void setTitle(@NotNull String title) {
		Intrinsics.checkParameterIsNotNull(title, "<set-?>");
		this.title = title;
	}

	@NotNull
	public final String getPoint() {
		return point;
	}

	public final void setPoint(@NotNull String point) {
		Intrinsics.checkParameterIsNotNull(point, "<set-?>");
		this.point = point;
	}

	public final boolean isSelected() {
		return isSelected;
	}

	public final void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
