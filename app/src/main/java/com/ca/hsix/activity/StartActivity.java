/*
 * Entry screen gated by PrivacyDialog. initData lets the dialog decide. A false return from
 * showPrivacy or the positive button leads to the same LauncherActivity call followed by finish(),
 * while the negative button only finishes.
 */
package com.ca.hsix.activity;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.activity.LauncherActivity;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.view.PrivacyDialog;

import kotlin.Pair;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initData() {
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegtiveClick() {
                // Declining closes this screen without reaching LauncherActivity.
                finish();
            }

            @Override
            public void onPositiveClick() {
                org.jetbrains.anko.g.a.c(StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();
            }
        })) {
            org.jetbrains.anko.g.a.c(this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
