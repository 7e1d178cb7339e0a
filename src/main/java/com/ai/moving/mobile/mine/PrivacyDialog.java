/*
 * Consent dialog for the user agreement and privacy policy, shown by showIfFirstLaunch while the
 * "first" flag in the LuckyPrivacy preferences is missing or true. Back presses and outside taps
 * do not close it, so it closes through the accept or decline button. Accepting stores first=false
 * so later launches skip the dialog; declining leaves the flag unchanged and only notifies the
 * listener. Clickable spans in the message open PrivacyActivity, with page 1 for the agreement and
 * page 0 for the policy.
 */
package com.ai.moving.mobile.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ai.moving.mobile.common.PrivacyActivity;
import com.jhmybw.szcgrp.iwruql.R;

public class PrivacyDialog extends Dialog {

    private TextView messageView;
    private ImageView noView, yesView;

    /**
     * Must be non-null, because both buttons call it without a check before dismissing.
     */
    public PrivacyListener listener;

    public PrivacyDialog(Context context, PrivacyListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    /**
     * Needs setContentView first, since the views are found in the dialog's layout.
     * setupServiceText later replaces the text set here.
     */
    private void initViews() {
        noView = findViewById(R.id.no);
        yesView = findViewById(R.id.yes);
        messageView = findViewById(R.id.message);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String message = "请您先阅读并了解《用户协议》和《隐私政策》" +
                "我们将严格按照上述协议为您提供服务，保护您的信息安全，" +
                "点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。";
        builder.append(message);

        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(getContext(), 1);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(getContext(), 0);
            }
        };
        // character ranges of the two agreement titles in the message
        builder.setSpan(userSpan, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(builder);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#7A46FF"));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7A46FF")), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod makes the TextView pass taps to ClickableSpans; without it the spans
        // are drawn but do not respond.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(builder);
    }

    private void setClickListeners() {
        yesView.setOnClickListener(this::onYesClick);
        noView.setOnClickListener(this::onNoClick);
    }

    private void onYesClick(View v) {
        // apply() saves asynchronously, and this flag is what showIfFirstLaunch reads on the next
        // launch.
        getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE)
                .edit().putBoolean("first", false).apply();
        listener.onAccept();
        dismiss();
    }

    private void onNoClick(View v) {
        listener.onDecline();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);

        // Together these block closing by back press or outside tap, so the dialog closes through
        // its buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Order matters: initViews finds messageView and the buttons, which setupServiceText and
        // setClickListeners then use.
        initViews();
        setupServiceText();
        setClickListeners();
    }

    @Override
    public void show() {
        super.show();
        // Reapplies the service text after each show, so the displayed message is the one built in
        // setupServiceText.
        setupServiceText();
    }

    private void setupServiceText() {
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append("  请你务必审慎阅读、充分理解”服务协议“和”隐私政策“各条款，包括但不限于：为了更好的想你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n"
                + "  你可阅读完整的《用户协议》和《隐私政策》理解详细信息。如果你同意，请点击下面的按钮开始接受我们的服务");

        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                PrivacyActivity.start(getContext(), 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overrides the default link look with a fixed colour and no underline or shadow.
                ds.setColor(Color.parseColor("#F97BFF"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(getContext(), 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#F97BFF"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // These offsets are fixed character positions in the message above. Any change to its
        // wording must recompute them, or the links will cover other characters.
        spanStr.setSpan(userSpan, 94, 98, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(privacySpan, 101, 105, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(spanStr);
    }

    public static boolean showIfFirstLaunch(Context context, PrivacyListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install shows the dialog.
        boolean isFirstLaunch = prefs.getBoolean("first", true);

        if (isFirstLaunch) {
            PrivacyDialog dialog = new PrivacyDialog(context, listener);
            dialog.show();
        }

        // True means the dialog was shown and the user's choice will arrive through the listener.
        return isFirstLaunch;
    }

    public interface PrivacyListener {
        void onDecline();

        void onAccept();
    }
}
