/*
 * Wires CloneFragment to its inflated layout. It assigns the feed container field and attaches
 * click listeners to both choice buttons, and both listeners call the same onClick. Each lookup
 * throws, naming the field or method, if its id is missing from the layout.
 */
package com.ai.moving.mobile.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jhmybw.szcgrp.iwruql.R;

public class CloneFragment_ViewBinding implements Unbinder {
    private CloneFragment target;

    @UiThread
    public CloneFragment_ViewBinding(final CloneFragment target, View source) {
        this.target = target;
        target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.qib_new, "method 'onClick'");
        // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap does
        // not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib_old, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (target != null) {
            target.flFeed = null;
            target = null;
        }
    }
}
