/*
 * Looks up an integer id for the app's channel name, read from the channel string resource, in a
 * fixed table built once when the class loads.
 */
package com.ai.moving.mobile.model;

import com.ai.moving.mobile.App;
import com.jhmybw.szcgrp.iwruql.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;

public final class ChannelIdConfig {
    public static final ChannelIdConfig INSTANCE = new ChannelIdConfig();
    private static final HashMap<String, Integer> values;

    static {
        values = MapsKt.hashMapOf(
                TuplesKt.to("huawei", 8), 
                TuplesKt.to("vivo", 9),
                TuplesKt.to("xiaomi", 11),
                TuplesKt.to("oppo", 12),
                TuplesKt.to("tecent", 13),
                TuplesKt.to("wandoujia", 14),
                TuplesKt.to("three", 15),
                TuplesKt.to("baidu", 16),
                TuplesKt.to("meizu", 17));
        
    }

    private ChannelIdConfig() {
    }

    /**
     * Needs App.getInstance() to be ready; the lookup is case-sensitive, so a name not in the
     * table yields null.
     */
    public static final Integer getValue() {
        return values.get(App.getInstance().getString(R.string.channel));
    }
}
