// Stand-in for the Google Mobile Ads SDK (not served here): a plain ad service, see README.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
