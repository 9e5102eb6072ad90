/*
 * Groups three image strings, AlbumDetails, Payment and Payment2, each empty until set. The
 * setters reject null with an exception, so the getters always return a non-null String. Unlike
 * the other return types here, it does not extend APIReturn.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ImgBean {

	@NotNull
	private String AlbumDetails = "";

	@NotNull
	private String Payment = "";

	@NotNull
	private String Payment2 = "";

	@NotNull
	public final String getAlbumDetails() {
		return AlbumDetails;
	}

	public final void setAlbumDetails(@NotNull String value) {
		Intrinsics.checkParameterIsNotNull(value, "<set-?>");
		this.AlbumDetails = value;
	}

	@NotNull
	public final String getPayment() {
		return Payment;
	}

	public final void setPayment(@NotNull String value) {
		Intrinsics.checkParameterIsNotNull(value, "<set-?>");
		this.Payment = value;
	}

	@NotNull
	public final String getPayment2() {
		return Payment2;
	}

	public final void setPayment2(@NotNull String value) {
		Intrinsics.checkParameterIsNotNull(value, "<set-?>");
		this.Payment2 = value;
	}
}
