package com.ai.moving.mobile;

import android.app.Application;
import android.os.Environment;

import com.jhmybw.szcgrp.iwruql.R;

import java.io.File;

/**
 * The application: gives every screen the app context and the folder compressed files go to.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so getInstance() returns null until the application has been created, and any
        // static use before that fails.
        instance = this;
    }

    /**
     * A folder of its own under the shared Pictures folder, made on first use.
     */
    public String getSavePath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name));
        // Makes the folder on the first call. On later calls it already exists and nothing
        // changes.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
