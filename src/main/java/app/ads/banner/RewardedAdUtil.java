/*
 * Offers handleRewardedAd both as a static method and through the Companion object, whose method
 * passes its argument, null included, straight to the static one.
 */
package app.ads.banner;

import com.google.android.gms.ads.rewarded.RewardedAd;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RewardedAdUtil {

    /**
     * Shared Companion instance, the route for callers that reach the static method through an
     * object.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    public static final void handleRewardedAd(@Nullable RewardedAd ad) {
    }

    /**=------------------------------------------------=**/
    /**                  FUNCS  OBJECT
    /**=------------------------------------------------=**/

    public static final class Companion {
        public Companion() {
        }

        public final void handleRewardedAd(@Nullable RewardedAd adManager) {
            RewardedAdUtil.handleRewardedAd(adManager);
        }
    }
}
