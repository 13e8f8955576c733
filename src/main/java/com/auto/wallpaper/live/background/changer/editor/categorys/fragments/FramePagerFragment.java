/*
 * Runs in one of two modes, picked in onViewCreated by whether a wallpaper list was passed in. In
 * the categories mode, loadParameters fetches the groups, stores them in SharedState and copies
 * them into parameterList. showCategories then fills the host HomeActivity's filter row, and
 * bindPages gives the ViewPager a FramePagerAdapter built from that copy; selectCategory moves the
 * pager by name. In the wallpaper mode, showWallpapers builds the grid adapter and, in the same
 * order, the wallpapers list that openPreview sends whole with the tapped index. The views found
 * in onViewCreated are used by loadParameters and showWallpapers, so neither may run before it.
 */
package com.auto.wallpaper.live.background.changer.editor.categorys.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.android.util.AppUtilsKt;
import app.core.decoration.GridSpacingItemDecoration;
import app.core.prefs.AdsDatabaseHelper;
import app.core.prefs.AppPreferences;
import app.data.image.SelectableImageItem;
import app.data.parameters.ParameterGroup;
import app.data.parameters.ParametersResponse;
import app.filter.adapter.FilterAdapter;
import app.frames.adapter.CakeAdapter;
import app.frames.adapter.FrameAdapter;
import app.frames.adapter.FramePagerAdapter;
import app.listener.CategoryItemListener;
import app.network.ParametersApi;
import app.network.NetworkUtils;
import app.prefs2.AppPrefs;
import app.state.SharedState;

import com.auto.wallpaper.live.background.changer.editor.R;
import com.auto.wallpaper.live.background.changer.editor.categorys.model.CakeModel;
import com.auto.wallpaper.live.background.changer.editor.categorys.model.ImageItem;
import com.auto.wallpaper.live.background.changer.editor.categorys.parameter.CategoryParametersItem;
import com.auto.wallpaper.live.background.changer.editor.categorys.retrofit.APIClient;
import com.auto.wallpaper.live.background.changer.editor.model.DefaultWallpaperModel;
import com.auto.wallpaper.live.background.changer.editor.ui.HomeActivity;
import com.auto.wallpaper.live.background.changer.editor.ui.PreviewActivity2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The online categories. Made with no arguments it is HomeActivity's "Categories" page: it fetches the
 * categories into SharedState.parameters, names them in the host's filter row and pages through them.
 * Made with a category's wallpapers (CategoryParametersItem from a ParameterGroup, or ImageItem from a
 * DataItem) it is one such page: a grid of them, each opening the preview.
 */
public class FramePagerFragment extends Fragment implements CategoryItemListener {
    public final String logTag = "FramePagerFragment";

    /** The categories shown on the Categories page. */
    public List<ParameterGroup> parameterList = new ArrayList<>();
    /** A category page's wallpapers: one of these two is set. */
    public List<CategoryParametersItem> parameterItems;
    public List<ImageItem> imageItems;
    public String title;

    public ViewPager viewPager;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView txtNoFound;
    /**
     * Kept in the same order as the grid's items, so an index taken from parameterItems or
     * imageItems also picks the matching entry here when the preview opens.
     */
    public ArrayList<DefaultWallpaperModel> wallpapers = new ArrayList<>();

    /**
     * The system recreates fragments through this no-argument form. It leaves both wallpaper lists
     * null, which selects the categories mode.
     */
    public FramePagerFragment() {
    }

    public FramePagerFragment(List<ImageItem> images, String title) {
        this.imageItems = images;
        this.title = title;
    }

