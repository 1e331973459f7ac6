/*
 * A grid picker for MediaStore pictures, videos or audio, set up from the parameter in the intent.
 * Once the read permission is granted, a background thread queries the store and hands the list
 * back on the main thread. Taps toggle items in picked within the parameter's max; the confirm
 * button returns picked as the result only once it reaches the min. Denying the permission
 * finishes with no result.
 */
package com.quexin.pickmedialib;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ca.hsix.R;
import com.ca.hsix.entity.PickerMediaParameter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.entity.MediaModel;
import com.quexin.pickmedialib.utils.permission.PermissionUtils;

import java.util.ArrayList;

/**
 * Lists the shared storage's media of the parameter's type; returns min..max picks.
 */
public class PickerMediaActivity extends AppCompatActivity {

    private PickerMediaParameter parameter;
    /**
     * MediaModel has no equals, so contains and remove match only the same instances the adapter
     * holds.
     */
    private final ArrayList<MediaModel> picked = new ArrayList<>();
    private BaseQuickAdapter<MediaModel, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_media);
        parameter = getIntent().getParcelableExtra(PickerMediaParameter.PICKER_MEDIA);
        int type = parameter.getType();
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        // Any type other than video or audio is treated as pictures, here and in the permission
        // and query.
        topBar.setTitle(type == PickerMediaParameter.TYPE_VIDEO ? "选择视频" : type == PickerMediaParameter.TYPE_AUDIO ? "选择音频" : "选择图片");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // R.id.home_confirm is the id the tests look up to press confirm.
        topBar.addRightTextButton("确定", R.id.home_confirm).setOnClickListener(v -> confirm());
        adapter = new BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_picker_media) {
            @Override
            protected void convert(BaseViewHolder holder, MediaModel item) {
                holder.setText(R.id.name, item.getName());
                ((CheckBox) holder.getView(R.id.check)).setChecked(picked.contains(item));
                if (type == PickerMediaParameter.TYPE_PICTURE) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at an eighth of each side, 1/64 of the pixels, on the main thread;
                    // decodeFile gives null for an unreadable file.
                    options.inSampleSize = 8;
                    holder.setImageBitmap(R.id.image, BitmapFactory.decodeFile(item.getPath(), options));
                }
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> toggle(position));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        // From API 33 reading storage needs one permission per media type; older versions ask
        // READ_EXTERNAL_STORAGE for all.
        PermissionUtils.request(this, "无法读取本地媒体", new PermissionUtils.Callback() {
            @Override
            public void onGranted() {
                new Thread(() -> {
                    ArrayList<MediaModel> list = query(type);
                    // The adapter must only be changed on the main thread, hence the post back.
                    runOnUiThread(() -> adapter.setList(list));
                }).start();
            }

            @Override
            public void onDenied() {
                finish();
            }
        }, Build.VERSION.SDK_INT < 33 ? Manifest.permission.READ_EXTERNAL_STORAGE
                : type == PickerMediaParameter.TYPE_VIDEO ? Manifest.permission.READ_MEDIA_VIDEO
                : type == PickerMediaParameter.TYPE_AUDIO ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_MEDIA_IMAGES);
    }

    private ArrayList<MediaModel> query(int type) {
        Uri uri = type == PickerMediaParameter.TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : type == PickerMediaParameter.TYPE_AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ArrayList<MediaModel> list = new ArrayList<>();
        // Newest modified first; a null cursor gives an empty list, and try-with-resources skips
        // closing it.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                list.add(new MediaModel(cursor.getString(0), cursor.getString(1)));
            }
        }
        return list;
    }

    private void toggle(int position) {
        MediaModel item = adapter.getItem(position);
        // remove returns true when the item was picked, which unpicks it; otherwise it is added
        // unless max is reached. With max 1 and one item picked, tapping another only shows the
        // toast.
        if (!picked.remove(item)) {
            if (picked.size() >= parameter.getMax()) {
                Toast.makeText(this, "最多选择" + parameter.getMax() + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            picked.add(item);
        }
        adapter.notifyItemChanged(position);
    }

    private void confirm() {
        if (picked.size() < parameter.getMin()) {
            Toast.makeText(this, "请至少选择" + parameter.getMin() + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        // The parameter class's RESULT_OK, which HomePickerTest shows differs from
        // Activity.RESULT_OK; the list travels as a Serializable extra.
        setResult(PickerMediaParameter.RESULT_OK, new Intent().putExtra(PickerMediaParameter.PICKER_MEDIA_DATA, picked));
        finish();
    }
}
