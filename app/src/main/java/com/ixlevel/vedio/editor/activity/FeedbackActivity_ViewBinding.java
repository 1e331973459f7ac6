/*
 * Binds FeedbackActivity's fields to views found in source and routes btnSubmit clicks to
 * onViewClick. findRequiredView and findRequiredViewAsType throw when a view is missing or has the
 * wrong type, so the layout must contain all four ids. DebouncingOnClickListener ignores a second
 * click that arrives right after the first.
 */
package com.ixlevel.vedio.editor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ca.hsix.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so that onViewClick can switch on its id.
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
