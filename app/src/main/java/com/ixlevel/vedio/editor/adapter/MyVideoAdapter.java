/*
 * A tapped row is passed to the listener. The delete child removes the file from disk, then
 * removes the row, then tells the listener. Rows are reset to the unslid position whenever they
 * are bound.
 */
package com.ixlevel.vedio.editor.adapter;

import com.ca.hsix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.entity.MediaModel;

import java.io.File;
import java.util.List;

/**
 * My videos list: a tap plays the video, the delete button slid out by SlideRecyclerView deletes the file.
 */
public class MyVideoAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements LoadMoreModule {

    public interface VideoItemListener {
        void onItemClick(MediaModel item);

        void onItemDeleted();
    }

    /**
     * Must be set before the first tap or deletion, since both handlers call it without a check.
     */
    private VideoItemListener videoItemListener;

    public MyVideoAdapter(List<MediaModel> data) {
        super(R.layout.item_my_video, data);
        setOnItemClickListener((adapter, view, position) -> videoItemListener.onItemClick(getItem(position)));
        addChildClickViewIds(R.id.delete);
        setOnItemChildClickListener((adapter, view, position) -> {
            // The item is read before removeAt, which shifts the later rows.
            new File(getItem(position).getPath()).delete();
            removeAt(position);
            videoItemListener.onItemDeleted();
        });
    }

    public void setVideoItemListener(VideoItemListener videoItemListener) {
        this.videoItemListener = videoItemListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        // Recycled rows may still be slid open, so binding scrolls each back to 0.
        holder.itemView.scrollTo(0, 0);
        holder.setText(R.id.name, item.getName());
    }
}
