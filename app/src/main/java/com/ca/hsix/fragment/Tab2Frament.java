package com.ca.hsix.fragment;

import butterknife.BindView;

import com.ca.hsix.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab2Frament extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initData() {
        // The title is set in code; onAdClosed has nothing to do for this tab.
        topbar.setTitle("明星");
    }

    @Override
    protected void onAdClosed() {

    }
}
