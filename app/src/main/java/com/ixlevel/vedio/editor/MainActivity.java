/*
 * Main screen with three bottom tabs over a non-swipeable view pager, plus a banner ad at the
 * bottom. initData sets up the tabs, then the pager, then the banner. The tabs are built and added
 * to the segment first, and the pager is then attached with setupWithViewPager(viewPager, false)
 * so that tab titles are not taken from the adapter. Tabs and fragments are paired by position:
 * the first tab shows Tab2Frament, the second HomeFrament and the third SettingFragment.
 */
package com.ixlevel.vedio.editor;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.ad.AdActivity;
import com.ixlevel.vedio.editor.ad.AdConfig;
import com.ixlevel.vedio.editor.ad.AdManager;
import com.ixlevel.vedio.editor.adapter.FragmentAdapter;
import com.ixlevel.vedio.editor.base.BaseFragment;
import com.ca.hsix.fragment.HomeFrament;
import com.ca.hsix.fragment.SettingFragment;
import com.ca.hsix.fragment.Tab2Frament;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;

import java.util.ArrayList;

@SuppressLint("all")
public class MainActivity extends AdActivity {

    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private void initViewPager() {
        // The list order must match the tab order in initTabSegment, because pages and tabs are
        // paired by index.
        ArrayList<BaseFragment> list = new ArrayList<>();
        list.add(new Tab2Frament());
        list.add(new HomeFrament());
        list.add(new SettingFragment());

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // Swiping is turned off, so pages change only when a tab is clicked.
        viewPager.setSwipeable(false);
        tabSegment.setupWithViewPager(viewPager, false);
    }

    private void initTabSegment() {
        // One builder is reused for all three tabs: the style settings below apply to every tab,
        // while the drawables and text are overwritten before each build.
        QMUITabBuilder builder = tabSegment.tabBuilder();

        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.f);
        // The same 13sp size is used for the normal and selected states, converted to pixels for
        // this display.
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        // Icons keep their own normal and selected drawables instead of being recoloured by tint.
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.setText("首页");
        QMUITab tab1 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.setText("创作");
        QMUITab tab2 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        builder.setText("我的");
        QMUITab tab3 = builder.build(this);

        // The order of the addTab calls sets tab indices 0, 1 and 2.
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);

        // 更新UI
        tabSegment.notifyDataChanged();
    }


    private void initBanner() {
        // When ads are closed, neither the AdManager load nor the banner runs.
        if (AdConfig.adClosed) {
            return;
        }
        // Only ad type 2 attaches the AdManager singleton to this activity and loads it before the
        // banner; other types go straight to showBannerAd.
        if (AdConfig.adType == 2) {
            AdManager adManager = AdManager.getInstance();
            adManager.attach(this);
            adManager.load(false);
        }


        showBannerAd(bannerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Replaces the default enter animation with a fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabSegment();
        initViewPager();
        initBanner();
    }
}
