package com.ixlevel.vedio.editor.entity;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.App;

public class ChannelIdConfig {

    /** The store channel of this build (R.string.channel). */
    public static String getValue() {
        return App.getInstance().getString(R.string.channel);
    }
}
