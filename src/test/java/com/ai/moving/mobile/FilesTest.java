/*
 * Exercises the tool menu, the per-type media list, the AllFileActivity file manager and the
 * folder picker against files written under the Robolectric external storage root. setUp turns
 * all-files access on and keeps the root. file() writes a file with a noon modification time on a
 * chosen day, so time sorting is predictable. The helpers row, itemMenu, typeInDialog and sortBy
 * turn a visible name into clicks on the right view, popup or dialog. fileManager builds one
 * shared fixture of two folders, three files and a zip, then opens the manager on it.
 */
package com.ai.moving.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.moving.mobile.model.HomeFileModel;
import com.ai.moving.mobile.ui.second.AllFileActivity;
import com.ai.moving.mobile.ui.second.AllMediaActivity;
import com.ai.moving.mobile.ui.second.PickerFilePathActivity;
import com.ai.moving.mobile.ui.second.ToolActivity;
import com.jhmybw.szcgrp.iwruql.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import static com.ai.moving.mobile.TestSupport.clickInDialog;
import static com.ai.moving.mobile.TestSupport.dialog;
import static com.ai.moving.mobile.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 11 to 14: the tool menu, the media lists, the file manager and the folder picker.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * Assigned in setUp before each test; every fixture path and expected path is resolved against
     * it.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        TestSupport.allFilesAccess(true);
        root = Environment.getExternalStorageDirectory();
    }

    /**
     * Creates missing parent folders, writes the text as UTF-8 and stamps the file with noon on
     * day. The day must be yyyy-mm-dd, so "2024-03-01" becomes "2024-03-01 12:00:00" in the
     * default time zone, and any other format makes Timestamp.valueOf throw
     * IllegalArgumentException.
     */
    private File file(String path, String text, String day) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        file.setLastModified(java.sql.Timestamp.valueOf(day + " 12:00:00").getTime());
        return file;
    }

    /**
     * Waits until some view in the list shows name, then climbs to the list's direct child, so
     * clicks and long clicks reach the whole item rather than the inner view that matched.
     */
    private static View row(RecyclerView list, String name) {
        idleUntil(() -> TestSupport.find(list, name) != null);
        View view = TestSupport.find(list, name);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Keeps the adapter's order, so the sort tests can compare whole sequences.
     */
    private static List<String> names(List<HomeFileModel> models) {
        List<String> names = new ArrayList<>();
        for (HomeFileModel model : models) {
            names.add(model.getFileName());
        }
        return names;
    }

    @Test
    public void toolMenuEntriesOpenTheirScreens() throws Exception {
        ActivityController<ToolActivity> controller = Robolectric.buildActivity(ToolActivity.class).setup();
        ToolActivity tool = controller.get();
        RecyclerView grid = tool.findViewById(R.id.rvFileManage);
        // The grid must have laid out all five entries before the loop clicks by child index.
        idleUntil(() -> grid.getChildCount() == 5);
        // The first four entries each open AllMediaActivity with "type" one above their position,
        // so position 0 carries type 1 and position 3 carries type 4.
        for (int position = 0; position < 4; position++) {
            grid.getChildAt(position).performClick();
            Intent opened = shadowOf(tool).getNextStartedActivity();
            assertEquals(AllMediaActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(position + 1, opened.getIntExtra("type", -1));
        }
        grid.getChildAt(4).performClick();
        assertEquals(AllFileActivity.class.getName(), shadowOf(tool).getNextStartedActivity().getComponent().getClassName());
        tool.findViewById(R.id.ibTool1).performClick();
        assertEquals(AllFileActivity.class.getName(), shadowOf(tool).getNextStartedActivity().getComponent().getClassName());
        tool.findViewById(R.id.ibTool2).performClick();
        assertEquals(4, shadowOf(tool).getNextStartedActivity().getIntExtra("type", -1));
        tool.findViewById(R.id.ibTool3).performClick();
        // ibTool3 is expected to start no activity at all.
        assertNull(shadowOf(tool).getNextStartedActivity());

        // With access revoked, the first entry shows a dialog instead of the list, and its button
        // opens a page. Access is granted again, and the result is delivered between pause and
        // resume, as when returning from that page. The pending type 1 list then opens.
        TestSupport.allFilesAccess(false);
        grid.getChildAt(0).performClick();
        clickInDialog("去授权");
        Intent page = shadowOf(tool).getNextStartedActivity();
        TestSupport.allFilesAccess(true);
        controller.pause();
        shadowOf(tool).receiveResult(page, Activity.RESULT_OK, null);
        controller.resume();
        assertEquals(1, shadowOf(tool).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void mediaListShowsOneTypeAndMovesAFile() throws Exception {
        // Only two rows are expected for type 1: a.jpg and the upper-case b.PNG in a nested
        // folder. The mp4, the jpg under the dot folder and the jpg under Android/data are all
        // left out of the count.
        File photo = file("DCIM/a.jpg", "a", "2024-01-01");
        file("Pictures/deep/b.PNG", "b", "2024-01-01");
        file("Movies/c.mp4", "c", "2024-01-01");
        file(".thumbs/d.jpg", "d", "2024-01-01");
        file("Android/data/e.jpg", "e", "2024-01-01");
        File target = new File(root, "Saved");
        target.mkdirs();
        AllMediaActivity media = Robolectric.buildActivity(AllMediaActivity.class,
                new Intent(TestSupport.app(), AllMediaActivity.class).putExtra("type", 1)).setup().get();
        RecyclerView list = media.findViewById(R.id.recycler_media);
        idleUntil(() -> list.getChildCount() == 2);
        row(list, "b.PNG");

        // A long press asks PickerFilePathActivity for a folder; returning "movePath" moves the
        // file there and removes the original.
        row(list, "a.jpg").performLongClick();
        ShadowActivity shadowMedia = shadowOf(media);
        ShadowActivity.IntentForResult pick = shadowMedia.getNextStartedActivityForResult();
        assertEquals(PickerFilePathActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowMedia.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("movePath", target.getPath()));
        assertFalse(photo.exists());
        assertTrue(new File(target, "a.jpg").exists());
        assertEquals("移动成功！", ShadowToast.getTextOfLatestToast());
    }

    private AllFileActivity fileManager() throws Exception {
        // The expected time order rests on these stamps: empty 2022-04, archive.zip 2023-06,
        // zeta.txt 2024-01, alpha.mp3 2024-02, docs 2024-04.
        file("docs/a.txt", "a", "2024-03-01");
        file("docs/b.txt", "b", "2024-03-01");
        file("zeta.txt", "z", "2024-01-01");
        file("alpha.mp3", "m", "2024-02-01");
        // The archive holds one entry, inner.txt, with the text "inside", which the unzip test
        // reads back.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "archive.zip")))) {
            zip.putNextEntry(new ZipEntry("inner.txt"));
            zip.write("inside".getBytes("UTF-8"));
        }
        new File(root, "archive.zip").setLastModified(java.sql.Timestamp.valueOf("2023-06-01 12:00:00").getTime());
        new File(root, "empty").mkdirs();
        // The folder times are set after their contents are created, because adding a.txt and
        // b.txt to docs would otherwise change its modification time.
        new File(root, "docs").setLastModified(java.sql.Timestamp.valueOf("2024-04-01 12:00:00").getTime());
        new File(root, "empty").setLastModified(java.sql.Timestamp.valueOf("2022-04-01 12:00:00").getTime());
        return Robolectric.buildActivity(AllFileActivity.class).setup().get();
    }

    @Test
    public void fileManagerEntersFoldersAndGoesBack() throws Exception {
        AllFileActivity files = fileManager();
        RecyclerView list = files.findViewById(R.id.recycler_home);
        row(list, "docs").performClick();
        TextView folder = files.findViewById(R.id.tv_home_folder);
        // Inside a folder, the header shows a back label and the folder's full path on a second
        // line.
        assertEquals("返回上一级\n" + new File(root, "docs").getPath(), folder.getText().toString());
        idleUntil(() -> list.getChildCount() == 2);
        // Back first leaves the folder, and the header then shows the bare root path.
        files.onBackPressed();
        assertEquals(root.getPath(), folder.getText().toString());
        files.findViewById(R.id.tv_home_check).performClick();
        // In selection mode, back only leaves selection mode; the label returns to its normal text
        // and the activity stays open.
        files.onBackPressed();
        assertEquals("选择", ((TextView) files.findViewById(R.id.tv_home_check)).getText().toString());
        assertFalse(files.isFinishing());
        // At the root with nothing selected, handleBackNavigation reports false, meaning it has
        // nothing left to undo.
        assertFalse(files.handleBackNavigation());

        row(list, "zeta.txt").performClick();
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        assertEquals("content", open.getData().getScheme());
        itemMenu(list, "zeta.txt", R.id.iv_op_share);
        // The share action starts a wrapper intent, and the ACTION_SEND intent travels in its
        // EXTRA_INTENT.
        Intent share = shadowOf(files).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        row(list, "empty").performClick();
        TextView empty = files.findViewById(R.id.tv_home_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("空文件夹！", empty.getText().toString());
    }

    @Test
    public void fileManagerSortsByNameTypeAndTime() throws Exception {
        AllFileActivity files = fileManager();
        RecyclerView list = files.findViewById(R.id.recycler_home);
        // Five top-level entries: two folders, the mp3, the zip and the txt.
        idleUntil(() -> list.getChildCount() == 5);
        List<HomeFileModel> data = ((com.ai.moving.mobile.adapter.HomeFileAdapter) list.getAdapter()).getData();
        // The default order is by name.
        assertEquals(Arrays.asList("alpha.mp3", "archive.zip", "docs", "empty", "zeta.txt"), names(data));
        sortBy(files, R.id.rb_sort_type);
        assertEquals(Arrays.asList("docs", "empty", "archive.zip", "alpha.mp3", "zeta.txt"),
                names(((com.ai.moving.mobile.adapter.HomeFileAdapter) list.getAdapter()).getData()));
        // By time the order is oldest first: empty (2022-04), archive.zip (2023-06), zeta.txt
        // (2024-01), alpha.mp3 (2024-02), docs (2024-04).
        sortBy(files, R.id.rb_sort_time);
        assertEquals(Arrays.asList("empty", "archive.zip", "zeta.txt", "alpha.mp3", "docs"),
                names(((com.ai.moving.mobile.adapter.HomeFileAdapter) list.getAdapter()).getData()));
        sortBy(files, R.id.rb_sort_name);
        assertEquals(Arrays.asList("alpha.mp3", "archive.zip", "docs", "empty", "zeta.txt"),
                names(((com.ai.moving.mobile.adapter.HomeFileAdapter) list.getAdapter()).getData()));
    }

    /**
     * Opens the sort popup, then checks a radio button in the most recent popup; RadioGroup.check
     * fires the group's change listener, so no further click is needed to apply the order.
     */
    private static void sortBy(AllFileActivity files, int button) {
        files.findViewById(R.id.rl_home_sort).performClick();
        View popup = shadowOf(TestSupport.app()).getLatestPopupWindow().getContentView();
        ((RadioGroup) popup.findViewById(R.id.rg_sort)).check(button);
    }

    @Test
    public void fileManagerZipsTheSelectionAndUnzipsAnArchive() throws Exception {
        AllFileActivity files = fileManager();
        RecyclerView list = files.findViewById(R.id.recycler_home);
        // Entering selection mode first makes the two row taps select files instead of opening
        // them.
        files.findViewById(R.id.tv_home_check).performClick();
        row(list, "zeta.txt").performClick();
        row(list, "alpha.mp3").performClick();
        files.findViewById(R.id.iv_home_zip).performClick();
        idleUntil(() -> "压缩成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The new archive is found as the only .zip other than the fixture's, since its name is
        // not fixed by the test.
        File[] zips = root.listFiles((dir, name) -> name.endsWith(".zip") && !name.equals("archive.zip"));
        assertEquals(1, zips.length);
        List<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zips[0])) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                entries.add(entry.getName());
            }
        }
        // The entries are sorted before comparing, so the test does not depend on the order they
        // were written in.
        Collections.sort(entries);
        assertEquals(Arrays.asList("alpha.mp3", "zeta.txt"), entries);

        // Tapping a zip asks whether to extract it; confirming extracts into a folder named after
        // the archive without ".zip".
        row(list, "archive.zip").performClick();
        clickInDialog("是");
        idleUntil(() -> "解压成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("inside", new String(Files.readAllBytes(new File(root, "archive/inner.txt").toPath()), "UTF-8"));
    }

    /**
     * Long-pressing the row opens the item popup, and the action view is clicked inside the latest
     * popup window.
     */
    private static void itemMenu(RecyclerView list, String name, int action) {
        row(list, name).performLongClick();
        shadowOf(TestSupport.app()).getLatestPopupWindow().getContentView().findViewById(action).performClick();
    }

    /**
     * Fills the first EditText found in the current dialog's view tree, then confirms the dialog.
     */
    private static void typeInDialog(String text) {
        EditText input = findEditText(dialog().getWindow().getDecorView());
        input.setText(text);
        clickInDialog("确定");
    }

    /**
     * Depth-first search that returns the first EditText it meets, or null when the tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fileManagerRenamesChangesExtensionsAndDeletes() throws Exception {
        AllFileActivity files = fileManager();
        RecyclerView list = files.findViewById(R.id.recycler_home);
        itemMenu(list, "zeta.txt", R.id.iv_op_rename);
        // Renaming replaces only the base name, so "omega" turns zeta.txt into omega.txt; the
        // suffix action then replaces only the extension, giving omega.md.
        typeInDialog("omega");
        assertTrue(new File(root, "omega.txt").exists());
        itemMenu(list, "omega.txt", R.id.iv_op_suffix);
        typeInDialog("md");
        assertTrue(new File(root, "omega.md").exists());

        itemMenu(list, "omega.md", R.id.iv_op_delete);
        clickInDialog("确定");
        assertFalse(new File(root, "omega.md").exists());

        // Multi-select delete removes the non-empty docs folder along with the selected file, and
        // both are gone after one confirmation.
        files.findViewById(R.id.tv_home_check).performClick();
        row(list, "docs").performClick();
        row(list, "alpha.mp3").performClick();
        files.findViewById(R.id.iv_home_delete).performClick();
        clickInDialog("确定");
        assertFalse(new File(root, "docs").exists());
        assertFalse(new File(root, "alpha.mp3").exists());
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderPickerListsFoldersAndReturnsTheShownOne() throws Exception {
        // The picker's top level is expected to show just DCIM and Music; the folder a.b and the
        // file x.txt are not counted among its two rows.
        file("DCIM/Camera/p.jpg", "p", "2024-01-01");
        file("Music/m.mp3", "m", "2024-01-01");
        new File(root, "a.b").mkdirs();
        file("x.txt", "x", "2024-01-01");
        PickerFilePathActivity picker = Robolectric.buildActivity(PickerFilePathActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_picker_file_path);
        idleUntil(() -> list.getChildCount() == 2);
        row(list, "Music");
        row(list, "DCIM").performClick();
        idleUntil(() -> list.getChildCount() == 1);
        row(list, "Camera");
        // Back inside a folder returns to the parent listing instead of closing the picker.
        picker.onBackPressed();
        idleUntil(() -> list.getChildCount() == 2);
        assertFalse(picker.isFinishing());

        row(list, "DCIM").performClick();
        // The top-right action returns the folder currently shown, DCIM here, as "movePath" and
        // finishes the picker.
        picker.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(new File(root, "DCIM").getPath(), shadowOf(picker).getResultIntent().getStringExtra("movePath"));
    }
}
