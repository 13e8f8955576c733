// Stand-in for the Google Mobile Ads SDK (not served here): a plain ad service, see README.
package com.google.android.gms.ads;

/** Why an ad failed; the stand-in never fails on its own, tests may build one. */
public class AdError {
    private final int code;
    private final String message;

    /** The domain is not kept: no caller reads it. */
    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
