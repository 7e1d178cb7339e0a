/*
 * Bank card fields held as strings, all starting empty and replaced one by one through setters;
 * BankCardResult carries one instance.
 */
package com.ai.moving.mobile.model;

public final class BankCardData {
    /**
     * Empty defaults mean unset fields read as empty strings, but the setters do no null check, so
     * passing null makes the matching getter return null.
     */
    private String bank_date = "";
    private String bank_name = "";
    private String bank_number = "";
    private String card_count = "";
    private String card_name = "";
    private String card_type = "";

    public final String getBank_date() {
        return bank_date;
    }

    public final String getBank_name() {
        return bank_name;
    }

    public final String getBank_number() {
        return bank_number;
    }

    public final String getCard_count() {
        return card_count;
    }

    public final String getCard_name() {
        return card_name;
    }

    public final String getCard_type() {
        return card_type;
    }

    /**
     * Stored as given, with no parsing or format check.
     */
    public final void setBank_date(String str) {
        bank_date = str;
    }

    public final void setBank_name(String str) {
        bank_name = str;
    }

    public final void setBank_number(String str) {
        bank_number = str;
    }

    public final void setCard_count(String str) {
        card_count = str;
    }

    public final void setCard_name(String str) {
        card_name = str;
    }

    public final void setCard_type(String str) {
        card_type = str;
    }
}
