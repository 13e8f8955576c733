/*
 * A Robolectric test follows MainActivity's wallpaper tile into HomeActivity, checks the four
 * pages of its pager, and checks that a bottom-bar tab turns them. The intent MainActivity starts
 * is captured from its shadow rather than launched. HomeActivity is then built from that intent,
 * so the second screen runs with exactly what the first one sent.
 */
package com.auto.wallpaper.live.background.changer.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.auto.wallpaper.live.background.changer.editor.R;
import com.auto.wallpaper.live.background.changer.editor.categorys.fragments.FramePagerFragment;
import com.auto.wallpaper.live.background.changer.editor.fragments.CalenderFragment;
import com.auto.wallpaper.live.background.changer.editor.fragments.DoubleTapFragment;
import com.auto.wallpaper.live.background.changer.editor.fragments.HomeFragment;

import app.preview.PreviewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void wallpaperTileOpensHomeWithItsFourPages() {
        Application app = RuntimeEnvironment.getApplication();
        // an installed package is signed; HomeActivity logs its signatures
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("00")};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivWallpaper).performClick();
        // getNextStartedActivity returns the intent of the tile's startActivity call without
        // starting anything.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Runs work posted during setup before the pager and its adapter are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = home.findViewById(R.id.lockableViewPager);
        PreviewPagerAdapter pages = (PreviewPagerAdapter) pager.getAdapter();
        // The count and page types pin the page order 0 to 3, which the tab check below relies on.
        assertEquals(4, pages.getCount());
        assertTrue(pages.getItem(0) instanceof HomeFragment);
        assertTrue(pages.getItem(1) instanceof FramePagerFragment);
        assertTrue(pages.getItem(2) instanceof CalenderFragment);
        assertTrue(pages.getItem(3) instanceof DoubleTapFragment);

        // the bottom bar's tabs turn the pages: the "calender" tab is child 3
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab at child 3 shows page 2, so bar child indices are not page indices; adding or
        // removing a child of the bar shifts this mapping.
        assertEquals(2, pager.getCurrentItem());
    }
}
