// Stand-in for NiceVideoPlayerManager: keeps the playing player; b() releases it.
package com.xiao.nicevideoplayer;

public class f_2 {
    private static final f_2 INSTANCE = new f_2();
    NiceVideoPlayer current;

    public static f_2 a() {
        return INSTANCE;
    }

    public void b() {
        if (current != null) current.release();
        current = null;
    }
}
