/*
 * Loads the invite page's configuration and its scrolling notices, and hands them to an
 * InviteView. Both requests use the API from ApiHelper.getApi(), and both throw a
 * NullPointerException before sending if it is null. Notices arrive as plain strings and are
 * wrapped one by one into MarQueeBean titles for the marquee widget.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.widget.marquee.MarQueeBean;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.data.ret.InviteConfigureRetrun;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class InvitePresenter {
	@NotNull
	private InviteView view;

	private final RestApi api;

	public InvitePresenter(@NotNull InviteView view) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		this.view = view;
		this.api = ApiHelper.getApi();
	}

	@NotNull
	public final InviteView getView() {
		return this.view;
	}

	public final void loadInviteConfigure() {
		RestApi api = this.api;
		if (api == null) {
			Intrinsics.throwNpe();
		}

		api.getInviteConfigure(new ApiCallback() {
			@Override
			public void success(Object o) {
				InviteConfigureRetrun mResult = (InviteConfigureRetrun) o;
				handleResult(mResult);
			}

			public void handleResult(@NotNull InviteConfigureRetrun configureRetrun) {
				Intrinsics.checkParameterIsNotNull(configureRetrun, "configureRetrun");
				InvitePresenter.this.getView().showInviteConfigure(configureRetrun);
			}

			@Override
			public void error(@NotNull String code, @NotNull String error) {
				Intrinsics.checkParameterIsNotNull(code, "code");
				Intrinsics.checkParameterIsNotNull(error, "error");
				// Note the argument order: the message comes first, then the code.
				InvitePresenter.this.getView().showError(error, code);
			}
		});
	}

	public final void loadInviteNotice() {
		RestApi api = this.api;
		if (api == null) {
			Intrinsics.throwNpe();
		}

		api.getInviteNotice(new ApiCallback() {
			@Override
			public void success(Object o) {
				ResultListInfo<String> mResult = (ResultListInfo<String>) o;
				handleResult(mResult);
			}

			public void handleResult(@NotNull ResultListInfo<String> resultListInfo) {
				Intrinsics.checkParameterIsNotNull(resultListInfo, "resultListInfo");
				// The output keeps the server's order, with one MarQueeBean per string. For
				// example, two notices become two beans, and an empty list still calls
				// showInviteNotice with an empty list.
				List datas = (List) (new ArrayList());
				Iterable items = (Iterable) resultListInfo.getList();
				Iterator iterator = items.iterator();

				while (iterator.hasNext()) {
					Object element = iterator.next();
					String it = (String) element;
					MarQueeBean messData = new MarQueeBean();
					messData.setTitle(it);
					datas.add(messData);
				}

				InvitePresenter.this.getView().showInviteNotice(datas);
			}

			// A failed notice request is only null-checked and is not reported to the view.
			@Override
			public void error(@NotNull String code, @NotNull String error) {
				Intrinsics.checkParameterIsNotNull(code, "code");
				Intrinsics.checkParameterIsNotNull(error, "error");
			}
		});
	}

	/**
	 * Extends CommonListView and supplies showList as a default, so implementers need not write
	 * it.
	 */
	public interface InviteView extends CommonListView {
		void showInviteConfigure(@NotNull InviteConfigureRetrun configure);

		void showInviteNotice(@NotNull List<MarQueeBean> notices);

		/**
		 * Beyond the null check on list, this method does nothing with list or type.
		 */
		default void showList(@NotNull List<MultiItemEntity> list, int type) {
			Intrinsics.checkParameterIsNotNull(list, "list");
		}
	}
}
