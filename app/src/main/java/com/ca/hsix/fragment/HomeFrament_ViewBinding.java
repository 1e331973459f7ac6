/*
 * Binds the home fragment's layout to its fields and its click handler. The constructor finds each
 * of seven required views by id, stores it in the matching field of target, and gives it a
 * debouncing listener that forwards to target.onClick. It has to run once the layout exists and
 * before HomeFrament touches the views, since initData's animateImages reads img1 to img6 straight
 * away.
 */
package com.ca.hsix.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ca.hsix.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class HomeFrament_ViewBinding implements Unbinder {

    /**
     * Binds the six images and the choice button to fields. Every click goes to target.onClick,
     * which tells the views apart by id.
     */
    public HomeFrament_ViewBinding(HomeFrament target, View source) {
        // One local is reused for every view, so each find, cast and listener group must use a
        // single id throughout.
        View view;
        // These ids must match the cases in HomeFrament.onAdClosed, or a tap launches nothing.
        view = Utils.findRequiredView(source, R.id.img1, "field 'img1' and method 'onClick'");
        // The class argument is the type the field expects, and the quoted text names the field in
        // any lookup error.
        target.img1 = Utils.castView(view, R.id.img1, "field 'img1'", ImageView.class);
        // The debouncing listener collapses rapid repeat taps, so a double tap doesn't run
        // onClick, and so showAd, twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img2, "field 'img2' and method 'onClick'");
        target.img2 = Utils.castView(view, R.id.img2, "field 'img2'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img3, "field 'img3' and method 'onClick'");
        target.img3 = Utils.castView(view, R.id.img3, "field 'img3'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img4, "field 'img4' and method 'onClick'");
        target.img4 = Utils.castView(view, R.id.img4, "field 'img4'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img5, "field 'img5' and method 'onClick'");
        target.img5 = Utils.castView(view, R.id.img5, "field 'img5'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img6, "field 'img6' and method 'onClick'");
        target.img6 = Utils.castView(view, R.id.img6, "field 'img6'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The choice button shares the same handler; its id leads to request code 15.
        view = Utils.findRequiredView(source, R.id.choice, "field 'choice' and method 'onClick'");
        // This view is cast to QMUIAlphaImageButton, not ImageView, to match the choice field's
        // type.
        target.choice = Utils.castView(view, R.id.choice, "field 'choice'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * The body is empty, so fields keep their views and listeners stay attached after unbind.
     */
    @Override
    public void unbind() {
    }
}
