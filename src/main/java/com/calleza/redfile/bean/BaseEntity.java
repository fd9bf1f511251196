/*
 * Holds a server reply's error code, message, state and JSON data; this class has no setters.
 */
package com.calleza.redfile.bean;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public final class BaseEntity {
    private String errorCode;
    private String msg;
    private String state;
    private JsonObject data;

    public JsonObject getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getState() {
        return state;
    }

    /**
     * Success means state is exactly "OK"; a null state or another case, such as "ok", gives
     * false.
     */
    public boolean isSuccess() {
        return TextUtils.equals("OK", state);
    }
}
