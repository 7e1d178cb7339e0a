/*
 * Binder for MineFragment. It assigns the top bar, ad switch icon, feed container and filing label
 * to the fragment's fields. It routes clicks from five views to viewClick: the switch icon, the
 * filing label, and the advice, privacy and user entries. It keeps the fragment so that unbind can
 * clear the four view fields, while the click listeners stay attached to the views.
 */
package com.ai.moving.mobile.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jhmybw.szcgrp.iwruql.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MineFragment_ViewBinding implements Unbinder {
	/**
	 * Kept so that unbind can reach the fragment's fields.
	 */
	private MineFragment target;

	@UiThread
	public MineFragment_ViewBinding(final MineFragment target, View source) {
		this.target = target;
		target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
		View view;
		// One lookup serves both the field and the click listener, and castView then checks the
		// view's type.
		view = Utils.findRequiredView(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
		target.qib_user_notice = Utils.castView(view, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.viewClick(p0);
			}
		});
		target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
		view = Utils.findRequiredView(source, R.id.tv_provider, "field 'tvProvider' and method 'viewClick'");
		target.tvProvider = Utils.castView(view, R.id.tv_provider, "field 'tvProvider'", TextView.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.viewClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.qib_advice, "method 'viewClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.viewClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.qib_private, "method 'viewClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.viewClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.qib_user, "method 'viewClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.viewClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		// After the first call target is null, so later calls return at once.
		if (target != null) {
			target.topBar = null;
			target.qib_user_notice = null;
			target.flFeed = null;
			target.tvProvider = null;
			target = null;
		}
	}
}
