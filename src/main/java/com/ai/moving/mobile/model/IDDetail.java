/*
 * Fields read from an identity card as strings, including a side value; all start empty, and
 * IDResult keeps a list of these.
 */
package com.ai.moving.mobile.model;

public final class IDDetail {
    /**
     * birthday alone is set in the constructor rather than at its declaration; either way every
     * field is "" after construction.
     */
    private String birthday;
    private String number = "";
    private String side = "";
    private String address = "";
    private String nation = "";
    private String sex = "";
    private String name = "";
    private String authority = "";
    private String timelimit = "";

    public IDDetail() {
        birthday = "";
    }

    public final String getAddress() {
        return address;
    }

    public final String getAuthority() {
        return authority;
    }

    public final String getBirthday() {
        return birthday;
    }

    public final String getName() {
        return name;
    }

    public final String getNation() {
        return nation;
    }

    public final String getNumber() {
        return number;
    }

    public final String getSex() {
        return sex;
    }

    public final String getSide() {
        return side;
    }

    public final String getTimelimit() {
        return timelimit;
    }

    /**
     * Setters store the value as given with no null or format check, so a getter returns null
     * after being set with null.
     */
    public final void setAddress(String str) {
        address = str;
    }

    public final void setAuthority(String str) {
        authority = str;
    }

    public final void setBirthday(String str) {
        birthday = str;
    }

    public final void setName(String str) {
        name = str;
    }

    public final void setNation(String str) {
        nation = str;
    }

    public final void setNumber(String str) {
        number = str;
    }

    public final void setSex(String str) {
        sex = str;
    }

    /**
     * side is kept as an opaque string; nothing here checks its value.
     */
    public final void setSide(String str) {
        side = str;
    }

    public final void setTimelimit(String str) {
        timelimit = str;
    }
}
