package com.auto.wallpaper.live.background.changer.editor;

import h.i.b.b.a.z.a;
import h.i.b.b.a.z.b;

/**
 * Shared listener; its callback ignores the initialization status.
 */
public final class NoOpInitListener implements b {
    public static final NoOpInitListener instance = new NoOpInitListener();

    public NoOpInitListener() {
    }

    @Override
    public final void a(a initializationStatus) {
    }
}
