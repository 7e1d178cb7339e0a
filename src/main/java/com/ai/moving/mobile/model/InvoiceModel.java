/*
 * Outer invoice response: code and msg wrap an InvoiceResult, which holds its own code and the
 * InvoiceData.
 */
package com.ai.moving.mobile.model;

public final class InvoiceModel {
    private InvoiceResult result;
    /**
     * -1 marks a code not yet set; result is null until setResult.
     */
    private int code = -1;
    private String msg = "";

    public final int getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }

    public final InvoiceResult getResult() {
        return result;
    }

    public final void setCode(int i) {
        code = i;
    }

    public final void setMsg(String str) {
        msg = str;
    }

    public final void setResult(InvoiceResult invoiceResult) {
        result = invoiceResult;
    }
}
