/*
 * Pairs a normal and a selected drawable for each picture-edit tool. loadData builds a new list of
 * three entries (frame, filter, text) on each call. The static method and the Companion instance
 * return the same contents.
 */
package com.ca.hsix.entity;

import com.ca.hsix.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

@SuppressWarnings("unused")
public final class PictureEditModel {

    public static final Companion Companion = new Companion(null);

    private final int norRes;
    private final int selRes;

    public PictureEditModel(int norRes, int selRes) {
        this.norRes = norRes;
        this.selRes = selRes;
    }

    public static final ArrayList<PictureEditModel> loadData() {
        return Companion.loadData();
    }

    public final int getNorRes() {
        return this.norRes;
    }

    public final int getSelRes() {
        return this.selRes;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public only so the static Companion field can be built with a null marker while the
         * no-argument constructor stays private.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ArrayList<PictureEditModel> loadData() {
            ArrayList<PictureEditModel> data = new ArrayList<PictureEditModel>();
            data.add(new PictureEditModel(R.mipmap.ic_edit_frame, R.mipmap.ic_edit_frame));
            data.add(new PictureEditModel(R.mipmap.ic_edit_filter, R.mipmap.ic_edit_filter));
            data.add(new PictureEditModel(R.mipmap.ic_edit_text, R.mipmap.ic_edit_text));
            return data;
        }
    }
}
