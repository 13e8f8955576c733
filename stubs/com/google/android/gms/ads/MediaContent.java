// Stand-in for the Google Mobile Ads SDK (not served here): a plain ad service, see README.
package com.google.android.gms.ads;

/** Media of a native ad; the stand-in's ads have none. */
public interface MediaContent {
}
