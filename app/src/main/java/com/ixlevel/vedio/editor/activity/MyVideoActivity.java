/*
 * Lists local videos page by page and opens a tapped one in SimplePlayer. initData builds the top
 * bar and adapter, then either calls loadVideos at once or shows an empty view whose button leads
 * to a permission request that calls loadVideos once granted. loadVideos asks MediaUtils for the
 * page in pageIndex, and its callback posts the result to the top bar so showVideos runs on the UI
 * thread. The load-more listener raises pageIndex before each further load, and showVideos reads
 * pageIndex to choose between replacing and appending.
 */
package com.ixlevel.vedio.editor.activity;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.ad.AdActivity;
import com.ixlevel.vedio.editor.adapter.MyVideoAdapter;
import com.ixlevel.vedio.editor.view.SlideRecyclerView;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.entity.MediaModel;
import com.quexin.pickmedialib.utils.MediaUtils;
import com.quexin.pickmedialib.utils.permission.PermissionUtils;

import e.c.a.j0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MyVideoActivity extends AdActivity {

    private MyVideoAdapter adapter;
    /**
     * Zero-based page number passed to MediaUtils.loadVideos. Only onLoadMore increments it, and
     * nothing here resets it.
     */
    private int pageIndex;
    /**
     * Lazily filled map from view id to view, used by findCachedView. Entries are never removed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Returns the cached view for id i. On a miss it calls findViewById and caches the result only
     * when it is non-null, so an id that is not in the layout returns null and is looked up again
     * on every call.
     */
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

    private static final void onBackClick(MyVideoActivity myVideoActivity, View view) {
        myVideoActivity.finish();
    }

    /**
     * On grant, this loads the page in the current pageIndex. onDenied does nothing, so the empty
     * view and its button stay on screen and the user can try again.
     */
    private static final void onRequestPermissionClick(MyVideoActivity activity, View view) {
        PermissionUtils.request(activity.mActivity, "用于获取本地视频", new PermissionUtils.Callback() {
            @Override
            public void onDenied() {
            }

            @Override
            public void onGranted() {
                activity.loadVideos();
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * The increment happens before the load, so the next page is fetched and showVideos sees a
     * nonzero index and appends instead of replacing.
     */
    private static final void onLoadMore(MyVideoActivity activity) {
        activity.pageIndex++;
        activity.loadVideos();
    }

    private final void loadVideos() {
        MediaUtils.loadVideos(mContext, pageIndex, new Function1<ArrayList<MediaModel>, Unit>() {
            @Override
            public Unit invoke(ArrayList<MediaModel> arrayList) {
                onMediaLoaded(arrayList);
                return Unit.INSTANCE;
            }

            public void onMediaLoaded(ArrayList<MediaModel> arrayList) {
                ((QMUITopBarLayout) findCachedView(R.id.topBarMyVideo)).post(new Runnable() {

                    @Override
                    public void run() {
                        showVideos(arrayList);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.ca.hsix.R.layout.activity_my_video;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) findCachedView(R.id.topBarMyVideo)).setTitle("我的视频");
        ((QMUITopBarLayout) findCachedView(R.id.topBarMyVideo)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(MyVideoActivity.this, v);
            }
        });
        // Starts with no items. showVideos fills the list once the first page arrives.
        adapter = new MyVideoAdapter(new ArrayList<>());
        adapter.setVideoItemListener(new MyVideoAdapter.VideoItemListener() {
            @Override
            public void onItemClick(MediaModel item) {
                SimplePlayer.start(mActivity, item.getName(), item.getPath());
            }
            
            @Override
            public void onItemDeleted() {
                
            }
        });
        // Auto load-more with a pre-load number of 1 asks for the next page when the list is
        // scrolled close to its last item, which fires the listener set at the end of initData.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setPreLoadNumber(1);
        ((SlideRecyclerView) findCachedView(R.id.recyclerViewMyVideo)).setLayoutManager(new LinearLayoutManager(this));
        ((SlideRecyclerView) findCachedView(R.id.recyclerViewMyVideo)).setAdapter(adapter);
        // The first page is loaded directly if j0.f returns true for either permission string.
        // Otherwise the empty view offers a button that goes through onRequestPermissionClick.
        if (j0.f(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE") || 
            j0.f(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            loadVideos();
        } else {
            ((QMUIEmptyView) findCachedView(R.id.emptyView)).show(false,
                    "未授予储存权限，无法获取本地视频",
                    "",
                    "去授权",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRequestPermissionClick(MyVideoActivity.this, v);
                        }
                    });
        }
        // The listener is attached after the first load has been started, so it only drives later
        // pages.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore(MyVideoActivity.this));
    }

    /**
     * There are four cases. A non-empty page 0 hides the empty view and replaces the list. A
     * non-empty later page appends and ends the load-more spinner. An empty page 0 shows the "no
     * video files" empty view. An empty later page calls loadMoreEnd(true), which stops further
     * loads. For example, pageIndex 2 with zero results ends paging.
     */
    public final void showVideos(ArrayList<MediaModel> arrayList) {
        if (arrayList.size() > 0) {
            if (pageIndex == 0) {
                ((QMUIEmptyView) findCachedView(R.id.emptyView)).hide();
                adapter.setList(arrayList);
            } else {
                adapter.addData(arrayList);
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            if (pageIndex == 0) {
                ((QMUIEmptyView) findCachedView(R.id.emptyView)).show(false, "暂无视频文件", null, null, null);
            } else {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            }
        }
        // Logs the total item count and the current page after each load.
        Log.d("TAG", "loadOver: " + adapter.getData().size());
        Log.d("TAG", "mPageIndex: " + pageIndex);
    }
}
