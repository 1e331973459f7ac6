package com.ca.hsix.fragment;

import butterknife.BindView;

import com.ca.hsix.R;
import com.ca.hsix.b.e_2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab2Frament extends e_2 {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected int g0() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void h0() {
        // The title is set in code; l0 has nothing to do for this tab.
        topbar.setTitle("明星");
    }

    @Override
    protected void l0() {

    }
}
