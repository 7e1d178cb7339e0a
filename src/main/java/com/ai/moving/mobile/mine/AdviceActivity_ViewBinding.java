/*
 * ButterKnife binder for AdviceActivity. It looks up the top bar and the three text fields in the
 * given root view, assigns them to the activity's fields, and routes submit-button clicks to
 * onViewClick. Each lookup is required, so a layout missing any of these ids fails during binding
 * instead of leaving a null field.
 */
package com.ai.moving.mobile.mine;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jhmybw.szcgrp.iwruql.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AdviceActivity_ViewBinding implements Unbinder {

	@UiThread
	public AdviceActivity_ViewBinding(final AdviceActivity target, View source) {
		target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
		target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
		target.etContent1 = Utils.findRequiredViewAsType(source, R.id.etContent1, "field 'etContent1'", EditText.class);
		target.etContent2 = Utils.findRequiredViewAsType(source, R.id.etContent2, "field 'etContent2'", EditText.class);
		View view;
		view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
		// DebouncingOnClickListener filters rapid repeat taps before forwarding the tapped view.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
	}
}
