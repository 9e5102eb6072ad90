/*
 * Error codes with user-facing Chinese messages; ApiRequest reports network failures as
 * HTTP_UNDEFINE and JSON parse failures as HTTP_JSON_ERROR.
 */
package com.bytedance.bdtracker;

public enum ResponseCode {
    HTTP_OK(200, ""),
    HTTP_UNDEFINE(400, "网络连接不可用，请稍后再试"),
    HTTP_JSON_ERROR(401, "数据解析异常");

    private int code;
    private String message;

    private ResponseCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
