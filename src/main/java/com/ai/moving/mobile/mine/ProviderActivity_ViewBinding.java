/*
 * ButterKnife binder for ProviderActivity that fills its top bar, result text, search box and
 * search button fields from the root view. Each lookup is required and type-checked, so a layout
 * that lacks any of these ids, or holds a different view type under one, fails during binding.
 */
package com.ai.moving.mobile.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jhmybw.szcgrp.iwruql.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds the four views only. The search button's click is set in initViews rather than here.
 */
public class ProviderActivity_ViewBinding implements Unbinder {

	@UiThread
	public ProviderActivity_ViewBinding(final ProviderActivity target, View source) {
		target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
		target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
		target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
		target.qibSearch = Utils.findRequiredViewAsType(source, R.id.qib_search, "field 'qibSearch'", QMUIAlphaImageButton.class);
	}

	@Override
	public void unbind() {
	}
}