    public FramePagerFragment(List<CategoryParametersItem> images, Boolean isParameter) {
        this.parameterItems = images;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frame_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewPagerCard);
        recyclerView = view.findViewById(R.id.recyclerViewCard);
        progressBar = view.findViewById(R.id.progressBar);
        txtNoFound = view.findViewById(R.id.txtNoFound);
        // Either wallpaper list selects a single category's grid, with the pager and spinner
        // hidden. Otherwise the grid is hidden and the pager shows the categories.
        if (parameterItems != null || imageItems != null) {
            viewPager.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            showWallpapers();
        } else {
            recyclerView.setVisibility(View.GONE);
            // A list already held is bound at once without a new fetch. The request runs only
            // while SharedState has no categories.
            if (!parameterList.isEmpty()) {
                bindPages();
            } else if (SharedState.parameters == null || SharedState.parameters.isEmpty()) {
                loadParameters();
            }
        }
    }

    /**
     * Fetches the categories from the server into SharedState.parameters and shows them.
     */
    public void loadParameters() {
        // Offline, the empty message shows and no request is queued; nothing here retries later.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showEmpty();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        txtNoFound.setVisibility(View.GONE);
        new APIClient().getRetrofit().create(ParametersApi.class).fetchParameters().enqueue(new Callback<ParametersResponse>() {
            @Override
            public void onResponse(Call<ParametersResponse> call, Response<ParametersResponse> response) {
                ParametersResponse body = response.body();
                // As for the wallpapers, the code "1" with a list means success.
                if (body != null && "1".equals(body.responseCode) && body.getParameters() != null) {
                    SharedState.INSTANCE.setParameterList(new ArrayList<>(body.getParameters()));
                    // The reply can arrive after the fragment left its activity or lost its view.
                    // SharedState is still filled then, but nothing is drawn.
                    if (getActivity() instanceof HomeActivity && getView() != null) {
                        // setParameterList copies the list, so later changes to SharedState's list
                        // do not change the pages already bound.
                        setParameterList(SharedState.parameters, (HomeActivity) getActivity());
                        showCategories((HomeActivity) getActivity());
                    }
                } else {
                    // A body with any other code, or with no list, is treated as no categories.
                    showEmpty();
                }
            }

            @Override
            public void onFailure(Call<ParametersResponse> call, Throwable t) {
                Log.e(logTag, "fetchParameters: " + t.getMessage());
                showEmpty();
            }
        });
    }

    public void setParameterList(List<ParameterGroup> parameters, HomeActivity activity) {
        this.parameterList = new ArrayList<>(parameters);
    }

    /**
     * Names the categories in the host's filter row and shows one page per category.
     */
    public void showCategories(HomeActivity activity) {
        ArrayList<String> names = new ArrayList<>();
        for (ParameterGroup group : parameterList) {
            names.add(group.getName());
        }
        // Without a filter row from the host, the pages are still bound, only with no names to
        // tap.
        RecyclerView filterRecycler = activity.getFilterRecycler();
        if (filterRecycler != null) {
            filterRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            filterRecycler.setAdapter(new FilterAdapter(names, activity, activity));
        }
        bindPages();
    }

    /**
     * Shows the categories again from the first one.
     */
    public void refreshList() {
        bindPages();
    }

    /**
     * Matches by exact name and stops at the first match, so with duplicate names the first page
     * wins. An unknown name leaves the pager where it is.
     */
    public void selectCategory(String name) {
        for (int i = 0; i < parameterList.size(); i++) {
            if (name.equals(parameterList.get(i).getName())) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(i);
                }
                return;
            }
        }
    }

    public void bindPages() {
        // Called before onViewCreated has found the pager, it does nothing.
        if (viewPager == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        txtNoFound.setVisibility(parameterList.isEmpty() ? View.VISIBLE : View.GONE);
        // A fresh adapter over a copy of the list is made on every call. The pages therefore match
        // parameterList as it is now, and the pager restarts at the first category.
        viewPager.setAdapter(new FramePagerAdapter(getChildFragmentManager(), null, new ArrayList<>(parameterList), title));
        viewPager.setCurrentItem(0);
    }

    public void showEmpty() {
        // Guards replies that come back after the view was destroyed, so the old view references
        // are not touched.
        if (getView() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        txtNoFound.setVisibility(View.VISIBLE);
    }

    /**
     * A category page: its wallpapers in a grid, premium ones locked for users who neither subscribed
     * nor purchased, unless already unlocked.
     */
    public void showWallpapers() {
        // requireContext throws if the fragment is no longer attached.
        Context context = requireContext();
        boolean premiumUser = AppPrefs.checkBoolean(context, "subscribed") || new AppPreferences(context).isPurchased();
        AdsDatabaseHelper unlocked = new AdsDatabaseHelper(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtilsKt.dpToPx(5, getResources()), true));
        wallpapers.clear();
        if (parameterItems != null) {
            ArrayList<CakeModel> cakes = new ArrayList<>();
            for (CategoryParametersItem item : parameterItems) {
                // Any non-zero flag counts as premium.
                boolean premium = item.is_premium() != 0;
                // Example: a premium item for a user with neither subscription nor purchase stays
                // locked until isPathStored reports its image. For a subscriber it is never
                // locked.
                boolean locked = premium && !premiumUser && !unlocked.isPathStored(item.getImage());
                cakes.add(new CakeModel(item, premium, locked, !premium, coinTier(item.getCoins())));
                // Here the model's id is the running index 0, 1, 2 and so on, while the other
                // branch uses the image's own id.
                wallpapers.add(new DefaultWallpaperModel(wallpapers.size(), coinTier(item.getCoins()), item.getImage(), item.getThumbImage(), locked, false));
            }
            // A tap hands back the item's CategoryParametersItem, and its index in parameterItems
            // becomes the preview position.
            recyclerView.setAdapter(new CakeAdapter(cakes, context, (position, cake) -> onCategorySelected(cake.getImageItem())));
        } else {
            ArrayList<SelectableImageItem> items = new ArrayList<>();
            for (ImageItem image : imageItems) {
                boolean premium = image.getIsPremium() != 0;
                boolean locked = premium && !premiumUser && !unlocked.isPathStored(image.getImage());
                items.add(new SelectableImageItem(image, premium, locked, false, coinTier(image.getCoins())));
                wallpapers.add(new DefaultWallpaperModel(image.getId(), coinTier(image.getCoins()), image.getImage(), image.getThumbImage(), locked, false));
            }
            recyclerView.setAdapter(new FrameAdapter(items, context, (position, item) -> onImageSelected(item.getImageItem())));
        }
        // An empty list shows the not-found message instead of a blank grid.
        txtNoFound.setVisibility(wallpapers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The ads to watch for a wallpaper, from its price: 0 coins 0, 10 coins 1, 20 coins 2, more 3. */
    public static int coinTier(int coins) {
        return coins == 0 ? 0 : coins == 10 ? 1 : coins == 20 ? 2 : 3;
    }

    @Override
    public void onImageSelected(ImageItem imageItem) {
        // indexOf goes by equals, so among equal items the first position is opened, and an item
        // not in the list gives -1.
        openPreview(imageItems.indexOf(imageItem));
    }

    @Override
    public void onCategorySelected(CategoryParametersItem categoryItem) {
        openPreview(parameterItems.indexOf(categoryItem));
    }

    /**
     * Opens the preview on this page's wallpapers (URLs); a locked one cannot be set there.
     */
    public void openPreview(int position) {
        Intent intent = new Intent(getContext(), PreviewActivity2.class);
        intent.putExtra("images", wallpapers);
        intent.putExtra("position", position);
        intent.putExtra("isShowAds", true);
        intent.putExtra("type", "single");
        intent.putExtra("isUrl", true);
        startActivity(intent);
    }
}
