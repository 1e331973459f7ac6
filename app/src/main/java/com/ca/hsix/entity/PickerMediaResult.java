/*
 * Carries the outcome of one pick back to the caller. isPicker stays false until addData runs, and
 * requestCode is fixed at construction so the caller can tell which launch this answers.
 */
package com.ca.hsix.entity;

import com.quexin.pickmedialib.entity.MediaModel;

import java.util.ArrayList;

public class PickerMediaResult {

    private final ArrayList<MediaModel> resultData = new ArrayList<>();

    private final int requestCode;
    private boolean isPicker = false;

    public PickerMediaResult(int requestCode) {
        this.requestCode = requestCode;
    }
    public void addData(ArrayList<MediaModel> data) {
        this.isPicker = true;
        this.resultData.clear();
        this.resultData.addAll(data);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isPicker() {
        return isPicker;
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
}
