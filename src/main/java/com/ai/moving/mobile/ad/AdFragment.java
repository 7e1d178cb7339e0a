/*
 * Base for tabs that show ads. It inflates getLayoutId() and binds ButterKnife views, then calls
 * initView and setupAd once the view exists. It unbinds when the view is destroyed. Its ad helpers
 * point the shared AdLoader at the host activity before each request, because the loader keeps
 * only the last activity it was given.
 */
package com.ai.moving.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A tab with ads: its content from getLayoutId(), the binding, initView() and setupAd(); a button
 * runs showInterstitialAd(), then navigate().
 */
public abstract class AdFragment extends Fragment {
    public Activity activity;
    public Context context;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void setupAd() {
    }

    /**
     * The step after the interstitial.
     */
    protected void navigate() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // activity and context are set here, so they can be used from onCreateView on;
        // requireActivity throws if the fragment has no host.
        this.activity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setupAd();
    }

    @Override
    public void onDestroyView() {
        // Unbinding drops ButterKnife's references to this view; a later onCreateView binds a new
        // view afresh.
        unbinder.unbind();
        super.onDestroyView();
    }

    public void showInterstitialAd() {
        AdLoader loader = AdLoader.getInstance();
        loader.bindActivity(activity);
        // true spaces this ad from the last one. navigate runs after the ad closes, after a load
        // error, or at once when the ad is skipped.
        loader.showInterstitial(true, this::navigate);
    }

    public void showFeedAd(ViewGroup container) {
        AdLoader loader = AdLoader.getInstance();
        loader.bindActivity(activity);
        loader.showFeed(container);
    }

    public void showTip(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
