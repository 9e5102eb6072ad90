/*
 * Loads the avatars offered to the user and saves the chosen one by id, passing each
 * HeardListReturn to the nested HeadView. The API comes from ApiHelper.getApi(). Both requests
 * copy it into a local and throw a NullPointerException before sending if it is null. Failures
 * only show the server message as a toast; the view is not told.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.data.ret.HeardListReturn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HeadPresenter {
	private final HeadView view;

	private final RestApi api;

	public HeadPresenter(@NotNull HeadView heardListView) {
		Intrinsics.checkParameterIsNotNull(heardListView, "heardListView");
		this.view = heardListView;
		this.api = ApiHelper.getApi();
	}

	/**
	 * Static accessor the anonymous callbacks use to reach this presenter's view.
	 */
	@NotNull
	public static final HeadView getView(HeadPresenter presenter) {
		return presenter.view;
	}

	public final void loadUserHead() {
		RestApi api = this.api;
		if (api == null) {
			Intrinsics.throwNpe();
		}

		api.getUserHead( new ApiCallback() {
			@Override
			public void success(Object o) {
				HeardListReturn mResult = (HeardListReturn) o;
				handleResult(mResult);
			}

			public void handleResult(@NotNull HeardListReturn t) {
				Intrinsics.checkParameterIsNotNull(t, "t");
				HeadPresenter.getView(HeadPresenter.this).showUserHead(t);
			}

			@Override
			public void error(@Nullable String code, @Nullable String message) {
				// Only the message is shown; the code is ignored, and the view gets no call.
				ToastUtil.show(message);
			}
		});
	}

	public final void saveUserHead(@NotNull String id) {
		Intrinsics.checkParameterIsNotNull(id, "id");
		RestApi api = this.api;
		if (api == null) {
			Intrinsics.throwNpe();
		}

		// The id is sent unchanged. On success the response goes to showSavedHead, not
		// showUserHead.
		api.setUserHead(id, new ApiCallback() {
			@Override
			public void success(Object o) {
				HeardListReturn mResult = (HeardListReturn) o;
				handleResult(mResult);
			}

			public void handleResult(@NotNull HeardListReturn t) {
				Intrinsics.checkParameterIsNotNull(t, "t");
				HeadPresenter.getView(HeadPresenter.this).showSavedHead(t);
			}

			@Override
			public void error(@Nullable String code, @Nullable String message) {
				ToastUtil.show(message);
			}
		});
	}

	public interface HeadView {
		void showUserHead(@NotNull HeardListReturn headList);

		void showSavedHead(@NotNull HeardListReturn headList);
	}
}
