// Stand-in for the offer-wall SDK: the answer to an offer-wall init (access token and the page to open; none when there are no offers).
package com.selmedex.sdk.common.bean;

public class InitBean {
    private String token;
    private String url;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
