/*
 * Small file helpers over java.io.File and java.nio: make folders, name files by the current time,
 * delete, and copy with overwrite.
 */
package com.ixlevel.vedio.editor.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public static boolean createDir(String path) {
        File dir = new File(path);
        // True if the folder already exists or was made; false when a plain file already holds the
        // path.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String createFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static void copyFile(String from, String to) {
        try {
            java.nio.file.Files.copy(new File(from).toPath(), new File(to).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
