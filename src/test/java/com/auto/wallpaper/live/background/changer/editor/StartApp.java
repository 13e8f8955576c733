/*
 * Drives the app under Robolectric with native graphics. start reads system properties, grants
 * permissions, prepares photos, downloads and an optional server, builds the first intent and
 * hands it to run. run launches each activity, idles the main looper, clicks once if asked, lets
 * draw write a PNG, then takes the next intent the app started.
 */
package com.auto.wallpaper.live.background.changer.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start command (README), not a test: runs the app as Android would, from the manifest's launcher intent
 * (or the activity named by -Dscreen=), follows each activity that a screen starts, prints its name and writes
 * what its window draws to target/screens/<Activity>.png. -Dextras=key=value,... puts extras on the first screen's
 * intent (true/false and whole numbers typed as such); -Dclick=<view id>[:n[:<view id>]] clicks that view (or
 * the n-th child of that list, or a view inside that child) on the first screen, so that the screen it starts is
 * reached as a user would. -Dmedia=<folder> gives the device's photos (MediaStoreStandIn): each sub-folder of that
 * folder an album. -Ddownloads=<folder> puts that folder's files in the app's downloads, as if downloaded. The
 * first screen is drawn after the click, so that a click that turns a page shows it. -Dwallpapers=<folder> serves
 * that folder's categories and wallpapers with the stand-in server on 127.0.0.1:8088 (the wallpaper.server.url
 * default) for the run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an installed package is signed; the splash logs its signatures
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("00")};
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        if (!System.getProperty("media", "").isEmpty()) MediaStoreStandIn.register(new File(System.getProperty("media")));
        // Downloads inside the external-storage root, as on a phone, so that FileProvider shares and deletes its files
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Without -Ddownloads the path "-" is listed; listFiles gives null unless such a folder
        // exists, and null skips the copy loop.
        File[] downloads = new File(System.getProperty("downloads", "-")).listFiles();
        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.app_name) + "/wallpaper");
        for (int i = 0; downloads != null && i < downloads.length; i++) {
            // The folder is made only when there is a file to copy; Files.copy throws if a file of
            // that name is already there.
            downloaded.mkdirs();
            Files.copy(downloads[i].toPath(), new File(downloaded, downloads[i].getName()).toPath());
        }
        String screen = System.getProperty("screen", "");
        // A -Dscreen with a dot is a full class name; otherwise HomeActivity becomes
        // <package>.ui.HomeActivity. With no launcher activity the intent is null and run starts
        // nothing.
        Intent intent = screen.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, screen.contains(".") ? screen : app.getPackageName() + ".ui." + screen);
        // An empty -Dextras gives one empty entry, skipped for lacking "="; a=b=c gives key a and
        // value b=c.
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) continue;
            // true gives a boolean, -3 an int, and 2.5 stays a String; digits beyond int range
            // make parseInt throw.
            if (pair[1].matches("true|false")) intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
            else if (pair[1].matches("-?\\d+")) intent.putExtra(pair[0], Integer.parseInt(pair[1]));
            else intent.putExtra(pair[0], pair[1]);
        }
        String click = System.getProperty("click", "");
        String wallpapers = System.getProperty("wallpapers", "");
        // A server exists only with -Dwallpapers, on port 8088; the finally stops it even when a
        // screen throws.
        StandInServer server = wallpapers.isEmpty() ? null : new StandInServer(new File(wallpapers), 8088);
        try {
            run(app, intent, click);
        } finally {
            if (server != null) server.stop();
        }
    }

    private void run(Application app, Intent intent, String click) throws Exception {
        // At most eight screens are followed, steps 0 to 7, so screens that start each other in a
        // loop still end the run.
        for (int step = 0; intent != null && step < 8; step++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // A started class that is not on the classpath ends the run with this message, and
                // nothing is drawn for it.
                System.out.println("next screen, not in the build yet: " + name);
                return;
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("screen: " + name);
            // Advances the looper clock 7 s, running posted work that falls due in that time, such
            // as a task posted with a 3 s delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            if (step == 0 && !click.isEmpty()) {
                // eventList:0:imgBtnStart finds eventList, takes its child 0, then imgBtnStart
                // inside that child; ids are looked up by name.
                String[] target = click.split(":");
                View view = activity.findViewById(app.getResources().getIdentifier(target[0], "id", app.getPackageName()));
                if (target.length > 1) view = ((ViewGroup) view).getChildAt(Integer.parseInt(target[1]));
                if (target.length > 2) view = view.findViewById(app.getResources().getIdentifier(target[2], "id", app.getPackageName()));
                view.performClick();
                // 3 s of looper time let the click's posted work, and any screen it starts, run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                System.out.println("clicked: " + click);
            }
            draw(activity);
            // One started intent is taken per screen; any other stays queued and is taken after
            // the next screen is drawn.
            intent = shadowOf(app).getNextStartedActivity();
            // Intents without a component go to other apps, so only their action is printed.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("asks the system: " + intent.getAction());
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    /** Lets the work of background threads (server calls, image loads) land for 2 s, then writes what the window draws. */
    private static void draw(Activity activity) throws Exception {
        // Real time and looper time step together, 20 ms each, about 100 rounds; the sleep gives
        // other threads time to post their results.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view was never laid out and has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // a first frame starts the images' fade-in, which ends before the second
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory and named by simple class name, so a
        // second visit to one activity overwrites its PNG.
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
