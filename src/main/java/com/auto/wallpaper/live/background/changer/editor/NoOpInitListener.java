/*
 * A completion listener for MobileAds.initialize that ignores the status. The shared instance
 * spares startup an allocation each time it is passed.
 */
package com.auto.wallpaper.live.background.changer.editor;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NoOpInitListener implements OnInitializationCompleteListener {
    public static final NoOpInitListener instance = new NoOpInitListener();

    public NoOpInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
