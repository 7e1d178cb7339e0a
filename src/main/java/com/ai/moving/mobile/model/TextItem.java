/*
 * Wraps a single text string that starts empty rather than null.
 */
package com.ai.moving.mobile.model;

public final class TextItem {
    private String text = "";

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
