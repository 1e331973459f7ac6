package com.ixlevel.vedio.editor.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ca.hsix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevel.vedio.editor.ad.AdActivity;
import com.ixlevel.vedio.editor.adapter.TaibenAdapter;
import com.ixlevel.vedio.editor.entity.RefreshMainEvent;
import com.ixlevel.vedio.editor.entity.TaibenModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public final class TcqActivity extends AdActivity {

    private TaibenAdapter adapter;
    private boolean ascending;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = null;
        View view2 = map.get(i);
        if (view2 == null) {
            View findViewById = findViewById(i);
            if (findViewById != null) {
                map.put(i, findViewById);
                view = findViewById;
            }
        } else {
            view = view2;
        }
        return view;
    }

    private static final void openModifyPage(TcqActivity activity) {
        ModifyTaibenActivity.Companion.start(activity.mActivity);
    }

    private static final void onBackClick(TcqActivity activity, View view) {
        activity.finish();
    }

    private static final void toggleSortOrder(TcqActivity activity, View view) {
        activity.ascending = !activity.ascending;
        if (activity.ascending) {
            activity.adapter.Y(LitePal.order("id asc").find(TaibenModel.class));
        } else {
            activity.adapter.Y(LitePal.order("id desc").find(TaibenModel.class));
        }
    }

    private static final void onItemClick(TcqActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        DetailsTaibenActivity.Companion.start(activity.mActivity,
                ((TaibenModel) activity.adapter.getItem(position)).getId());
    }

    private static final void onRefreshClick(TcqActivity activity, View view) {
        activity.showAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tcq;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(com.ixlevel.vedio.editor.R.id.topBarTcq)).o("提词器");
        ((QMUITopBarLayout) findCachedView(com.ixlevel.vedio.editor.R.id.topBarTcq)).f().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(TcqActivity.this, v);
            }
        });
        ((QMUITopBarLayout) findCachedView(com.ixlevel.vedio.editor.R.id.topBarTcq)).m(R.mipmap.tab1_px, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortOrder(TcqActivity.this, v);
            }
        });
        adapter = new TaibenAdapter(LitePal.order("id desc").find(TaibenModel.class));
        adapter.c0((baseQuickAdapter, view, position) -> onItemClick(TcqActivity.this, baseQuickAdapter, view, position));
        ((RecyclerView) findCachedView(com.ixlevel.vedio.editor.R.id.recyclerViewTcq)).setLayoutManager(new LinearLayoutManager(mActivity));
        ((RecyclerView) findCachedView(com.ixlevel.vedio.editor.R.id.recyclerViewTcq)).setAdapter(adapter);
        adapter.V(R.layout.empty);
        ((QMUIAlphaImageButton) findCachedView(com.ixlevel.vedio.editor.R.id.addTaiben)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshClick(TcqActivity.this, v);
            }
        });
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        ((QMUITopBarLayout) findCachedView(com.ixlevel.vedio.editor.R.id.topBarTcq)).post(new Runnable() {
            @Override
            public void run() {
                openModifyPage(TcqActivity.this);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doRefreshMainEvent(RefreshMainEvent refreshMainEvent) {
        String type = refreshMainEvent.getType();
        if ("Create".equals(type)) {
            if (refreshMainEvent.getId() != 0L) {
                TaibenModel findById = LitePal.find(TaibenModel.class, refreshMainEvent.getId());
                adapter.d(0, findById);
                ((RecyclerView) findCachedView(com.ixlevel.vedio.editor.R.id.recyclerViewTcq)).scrollToPosition(0);
            }
        } else if ("Refresh".equals(type)) {
            adapter.Y(LitePal.order("id desc").find(TaibenModel.class));
        }
    }
}
