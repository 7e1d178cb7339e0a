/*
 * Fields of one license as strings, each starting empty; LicenseResult carries an instance through
 * its resultData field.
 */
package com.ai.moving.mobile.model;

public final class LicenseData {
    private String owner = "";
    private String code = "";
    private String address = "";
    /**
     * money is text, not a number; callers parse it themselves if they need a value.
     */
    private String money = "";
    private String registration_code = "";
    /**
     * composition and business_type are free text; nothing here restricts their values.
     */
    private String composition = "";
    private String business_type = "";
    private String name = "";
    /**
     * valid_time and registration_time are stored unparsed, in whatever form the setter receives.
     */
    private String valid_time = "";
    private String registration_time = "";

    public final String getAddress() {
        return address;
    }

    public final String getBusiness_type() {
        return business_type;
    }

    public final String getCode() {
        return code;
    }

    public final String getComposition() {
        return composition;
    }

    public final String getMoney() {
        return money;
    }

    public final String getName() {
        return name;
    }

    public final String getOwner() {
        return owner;
    }

    public final String getRegistration_code() {
        return registration_code;
    }

    public final String getRegistration_time() {
        return registration_time;
    }

    public final String getValid_time() {
        return valid_time;
    }

    /**
     * Setters assign directly with no null check, so null replaces an empty default and the getter
     * then returns null.
     */
    public final void setAddress(String str) {
        address = str;
    }

    public final void setBusiness_type(String str) {
        business_type = str;
    }

    public final void setCode(String str) {
        code = str;
    }

    public final void setComposition(String str) {
        composition = str;
    }

    public final void setMoney(String str) {
        money = str;
    }

    public final void setName(String str) {
        name = str;
    }

    public final void setOwner(String str) {
        owner = str;
    }

    /**
     * registration_code is distinct from code; each has its own setter and getter.
     */
    public final void setRegistration_code(String str) {
        registration_code = str;
    }

    public final void setRegistration_time(String str) {
        registration_time = str;
    }

    public final void setValid_time(String str) {
        valid_time = str;
    }
}
