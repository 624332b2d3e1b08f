// Stand-in for the interstitial ad SDK's listener (the SDK is not rebuilt here).
package unnamed;

public interface FullScreenAdListener {

    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();
}
