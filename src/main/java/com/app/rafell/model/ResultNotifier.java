/*
 * Writes the given result to the debug log under the tag ResultNotifier, and does nothing else.
 */
package com.app.rafell.model;

import android.util.Log;

public class ResultNotifier {

    public void notifyResult(int result) {
        Log.d("ResultNotifier", "result: " + result);
    }
}
