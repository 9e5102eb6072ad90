package com.jalmerio.storybox.model.eventbus;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.jetbrains.annotations.Nullable;

/**
 * Carries one nullable SendAuth.Resp, the auth response type of the imported Tencent open SDK; it
 * stays null until setResp is called.
 */
public final class WeixinLoginReturnEvent {
    @Nullable
    private SendAuth.Resp resp;

    @Nullable
    public final SendAuth.Resp getResp() {
        return this.resp;
    }

    public final void setResp(@Nullable SendAuth.Resp resp) {
        this.resp = resp;
    }
}
