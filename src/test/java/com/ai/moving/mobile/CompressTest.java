/*
 * Drives the Tool tab's picture and video compression screens end to end under Robolectric with
 * native graphics, then inspects what lands in the app's save folder. Each test writes a real
 * source file to a temp path and hands it to pickFromToolTab. That helper clicks the tab button,
 * answers the pick request with the file's URI and builds whichever screen the main activity
 * starts next. The test then moves the screen's SeekBars, presses the confirm icon and waits until
 * the screen finishes. Last, it checks the toast and the single file that saved() lists.
 */
package com.ai.moving.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.SeekBar;

import com.ai.moving.mobile.model.RxFFmpegMediaInfo;
import com.ai.moving.mobile.ui.ToolFragment;
import com.ai.moving.mobile.ui.second.CompressVidActivity;
import com.ai.moving.mobile.ui.second.PicCompressActivity;
import com.jhmybw.szcgrp.iwruql.R;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.ai.moving.mobile.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9 and 10: a picture or a video picked from the Tool tab, compressed into the save folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressTest {

    /**
     * JUnit runs this after every test, including failed ones, so TestSupport.settle is reached
     * even when an assertion throws.
     */
    @After
    public void tearDown() {
        TestSupport.settle();
    }

    /** Picks the file through the Tool tab's button and returns the screen it opens. */
    private static <T extends Activity> T pickFromToolTab(int button, File file, Class<T> screen) {
        // setup() takes the activity through create, start and resume, so its tab fragments are
        // attached and have views before the button is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 of the fragment list is taken to be the Tool tab; if the tab order changes, this
        // cast throws ClassCastException.
        ToolFragment tool = (ToolFragment) main.getSupportFragmentManager().getFragments().get(2);
        tool.requireView().findViewById(button).performClick();
        ShadowActivity shadowMain = shadowOf(main);
        // The click must have started an activity for result; if it did not, this returns null and
        // the next line fails with a NullPointerException.
        ShadowActivity.IntentForResult pick = shadowMain.getNextStartedActivityForResult();
        shadowMain.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent opened = shadowMain.getNextStartedActivity();
        // Comparing the component class name makes the test fail here with a clear message if the
        // pick routes to the wrong screen.
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // The screen is built with the very intent the main activity started, so it receives the
        // picked file exactly as it would in the app.
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /**
     * listFiles returns null when the save path is not an existing directory, so a missing folder
     * surfaces as a NullPointerException at the length check.
     */
    private static File[] saved() {
        return new File(App.getInstance().getSavePath()).listFiles();
    }

    @Test
    public void aPictureIsScaledIntoANewJpeg() throws Exception {
        TestSupport.allFilesAccess(true);
        File picture = File.createTempFile("picture", ".png");
        // The source is 400×200, and with the pixel slider at 40 the test expects a 200×100 JPEG,
        // so each side is halved and the 2:1 shape is kept.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PicCompressActivity screen = pickFromToolTab(R.id.qib1, picture, PicCompressActivity.class);
        ((SeekBar) screen.findViewById(R.id.sb_pixel)).setProgress(40);
        ((SeekBar) screen.findViewById(R.id.sb_quality)).setProgress(40);
        screen.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        // The screen closing itself is the end condition, so the toast and file checks run only
        // after the compression has reported done.
        idleUntil(screen::isFinishing);
        assertEquals("压缩完成~", ShadowToast.getTextOfLatestToast());

        File[] files = saved();
        assertEquals(1, files.length);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile reads only the header and fills outMimeType,
        // outWidth and outHeight without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(200, options.outWidth);
        assertEquals(100, options.outHeight);
    }

    @Test
    public void aVideoIsReencodedAtALowerBitRate() throws Exception {
        TestSupport.allFilesAccess(true);
        File video = File.createTempFile("clip", ".mp4");
        // Needs an ffmpeg executable on the JVM's PATH; it renders a 2-second 320×240, 15 fps test
        // pattern at 900k into the empty temp file, and -y allows the overwrite.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=2:size=320x240:rate=15", "-b:v", "900k", "-pix_fmt", "yuv420p", video.getPath())
                .inheritIO().start();
        // A non-zero exit code means the clip was not produced, so the test stops here instead of
        // failing later inside the app.
        assertEquals(0, ffmpeg.waitFor());
        // The bit rate is measured with the same RxFFmpegMediaInfo reader as the output, so both
        // sides of the comparison use one method.
        float before = new RxFFmpegMediaInfo(video.getPath()).getBitRate();

        CompressVidActivity screen = pickFromToolTab(R.id.qib2, video, CompressVidActivity.class);
        ((SeekBar) screen.findViewById(R.id.sb_rate)).setProgress(20);
        screen.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("压缩完成~", ShadowToast.getTextOfLatestToast());

        File[] files = saved();
        assertEquals(1, files.length);
        // Checked first so that the comparison below rests on a video stream bit rate the media
        // info actually reports.
        assertTrue(RxFFmpegInvoke.getInstance().getMediaInfo(files[0].getPath()).contains("videostream_codecpar_bit_rate="));
        float after = new RxFFmpegMediaInfo(files[0].getPath()).getBitRate();
        // The output must be below 60% of the input; for a clip measured at 900000 the result has
        // to come in under 540000. The message shows both values.
        assertTrue(after + " < " + before, after < before * 0.6f);
    }
}
