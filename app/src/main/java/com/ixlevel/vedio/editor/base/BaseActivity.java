/*
 * Base screen. onCreate sets the layout from getLayoutId, binds ButterKnife views, then calls
 * initData, so subclasses can use their views there. It also offers a loading dialog (one at a
 * time) and a short info tip, and routes back presses through doOnBackPressed, which finishes by
 * default.
 */
package com.ixlevel.vedio.editor.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    /**
     * Public self-reference, so listeners and other classes can reach the screen.
     */
    public BaseActivity mActivity;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(getLayoutId());
        // Binding needs the content view, so it must follow setContentView and precede initData.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartPermissionCheck();
    }

    /**
     * Called on every onStart; empty unless overridden.
     */
    protected void onStartPermissionCheck() {
    }

    public void showLoading(String msg) {
        // Dismisses any earlier dialog, so a new loading dialog never hides an old one that stays
        // open.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg).create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showTip(View anchor, String msg) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg).create();
        tip.show();
        // The tip closes itself after 1500 ms, timed on the anchor view's message queue.
        anchor.postDelayed(tip::dismiss, 1500);
    }

    @Override
    public void onBackPressed() {
        // Subclasses override doOnBackPressed, not onBackPressed.
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        finish();
    }
}
