/*
 * Outer license response holding a status code, a message and a LicenseResult.
 */
package com.ai.moving.mobile.model;

public final class LicenseModel{
    private LicenseResult result;
    /**
     * -1 marks an unset code; result stays null until setResult runs, and msg starts empty.
     */
    private int code = -1;
    private String msg = "";

    public final int getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }

    public final LicenseResult getResult() {
        return result;
    }

    public final void setCode(int i) {
        code = i;
    }

    public final void setMsg(String str) {
        msg = str;
    }

    public final void setResult(LicenseResult licenseResult) {
        result = licenseResult;
    }
}
