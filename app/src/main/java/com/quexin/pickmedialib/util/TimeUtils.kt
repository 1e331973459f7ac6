/*
 * Formats milliseconds as clock text and the current time as a file-name stamp.
 */
package com.quexin.pickmedialib.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeUtils {
    companion object {
        /** Milliseconds as mm:ss, or HH:mm:ss from an hour on. */
        @JvmStatic
        fun formatTime(time: Long): String {
            val s = time / 1000
            // 3725000 ms gives "01:02:05"; 125000 gives "02:05".
            return if (s >= 3600) String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
            else String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
        }

        @JvmStatic
        fun getTimeName(): String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
    }
}
