/*
 * An event that carries one info string, fixed when the event is constructed.
 */
package com.ai.moving.mobile.model.trans;

public class ReceiveFileEvent {
    private final String info;

    public ReceiveFileEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
