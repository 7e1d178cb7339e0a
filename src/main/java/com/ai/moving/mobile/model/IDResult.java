/*
 * Holds a code, -1 until set, and a list of IDDetail that starts as an empty ArrayList;
 * setResultData replaces the list reference, null included.
 */
package com.ai.moving.mobile.model;

import java.util.ArrayList;
import java.util.List;

public final class IDResult {
    private int code = -1;
    private List<IDDetail> resultData = new ArrayList<>();

    public final int getCode() {
        return code;
    }

    public final List<IDDetail> getResultData() {
        return resultData;
    }

    public final void setCode(int i) {
        code = i;
    }

    public final void setResultData(List<IDDetail> list) {
        resultData = list;
    }
}
