/*
 * Launch screen. It asks PrivacyDialog.showPrivacy whether the dialog is showing, passing it a
 * button listener. On false, LauncherActivity is handed to a.c at once. Otherwise the positive
 * button does the same and the negative button only closes the screen.
 */
package com.ixlevel.vedio.editor.activity;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.g.a;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initData() {
        if(PrivacyDialog.showPrivacy(StartActivity.this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                a.c(StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();
            }

            @Override
            public void onNegtiveClick() {
                finish();
            }
        }) == false) {
            a.c(this, LauncherActivity.class, new Pair[0]);
            // Finishing removes this screen, so back from the next screen does not return here.
            finish();
        }
    }
}
