/*
 * Profile tab. On setup it shows the personalized-ad switch icon in its stored state and shows the
 * filing number from a string resource only when that resource is non-empty. It also hands the
 * feed container to the ad base class. One click handler, fed by the binder, does one of three
 * things: it opens feedback, the privacy or agreement page, or the filing lookup; or it flips the
 * personalized-ad preference together with its icon.
 */
package com.ai.moving.mobile.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ai.moving.mobile.App;
import com.ai.moving.mobile.ad.AdFragment;
import com.ai.moving.mobile.ad.AdPreferences;
import com.ai.moving.mobile.common.PrivacyActivity;
import com.jhmybw.szcgrp.iwruql.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MineFragment extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.tv_provider)
    TextView tvProvider;

    /**
     * Filled in initView, and it stays empty when the resource is empty. Both the label's
     * visibility and the click guard test this same value.
     */
    private String provider = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        topBar.setTitle("个人中心").setTextSize(QMUIDisplayHelper.dp2px(context, 20));

        // The icon is chosen from the stored preference, so it matches a state saved in an earlier
        // session.
        qib_user_notice.setImageResource(
                AdPreferences.isPersonalizedAdEnabled()
                        ? R.mipmap.icon_set_notice_open
                        : R.mipmap.icon_set_notice_close
        );

        provider = App.getInstance().getString(R.string.provider);

        if (TextUtils.isEmpty(provider)) {
            tvProvider.setVisibility(View.GONE);
        } else {
            tvProvider.setVisibility(View.VISIBLE);
            tvProvider.setText(provider);
        }

        showFeedAd(flFeed);
    }

    @OnClick
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_advice:
                startActivity(new Intent(getActivity(), AdviceActivity.class));
                break;
            case R.id.qib_private:
                // 0 and 1 select the same pages that the privacy dialog's privacy-policy and
                // user-agreement links open.
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.qib_user:
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.tv_provider:
                // Checks again so that ProviderActivity is never started with an empty number.
                if (TextUtils.isEmpty(provider)) {
                    showTip("备案号为空");
                } else {
                    ProviderActivity.start(context, provider);
                }
                break;
            case R.id.qib_user_notice:
                // Reads the stored flag rather than the icon, then writes the opposite value and
                // the matching icon so the two stay in step. For example, when the flag is
                // enabled, the close icon is shown and false is saved.
                if(AdPreferences.isPersonalizedAdEnabled()){
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdPreferences.setPersonalizedAdEnabled(false);
                    Toast.makeText(getActivity(), "个性化广告已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdPreferences.setPersonalizedAdEnabled(true);
                    Toast.makeText(getActivity(), "个性化广告已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
