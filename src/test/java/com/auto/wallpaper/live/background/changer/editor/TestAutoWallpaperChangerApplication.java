/*
 * Runs as the application in every Robolectric test and installs a WorkManager whose executors
 * drop every task before the app's own start-up runs.
 */
package com.auto.wallpaper.live.background.changer.editor;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.concurrent.Executor;

/**
 * The application in every test (Robolectric takes Test + the manifest's application name). On a device the
 * manifest's androidx.startup InitializationProvider starts WorkManager before the application's onCreate;
 * Robolectric runs no manifest provider, so a WorkManager that runs nothing by itself is put in force here first:
 * the work that the app enqueues at start does not run, and a test that needs a worker runs it itself.
 */
public class TestAutoWallpaperChangerApplication extends AutoWallpaperChangerApplication {
    @Override
    public void onCreate() {
        // This executor ignores every command it gets, so work is accepted and enqueued but no
        // worker ever runs.
        Executor runsNothing = command -> { };
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this,
                new Configuration.Builder().setExecutor(runsNothing).setTaskExecutor(runsNothing).build(),
                new WorkManagerTaskExecutor(runsNothing)));
        // The delegate is set before super.onCreate because the app's start-up enqueues work, and
        // that work must reach this WorkManager.
        super.onCreate();
    }
}
