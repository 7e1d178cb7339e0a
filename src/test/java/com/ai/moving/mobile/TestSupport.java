/*
 * Static helpers the Robolectric tests share: they set all-files access on a shadowed shared
 * storage, run the main looper while worker threads finish, and find and tap views in the latest
 * showing dialog. dialogTexts and clickInDialog both go through dialog(), which looks only at the
 * latest dialog Robolectric recorded and only while it shows, so clickInDialog needs a showing
 * dialog. find walks a view tree depth-first and returns the first TextView whose text matches
 * exactly.
 */
package com.ai.moving.mobile;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: permissions, waiting for worker threads, and dialogs.
 */
final class TestSupport {
    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * All-files access, as the system settings page would give it, on a shared storage whose public
     * folders lie under its root, as on a phone.
     */
    static void allFilesAccess(boolean granted) throws IOException {
        // The public Movies folder must sit directly under the storage root. When the shadow
        // environment does not lay it out that way, one temp directory becomes both the root and
        // the base of the public folders. A second call in the same test finds the layout already
        // right and keeps the existing root.
        if (!Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile()
                .equals(Environment.getExternalStorageDirectory())) {
            Path root = Files.createTempDirectory("storage");
            ShadowEnvironment.setExternalStorageDirectory(root);
            ShadowEnvironment.setExternalStoragePublicDirectory(root);
        }
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        // Ties this process's uid to the app's package in the package manager, so the uid and
        // package given to the app-op below belong together.
        shadowOf(app().getPackageManager()).setPackagesForUid(Process.myUid(), app().getPackageName());
        AppOpsManager appOps = app().getSystemService(AppOpsManager.class);
        // Environment.isExternalStorageManager reads this op: MODE_ALLOWED counts as granted, and
        // MODE_ERRORED counts as refused.
        shadowOf(appOps).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app().getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void idleUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, because the conditions here wait on
        // real worker threads that idling the shadow looper does not move.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // This is checked before every round, so a condition that is already true never fails.
            // One that is still false after ten seconds fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the paused main looper's clock 50 ms and runs the posts due by
            // then. It then sleeps 20 ms of real time so worker threads can make progress and post
            // their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a quiet early return.
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever was posted after the condition came true. With a condition
        // that is already true, as in idleUntil(() -> true), the whole call comes down to this
        // single idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Debounced clicks enable clicking again through the main looper: let that run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Robolectric keeps the latest dialog even after it is dismissed, so a hidden dialog
        // counts as none here.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String dialogTexts() {
        Dialog dialog = dialog();
        // With no showing dialog this gives "", which tests compare against to assert that no
        // dialog is open. Otherwise the dialog's whole decor view goes to AppStart.texts.
        return dialog == null ? "" : AppStart.texts(dialog.getWindow().getDecorView());
    }

    /** Taps the view of the showing dialog that reads text. */
    static void clickInDialog(String text) {
        // The search covers the dialog's whole window, including its action buttons.
        View view = find(dialog().getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        view.performClick();
        // Idling here means any work the click posted, such as a dismissal or the start of another
        // screen, has run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        // contentEquals compares the whole text, so a label that merely contains the text does not
        // match. Subclasses of TextView, such as Button, match too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth-first in order, so when two views carry the same label,
            // the earlier one in the tree wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no TextView in this subtree has exactly this text.
        return null;
    }
}
