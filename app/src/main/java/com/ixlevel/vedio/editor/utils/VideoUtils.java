/*
 * Formatting and save helpers for edited videos: a result is moved into the app's video folder and
 * handed to the media scanner, and the temp folder's files are removed after a run.
 */
package com.ixlevel.vedio.editor.utils;

import android.content.Context;
import android.widget.Toast;

import com.ixlevel.vedio.editor.App;
import com.quexin.pickmedialib.utils.MediaUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

public class VideoUtils {

    /** Milliseconds as mm:ss. */
    public static String formatTime(int ms) {
        // Whole seconds, then minutes and seconds with minutes uncapped: 125000 gives "02:05",
        // 3725000 gives "62:05".
        int s = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    public static String formatDuration(String label, int endSec, int startSec) {
        // End minus start, so formatDuration("", 30, 12) gives "18秒".
        return label + (endSec - startSec) + "秒";
    }

    /** Moves a tool's result into the app's video folder, where My videos lists it. */
    public static void onSaved(Context context, String path) {
        File dest = new File(App.getInstance().getVideoPath(), new File(path).getName());
        try {
            // The source's file name is kept, so a same-named video already in the folder is
            // overwritten by REPLACE_EXISTING; on any failure nothing is scanned and no toast
            // shows.
            Files.move(new File(path).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            onSaveFailed(context, path);
            return;
        }
        MediaUtils.scanFile(context, dest.getPath());
        Toast.makeText(context, "已保存到我的视频", Toast.LENGTH_SHORT).show();
    }

    public static void onSaveFailed(Context context, String path) {
        System.out.println("save failed: " + path);
    }

    /** Deletes the temporary pictures a tool made for its run. */
    public static void cleanUp(Context context, String path) {
        // A missing folder gives null from listFiles, so nothing happens; File.delete leaves a
        // non-empty subfolder in place.
        File[] files = new File(App.getInstance().getCacheTempPath()).listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
    }
}
