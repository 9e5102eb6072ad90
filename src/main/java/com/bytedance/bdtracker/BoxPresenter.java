/*
 * Loads the task-center screen and the user's sign-in data, and reports both to a SignInView.
 * loadTaskCenter turns one BoonReturn into up to four list sections in a fixed order: products,
 * banners, new-user tasks, then daily tasks. Each entry is tagged with a BoxAdapter item type so
 * the adapter can pick a layout for it. loadSignIn receives a raw JSON string and maps it onto
 * SignInfo with Gson. Both requests report failures through showSignError.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.data.BannerBean;
import com.jalmerio.storybox.model.data.HotActiverData;
import com.jalmerio.storybox.model.data.ShopInfo;
import com.jalmerio.storybox.model.data.SignInfo;
import com.jalmerio.storybox.model.data.VhData;
import com.jalmerio.storybox.model.data.VhListData;
import com.jalmerio.storybox.model.data.ret.BoonReturn;
import com.jalmerio.storybox.view.activity.SignInView;
import com.jalmerio.storybox.view.adapter.BoxAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class BoxPresenter {
	@NotNull
	private SignInView view;

	private final RestApi api;

	public BoxPresenter(@NotNull SignInView view) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		this.view = view;
		Object build = new RestBuilder<>().create(App.getInstance(), RestCall.class, RestApi.class);
		Intrinsics.checkExpressionValueIsNotNull(build, "Rest<RestCall, RestApi>(…ava, RestApi::class.java)");
		this.api = (RestApi) build;
	}

	@NotNull
	public final SignInView getView() {
		return this.view;
	}

	/**
	 * A section is added only when its source list passes StringUtils2.isNotEmpty. A response that
	 * carries only daily tasks therefore yields a one-entry list.
	 */
	public final void loadTaskCenter() {
		this.api.boxTaskCenter(new ApiCallback() {
			@Override
			public void success(Object o) {
				BoonReturn mResult = (BoonReturn) o;
				handleResult(mResult);
			}

			public void handleResult(@NotNull BoonReturn t) {
				Intrinsics.checkParameterIsNotNull(t, "t");
				List msgList = (List) (new ArrayList());
				List<ShopInfo> shop_list = t.getProduct_list();
				// Each of the four lists must be non-null. A null list throws a
				// NullPointerException here, and no section reaches the view, even if other lists
				// were filled.
				if (shop_list == null) {
					Intrinsics.throwNpe();
				}

				if (StringUtils2.isNotEmpty(shop_list)) {
					// All products share one container entry. With three products, its child list
					// holds four entries: the three retagged products, then the spacer.
					VhListData vhtopTitle = new VhListData();
					vhtopTitle.set_itemType(BoxAdapter.Companion.getTypeConGiftRv());
					List mutipItems = (List) (new ArrayList());
					List<ShopInfo> shop_list1 = t.getProduct_list();
					if (shop_list1 == null) {
						Intrinsics.throwNpe();
					}

					Iterable items = (Iterable) shop_list1;
					Iterator iterator = items.iterator();

					while (iterator.hasNext()) {
						Object element = iterator.next();
						ShopInfo item = (ShopInfo) element;
						// Every product is retagged with the conversion item type, replacing
						// whatever type it arrived with.
						item.set_ItemType(BoxAdapter.Companion.getTypeConversion());
						mutipItems.add(item);
					}

					// One spacer entry of the gift-more type always closes the product section,
					// after the last product.
					VhData spaceData = new VhData();
					spaceData.set_itemType(BoxAdapter.Companion.getTypeGiftMore());
					mutipItems.add(spaceData);
					vhtopTitle.setMultiItemEntitys(mutipItems);
					msgList.add(vhtopTitle);
				}

				List<BannerBean> ad_list = t.getBanner_list();
				if (ad_list == null) {
					Intrinsics.throwNpe();
				}


				if (StringUtils2.isNotEmpty(ad_list)) {
					// Banners go into a HotActiverData holder rather than a VhListData, and each
					// banner is retagged before it is added.
					HotActiverData signInfo = new HotActiverData();
					List mutipItems = (List) (new ArrayList());

					List<BannerBean> banner_list = t.getBanner_list();
					if (banner_list == null) {
						Intrinsics.throwNpe();
					}

					Iterable items = (Iterable) banner_list;
					Iterator iterator = items.iterator();

					Object element;
					while (iterator.hasNext()) {
						element = iterator.next();
						BannerBean item = (BannerBean) element;
						item.set_itemType(BoxAdapter.Companion.getTypeHotActive());
						mutipItems.add(item);
					}

					// The holder and every banner inside it share the hot-active item type.
					signInfo.set_itemType(BoxAdapter.Companion.getTypeHotActive());
					signInfo.setData(CollectionUtils.copyOf(mutipItems));
					msgList.add(signInfo);
				}

				List<BoonReturn.TaskInfoMult> new_list = t.getNew_list();
				if (new_list == null) {
					Intrinsics.throwNpe();
				}

				if (StringUtils2.isNotEmpty(new_list)) {
					VhListData vhtopTitle2 = new VhListData();
					vhtopTitle2.setResid(R.mipmap.ic_box_new_user);
					vhtopTitle2.set_itemType(BoxAdapter.Companion.getTypeTitle());
					List mutipItems = (List) (new ArrayList());
					List<MultiItemEntity> headList = (List) (new ArrayList());
					List<BoonReturn.TaskInfoMult> new_list1 = t.getNew_list();
					if (new_list1 == null) {
						Intrinsics.throwNpe();
					}

					Iterable items = (Iterable) new_list1;
					Iterator iterator = items.iterator();

					Object element;
					while (iterator.hasNext()) {
						element = iterator.next();
						BoonReturn.TaskInfoMult item = (BoonReturn.TaskInfoMult) element;

						// only tasks that are not done yet are listed
						if (item.getDown() == 0) {
							mutipItems.add(item);
						}
					}

					mutipItems.addAll(headList);
					vhtopTitle2.setMultiItemEntitys(mutipItems);
					msgList.add(vhtopTitle2);
				}

				List<BoonReturn.TaskInfoMult> day_list = t.getDay_list();
				if (day_list == null) {
					Intrinsics.throwNpe();
				}

				// Daily tasks are all kept, unfiltered and not retagged. Only their container gets
				// the alternate title type and the daily icon.
				if (StringUtils2.isNotEmpty(day_list)) {
					VhListData vhtopTitle2 = new VhListData();
					vhtopTitle2.setResid(R.mipmap.ic_box_daily);
					List mutipItems = (List) (new ArrayList());
					List<BoonReturn.TaskInfoMult> day_list1 = t.getDay_list();
					if (day_list1 == null) {
						Intrinsics.throwNpe();
					}

					Iterable items = (Iterable) day_list1;
					Iterator iterator = items.iterator();

					Object element;
					while (iterator.hasNext()) {
						element = iterator.next();
						BoonReturn.TaskInfoMult item = (BoonReturn.TaskInfoMult) element;
						mutipItems.add(item);
					}

					vhtopTitle2.set_itemType(BoxAdapter.Companion.getTypeTitleAlt());
					vhtopTitle2.setMultiItemEntitys(mutipItems);
					msgList.add(vhtopTitle2);
				}

				// Sections reach the view in the order they were built. If every list is empty, an
				// empty list is still passed.
				BoxPresenter.this.getView().showBoonList(msgList, t, 0);
			}

			@Override
			public void error(@NotNull String code, @NotNull String message) {
				Intrinsics.checkParameterIsNotNull(code, "code");
				Intrinsics.checkParameterIsNotNull(message, "error");
				BoxPresenter.this.getView().showSignError(code, message);
			}
		});
	}

	public final void loadSignIn() {
		this.api.signIn(new ApiCallback() {
			@Override
			public void success(Object o) {
				String data = (String) o;
				handleResult(data);
			}

			public void handleResult(@Nullable String t) {
				try {
					// A null body is skipped, and the view gets no call at all.
					if (t != null) {
						// The string is first parsed as a JSONObject, so anything that is not a
						// JSON object fails here, before Gson sees it. Gson then maps its
						// toString() output onto SignInfo.
						JSONObject data = new JSONObject(t);
						Object parsed = (new Gson()).fromJson(data.toString(), SignInfo.class);
						Intrinsics.checkExpressionValueIsNotNull(parsed, "Gson().fromJson(signInfo…(), SignInfo::class.java)");
						SignInfo data1 = (SignInfo) parsed;
						BoxPresenter.this.getView().showSignInfo(data1);
					}
				} catch (Throwable e) {
					// Any throwable, including the checked JSONException, leaves handleResult
					// unchanged. rethrow itself throws, so this throw only satisfies the compiler.
					throw rethrow(e);
				}

			}

			@Override
			public void error(@NotNull String code, @NotNull String errorMsg) {
				Intrinsics.checkParameterIsNotNull(code, "code");
				Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
				BoxPresenter.this.getView().showSignError(code, errorMsg);
			}

			// rethrows the throwable as it is, checked or not
			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		});
	}
}
