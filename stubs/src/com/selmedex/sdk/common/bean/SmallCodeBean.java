// Stand-in for the offer-wall SDK: a share / mini-program task result sent by the offer-wall page (fields as the page names them).
package com.selmedex.sdk.common.bean;

public class SmallCodeBean {
    private String share_goto;

    public String getShare_goto() {
        return share_goto;
    }

    public void setShare_goto(String share_goto) {
        this.share_goto = share_goto;
    }
}
