package com.ai.moving.mobile.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Policy response whose msg and obj are never null: they get defaults in the constructor and the
 * setters reject null through Intrinsics.checkNotNullParameter.
 */
public final class PolicyInfoModel{
    private int code;
    private String msg;
    private PolicyInfoObjModel obj;

    public PolicyInfoModel() {
        msg = "";
        obj = new PolicyInfoObjModel();
    }

    public final int getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }

    public final PolicyInfoObjModel getObj() {
        return obj;
    }

    public final void setCode(int i) {
        code = i;
    }

    public final void setMsg(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        msg = str;
    }

    public final void setObj(PolicyInfoObjModel policyInfoObjModel) {
        Intrinsics.checkNotNullParameter(policyInfoObjModel, "<set-?>");
        obj = policyInfoObjModel;
    }

    @Override
    public String toString() {
        // obj is printed through its own toString, which shows only pageUrl.
        return "PolicyInfoModel(code=" + code + ", msg='" + msg + "', obj=" + this.obj + ')';
    }
}
