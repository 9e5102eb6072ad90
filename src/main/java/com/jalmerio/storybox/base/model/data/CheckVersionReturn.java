/*
 * Holds a version-check response as plain string fields with getters and setters; extending
 * APIReturn gives it a JSON toString.
 */
package com.jalmerio.storybox.base.model.data;

public class CheckVersionReturn extends APIReturn {

    /**
     * Fields keep capitalized names, and a default Gson like the one in the inherited toString
     * uses field names verbatim as JSON keys, so renaming a field changes its key.
     */
    private String Feature;
    private String Url;
    private String LowVerCode;

    public String getLowVerCode() {
        return LowVerCode;
    }

    public void setLowVerCode(String LowVerCode) {
        this.LowVerCode = LowVerCode;
    }

    private String LowMsg;

    public String getLowMsg() {
        return LowMsg;
    }

    public void setLowMsg(String LowMsg) {
        this.LowMsg = LowMsg;
    }

    private String VerCode;

    public String getVerCode() {
        return VerCode;
    }

    public void setVerCode(String VerCode) {
        this.VerCode = VerCode;
    }


    public String getFeature() {
        return Feature;
    }

    public void setFeature(String feature) {
        Feature = feature;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }


}
