package com.ai.moving.mobile.model;

import java.util.Map;

/**
 * Filing lookup answer: data's "list" holds the record array as text.
 */
public class ProviderModel {
    private int code;
    private String msg;
    /**
     * Values are text, so "list" needs a second parse to become records.
     */
    private Map<String, String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getData() {
        return data;
    }
}
