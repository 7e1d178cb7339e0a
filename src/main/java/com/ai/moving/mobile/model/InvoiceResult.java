/*
 * Middle layer of the invoice response, pairing an int code with InvoiceData that stays null until
 * setResult.
 */
package com.ai.moving.mobile.model;

public final class InvoiceResult {
    private int code;
    private InvoiceData result;

    public final int getCode() {
        return code;
    }

    public final InvoiceData getResult() {
        return result;
    }

    public final void setCode(int i) {
        code = i;
    }

    public final void setResult(InvoiceData invoiceData) {
        result = invoiceData;
    }
}
