// Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: it serves no ad and
// reports every load as failed. Only the members this app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final LoadAdError NO_FILL = new LoadAdError("No ad: ads are not served in this build");

    public LoadAdError(String message) {
        super(message);
    }
}
