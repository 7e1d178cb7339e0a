/*
 * Robolectric tests of ClearApksActivity and of the Pack tab's way into it, run against files
 * created under the emulated shared storage. The permission is set through
 * TestSupport.allFilesAccess before the step that needs it, and TestSupport.idleUntil waits for
 * the screen's background work. One test walks the full list, sort and delete flow. One covers the
 * screen without all-files access, and one the permission dialog in front of the screen.
 */
package com.ai.moving.mobile;

import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.moving.mobile.ui.PackFragment;
import com.ai.moving.mobile.ui.second.ClearApksActivity;
import com.jhmybw.szcgrp.iwruql.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static com.ai.moving.mobile.TestSupport.dialogTexts;
import static com.ai.moving.mobile.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: the APK clean-up.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkCleanTest {

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    /**
     * Makes an empty file at a path under shared storage with the given modification time; if
     * either step fails, the test fails there.
     */
    private static File apk(String path, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /**
     * The resource id the sort arrow's drawable was created from, read through its Robolectric
     * shadow.
     */
    private static int arrow(ClearApksActivity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.iv_sort)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsSortsAndDeletesTheSelectedApks() throws Exception {
        TestSupport.allFilesAccess(true);
        // Of the five files only these two should be listed. The hidden folder, the Android folder
        // and the .txt are left out, while New.APK counts despite its case and its depth.
        File older = apk("Download/old.apk", 1_000_000_000_000L);
        File newer = apk("Download/deep/New.APK", 1_600_000_000_000L);
        apk(".hidden/hidden.apk", 1_000L);
        apk("Android/data/x.apk", 1_000L);
        apk("Download/readme.txt", 1_000L);
        ClearApksActivity screen = Robolectric.buildActivity(ClearApksActivity.class).setup().get();
        idleUntil(() -> ClearApksActivity.getAdapter(screen).getData().size() == 2);

        // The first tap sorts oldest first with the down arrow; the second reverses the order and
        // shows the up arrow.
        screen.findViewById(R.id.ll_sort).performClick();
        assertEquals(Arrays.asList(older.getPath(), newer.getPath()), ClearApksActivity.getAdapter(screen).getData());
        assertEquals(R.mipmap.arr_down, arrow(screen));
        screen.findViewById(R.id.ll_sort).performClick();
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), ClearApksActivity.getAdapter(screen).getData());
        assertEquals(R.mipmap.arr_top, arrow(screen));

        // With nothing selected, delete only warns.
        screen.findViewById(R.id.btn_delete).performClick();
        assertEquals("请选择需删除的安装包~", ShadowToast.getTextOfLatestToast());

        RecyclerView list = screen.findViewById(R.id.recycler_list_file);
        // Rows are clicked as child views, so the test waits until both are laid out.
        idleUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals("2", ((TextView) screen.findViewById(R.id.iv_text_select_num)).getText().toString());
        screen.findViewById(R.id.btn_delete).performClick();
        idleUntil(() -> "清理成功~".equals(ShadowToast.getTextOfLatestToast()));
        // After deleting, both files are gone, the list and the counter are empty, and the no-data
        // view shows.
        assertFalse(older.exists() || newer.exists());
        assertEquals(Collections.emptyList(), ClearApksActivity.getAdapter(screen).getData());
        assertEquals("0", ((TextView) screen.findViewById(R.id.iv_text_select_num)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void withoutThePermissionItIsAskedFor() throws Exception {
        TestSupport.allFilesAccess(false);
        ClearApksActivity screen = Robolectric.buildActivity(ClearApksActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_list_file);
        // Without the permission, the list holds a single row carrying the prompt text.
        idleUntil(() -> list.getChildCount() == 1);
        View empty = TestSupport.find(list, "未授予存储权限，点击去授权");
        empty.performClick();
        TestSupport.clickInDialog("去授权");
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void thePackTabOpensTheScreenOnlyWithThePermission() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Pack tab is the second fragment the main screen holds.
        PackFragment pack = (PackFragment) main.getSupportFragmentManager().getFragments().get(1);
        TestSupport.allFilesAccess(false);
        pack.requireView().findViewById(R.id.qib_new).performClick();
        assertTrue(dialogTexts().contains("使用该功能需要以下权限"));
        TestSupport.clickInDialog("否");

        TestSupport.allFilesAccess(true);
        idleUntil(() -> true);
        pack.requireView().findViewById(R.id.qib_new).performClick();
        assertEquals(ClearApksActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
