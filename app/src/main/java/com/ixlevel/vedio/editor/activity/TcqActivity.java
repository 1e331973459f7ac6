/*
 * Lists saved teleprompter scripts (TaibenModel rows in LitePal) and keeps the list in step with
 * changes posted elsewhere. initData loads the rows with the newest id first, then wires the sort
 * toggle, item taps that open DetailsTaibenActivity, and the addTaiben button. That button only
 * shows an ad, and ModifyTaibenActivity is opened from onAdClosed. The ascending flag is shared
 * state: the toggle flips it, and both branches of doRefreshMainEvent read it so that inserts and
 * reloads follow the current order. EventBus registration in initData is paired with unregistering
 * in onDestroy.
 */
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public final class TcqActivity extends AdActivity {

    private TaibenAdapter adapter;
    /**
     * false means id descending, which matches the initial load in initData.
     */
    private boolean ascending;
    /**
     * Lazily filled map from view id to view. findCachedView caches only views that were found.
     */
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

    /**
     * Each tap flips the order and re-queries the whole table instead of reversing the in-memory
     * list.
     */
    private static final void toggleSortOrder(TcqActivity activity, View view) {
        activity.ascending = !activity.ascending;
        if (activity.ascending) {
            activity.adapter.setList(LitePal.order("id asc").find(TaibenModel.class));
        } else {
            activity.adapter.setList(LitePal.order("id desc").find(TaibenModel.class));
        }
    }

    private static final void onItemClick(TcqActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes the adapter's data, and the row id of that item is passed on to the
        // details page.
        DetailsTaibenActivity.Companion.start(activity.mActivity,
                ((TaibenModel) activity.adapter.getItem(position)).getId());
    }

    private static final void onRefreshClick(TcqActivity activity, View view) {
        // Only the ad is shown here. The edit page opens later from onAdClosed.
        activity.showAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tcq;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) findCachedView(com.ixlevel.vedio.editor.R.id.topBarTcq)).setTitle("提词器");
        ((QMUITopBarLayout) findCachedView(com.ixlevel.vedio.editor.R.id.topBarTcq)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(TcqActivity.this, v);
            }
        });
        ((QMUITopBarLayout) findCachedView(com.ixlevel.vedio.editor.R.id.topBarTcq)).addRightImageButton(R.mipmap.tab1_px, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortOrder(TcqActivity.this, v);
            }
        });
        adapter = new TaibenAdapter(LitePal.order("id desc").find(TaibenModel.class));
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onItemClick(TcqActivity.this, baseQuickAdapter, view, position));
        ((RecyclerView) findCachedView(com.ixlevel.vedio.editor.R.id.recyclerViewTcq)).setLayoutManager(new LinearLayoutManager(mActivity));
        ((RecyclerView) findCachedView(com.ixlevel.vedio.editor.R.id.recyclerViewTcq)).setAdapter(adapter);
        // Shown by the adapter whenever the table has no rows.
        adapter.setEmptyView(R.layout.empty);
        ((QMUIAlphaImageButton) findCachedView(com.ixlevel.vedio.editor.R.id.addTaiben)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshClick(TcqActivity.this, v);
            }
        });
        // Registered at the end of initData and unregistered in onDestroy, so events arrive only
        // while the list exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
                // The new script goes where the current order puts it: last when oldest first.
                int at = ascending ? adapter.getData().size() : 0;
                adapter.addData(at, findById);
                ((RecyclerView) findCachedView(com.ixlevel.vedio.editor.R.id.recyclerViewTcq)).scrollToPosition(at);
            }
        } else if ("Refresh".equals(type)) {
            // The reload uses the same ordering as toggleSortOrder, so the list keeps the order
            // the user chose.
            adapter.setList(LitePal.order(ascending ? "id asc" : "id desc").find(TaibenModel.class));
        }
    }
}
