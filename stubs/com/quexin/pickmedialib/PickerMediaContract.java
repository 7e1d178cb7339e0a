/*
 * Small working replacement for the media picker library (not served by any registry here): opens
 * the system's picker for the requested kind (several files at once) and returns the real paths
 * of what was picked.
 */
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<MediaPickRequest, MediaPickResult> {
    private Context context;
    private int requestCode;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, MediaPickRequest input) {
        this.context = context.getApplicationContext();
        this.requestCode = input.getRequestCode();
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType(input.getMimeType())
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    }

    @Override
    public MediaPickResult parseResult(int resultCode, @Nullable Intent intent) {
        ArrayList<MediaModel> list = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ClipData clip = intent.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    addPath(list, clip.getItemAt(i).getUri());
                }
            } else {
                addPath(list, intent.getData());
            }
        }
        return new MediaPickResult(requestCode, list);
    }

    private void addPath(ArrayList<MediaModel> list, Uri uri) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            list.add(new MediaModel(uri.getPath()));
            return;
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                list.add(new MediaModel(cursor.getString(0)));
            }
        }
    }
}
