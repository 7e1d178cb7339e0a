/*
 * Inner license response; unlike the bank card and invoice results, its payload field is named
 * resultData, not result.
 */
package com.ai.moving.mobile.model;

public final class LicenseResult {
    private int code;
    private LicenseData resultData;

    public final int getCode() {
        return code;
    }

    public final LicenseData getResultData() {
        return resultData;
    }

    public final void setCode(int i) {
        code = i;
    }

    public final void setResultData(LicenseData licenseData) {
        resultData = licenseData;
    }
}
