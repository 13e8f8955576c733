/*
 * Keeps one native ad in a public static field that any caller can set, and destroys it on request
 * when one is set.
 */
package app.ads.banner;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeAdManager {

    @NotNull
    public static final NativeAdManager INSTANCE = new NativeAdManager();

    @Nullable
    public static NativeAd nativeAd;

    public static void destroyAd() {
        NativeAdBase ad = nativeAd;
        if (ad != null) {
            ad.destroy();
        }
    }
}
