/*
 * Shows a one-time, non-cancelable agreement dialog whose two bracketed titles link to
 * PrivacyActivity. Agreeing stores the flag in the "privacy" SharedPreferences and calls the
 * listener; declining only calls the listener, so the dialog comes back on the next call.
 */
package com.ixlevel.vedio.editor.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.activity.PrivacyActivity;

/** First-start agreement dialog; the agreement is kept in SharedPreferences. */
public class PrivacyDialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /** Shows the dialog unless agreed before; returns whether it was shown. */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (sp.getBoolean("agreed", false)) {
            return false;
        }
        String text = "欢迎使用" + activity.getString(R.string.app_name)
                + "！请阅读并同意《用户协议》和《隐私政策》后开始使用。";
        SpannableString msg = new SpannableString(text);
        // The type passed on to PrivacyActivity.start is 1 for the user-agreement link and 0 for
        // the privacy-policy link.
        link(msg, text, "《用户协议》", 1);
        link(msg, text, "《隐私政策》", 0);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("用户协议和隐私政策")
                .setMessage(msg).setCancelable(false)
                .setPositiveButton("同意", (d, w) -> {
                    sp.edit().putBoolean("agreed", true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (d, w) -> listener.onNegtiveClick())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        return true;
    }

    private static void link(SpannableString msg, String text, String word, int type) {
        // indexOf takes the first match, so an app name holding the same bracketed words would
        // move the link there.
        int start = text.indexOf(word);
        msg.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(widget.getContext(), type);
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
