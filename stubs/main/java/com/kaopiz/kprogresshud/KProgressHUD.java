/*
 * Stand-in for com.kaopiz.kprogresshud.KProgressHUD (not served by a registry): only the members
 * this app calls, shown as a plain progress dialog with the given label.
 */
package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

public class KProgressHUD {

    public enum Style {SPIN_INDETERMINATE}

    private final ProgressDialog mDialog;

    private KProgressHUD(Context context) {
        mDialog = new ProgressDialog(context);
        mDialog.setIndeterminate(true);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mDialog.setMessage(label);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD show() {
        mDialog.show();
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
