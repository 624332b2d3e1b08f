// Stand-in for the FB ad SDK's interstitial, which is not rebuilt here: a() loads at once,
// c() shows nothing, reporting the ad as shown and dismissed.
package com.facebook.ads;

import android.content.Context;

public class g implements a {

    private h listener;
    private boolean loaded;

    public g(Context context, String placementId) {
    }

    public void a(h listener) {
        this.listener = listener;
    }

    public void a() {
        loaded = true;
        listener.a(this);
    }

    public boolean b() {
        return loaded;
    }

    public void c() {
        loaded = false;
        listener.c(this);
        listener.d(this);
    }
}
