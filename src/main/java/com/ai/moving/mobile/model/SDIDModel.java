/*
 * Holds a result object with an integer status code and a message string, each behind a plain
 * getter and setter.
 */
package com.ai.moving.mobile.model;

public final class SDIDModel {
    private IDResult result;
    /**
     * The code starts at -1 and the message starts empty, so an instance nobody has filled reads
     * as -1 and "" rather than 0 and null.
     */
    private int code = -1;
    private String msg = "";

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final IDResult getResult() {
        return this.result;
    }

    public final void setResult(IDResult result) {
        this.result = result;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
