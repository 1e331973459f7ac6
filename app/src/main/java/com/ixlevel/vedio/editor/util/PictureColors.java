package com.ixlevel.vedio.editor.util;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureColors {
    /** Brush colours; black, the first, is the one selected at start. */
    public static List<Integer> colors() {
        return new ArrayList<>(Arrays.asList(Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA));
    }
}
