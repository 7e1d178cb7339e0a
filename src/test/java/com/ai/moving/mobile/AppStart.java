/*
 * Runs the whole app as one Robolectric test and prints the visible text of each screen it
 * reaches. A server is started and its url put in RxHttp's redirect property before StartActivity
 * is built. A showing dialog is answered with its yes button. Then each activity the current one
 * starts is built from that intent, up to five in a row. print and texts flatten a window into one
 * line per screen.
 */
package com.ai.moving.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ai.moving.mobile.common.StartActivity;
import com.jhmybw.szcgrp.iwruql.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import rxhttp.wrapper.param.RxHttp;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, the host here: the stand-in server on loopback, the app's
 * requests pointed at it, then the launcher screen. Accepts the consent dialog and follows each
 * screen that opens, printing what it shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty(RxHttp.REDIRECT_PROPERTY, server.url());
        try {
            Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            print(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("[dialog] " + texts(dialog.getWindow().getDecorView()));
                System.out.println("> tap 同意");
                dialog.findViewById(R.id.yes).performClick();
            }
            for (int screens = 0; screens < 5; screens++) {
                Intent next = null;
                // Each round advances the main looper's clock by 100 ms and sleeps 20 ms of real
                // time for worker threads; after 100 empty rounds the walk ends.
                for (int waited = 0; next == null && waited < 100; waited++) {
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    next = shadowOf(activity).getNextStartedActivity();
                    Thread.sleep(20);
                }
                if (next == null) {
                    break;
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // Built from the started intent, so its extras reach the new screen.
                activity = Robolectric.buildActivity(type, next).setup().get();
                print(activity);
            }
        } finally {
            // The server stops even when a screen throws.
            server.stop();
        }
    }

    private static void print(Activity activity) {
        // Runs pending main-thread work first, so text changes that were posted get printed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + texts(activity.getWindow().getDecorView()));
    }

    static String texts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Buttons are TextViews too, so a title A and a button B in one layout print as A | B | .
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
