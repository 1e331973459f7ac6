/*
 * Application subclass that stores itself in a static field, so other classes such as
 * NotificationHelper and CcActivity can reach a Context and shared storage paths through
 * getInstance(). It resolves the cache, temp, public video and storage-root directories, and
 * creates folders where needed. MultiDex is installed in attachBaseContext; onCreate then
 * publishes the instance before it runs the library initializers.
 */
package com.ixlevel.vedio.editor;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.ad.AdConfig;
import com.ixlevel.vedio.editor.utils.AppInitializer;
import com.ixlevel.vedio.editor.utils.FileUtils;
import com.qmuiteam.qmui.arch.d_2;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {

    /**
     * Null until onCreate runs, so code that calls getInstance() must not run before application
     * creation.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public String getCachePath() {
        // Prefers the external cache directory and falls back to the internal one when the
        // external one is null (for example, storage is unavailable) or does not exist.
        File cacheDir = getExternalCacheDir();
        if (cacheDir == null || !cacheDir.exists()) {
            cacheDir = getCacheDir();
        }
        return cacheDir.getAbsolutePath();
    }

    /**
     * 临时文件存放路径
     */
    public String getCacheTempPath() {
        // The temp folder sits under whichever cache root getCachePath chose; the path is returned
        // even if mkdirs fails, and the result is only logged.
        File cacheDir = new File(getCachePath() + "/temp");
        if (!cacheDir.exists()) {
            boolean mkdirs = cacheDir.mkdirs();
            System.out.println("getCacheTempPath: " + mkdirs);
        } else if (cacheDir.isFile()) {
            boolean mkdirs = cacheDir.mkdirs();
            System.out.println("getCacheTempPath: " + mkdirs);
        }
        return cacheDir.getAbsolutePath();
    }

    /**
     * 获取外部存储根目录（图片目录的上级目录）
     *
     * @return File
     */
    public File getExternalStorageRoot() {
        File pictureRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return pictureRoot.getParentFile();
    }

    public String getVideoPath() {
        // For example, <public Movies dir>/<app_name>; FileUtils.createDir runs on every call and
        // its result is only printed.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        boolean b = FileUtils.createDir(path);
        System.out.println("getImagePath: " + b);
        return path;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so that classes in secondary dex files can load before
        // onCreate and the initializers below.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initializers so that anything they call can already use
        // getInstance().
        instance = this;
        d_2.d(this);
        AppInitializer.init(this);
        LitePal.initialize(this);
        UMConfigure.preInit(this, AdConfig.umengKey, getString(R.string.channel));
    }
}
