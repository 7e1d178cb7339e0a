/*
 * Policy object carried inside PolicyInfoModel: an int id plus privUid, privContent, channel
 * fields, pageUrl and createDate. Each String field starts empty and its setter rejects null via
 * checkNotNullParameter, so no getter ever returns null.
 */
package com.ai.moving.mobile.model;

import kotlin.jvm.internal.Intrinsics;

public final class PolicyInfoObjModel{
    /**
     * id is the only non-String field; it defaults to 0 and has no check.
     */
    private int id;
    private String privUid = "";
    /**
     * privContent is stored as given; no length or format check is made.
     */
    private String privContent = "";
    private String channelId = "";
    private String channelName = "";
    private String channelType = "";
    /**
     * pageUrl is not validated as an address; any non-null string is accepted.
     */
    private String pageUrl = "";
    private String createDate = "";

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getChannelType() {
        return this.channelType;
    }

    public final String getCreateDate() {
        return this.createDate;
    }

    public final int getId() {
        return this.id;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }

    public final String getPrivContent() {
        return this.privContent;
    }

    public final String getPrivUid() {
        return this.privUid;
    }

    /**
     * checkNotNullParameter throws when given null, before the assignment, so the field keeps its
     * previous value in that case.
     */
    public final void setChannelId(String channelId) {
        Intrinsics.checkNotNullParameter(channelId, "<set-?>");
        this.channelId = channelId;
    }

    public final void setChannelName(String channelName) {
        Intrinsics.checkNotNullParameter(channelName, "<set-?>");
        this.channelName = channelName;
    }

    public final void setChannelType(String channelType) {
        Intrinsics.checkNotNullParameter(channelType, "<set-?>");
        this.channelType = channelType;
    }

    public final void setCreateDate(String createDate) {
        Intrinsics.checkNotNullParameter(createDate, "<set-?>");
        this.createDate = createDate;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setPageUrl(String pageUrl) {
        Intrinsics.checkNotNullParameter(pageUrl, "<set-?>");
        this.pageUrl = pageUrl;
    }

    public final void setPrivContent(String privContent) {
        Intrinsics.checkNotNullParameter(privContent, "<set-?>");
        this.privContent = privContent;
    }

    public final void setPrivUid(String privUid) {
        Intrinsics.checkNotNullParameter(privUid, "<set-?>");
        this.privUid = privUid;
    }

    @Override
    public String toString() {
        // Shows only pageUrl, so logged objects omit id, privContent and the channel fields;
        // PolicyInfoModel.toString embeds this text.
        return "PolicyInfoObjModel(pageUrl='" + this.pageUrl + "')";
    }
}
