// Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: it serves no ad and
// reports every load as failed. Only the members this app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
