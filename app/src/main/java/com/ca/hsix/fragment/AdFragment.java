package com.ca.hsix.fragment;

import androidx.fragment.app.FragmentActivity;

import com.ixlevel.vedio.editor.ad.AdActivity;
import com.ixlevel.vedio.editor.base.BaseFragment;

/**
 * Fragment whose action waits for the host's interstitial ad: showAd() shows it, then runs
 * onAdClosed().
 */
public abstract class AdFragment extends BaseFragment {

    protected void showAd() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AdActivity) {
            ((AdActivity) activity).showAd(this::onAdClosed);
        } else {
            onAdClosed();
        }
    }

    protected void onAdClosed() {
    }
}
