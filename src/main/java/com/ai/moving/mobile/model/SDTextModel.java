/*
 * Pairs a text result with a boxed Integer status code that starts at -1. setCode accepts null, so
 * getCode can return null.
 */
package com.ai.moving.mobile.model;

public final class SDTextModel {
    private TextResult result;
    private Integer code = -1;

    public final Integer getCode() {
        return this.code;
    }

    public final void setCode(Integer code) {
        this.code = code;
    }

    public final TextResult getResult() {
        return this.result;
    }

    public final void setResult(TextResult result) {
        this.result = result;
    }
}
