package com.ca.hsix.b;

import androidx.fragment.app.FragmentActivity;

import com.ixlevel.vedio.editor.ad.AdActivity;
import com.ixlevel.vedio.editor.base.BaseFragment;

/** Fragment whose action waits for the host's interstitial ad: m0() shows it, then runs l0(). */
public abstract class e_2 extends BaseFragment {

    protected void m0() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AdActivity) {
            ((AdActivity) activity).showAd(this::l0);
        } else {
            l0();
        }
    }

    protected void l0() {
    }
}
