package com.ixlevel.vedio.editor.util;

import com.ca.hsix.R;

import java.util.Arrays;
import java.util.List;

public class ThisUtils {
    /** Drawable resources of the stickers the watermark screen offers. */
    public static List<Integer> getStickers() {
        return Arrays.asList(R.mipmap.ic_sticker1, R.mipmap.ic_sticker2, R.mipmap.ic_sticker3, R.mipmap.ic_sticker4);
    }
}
