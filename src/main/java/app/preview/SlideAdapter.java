/*
 * Feeds a pager with one fragment per slide: getItem copies a slide's image, title and message
 * into a Bundle, and SlideFragment reads them back in onCreateView. Because the data travels in
 * arguments rather than fields, a page rebuilt by the fragment manager still has its content.
 */
package app.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.slider.model.SliderPremiumModel;

import com.auto.wallpaper.live.background.changer.editor.R;

import java.util.ArrayList;

/**
 * The premium screen's slider: one page per SliderPremiumModel.
 */
public class SlideAdapter extends FragmentStatePagerAdapter {
    public ArrayList<SliderPremiumModel> slides;

    public SlideAdapter(FragmentManager fm, ArrayList<SliderPremiumModel> slides) {
        // Only the visible page is resumed; the others go no further than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.slides = slides;
    }

    @Override
    public int getCount() {
        // slides is public and read here on each call, so changing its contents needs
        // notifyDataSetChanged.
        return slides.size();
    }

    @Override
    public Fragment getItem(int position) {
        SliderPremiumModel slide = slides.get(position);
        Bundle args = new Bundle();
        // A drawable resource id, later passed to setImageResource.
        args.putInt("image", slide.getImage());
        args.putString("title", slide.getTitle());
        args.putString("message", slide.getMessage());
        SlideFragment fragment = new SlideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One slide: the picture with its title and message.
     */
    public static class SlideFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.row_premium_slide, container, false);
            // Throws if the arguments are missing, and getItem always sets them.
            Bundle args = requireArguments();
            ((ImageView) view.findViewById(R.id.main_image)).setImageResource(args.getInt("image"));
            ((TextView) view.findViewById(R.id.txt_main_title)).setText(args.getString("title"));
            ((TextView) view.findViewById(R.id.txt_sub_message)).setText(args.getString("message"));
            return view;
        }
    }
}
