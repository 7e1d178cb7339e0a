/*
 * Holds a boxed status code, which defaults to -1, and a list of text items.
 */
package com.ai.moving.mobile.model;

import java.util.ArrayList;
import java.util.List;

public final class TextResult {

    private Integer code = -1;

    /**
     * Starts as an empty mutable list. getResultData returns this same list, so callers' edits
     * land here, and setResultData replaces it outright.
     */
    private List<TextItem> resultData = new ArrayList<>();

    public final Integer getCode() {
        return this.code;
    }

    public final void setCode(Integer code) {
        this.code = code;
    }

    public final List<TextItem> getResultData() {
        return this.resultData;
    }

    public final void setResultData(List<TextItem> resultData) {
        this.resultData = resultData;
    }
}
