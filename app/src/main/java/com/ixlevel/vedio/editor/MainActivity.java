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
import com.ixlevel.vedio.editor.fragment.HomeFragment;
import com.ixlevel.vedio.editor.fragment.SettingFragment;
import com.ixlevel.vedio.editor.fragment.Tab2Fragment;
import com.qmuiteam.qmui.g.f_2;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.a;
import com.qmuiteam.qmui.widget.tab.c;

import java.util.ArrayList;

@SuppressLint("all")
public class MainActivity extends AdActivity {

    @BindView
    QMUIViewPager viewPager;
    @BindView
    QMUITabSegment tabSegment;
    @BindView
    FrameLayout bannerView;

    private void initViewPager() {
        ArrayList<BaseFragment> list = new ArrayList<>();
        list.add(new Tab2Fragment());
        list.add(new HomeFragment());
        list.add(new SettingFragment());

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // Swiping is off, so pages change only through the tabs.
        viewPager.setSwipeable(false);
        tabSegment.M(viewPager, false);
    }

    private void initTabSegment() {
        // One builder is reused for all three tabs. The settings on the next lines carry over to
        // each tab, and only the icons and text change before each a(this).
        c builder = tabSegment.G();

        builder.j(null, Typeface.DEFAULT_BOLD);
        builder.g(1.f);
        builder.i(f_2.l(this, 13), f_2.l(this, 13));
        builder.b(false);
        builder.k(false);

        builder.e(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.h("首页");
        a tab1 = builder.a(this);

        builder.e(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.h("创作");
        a tab2 = builder.a(this);

        builder.e(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        builder.h("我的");
        a tab3 = builder.a(this);

        // Three tabs are added here. initViewPager adds three fragments in the order Tab2Fragment,
        // HomeFragment, SettingFragment, so keep both lists the same length and order.
        tabSegment.p(tab1);
        tabSegment.p(tab2);
        tabSegment.p(tab3);

        // 更新UI
        tabSegment.A();
    }


    private void initBanner() {
        // When ads are closed, no banner setup happens at all.
        if (AdConfig.adClosed) {
            return;
        }
        // Only adType 2 attaches and loads AdManager before the banner is shown. Every other type
        // goes straight to showBannerAd.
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
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // The tabs are built before initViewPager connects the segment to the pager.
        initTabSegment();
        initViewPager();
        initBanner();
    }
}
