/*
 * Holds an API result that lists HeardInfo items. It also carries a head id, a total and
 * other_head kept as strings, and a list of integer user entries. Both lists start empty and both
 * strings start as "", so a new object never returns null from its getters. Every setter for these
 * non-primitive fields throws on null to keep that rule.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;
import com.jalmerio.storybox.base.model.data.APIReturn;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class HeardListReturn extends APIReturn {
	private int head_id;

	@NotNull
	private String total = "";

	@NotNull
	private String other_head = "";

	@NotNull
	private ArrayList<Integer> user_list = new ArrayList();

	@NotNull
	private ArrayList<HeardInfo> list = new ArrayList();

	public final int getHead_id() {
		return head_id;
	}

	public final void setHead_id(int head_id) {
		this.head_id = head_id;
	}

	@NotNull
	public final String getTotal() {
		return total;
	}

	public final void setTotal(@NotNull String total) {
		Intrinsics.checkParameterIsNotNull(total, "<set-?>");
		this.total = total;
	}

	@NotNull
	public final String getOther_head() {
		return other_head;
	}

	public final void setOther_head(@NotNull String other_head) {
		Intrinsics.checkParameterIsNotNull(other_head, "<set-?>");
		this.other_head = other_head;
	}

	@NotNull
	public final ArrayList<Integer> getUser_list() {
		return user_list;
	}

	/**
	 * The given list is stored by reference, so later changes the caller makes to it show up
	 * through getUser_list.
	 */
	public final void setUser_list(@NotNull ArrayList<Integer> user_list) {
		Intrinsics.checkParameterIsNotNull(user_list, "<set-?>");
		this.user_list = user_list;
	}

	@NotNull
	public final ArrayList<HeardInfo> getList() {
		return list;
	}

	/**
	 * Stored by reference like user_list; a null argument throws before the field changes.
	 */
	public final void setList(@NotNull ArrayList<HeardInfo> list) {
		Intrinsics.checkParameterIsNotNull(list, "<set-?>");
		this.list = list;
	}
}
