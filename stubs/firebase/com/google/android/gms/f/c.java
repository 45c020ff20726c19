// Stand-in for the Play services task's completion listener.
package com.google.android.gms.f;

public interface c<T> {
    void a(g<T> task);
}
