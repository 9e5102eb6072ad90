// Stand-in for the offer-wall SDK: preference keys and the offer-wall web addresses (settings, pointing at this machine by default).
package com.selmedex.sdk.common.constant;

public final class Constants {
    public static final String TOKEN = "sdk_acce_token";
    public static final String URL = "sdk_url";
    public static final String BASEURL2 = System.getProperty("selmedex.url", "http://127.0.0.1:8080/");
    public static final String BASEURL2_DEBUG = System.getProperty("selmedex.url.debug", BASEURL2);

    private Constants() {
    }
}
