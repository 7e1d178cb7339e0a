/*
 * A snapshot of a transmission at one list position: its type and position, both fixed at
 * construction, plus a progress value.
 */
package com.ai.moving.mobile.model.trans;

public class TransmissionStatusModel {
    private final int position;
    private int progress;
    private final TransmissionType type;

    /**
     * Leaves progress at 0, the int default. Use the three-argument constructor to carry a real
     * progress value.
     */
    public TransmissionStatusModel(int position, TransmissionType type) {
        this.position = position;
        this.type = type;
    }

    public TransmissionStatusModel(int position, TransmissionType type, int progress) {
        this.position = position;
        this.type = type;
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public int getProgress() {
        return progress;
    }

    public TransmissionType getType() {
        return type;
    }
}
