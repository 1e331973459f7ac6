/*
 * Shows the image file named by the "path" extra above a horizontal row of edit tools, with one
 * tool highlighted. The highlighted tool starts at the "tool" extra and moves to whichever row is
 * tapped. One int field, selected, is shared by the adapter's binding and its click listener. Each
 * row draws its selected icon when its position equals that field and its normal icon otherwise.
 * The picture is decoded once, in initData, straight from the file path.
 */
package com.ca.hsix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ca.hsix.R;
import com.ca.hsix.entity.PictureEditModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Shows the picked picture with the edit tools; extras: path, tool (selected tool), requestCode.
 */
public class PictureEditActivity extends BaseActivity {

    /**
     * A static Launcher instance, so Java callers write PictureEditActivity.Companion.start(...)
     * the same way Kotlin callers would.
     */
    public static final Launcher Companion = new Launcher();

    /**
     * Index of the highlighted tool in PictureEditModel.loadData(), read by convert and written by
     * the click listener.
     */
    private int selected;

    public static final class Launcher {
        /**
         * Packs the three extras under the keys that initData reads back.
         */
        public void start(Context context, String path, int tool, int requestCode) {
            context.startActivity(new Intent(context, PictureEditActivity.class)
                    .putExtra("path", path).putExtra("tool", tool).putExtra("requestCode", requestCode));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_edit;
    }

    @Override
    protected void initData() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("图片编辑");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
        // A missing "tool" extra gives 0, so the first tool is highlighted.
        selected = getIntent().getIntExtra("tool", 0);
        BaseQuickAdapter<PictureEditModel, BaseViewHolder> adapter = new BaseQuickAdapter<PictureEditModel, BaseViewHolder>(R.layout.item_picture_edit, PictureEditModel.loadData()) {
            @Override
            protected void convert(BaseViewHolder holder, PictureEditModel item) {
                // The row compares its own position in the list with selected to choose between
                // the two icon resources.
                holder.setImageResource(R.id.icon, getItemPosition(item) == selected ? item.getSelRes() : item.getNorRes());
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            selected = position;
            // The previously highlighted row is not remembered, so every row is rebound to clear
            // the old icon and set the new one.
            a.notifyDataSetChanged();
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Horizontal and not reversed, so tools run left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }
}
