// Stand-in for the Play services task that Firebase hands back, already complete.
package com.google.android.gms.f;

import android.app.Activity;

public class g<T> {
    private final T result;
    private final Exception exception;

    public g(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public g<T> a(Activity activity, final c<T> listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.a(g.this);
            }
        });
        return this;
    }

    public boolean b() {
        return exception == null;
    }

    public T d() {
        return result;
    }

    public Exception e() {
        return exception;
    }
}
