/*
 * Feedback screen with a back button and a banner ad. Its fields and submit click are bound by
 * FeedbackActivity_ViewBinding. Submitting blank text shows a toast and keeps the screen open. Any
 * other text shows a success toast and closes the screen.
 */
package com.ixlevel.vedio.editor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/*
 * Description: 意见反馈
 */
public class FeedbackActivity extends AdActivity {

    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        topBar.setTitle("问题反馈");
        // The back button is added to the top bar by hand with its own icon and just finishes the
        // activity.
        topBar.addLeftImageButton(R.mipmap.icon_back, R.id.qmui_topbar_item_left_back).setOnClickListener(view -> onCloseClick(view));
        showBannerAd(bannerView, (ViewGroup) findViewById(R.id.bannerView2));
    }

    private void onCloseClick(View view) {
        finish();
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // The text is trimmed, so input made only of whitespace counts as empty.
                if (etContent.getText().toString().trim().isEmpty()) {
                    Toast.makeText(mContext, "未输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }
}
