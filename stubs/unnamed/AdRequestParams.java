// Stand-in for the interstitial ad SDK's request (the SDK is not rebuilt here); it carries nothing.
package unnamed;

public class AdRequestParams {

    public static class Builder {

        public AdRequestParams build() {
            return new AdRequestParams();
        }
    }
}
