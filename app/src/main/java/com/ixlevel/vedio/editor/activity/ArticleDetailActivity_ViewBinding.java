/*
 * ButterKnife binding for ArticleDetailActivity. The constructor finds topbar, webView and
 * bannerView in source and assigns them to the activity's package-visible fields. Each lookup
 * fails with an error naming the field if the view is missing or has the wrong type. unbind does
 * nothing, so the fields keep their views.
 */
package com.ixlevel.vedio.editor.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ArticleDetailActivity_ViewBinding implements Unbinder {

    @UiThread
    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
    }
}
