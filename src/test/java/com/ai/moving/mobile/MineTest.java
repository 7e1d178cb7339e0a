/*
 * Tests the Mine tab, fragment index 3 of MainActivity, and the screens it opens: feedback, policy
 * pages, filing lookup and the personalised ad switch. serverUp starts StandInServer and points
 * RxHttp at it, while nothingListening points RxHttp at a just-closed local port. tearDown clears
 * that redirect and stops any server still held. mine() builds a fresh MainActivity on each call,
 * and tap returns the intent a row click started, which the test passes to
 * Robolectric.buildActivity to open that screen.
 */
package com.ai.moving.mobile;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.moving.mobile.ad.AdPreferences;
import com.ai.moving.mobile.common.PrivacyActivity;
import com.ai.moving.mobile.mine.AdviceActivity;
import com.ai.moving.mobile.mine.MineFragment;
import com.ai.moving.mobile.mine.ProviderActivity;
import com.jhmybw.szcgrp.iwruql.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import rxhttp.wrapper.param.RxHttp;
import standin.StandInServer;

import static com.ai.moving.mobile.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15: the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Null unless serverUp ran; a test that stops the server itself sets this back to null so
     * tearDown does not stop it twice.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.settle();
        System.clearProperty(RxHttp.REDIRECT_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    private void serverUp() throws Exception {
        server = StandInServer.start();
        System.setProperty(RxHttp.REDIRECT_PROPERTY, server.url());
    }

    /**
     * The port is free when read, and the socket is closed on leaving the try block, so requests
     * to it are refused.
     */
    private static void nothingListening() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty(RxHttp.REDIRECT_PROPERTY, "http://127.0.0.1:" + free.getLocalPort());
        }
    }

    /**
     * Each call builds a new activity, which lets personalisedAdSwitchIsKept check that the switch
     * state survives into a fresh tab.
     */
    private static View mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ((MineFragment) main.getSupportFragmentManager().getFragments().get(3)).requireView();
    }

    private static Intent tap(View tab, int row) {
        tab.findViewById(row).performClick();
        // The started intent is taken from the application's shadow, so it is found whether the
        // tab or its activity started it.
        return shadowOf(TestSupport.app()).getNextStartedActivity();
    }

    @Test
    public void feedbackNeedsText() {
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        ((EditText) advice.findViewById(R.id.etContent)).setText("   ");
        advice.findViewById(R.id.btnSubmit).performClick();
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());
        idleUntil(() -> true);
        ((EditText) advice.findViewById(R.id.etContent)).setText("传输很快");
        advice.findViewById(R.id.btnSubmit).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());
    }

    /**
     * Opens PrivacyActivity with the tapped row's intent and waits until its WebView has loaded a
     * URL, then returns that URL.
     */
    private static String loadedPage(Intent intent) {
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void policyPagesComeFromTheServerOrTheAssets() throws Exception {
        serverUp();
        assertEquals("http://advert.example/m/policy/privacy_5400101.html", loadedPage(tap(mine(), R.id.qib_private)));
        assertEquals("http://advert.example/m/policy/agreement_5400101.html", loadedPage(tap(mine(), R.id.qib_user)));
        server.stop();
        server = null;
        // With no server, both rows fall back to HTML pages bundled in the app's assets.
        nothingListening();
        assertEquals("file:///android_asset/privacy_policy.html", loadedPage(tap(mine(), R.id.qib_private)));
        assertEquals("file:///android_asset/user_agreement.html", loadedPage(tap(mine(), R.id.qib_user)));
    }

    @Test
    public void filingLookupShowsTheRecordOrThatThereIsNone() throws Exception {
        serverUp();
        View tab = mine();
        String provider = TestSupport.app().getString(R.string.provider);
        assertEquals(provider, ((TextView) tab.findViewById(R.id.tv_provider)).getText().toString());
        // Opening the lookup runs a query for the provider string at once. A found record starts
        // with the app-name line and is drawn in one colour, and an unknown number gets a second
        // colour and a fixed message.
        ProviderActivity lookup = Robolectric.buildActivity(ProviderActivity.class, tap(tab, R.id.tv_provider)).setup().get();
        TextView result = lookup.findViewById(R.id.result);
        idleUntil(() -> result.getText().length() > 0);
        assertTrue(result.getText().toString().startsWith("App名称: 手机克隆"));
        assertEquals(Color.parseColor("#2E00E5"), result.getCurrentTextColor());

        ((EditText) lookup.findViewById(R.id.search)).setText("京ICP备0000000号");
        lookup.findViewById(R.id.qib_search).performClick();
        idleUntil(() -> result.getText().toString().equals("App未备案/备案号填写错误"));
        assertEquals(Color.parseColor("#FF0606"), result.getCurrentTextColor());
    }

    @Test
    public void filingLookupGivesUpAfterThreeTries() throws Exception {
        nothingListening();
        // The "provider" extra starts the query on launch; with nothing listening it retries until
        // retryCount reaches 3 and then shows the failure toast.
        ProviderActivity lookup = Robolectric.buildActivity(ProviderActivity.class,
                new Intent(TestSupport.app(), ProviderActivity.class).putExtra("provider", "粤ICP备2024035118号-3A")).setup().get();
        idleUntil(() -> "查询失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
        Field tries = ProviderActivity.class.getDeclaredField("retryCount");
        tries.setAccessible(true);
        assertEquals(3, tries.getInt(lookup));
    }

    /**
     * Returns the resource id the switch's drawable was created from, which shows whether the open
     * or the closed icon is shown.
     */
    private static int icon(View tab) {
        return shadowOf(((ImageView) tab.findViewById(R.id.qib_user_notice)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void personalisedAdSwitchIsKept() {
        // The switch starts open. One click closes it and turns AdPreferences off, and a freshly
        // built tab still shows it closed, so the choice is kept.
        View tab = mine();
        assertEquals(R.mipmap.icon_set_notice_open, icon(tab));
        tab.findViewById(R.id.qib_user_notice).performClick();
        assertEquals(R.mipmap.icon_set_notice_close, icon(tab));
        assertFalse(AdPreferences.isPersonalizedAdEnabled());
        assertEquals(R.mipmap.icon_set_notice_close, icon(mine()));
    }
}
