/*
 * Covers the launch path: StartActivity's consent dialog, SplashActivity's config fetch and
 * retries, MainActivity's tabs and the ad step before a tab action. The network tests point RxHttp
 * at StandInServer's url, or at a just-closed local port, through the RxHttp.REDIRECT_PROPERTY
 * system property. tearDown clears that property after every test. Consent state is read back from
 * the "first" flag in the "LuckyPrivacy" preferences.
 */
package com.ai.moving.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ai.moving.mobile.ad.AdActivity;
import com.ai.moving.mobile.ad.AdConfig;
import com.ai.moving.mobile.common.SplashActivity;
import com.ai.moving.mobile.common.StartActivity;
import com.ai.moving.mobile.ui.CloneFragment;
import com.ai.moving.mobile.ui.second.NewActivity;
import com.ai.moving.mobile.ui.second.ToolActivity;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jhmybw.szcgrp.iwruql.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;
import standin.StandInServer;

import static com.ai.moving.mobile.TestSupport.dialog;
import static com.ai.moving.mobile.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 to 4: consent, splash, home and the ad step.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() {
        TestSupport.settle();
        // The redirect is a JVM-wide system property, so it is cleared after every test and cannot
        // reach the next one.
        System.clearProperty(RxHttp.REDIRECT_PROPERTY);
    }

    /**
     * Takes the intent off the activity's started queue, so each call returns the next one, or
     * null when none is left.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void consentIsAskedOnceAndAcceptingOpensTheSplash() {
        Activity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(dialog());
        // On a first launch nothing is started until the dialog is answered.
        assertNull(nextStarted(first));
        dialog().findViewById(R.id.yes).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertFalse(TestSupport.app().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true));

        // With the flag now false, a second launch skips the dialog, goes straight to the splash
        // and finishes itself.
        Activity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), nextStarted(second).getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void decliningClosesAndTheTitlesOpenThePages() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView message = dialog().findViewById(R.id.message);
        // The message must carry exactly two clickable spans. The first opens a page with type 1
        // and the second with type 0, and both start from the application context.
        ClickableSpan[] spans = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(message);
        assertEquals(1, shadowOf(TestSupport.app()).getNextStartedActivity().getIntExtra("type", -1));
        spans[1].onClick(message);
        assertEquals(0, shadowOf(TestSupport.app()).getNextStartedActivity().getIntExtra("type", -1));

        // Declining closes the screen, starts nothing, dismisses the dialog and leaves the flag at
        // its default of true, so the next launch asks again.
        dialog().findViewById(R.id.no).performClick();
        assertTrue(start.isFinishing());
        assertNull(nextStarted(start));
        assertNull(dialog());
        assertTrue(TestSupport.app().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true));
    }

    @Test
    public void splashSetsTheAdSwitchesFromTheConfigServerThenOpensHome() throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty(RxHttp.REDIRECT_PROPERTY, server.url());
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // peek leaves the intent in the queue, so nextStarted can still read it on the next
            // line.
            idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
            // These four values are what SplashActivity applied from the server's reply before
            // starting home.
            assertEquals("888000101", AdConfig.getSplashCodeId());
            assertEquals(2, AdConfig.adMode);
            assertEquals(60_000, AdActivity.adDelayMillis);
            assertFalse(AdConfig.adDisabled);
        } finally {
            server.stop();
        }
    }

    @Test
    public void splashTriesThreeTimesWithoutTheServerThenOpensHome() throws Exception {
        int port;
        // Binding port 0 gets a free port, and closing the socket right away leaves nothing
        // listening there, so every request is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty(RxHttp.REDIRECT_PROPERTY, "http://127.0.0.1:" + port);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // retryCount is private and is read by reflection; a value of 3 shows the splash made
        // three attempts before giving up and opening home anyway.
        Field tries = SplashActivity.class.getDeclaredField("retryCount");
        tries.setAccessible(true);
        assertEquals(3, tries.getInt(splash));
    }

    @Test
    public void homeShowsOneTabAtATimeAndOpensTheToolMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Fragment> tabs = ((FragmentActivity) main).getSupportFragmentManager().getFragments();
        // Home holds four tab fragments, and only one is visible at a time; choosing the Mine tab
        // hides index 0 and shows index 3.
        assertEquals(4, tabs.size());
        assertTrue(tabs.get(0).isVisible());
        main.findViewById(R.id.tab_mine).performClick();
        assertFalse(tabs.get(0).isVisible());
        assertTrue(tabs.get(3).isVisible());
        main.findViewById(R.id.tv_tools).performClick();
        assertEquals(ToolActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aTabButtonRunsItsStepAfterTheAd() {
        // Turns ads on, sets the code list and initialises TTAdSdk with empty callbacks, so the
        // tab button goes through the ad step; the test expects NewActivity to be started once
        // that step ends.
        AdConfig.adDisabled = false;
        AdConfig.setHuawei("5400101,888000101,950000101,950000102,950000103");
        TTAdSdk.init(TestSupport.app(), "5400101", true, new TTAdSdk.Callback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String message) {
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloneFragment clone = (CloneFragment) main.getSupportFragmentManager().getFragments().get(0);
        clone.requireView().findViewById(R.id.qib_new).performClick();
        assertEquals(NewActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
