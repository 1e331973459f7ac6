/*
 * Bitmap helpers for overlays: render a laid-out view into a new bitmap, and write a bitmap as PNG
 * under a time-based name.
 */
package com.quexin.pickmedialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static Bitmap viewToBitmap(View view) {
        // Bitmap.createBitmap throws for a zero width or height, so the view must be laid out
        // first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes a PNG (keeps transparency for overlays) into dir; returns its path, or null on failure.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".png");
        // The mkdirs result is not checked; a folder that can't be made fails at the stream and
        // yields null.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
