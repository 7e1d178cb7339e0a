package com.ai.moving.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.moving.mobile.transfer.TransferState;
import com.ai.moving.mobile.ui.CloneFragment;
import com.ai.moving.mobile.ui.second.NewActivity;
import com.ai.moving.mobile.ui.second.OldActivity;
import com.ai.moving.mobile.ui.second.ScanActivity;
import com.ai.moving.mobile.ui.second.TransmissionActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jhmybw.szcgrp.iwruql.R;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.util.CodeUtils;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.quexin.pickmedialib.MediaModel;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.ai.moving.mobile.TestSupport.app;
import static com.ai.moving.mobile.TestSupport.dialogTexts;
import static com.ai.moving.mobile.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5, 6 and 7: receive, send and scan. Both phones run in this process over loopback; the
 * test that needs nothing listening runs first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TransferTest {
    /**
     * Every controller opened in a test, in opening order; tearDown pauses, stops and destroys
     * them in that same order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Runs any pending main-looper work before the screens are taken down.
        TestSupport.settle();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // TransferState is static, so its list, address and receive state outlive a test. Clearing
        // them stops one test's send or receive from changing what the clone tab in e_ allows.
        TransferState.mediaList.clear();
        TransferState.address = "";
        TransferState.receiveState = 0;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so its views can
        // be clicked at once.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static String rows(RecyclerView list) {
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's tv_state text is followed by ';'. For example, two rows that both read
            // 发送成功 give "发送成功;发送成功;". Only rows currently attached as children of the RecyclerView
            // count.
            states.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_state)).getText()).append(';');
        }
        return states.toString();
    }

    @Test
    public void a_sendWithNothingListeningFails() {
        Intent intent = new Intent(app(), TransmissionActivity.class)
                .putExtra("transmissionType", 1)
                .putExtra("transmissionAddress", "127.0.0.1")
                .putParcelableArrayListExtra("transmissionData", new ArrayList<>(java.util.Collections.singletonList(new MediaModel("/none.jpg"))));
        open(TransmissionActivity.class, intent);
        // Waits for the failure dialog from the sender's worker. The asserts after it expect the
        // failed send to leave mediaList empty and the address blank.
        idleUntil(() -> dialogTexts().contains("发送失败"));
        assertTrue(TransferState.mediaList.isEmpty());
        assertEquals("", TransferState.address);
    }

    private static int serverThreads() {
        int count = 0;
        // Takes a snapshot of all live threads. The break makes a thread count once, however many
        // of its frames belong to a class whose name ends in ServerLoopRunnable.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().endsWith("ServerLoopRunnable")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /**
     * Every call opens another NewActivity, with the Wi-Fi connection reporting the loopback
     * address so that the screen's address is 127.0.0.1. It then taps start.
     */
    private NewActivity startReceiving() throws Exception {
        TestSupport.allFilesAccess(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(app().getSystemService(WifiManager.class)).setConnectionInfo(info);
        NewActivity receiver = open(NewActivity.class, null);
        receiver.findViewById(R.id.tv_start_receive).performClick();
        return receiver;
    }

    @Test
    public void b_receiverShowsItsAddressAsQrCodeAndRunsOneServer() throws Exception {
        // The denial path comes first. Without all-files access, the tap leads to the permission
        // dialog, and 去授权 starts the settings page for a result.
        TestSupport.allFilesAccess(false);
        ActivityController<NewActivity> denied = Robolectric.buildActivity(NewActivity.class).setup();
        opened.add(denied);
        denied.get().findViewById(R.id.tv_start_receive).performClick();
        TestSupport.clickInDialog("去授权");
        ShadowActivity.IntentForResult page = shadowOf(denied.get()).getNextStartedActivityForResult();
        // Pausing before the result is delivered and resuming after it, as a return from the
        // settings page would, gives the permission helper the pause-then-resume it reacts to.
        denied.pause();
        shadowOf(denied.get()).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        denied.resume();
        // Access is still refused, so the screen explains that storage permission is missing. That
        // dialog is dismissed before the granted run.
        assertTrue(dialogTexts().contains("未授予存储权限"));
        TestSupport.clickInDialog("取消");

        NewActivity receiver = startReceiving();
        // Reads the QR bitmap back pixel by pixel and decodes it with ZXing, to prove the code
        // shown carries the loopback address.
        Bitmap code = ((BitmapDrawable) ((ImageView) receiver.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("127.0.0.1", text);
        assertEquals("", dialogTexts());
        // The server runs on another thread, so the test waits until exactly one server loop
        // exists.
        idleUntil(() -> serverThreads() == 1);

        startReceiving();
        // A second receiving screen must not add a server loop.
        assertEquals(1, serverThreads());
    }

    @Test
    public void c_receiverWithoutNetworkWarns() throws Exception {
        TestSupport.allFilesAccess(true);
        // This is connection info with no address set; tapping start must then warn instead of
        // starting.
        shadowOf(app().getSystemService(WifiManager.class)).setConnectionInfo(ShadowWifiInfo.newInstance());
        open(NewActivity.class, null).findViewById(R.id.tv_start_receive).performClick();
        assertTrue(dialogTexts().contains("请连接发送设备热点或在同一无线网络下"));
    }

    @Test
    public void d_picturesPickedAndScannedReachTheReceiverIntact() throws Exception {
        NewActivity receiver = startReceiving();
        File source = new File(Environment.getExternalStorageDirectory(), "DCIM");
        source.mkdirs();
        // Seed 5 makes the contents the same on every run. One file is large and one is small.
        Random random = new Random(5);
        byte[][] contents = {new byte[300_000], new byte[1_000]};
        ClipData clip = null;
        for (int i = 0; i < contents.length; i++) {
            random.nextBytes(contents[i]);
            File file = new File(source, "photo" + i + ".jpg");
            Files.write(file.toPath(), contents[i]);
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (clip == null) {
                clip = new ClipData("picked", new String[]{"image/*"}, item);
            } else {
                clip.addItem(item);
            }
        }

        OldActivity old = open(OldActivity.class, null);
        old.findViewById(R.id.qib_pic).performClick();
        ShadowActivity shadowOld = shadowOf(old);
        ShadowActivity.IntentForResult pick = shadowOld.getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Answering the picker makes the old-phone screen start ScanActivity for a result.
        // Answering that with an ipAddress makes it start the send screen and finish.
        shadowOld.receiveResult(pick.intent, Activity.RESULT_OK, picked);
        ShadowActivity.IntentForResult scan = shadowOld.getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOld.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("ipAddress", "127.0.0.1"));
        Intent send = shadowOld.getNextStartedActivity();
        assertTrue(old.isFinishing());

        // Robolectric does not start activities by itself, so the send intent taken from the old
        // screen is opened here.
        TransmissionActivity sender = open(TransmissionActivity.class, send);
        idleUntil(() -> dialogTexts().contains("发送完成！"));
        assertEquals("发送成功;发送成功;", rows(sender.findViewById(R.id.recycler_transmission)));
        for (int i = 0; i < contents.length; i++) {
            // Each received file in the receive folder must match the written bytes exactly.
            assertArrayEquals(contents[i], Files.readAllBytes(new File(TransferState.receiveFolder(), "photo" + i + ".jpg").toPath()));
        }
        String log = ((TextView) receiver.findViewById(R.id.tv_waiting_connection)).getText().toString();
        // The receiver's log text is the failure message, so a failing run shows what was logged.
        assertTrue(log, log.contains("接收完成") && log.contains("photo1.jpg"));
    }

    @Test
    public void e_cloneTabRefusesANewTransferWhileOneRuns() {
        MainActivity main = open(MainActivity.class, null);
        // The clone tab is taken to be the first fragment of the main screen.
        CloneFragment clone = (CloneFragment) main.getSupportFragmentManager().getFragments().get(0);
        // A non-empty mediaList with an address set is what this test uses for a send in progress.
        TransferState.mediaList.add(new MediaModel("/sending.jpg"));
        TransferState.address = "127.0.0.1";
        clone.requireView().findViewById(R.id.qib_new).performClick();
        assertEquals("正在发送中，请稍后...", ShadowToast.getTextOfLatestToast());
        // idleUntil(() -> true) idles the main looper once, so the debounced button can be tapped
        // again.
        idleUntil(() -> true);
        clone.requireView().findViewById(R.id.qib_old).performClick();
        assertEquals(TransmissionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TransferState.mediaList.clear();
        // An empty list with receiveState set to 1 is used here for a receive in progress; the
        // old-phone button must then refuse with its own toast.
        TransferState.receiveState = 1;
        idleUntil(() -> true);
        clone.requireView().findViewById(R.id.qib_old).performClick();
        assertEquals("正在接收中，请稍后...", ShadowToast.getTextOfLatestToast());
    }

    private ScanActivity scanFrame(String text) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        File frame = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(frame)) {
            // The frame is a 300-pixel black QR code of the text, written as PNG at quality 100.
            CodeUtils.createQRCode(text, 300, Color.BLACK).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property is never cleared, so each call points the next ScanActivity at the newest
        // frame.
        System.setProperty(DefaultCameraScan.FRAME_PROPERTY, frame.getPath());
        ScanActivity scan = open(ScanActivity.class, null);
        // Idles once so that work the scan posted to the main looper can reach the screen before
        // the asserts.
        idleUntil(() -> true);
        return scan;
    }

    @Test
    public void f_scanReturnsAnIpv4AddressAndRefusesOtherText() throws Exception {
        ScanActivity scan = scanFrame("127.0.0.1");
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("127.0.0.1", shadowOf(scan).getResultIntent().getStringExtra("ipAddress"));

        // Text that is not an IPv4 address must leave the screen open and show a toast.
        ScanActivity other = scanFrame("hello");
        assertFalse(other.isFinishing());
        assertEquals("未识别的设备！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void g_scanWithoutCameraPermissionAsksForIt() {
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = open(ScanActivity.class, null);
        QMUIEmptyView empty = scan.findViewById(R.id.emptyView);
        // With the camera refused, the screen shows its empty view carrying the reason instead of
        // scanning.
        assertTrue(empty.isShowing());
        assertTrue(AppStart.texts(empty).contains("未授予相机权限，无法使用"));
    }
}
