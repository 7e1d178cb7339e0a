/*
 * An event that names a transmission type and, optionally, a list position. The position stays -1
 * when the event is built with the type-only constructor.
 */
package com.ai.moving.mobile.model.trans;

public class SendFileEvent {
    private int position = -1;
    private final TransmissionType type;

    /**
     * The type defaults to SENDING.
     */
    public SendFileEvent(int position) {
        this.type = TransmissionType.SENDING;
        this.position = position;
    }

    public SendFileEvent(int position, TransmissionType type) {
        this.type = type;
        this.position = position;
    }

    public SendFileEvent(TransmissionType type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public TransmissionType getType() {
        return type;
    }
}
