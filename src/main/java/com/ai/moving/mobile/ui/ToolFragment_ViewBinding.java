/*
 * Connects ToolFragment to its layout. The feed container is looked up as a FrameLayout. Buttons
 * qib1 to qib4 each get a debounced listener that calls the fragment's shared onClick, which tells
 * them apart by view id. Each lookup throws, naming the field or method, if its id is missing.
 */
package com.ai.moving.mobile.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jhmybw.szcgrp.iwruql.R;

public class ToolFragment_ViewBinding implements Unbinder {
    private ToolFragment target;

    @UiThread
    public ToolFragment_ViewBinding(final ToolFragment target, View source) {
        this.target = target;
        target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
        // The local view variable is reused for every button. Each listener calls target, never
        // view, so reassigning view does not change which handler runs.
        View view = Utils.findRequiredView(source, R.id.qib1, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib2, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib3, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib4, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Releases the bound field and the target reference. After the first call, the null check
        // makes further calls do nothing.
        if (target != null) {
            target.flFeed = null;
            target = null;
        }
    }
}
