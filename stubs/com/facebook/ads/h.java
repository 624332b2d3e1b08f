// Stand-in for the FB ad SDK (not rebuilt here): the interstitial's listener. a(ad) loaded,
// a(ad, error) failed, b clicked, c shown, d dismissed, e impression.
package com.facebook.ads;

public interface h {

    void a(a ad);

    void a(a ad, c error);

    void b(a ad);

    void c(a ad);

    void d(a ad);

    void e(a ad);
}
