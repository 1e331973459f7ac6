/*
 * Connects the Activity Result API to PickerMediaActivity. createIntent parcels the parameter
 * under PICKER_MEDIA and remembers its request code. parseResult wraps the returned media list in
 * a result tagged with that code. Callers can therefore tell launches apart, as long as each
 * result comes back before this instance is launched again.
 */
package com.ca.hsix.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.ca.hsix.entity.PickerMediaParameter;
import com.ca.hsix.entity.PickerMediaResult;
import com.quexin.pickmedialib.PickerMediaActivity;
import com.quexin.pickmedialib.entity.MediaModel;

import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {

    // The parcel does not carry the request code, so the last launched one is kept here.
    private int requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        requestCode = input.getRequestCode();
        return new Intent(context, PickerMediaActivity.class).putExtra(PickerMediaParameter.PICKER_MEDIA, input);
    }

    @SuppressWarnings("unchecked")
    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        // The request code is attached even when nothing was picked, so callers can still route
        // the empty result.
        PickerMediaResult result = new PickerMediaResult(requestCode);
        // A cancel, or a result with no intent, leaves the result without data.
        if (resultCode == PickerMediaParameter.RESULT_OK && intent != null) {
            // The extra is cast without a check, so the picker must store an ArrayList of
            // MediaModel under PICKER_MEDIA_DATA.
            result.addData((ArrayList<MediaModel>) intent.getSerializableExtra(PickerMediaParameter.PICKER_MEDIA_DATA));
        }
        return result;
    }
}
