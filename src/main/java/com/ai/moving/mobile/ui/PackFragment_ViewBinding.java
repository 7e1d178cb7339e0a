/*
 * Binds PackFragment's feed container and its single button to the layout. The button's debounced
 * clicks go to onClick. A lookup throws if its id is absent from the layout.
 */
package com.ai.moving.mobile.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jhmybw.szcgrp.iwruql.R;

public class PackFragment_ViewBinding implements Unbinder {
    private PackFragment target;

    @UiThread
    public PackFragment_ViewBinding(final PackFragment target, View source) {
        this.target = target;
        target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.qib_new, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Drops the bound view field and the target reference. Repeated calls do nothing once
        // target is null.
        if (target != null) {
            target.flFeed = null;
            target = null;
        }
    }
}
