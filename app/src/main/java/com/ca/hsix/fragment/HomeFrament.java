/*
 * Home tab whose taps go through an ad before opening the media picker. onClick stores the tapped
 * view id and calls showAd. When onAdClosed runs, it maps that id to a request code and launches
 * the picker registered in onAttach. The result then opens PictureEditActivity with the first
 * picked item's path. Six images get long property animations that start again on every resume.
 */
package com.ca.hsix.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.ca.hsix.R;
import com.ca.hsix.activity.PictureEditActivity;
import com.ca.hsix.entity.PickerMediaParameter;
import com.ca.hsix.entity.PickerMediaResult;
import com.ca.hsix.view.PickerMediaContract;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.Random;

public class HomeFrament extends AdFragment {

    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2) ImageView img2;
    @BindView(R.id.img3) ImageView img3;
    @BindView(R.id.img4) ImageView img4;
    @BindView(R.id.img5) ImageView img5;
    @BindView(R.id.img6) ImageView img6;
    @BindView(R.id.choice)
    QMUIAlphaImageButton choice;

    /**
     * -1 means nothing has been tapped yet; randomRequestCode holds the last code drawn for the
     * choice button.
     */
    private int selectedId = -1, randomRequestCode = -1;
    private int animDuration = 50000; // 动画时长 毫秒

    // 定义全局的 PickerMediaContract,用来启动与接收媒体选择结果
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initData() {
        animateImages();
    }

    @Override
    protected void onAdClosed() {
        // 等待界面渲染完成后，再触发选择动作
        choice.post(new Runnable() {
            @Override
            public void run() {
                // Skips the launch when no view was tapped before the ad closed. img1 to img6 map
                // to codes 5 to 10 and choice maps to 15; an id outside the switch launches
                // nothing.
                if (selectedId != -1) {
                    switch (selectedId) {
                        case R.id.choice:
                            pickerLauncher.launch(new PickerMediaParameter().requestCode(15));
                            break;
                        case R.id.img1:
                            pickerLauncher.launch(new PickerMediaParameter().requestCode(5));
                            break;
                        case R.id.img2:
                            pickerLauncher.launch(new PickerMediaParameter().requestCode(6));
                            break;
                        case R.id.img3:
                            pickerLauncher.launch(new PickerMediaParameter().requestCode(7));
                            break;
                        case R.id.img4:
                            pickerLauncher.launch(new PickerMediaParameter().requestCode(8));
                            break;
                        case R.id.img5:
                            pickerLauncher.launch(new PickerMediaParameter().requestCode(9));
                            break;
                        case R.id.img6:
                            pickerLauncher.launch(new PickerMediaParameter().requestCode(10));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered in onAttach because registerForActivityResult has to run before the fragment
        // is created; the lambda keeps the Context from this attach.
        pickerLauncher = registerForActivityResult(new PickerMediaContract(), (result) -> handlePickerResult(context, result));
    }

    // 处理来自媒体选择的结果
    private void handlePickerResult(Context context, PickerMediaResult result) {
        // When the contract did not fill the result, isPicker is false and nothing opens.
        if (result.isPicker()) {
            // Codes 5 to 10 pass straight through. The choice button's 15 is replaced with a
            // random value from 0 to 29; for example, nextInt(30) returning 12 opens the editor
            // with 12.
            if (result.getRequestCode() != 15) {
                PictureEditActivity.Companion.start(context, result.getResultData().get(0).getPath(), 0, result.getRequestCode());
            } else {
                randomRequestCode = new Random().nextInt(30);
                PictureEditActivity.Companion.start(context, result.getResultData().get(0).getPath(), 0, randomRequestCode);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        animateImages();
    }

    /**
     * rotationBy adds to the current rotation, so each call from onResume spins the images another
     * 500 degrees. The translation targets are absolute and stay at 500 or -500 px. Over 50000 ms,
     * 500 degrees comes to 10 degrees per second.
     */
    private void animateImages() {
        // 使用属性动画实现平移和旋转
        img1.animate().translationY(500).rotationBy(-500).setDuration(animDuration).start();
        img2.animate().rotationBy(-500).setDuration(animDuration).start();
        img3.animate().translationX(500).rotationBy(500).setDuration(animDuration).start();
        img4.animate().rotationBy(500).setDuration(animDuration).start();
        img5.animate().rotationBy(500).setDuration(animDuration).start();
        img6.animate().translationY(-500).rotationBy(500).setDuration(animDuration).start();
    }

    @OnClick
    public void onClick(View view) {
        // Remembered so the deferred launch in onAdClosed knows which view was tapped.
        selectedId = view.getId();
        showAd();
    }
}
