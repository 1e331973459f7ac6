package com.ca.hsix.activity;

import com.ca.hsix.R;
import com.ca.hsix.d.f_2;
import com.ca.hsix.view.PrivacyDialog;

import h.i_2;

/**
 * Launch screen: shows the privacy dialog if needed, then opens LauncherActivity and finishes
 * itself.
 */
public final class StartActivity extends f_2 {

    @Override
    protected int F() {
        return R.layout.activity_start;
    }

    @Override
    protected void H() {
        // If showPrivacy returns false, the launcher opens at once. Otherwise navigation waits for
        // one of the dialog buttons.
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegtiveClick() {
                // Declining closes the app screen without opening the launcher.
                finish();
            }

            @Override
            public void onPositiveClick() {
                org.jetbrains.anko.c.a.c(StartActivity.this, LauncherActivity.class, new i_2[0]);
                finish();
            }
        })) {
            org.jetbrains.anko.c.a.c(this, LauncherActivity.class, new i_2[0]);
            finish();
        }
    }
}
