/*
 * Keeps at most one "Loading..." dialog from this helper on screen: showProgress makes a new
 * dialog only when none is showing, and hideProgress dismisses the current one only if it is still
 * showing.
 */
package com.app.rafell.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressHelper {

    private ProgressDialog progressDialog;

    public void showProgress(Context context) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(context, null, "Loading...");
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
