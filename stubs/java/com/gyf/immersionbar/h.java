/*
 * Stand-in for ImmersionBar's status-bar builder (not served here), whose member names are
 * hidden: it takes the calls the app makes and styles nothing it cannot know.
 */
package com.gyf.immersionbar;

import android.app.Activity;

public class h {

    public static h a(Activity activity) {
        return new h();
    }

    public h c(boolean value) {
        return this;
    }

    public h d(boolean value) {
        return this;
    }

    public h e(boolean value) {
        return this;
    }

    public h c(int value) {
        return this;
    }

    public void a() {
    }
}
