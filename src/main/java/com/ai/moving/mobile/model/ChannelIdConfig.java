package com.ai.moving.mobile.model;

import com.ai.moving.mobile.App;
import com.jhmybw.szcgrp.iwruql.R;

import g.r;
import g.x.b0;

import java.util.HashMap;

/**
 * Maps the build's channel string resource to a numeric channel id.
 */
public final class ChannelIdConfig {
    public static final ChannelIdConfig INSTANCE = new ChannelIdConfig();
    private static final HashMap<String, Integer> values;

    static {
        // Keys must match the channel resource exactly; any other value has no entry.
        values = b0.e(
                r.a("huawei", 8), 
                r.a("vivo", 9),
                r.a("xiaomi", 11),
                r.a("oppo", 12),
                r.a("tecent", 13),
                r.a("wandoujia", 14),
                r.a("three", 15),
                r.a("baidu", 16),
                r.a("meizu", 17));
        
    }

    private ChannelIdConfig() {
    }

    /**
     * Returns null when the channel string has no entry in the map.
     */
    public static final Integer getValue() {
        return values.get(App.a().getString(R.string.channel));
    }
}
