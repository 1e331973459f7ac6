/*
 * Lists files and keeps one selected file, which is null until the first tap. A tap rebinds the
 * previously checked row, if it is still listed, and the tapped row.
 */
package com.ixlevel.vedio.editor.adapter;

import android.widget.RadioButton;

import com.ca.hsix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;

/**
 * Documents found on the device; a tap makes the item the single selected one.
 */
public class PickerDocumentAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    private File selectedFile;

    public PickerDocumentAdapter() {
        super(R.layout.item_picker_document);
        setOnItemClickListener((adapter, view, position) -> {
            // -1 when nothing is selected yet or the file is no longer in the list, and that case
            // is skipped below.
            int old = getItemPosition(selectedFile);
            selectedFile = getItem(position);
            if (old >= 0) notifyItemChanged(old);
            notifyItemChanged(position);
        });
    }

    public File getSelectedFile() {
        return selectedFile;
    }

    @Override
    protected void convert(BaseViewHolder holder, File item) {
        holder.setText(R.id.name, item.getName());
        // File.equals compares paths, so only the row with the same path is checked.
        holder.<RadioButton>getView(R.id.check).setChecked(item.equals(selectedFile));
    }
}
