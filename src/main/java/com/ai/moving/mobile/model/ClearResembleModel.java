/*
 * Holds a list of image strings that starts empty; setImgs rejects null and stores the given list
 * itself, so getImgs never returns null.
 */
package com.ai.moving.mobile.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ClearResembleModel{
    private ArrayList<String> imgs = new ArrayList<>();

    public final ArrayList<String> getImgs() {
        return imgs;
    }

    public final void setImgs(ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        imgs = arrayList;
    }
}
