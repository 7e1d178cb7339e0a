/*
 * Stand-in for the ad SDK (not served by any registry here): it initialises and answers every ad
 * request with "no ad", so the app's own fallbacks run.
 */
package com.bytedance.sdk.openadsdk;

public final class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
