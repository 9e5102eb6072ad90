/*
 * Carries a page of album comments from the API: a total count plus a list of AlbumCommentBean
 * entries. These start as zero and an empty mutable list, so callers can read them before any data
 * is set.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.base.model.data.APIReturn;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GetAlbumCommentReturn extends APIReturn {
	private int total;
	@NotNull
	private List<AlbumCommentBean> list = (List<AlbumCommentBean>) new ArrayList();

	public final int getTotal() {
		return total;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	@NotNull
	public final List<AlbumCommentBean> getList() {
		return list;
	}

	/**
	 * Rejects null with an exception, so getList never returns null; the given list reference is
	 * stored directly.
	 */
	public final void setList(@NotNull List<AlbumCommentBean> list) {
		Intrinsics.checkParameterIsNotNull(list, "<set-?>");
		this.list = list;
	}
}
