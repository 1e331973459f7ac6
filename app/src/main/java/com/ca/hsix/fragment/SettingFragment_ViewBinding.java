package com.ca.hsix.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.ca.hsix.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment_ViewBinding implements Unbinder {

    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        View view;
        // The view with id topbar fills the field topBar. It gets no click handler.
        target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        // Only qib_user_notice is both a field and a click target.
        view = c.b(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        target.qib_user_notice = c.a(view, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
        view.setOnClickListener(new butterknife.b.b() {
            public void a(View v) {
                target.viewClick(v);
            }
        });
        // feedback, policy and layoutPrivacy are click targets only. Their ids must appear in
        // viewClick's switch.
        c.b(source, R.id.feedback, "method 'viewClick'").setOnClickListener(new butterknife.b.b() {
            public void a(View v) {
                target.viewClick(v);
            }
        });
        c.b(source, R.id.policy, "method 'viewClick'").setOnClickListener(new butterknife.b.b() {
            public void a(View v) {
                target.viewClick(v);
            }
        });
        c.b(source, R.id.layoutPrivacy, "method 'viewClick'").setOnClickListener(new butterknife.b.b() {
            public void a(View v) {
                target.viewClick(v);
            }
        });
    }
}
