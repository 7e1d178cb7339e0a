/*
 * Fields of one invoice, all held as strings with empty defaults; InvoiceResult carries one
 * instance. Amounts, dates and tax numbers are kept as text, so any arithmetic or date handling
 * happens in the caller after parsing.
 */
package com.ai.moving.mobile.model;

public final class InvoiceData {
    /**
     * Checker and Drawer are the only capitalised field names; code that maps by field name sees
     * them that way, while the accessors are getChecker and getDrawer.
     */
    private String Checker = "";
    private String Drawer = "";
    /**
     * Buyer and saler fields come in parallel groups of name, address, bank and tax number.
     */
    private String buyer_address = "";
    private String buyer_bank = "";
    private String buyer_name = "";
    private String buyer_tax_no = "";
    /**
     * code is a String here, unlike the int code of InvoiceResult and InvoiceModel.
     */
    private String code = "";
    /**
     * invoice_amount, tax_amount and total_amount are text; no code here checks that they parse as
     * numbers or that they add up.
     */
    private String invoice_amount = "";
    private String invoice_date = "";
    private String invoice_no = "";
    private String invoice_type = "";
    private String payee = "";
    private String saler_address = "";
    private String saler_bank = "";
    private String saler_name = "";
    private String saler_tax_no = "";
    private String tax_amount = "";
    private String total_amount = "";
    private String verify_code = "";

    public final String getBuyer_address() {
        return buyer_address;
    }

    public final String getBuyer_bank() {
        return buyer_bank;
    }

    public final String getBuyer_name() {
        return buyer_name;
    }

    public final String getBuyer_tax_no() {
        return buyer_tax_no;
    }

    public final String getChecker() {
        return Checker;
    }

    public final String getCode() {
        return code;
    }

    public final String getDrawer() {
        return Drawer;
    }

    public final String getInvoice_amount() {
        return invoice_amount;
    }

    public final String getInvoice_date() {
        return invoice_date;
    }

    public final String getInvoice_no() {
        return invoice_no;
    }

    public final String getInvoice_type() {
        return invoice_type;
    }

    public final String getPayee() {
        return payee;
    }

    public final String getSaler_address() {
        return saler_address;
    }

    public final String getSaler_bank() {
        return saler_bank;
    }

    public final String getSaler_name() {
        return saler_name;
    }

    public final String getSaler_tax_no() {
        return saler_tax_no;
    }

    public final String getTax_amount() {
        return tax_amount;
    }

    public final String getTotal_amount() {
        return total_amount;
    }

    public final String getVerify_code() {
        return verify_code;
    }

    /**
     * Every setter assigns the argument directly, with no null check, so a null passed in replaces
     * the empty default.
     */
    public final void setBuyer_address(String str) {
        buyer_address = str;
    }

    public final void setBuyer_bank(String str) {
        buyer_bank = str;
    }

    public final void setBuyer_name(String str) {
        buyer_name = str;
    }

    public final void setBuyer_tax_no(String str) {
        buyer_tax_no = str;
    }

    public final void setChecker(String str) {
        Checker = str;
    }

    public final void setCode(String str) {
        code = str;
    }

    public final void setDrawer(String str) {
        Drawer = str;
    }

    public final void setInvoice_amount(String str) {
        invoice_amount = str;
    }

    /**
     * The date string is stored unparsed; its format is whatever the caller supplies.
     */
    public final void setInvoice_date(String str) {
        invoice_date = str;
    }

    public final void setInvoice_no(String str) {
        invoice_no = str;
    }

    public final void setInvoice_type(String str) {
        invoice_type = str;
    }

    public final void setPayee(String str) {
        payee = str;
    }

    public final void setSaler_address(String str) {
        saler_address = str;
    }

    public final void setSaler_bank(String str) {
        saler_bank = str;
    }

    public final void setSaler_name(String str) {
        saler_name = str;
    }

    public final void setSaler_tax_no(String str) {
        saler_tax_no = str;
    }

    public final void setTax_amount(String str) {
        tax_amount = str;
    }

    public final void setTotal_amount(String str) {
        total_amount = str;
    }

    /**
     * verify_code, like the other fields, is kept verbatim.
     */
    public final void setVerify_code(String str) {
        verify_code = str;
    }
}
