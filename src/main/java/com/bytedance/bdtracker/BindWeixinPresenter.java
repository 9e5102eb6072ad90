package com.bytedance.bdtracker;

import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.GetUserInfoReturn;
import com.obdeno.common.util.ToastUtil;

/**
 * Binds the user's WeChat account (bind_weixin) with the code of a WeChat authorization, then
 * reloads the user info so the new binding is stored, and tells the view.
 */
public final class BindWeixinPresenter {

    /** c_() hides and l() shows the loading state; a() is called once bound, a(code,msg) on failure. */
    public interface a {
        void c_();

        void l();

        void a();

        void a(String code, String errorMsg);
    }

    private final a view;

    public BindWeixinPresenter(a view) {
        this.view = view;
    }

    public final void a(String code) {
        view.l();
        ApiHelper.getApi().bindConnect(code, new ApiCallback<String>() {
            @Override
            public void success(String res) {
                ApiHelper.getApi().getUserInfo(new ApiCallback<GetUserInfoReturn>() {
                    @Override
                    public void success(GetUserInfoReturn info) {
                        UserInfoModel.setUserInfo(info);
                        view.c_();
                        view.a();
                    }

                    @Override
                    public void error(String code, String msg) {
                        view.c_();
                        view.a(code, msg);
                    }
                });
            }

            @Override
            public void error(String code, String msg) {
                view.c_();
                ToastUtil.show(msg);
                view.a(code, msg);
            }
        });
    }
}
