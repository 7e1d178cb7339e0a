/*
 * Inner layer of the bank card response: a code plus the BankCardData, which is null until
 * setResult.
 */
package com.ai.moving.mobile.model;

public final class BankCardResult{
    private int code;
    private BankCardData result;

    public final int getCode() {
        return code;
    }

    public final BankCardData getResult() {
        return result;
    }

    public final void setCode(int i) {
        code = i;
    }

    public final void setResult(BankCardData bankCardData) {
        result = bankCardData;
    }
}
