/*
 * Lists the app's saved videos a page at a time and tells the media scanner about new files.
 */
package com.quexin.pickmedialib.utils

import android.content.Context
import android.media.MediaScannerConnection
import com.ixlevel.vedio.editor.App
import com.quexin.pickmedialib.entity.MediaModel
import java.io.File
import kotlin.concurrent.thread

object MediaUtils {
    private const val PAGE_SIZE = 20

    /** Lists one page (from 0) of the app's video folder, newest first, off the main thread. */
    @JvmStatic
    fun loadVideos(context: Context, page: Int, callback: (ArrayList<MediaModel>) -> Unit) {
        thread {
            // A missing folder gives null from listFiles, which orEmpty turns into no files.
            val files = File(App.getInstance().videoPath).listFiles { f -> f.isFile }.orEmpty()
                .sortedByDescending { it.lastModified() }
            // The callback runs on the worker thread, not the main one; page 2 skips 40 files and
            // takes up to 20.
            callback(files.drop(page * PAGE_SIZE).take(PAGE_SIZE).mapTo(ArrayList()) { MediaModel(it.name, it.path) })
        }
    }

    @JvmStatic
    fun scanFile(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
