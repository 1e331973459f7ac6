// Stand-in for QMUI arch's QMUISwipeBackActivityManager (obfuscated d_2.d = init): swipe-back is not used here.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class d_2 {

    public static void d(Application application) {
    }
}
