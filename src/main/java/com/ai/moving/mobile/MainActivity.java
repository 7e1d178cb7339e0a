/*
 * Builds the home screen from four tabs that live side by side. All four fragments are added to
 * one container at start. Each tab press then shows one fragment, hides the rest and marks only
 * that tab button selected. TAB_IDS and fragments are parallel arrays matched by index, so both
 * must keep the same length and order.
 */
package com.ai.moving.mobile;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ai.moving.mobile.base.BaseActivity;
import com.ai.moving.mobile.mine.MineFragment;
import com.ai.moving.mobile.ui.CloneFragment;
import com.ai.moving.mobile.ui.PackFragment;
import com.ai.moving.mobile.ui.ToolFragment;
import com.ai.moving.mobile.ui.second.ToolActivity;
import com.jhmybw.szcgrp.iwruql.R;

/**
 * Home: the four tabs, and the entry to the tool menu.
 */
public class MainActivity extends BaseActivity {

    private static final int[] TAB_IDS = {R.id.tab_clone, R.id.tab_pack, R.id.tab_tool, R.id.tab_mine};
    private final Fragment[] fragments = {new CloneFragment(), new PackFragment(), new ToolFragment(), new MineFragment()};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.fl_container, fragments[i]);
            // The lambda needs a final copy because it cannot capture the changing loop counter.
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> showTab(index));
        }
        // commitNow runs the adds at once, so every fragment is attached before showTab hides and
        // shows them in its own transaction.
        transaction.commitNow();
        showTab(0);
        findViewById(R.id.tv_tools).setOnClickListener(v -> startActivity(new Intent(this, ToolActivity.class)));
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        transaction.commitNow();
    }
}
