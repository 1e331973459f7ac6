package com.ca.hsix.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.c;

import com.ca.hsix.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab2Frament_ViewBinding implements Unbinder {

    public Tab2Frament_ViewBinding(Tab2Frament target, View source) {
        // Only the top bar is bound; this tab has no click handlers.
        target.topbar = c.c(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    }
}
