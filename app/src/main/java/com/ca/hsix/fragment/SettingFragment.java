/*
 * Settings tab that routes clicks on feedback, the two privacy entries and the recommendation
 * toggle through viewClick, which switches on the view id. The toggle reads and writes the
 * PersonalRecommend flag, keeps its icon in step and confirms with a toast. It is shown only for
 * one build channel.
 */
package com.ca.hsix.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.activity.FeedbackActivity;
import com.ixlevel.vedio.editor.activity.PrivacyActivity;
import com.ca.hsix.util.PersonalRecommend;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment extends com.ixlevel.vedio.editor.base.BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice; // 个性化推荐

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initData() {
        topBar.setTitle("我的");
        // The icon follows the current PersonalRecommend.isOpen() flag, using the same two icons as
        // the click toggle.
        if (PersonalRecommend.isOpen()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // Visibility depends only on the channel string resource, so other builds hide the toggle
        // even though the flag is still read above.
        if ("vivo".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.layoutPrivacy:
                // layoutPrivacy and policy open the same PrivacyActivity, told apart by the second
                // argument, 0 or 1.
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.qib_user_notice:
                // Flips the flag from its current value; the icon changes first, and the toast
                // wording matches the new state.
                if (PersonalRecommend.isOpen()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    PersonalRecommend.setOpen(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    PersonalRecommend.setOpen(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
