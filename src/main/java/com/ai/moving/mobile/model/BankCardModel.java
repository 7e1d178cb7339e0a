/*
 * Outer envelope of a bank card response, wrapping a BankCardResult with its own code and msg.
 */
package com.ai.moving.mobile.model;

public final class BankCardModel {
    private BankCardResult result;
    /**
     * -1 marks a code never set; result stays null until setResult.
     */
    private int code = -1;
    private String msg = "";

    public final int getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }

    public final BankCardResult getResult() {
        return result;
    }

    public final void setCode(int i) {
        code = i;
    }

    public final void setMsg(String str) {
        msg = str;
    }

    public final void setResult(BankCardResult bankCardResult) {
        result = bankCardResult;
    }
}
