/*
 * Creates one FramePagerFragment per page, using the category list when it is set and the frame
 * groups otherwise. Category pages get the title, and frame pages get true.
 */
package app.frames.adapter;

import androidx.fragment.app.Fragment;

import app.data.image.DataItem;
import app.data.parameters.ParameterGroup;

import com.auto.wallpaper.live.background.changer.editor.categorys.fragments.FramePagerFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FramePagerAdapter extends FragmentPagerAdapter {
    public ArrayList<ParameterGroup> frames;
    public ArrayList<DataItem> categories;
    public String title;

    public FramePagerAdapter(FragmentManager fm, ArrayList<DataItem> category, ArrayList<ParameterGroup> frames, String title) {
        // Only the page on screen is moved to the resumed state; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categories = category;
        this.frames = frames;
        this.title = title;
    }

    @Override
    public int getCount() {
        // Tests categories exactly as getItem does, so the page count and the page content come
        // from the same list; with categories null, frames must not be null.
        if (null != categories)
            return categories.size();
        else
            return frames.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (null != categories) {
            return new FramePagerFragment(categories.get(position).getImages(), title);
        } else {
            return new FramePagerFragment(frames.get(position).getImages(),true);
        }
    }
}
