package com.ai.moving.mobile.model.trans;

/**
 * The order of the constants sets their ordinal values.
 */
public enum TransmissionType {
    // 传输中状态
    SENDING,
    // 进度
    PROGRESS,
    // 成功
    SUCCESS,
    // 失败
    FAIL
}
