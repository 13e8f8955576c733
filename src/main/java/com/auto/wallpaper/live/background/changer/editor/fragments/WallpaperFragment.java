/*
 * Shows a three-column grid of wallpapers fetched from a remote API, with separate panels for the
 * loading, no-connection and error states. onViewCreated creates the two section lists and wires
 * both retry labels to loadWallpapers. It then starts a load and calls setupRecyclerView, which
 * builds the grid and a connectivity receiver that reloads when the network returns while either
 * list is empty. loadWallpapers runs connectivity, proxy and VPN checks before calling
 * fetchWallpapers. The asynchronous callback splits the response by section id into wallpapers and
 * otherWallpapers and marks each item locked or unlocked from subscription, purchase and the paths
 * stored in lockManager. onResume unlocks items when the refresh or updated preference flags are
 * set, and onDestroyView unregisters the receiver and empties the view cache.
 */
package com.auto.wallpaper.live.background.changer.editor.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.auto.wallpaper.live.background.changer.editor.R;
import com.auto.wallpaper.live.background.changer.editor.adepters.DefaultWallpaperAdepter;
import com.auto.wallpaper.live.background.changer.editor.model.DefaultWallpaperModel;

import app.core.ViewIds;
import app.core.decoration.GridSpacingItemDecoration;
import app.net.ApiClient;
import app.core.prefs.AdsDatabaseHelper;
import app.core.prefs.AppPreferences;
import app.prefs2.AppPrefs;
import app.data.image.DataItem;
import com.auto.wallpaper.live.background.changer.editor.categorys.model.ImageItem;
import app.slider.response.ResponseModel;
import app.android.util.AppUtilsKt;
import app.network.NetworkUtils;
import app.network.proxy.ProxyChecker;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WallpaperFragment extends Fragment {

    /**
     * Set in onCreate and again in onViewCreated, and may be null; lock checks, toasts,
     * connectivity checks and receiver registration all read it.
     */
    public Context context;
    public ProgressBar mProgressBar;
    public BroadcastReceiver mReceiver;
    /**
     * Holds the items of response section 1. It is created empty in onViewCreated and cleared and
     * refilled by each successful fetch.
     */
    public ArrayList<DefaultWallpaperModel> wallpapers;
    /**
     * Holds the items of response section 2, filled by the same rules as wallpapers.
     */
    public ArrayList<DefaultWallpaperModel> otherWallpapers;
    public DefaultWallpaperAdepter wallpaperAdapter;
    public DefaultWallpaperAdepter otherWallpaperAdapter;
    public RecyclerView mRecyclerViewWallpaper;
    public final String logTag = "WallpaperFragment";
    /**
     * Created only when a context exists. While it is null, fetch leaves every item unlocked and
     * onResume skips path-based unlocking.
     */
    public AdsDatabaseHelper lockManager;
    /**
     * Maps view ids to views already looked up; findCachedView creates it on first use and
     * onDestroyView empties it.
     */
    public HashMap viewCache;

    /**
     * Only empties the map, which stays allocated for the next view hierarchy.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d( "TAG", "onResume" );
        if (wallpaperAdapter!=null) {
            wallpaperAdapter.retryPendingAd();
        }
        if (otherWallpaperAdapter!=null) {
            otherWallpaperAdapter.retryPendingAd();
        }

        if (
                context != null && (AppPrefs.checkBoolean(context, "subscribed")
                        || new AppPreferences(context).isRefresh())
        ) {
            Log.d( "TAG", "onResume1");
            // Consumes the refresh flag by resetting it to false before unlocking every item in
            // both lists. For example, with the flag true on resume, all items are unlocked and
            // the flag becomes false, so the next resume skips this block.
            if (new AppPreferences(context).isRefresh()) {
                new AppPreferences(context).setRefresh(false);
                if (otherWallpapers != null) {
                    for (DefaultWallpaperModel model: otherWallpapers) {
                        model.setLock(false);
                    }
                }

                if (wallpaperAdapter != null) {
                    wallpaperAdapter.notifyDataSetChanged();
                }

                if (wallpapers != null) {
                    for (DefaultWallpaperModel model : wallpapers) {
                        model.setLock(false);
                    }
                }

                if (otherWallpaperAdapter != null) {
                    otherWallpaperAdapter.notifyDataSetChanged();
                }
            }
            // Unlocks only items whose path lockManager has stored and leaves other locks in
            // place; nothing changes here while lockManager is null.
            if (new AppPreferences(context).isUpdated()) {
                if (otherWallpapers != null) {
                    for (DefaultWallpaperModel model: otherWallpapers) {
                        if (lockManager != null) {
                            if (lockManager.isPathStored(model.getPath()))
                                model.setLock(false);
                        }
                    }
                }

                if (wallpaperAdapter != null) {
                    wallpaperAdapter.notifyDataSetChanged();
                }

                if (wallpapers != null) {
                    for (DefaultWallpaperModel model : wallpapers) {
                        if (lockManager != null) {
                            if (lockManager.isPathStored(model.getPath()))
                                model.setLock(false);
                        }

                    }
                }

                if (otherWallpaperAdapter != null) {
                    otherWallpaperAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // Looks up a view by id in the fragment's root view and caches the result
    public View findCachedView(int id) {
        // Creating the map here lets lookups work even before anything has been cached.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        // A lookup that finds nothing in the map, including one that stored null earlier, calls
        // findViewById again. An id absent from the layout is therefore searched on every call.
        if (view == null) {
            View rootView = this.getView();
            // No root view exists before onCreateView returns or after the view is destroyed;
            // callers then get null, and those that null-check skip their update.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

  @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initialize context
        context = getContext();

        if (context != null) {
            // Without a context lockManager stays null, and every fetched item is then built
            // unlocked.
            lockManager = new AdsDatabaseHelper(context);
        }


        mRecyclerViewWallpaper = view.findViewById(ViewIds.recyclerViewWallpaper);
        mProgressBar = view.findViewById(ViewIds.progressBar5);

        // Initialize the wallpapers list
        this.wallpapers = new ArrayList<>();
        this.otherWallpapers = new ArrayList<>();
        TextView retry1 = view.findViewById(R.id.txtRetry);
        // Both retry labels rerun the whole load path, including the network, proxy and VPN
        // checks.
        retry1.setOnClickListener(v -> loadWallpapers());
        TextView retry2 = view.findViewById(R.id.txtRetry1);
        retry2.setOnClickListener(v -> loadWallpapers());

        loadWallpapers();
        setupRecyclerView();
    }

    /**
     * Chooses between showing data already loaded and fetching again. When both lists hold items,
     * only connectivity is checked before the grid is shown. Otherwise it checks connectivity,
     * then proxy, then VPN, and only after that hides the grid, shows the progress bar and calls
     * fetchWallpapers. For example, wallpapers with 12 items and otherWallpapers with 0 takes the
     * fetch path.
     */
    public final void loadWallpapers() {

        if (!this.wallpapers.isEmpty() && !otherWallpapers.isEmpty()) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                Log.i("TAG", "You are offline");
                Toast.makeText(context, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                showNoInternet();
                return;
            }
            // This branch makes no request and only restores the grid and hides both state panels.
            RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerViewWallpaper);
            recyclerView.setVisibility(View.VISIBLE);
            ConstraintLayout clNoInternet = (ConstraintLayout) findCachedView(ViewIds.cl_no_internet);
            if (clNoInternet != null) {
                clNoInternet.setVisibility(View.GONE);
            }
            ConstraintLayout clError = (ConstraintLayout) findCachedView(ViewIds.cl_error);
            if (clError != null) {
                clError.setVisibility(View.GONE);
            }
        } else
        {
            Log.d(logTag, "call");
            if (NetworkUtils.isNetworkConnected(context)) {
                try {
                    // The proxy check runs only below Android 10 (API 29) and only when
                    // NetworkUtils asks for it. Because of short-circuit evaluation, ProxyChecker
                    // is not created in any other case.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && NetworkUtils.shouldCheckProxy(context) && new ProxyChecker(context).isProxyEnabled()) {
                        Log.i("TAG", "Proxy Activated");
                        Toast.makeText(context, "Please disable proxy", Toast.LENGTH_SHORT).show();
                        showNoInternet();
                    } else if (NetworkUtils.isVpnActive()) {
                        Log.i("TAG", "VPN Activated");
                        Toast.makeText(context, "Please disconnect VPN", Toast.LENGTH_SHORT).show();
                        showNoInternet();
                    } else {
                        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerViewWallpaper);
                        recyclerView.setVisibility(View.GONE);
                        ProgressBar progressBar = mProgressBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        } else {
                            // A null progress bar raises an uninitialized-property exception.
                            // Because this happens inside the try block, the catch below turns it
                            // into the error panel.
                            Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
                            throw null;
                        }
                        ConstraintLayout clError = (ConstraintLayout) findCachedView(ViewIds.cl_error);
                        if (clError != null) {
                            clError.setVisibility(View.GONE);
                        }
                        fetchWallpapers();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Some Error are occur please try again later", Toast.LENGTH_SHORT).show();
                    RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerViewWallpaper);
                    recyclerView.setVisibility(View.GONE);
                    ProgressBar progressBar = mProgressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
                        throw null;
                    }
                    ConstraintLayout clError = (ConstraintLayout) findCachedView(ViewIds.cl_error);
                    if (clError != null) {
                        clError.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Offline with either list empty, the no-internet panel is shown and nothing is
                // fetched.
                Log.i("TAG", "You are offline");
                Toast.makeText(context, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                showNoInternet();
            }
        }
    }

/**
 * Starts one asynchronous getAllImages request and returns at once; all list and view updates
 * happen in the callback.
 */
public final void fetchWallpapers() {

        // The key from the native library goes to the API client on every fetch, or the server URL
        // setting where the library did not load in the static block.
        Call<ResponseModel> call = ApiClient.INSTANCE.createApi(nativeLoaded ? putKey() : ApiClient.getServerUrl()).getAllImages();
        // A null call raises here, before enqueue, so no callback runs.
        if (call == null) {
            Intrinsics.throwNpe();
        }
        call.enqueue( new Callback<ResponseModel>() {
      @Override
      public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
          if (mRecyclerViewWallpaper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerViewWallpaper");
          }
          // The grid is shown and the error panel hidden before the body is read, which is why the
          // error branch below must show the error panel again.
          mRecyclerViewWallpaper.setVisibility(View.VISIBLE);
          ProgressBar progressBar5 = (ProgressBar) findCachedView(ViewIds.progressBar5);
          if (progressBar5 != null) {
            progressBar5.setVisibility(View.GONE);
          }

          ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(ViewIds.cl_error);
          if (constraintLayout != null) {
            constraintLayout.setVisibility(View.GONE);
          }

          ResponseModel responseModel = response.body();
            String responseCode = responseModel != null ? responseModel.getResponseCode() : null;
            // Success requires the response code to be exactly "1" and the data list to be
            // non-null. The comparison is null-safe because the literal is the receiver of equals.
            if ("1".equals(responseCode) && (responseModel != null ? responseModel.getData() : null) != null) {
              List<DataItem> data = responseModel.getData();
              if (data == null) {
                Intrinsics.throwNpe();
              }
              Iterator<DataItem> iterator = data.iterator();
              while (iterator.hasNext()) {
                DefaultWallpaperModel wallpaper2;
                DataItem dataItem = iterator.next();
                // Sections are routed by id: 1 fills wallpapers, 2 fills otherWallpapers, and any
                // other id is ignored. Each list is cleared when its section arrives, so a repeat
                // fetch replaces items instead of appending. A section missing from the response
                // leaves its list as it was.
                if (dataItem.getId() == 1) {
                  ArrayList wallpapers = WallpaperFragment.this.wallpapers;
                  if (wallpapers == null) {
                    Intrinsics.throwNpe();
                  }

                  wallpapers.clear();
                  List<ImageItem> images = dataItem.getImages();
                  if (images == null) {
                    Intrinsics.throwNpe();
                  }

                  Iterator<ImageItem> imageIterator = images.iterator();
                  while (imageIterator.hasNext()) {
                    ImageItem image = imageIterator.next();
                    int id1 = image.getId();
                    int coin=0;
                    // Maps the coin count to a tier: 0 becomes 0, 10 becomes 1, 20 becomes 2, and
                    // any other value, such as 15 or 50, becomes 3.
                    if (image.getCoins() == 0) {
                      coin = 0;
                    } else if (image.getCoins() == 10) {
                      coin = 1;
                    } else if (image.getCoins() == 20) {
                      coin = 2;
                    } else {
                      coin = 3;
                    }
                    String path = image.getImage();
                    if (path == null) {
                      Intrinsics.throwNpe();
                    }

                    String thumb = image.getThumbImage();
                    if (thumb == null) {
                      Intrinsics.throwNpe();
                    }

                    // An item is locked only when the user is neither subscribed nor purchased,
                    // lockManager exists, the image path is not stored there, and isPremium is
                    // nonzero. For example, an unsubscribed, unpurchased user with an unstored
                    // path and isPremium 1 gets a locked item; the same case with isPremium 0 gets
                    // an unlocked one.
                    boolean lock=false;
                    if (! AppPrefs.checkBoolean(context, "subscribed")) {
                        if (!new AppPreferences(context).isPurchased()) {
                            if (WallpaperFragment.this.lockManager != null) {
                                AdsDatabaseHelper helper = WallpaperFragment.this.lockManager;
                                if (helper == null) {
                                    Intrinsics.throwNpe();
                                }

                                String imagePath = image.getImage();
                                if (imagePath == null) {
                                    Intrinsics.throwNpe();
                                }

                                if (helper.isPathStored(imagePath) || image.getIsPremium() == 0) {
                                    lock = false;
                                } else {
                                    lock = true;
                                }
                            }
                        }
                    }

                    // The model takes the id, coin tier, full image path, thumbnail and lock flag;
                    // the final argument is always false here.
                    wallpaper2 = new DefaultWallpaperModel(
                            id1,
                            coin,
                            path,
                            thumb,
                            lock,
                            false
                    );
                    ArrayList wallpapers2 = WallpaperFragment.this.wallpapers;
                    if (wallpapers2 != null) {
                      wallpapers2.add(wallpaper2);
                    }
                  }
                } else if (dataItem.getId() == 2) {
                  ArrayList wallpapersOther = WallpaperFragment.this.otherWallpapers;
                  if (wallpapersOther == null) {
                    Intrinsics.throwNpe();
                  }

                  wallpapersOther.clear();
                  List<ImageItem> imageItems = dataItem.getImages();
                  if (imageItems == null) {
                    Intrinsics.throwNpe();
                  }

                  Iterator<ImageItem> otherIterator = imageItems.iterator();
                  while (otherIterator.hasNext()) {
                    DefaultWallpaperModel wallpaper3;
                    ImageItem otherImage = otherIterator.next();
                    int otherId = otherImage.getId();
                    int otherCoin=0;
                    if (otherImage.getCoins() == 0) {
                      otherCoin = 0;
                    } else if (otherImage.getCoins() == 10) {
                      otherCoin = 1;
                    } else if (otherImage.getCoins() == 20) {
                      otherCoin = 2;
                    } else {
                      otherCoin = 3;
                    }

                    String otherPath = otherImage.getImage();
                    if (otherPath == null) {
                      Intrinsics.throwNpe();
                    }

                    String otherThumb = otherImage.getThumbImage();
                    if (otherThumb == null) {
                      Intrinsics.throwNpe();
                    }

                    // Uses the same lock rule as section 1: locked only for an unsubscribed,
                    // unpurchased user whose path is not stored and whose image has a nonzero
                    // isPremium.
                    boolean otherLock=false;
                    if (!AppPrefs.checkBoolean(context, "subscribed")) {
                        if (!new AppPreferences(context).isPurchased()) {
                            if (WallpaperFragment.this.lockManager != null) {
                                AdsDatabaseHelper otherHelper = WallpaperFragment.this.lockManager;
                                if (otherHelper == null) {
                                    Intrinsics.throwNpe();
                                }

                                String otherImagePath = otherImage.getImage();
                                if (otherImagePath == null) {
                                    Intrinsics.throwNpe();
                                }

                                if (otherHelper.isPathStored(otherImagePath) || otherImage.getIsPremium() == 0) {
                                    otherLock = false;
                                } else {
                                    otherLock = true;
                                }
                            }
                        }
                    }

                    wallpaper3 = new DefaultWallpaperModel(
                            otherId,
                            otherCoin,
                            otherPath,
                            otherThumb,
                            otherLock,
                            false
                    );

                    ArrayList otherList = WallpaperFragment.this.otherWallpapers;
                    if (otherList != null) {
                    otherList.add(wallpaper3);
                    }
                  }
                }
              }

              // Logs the sizes of both lists after every section has been processed.
              Log.d("TAGS", "getAllImage");
              StringBuilder builder = (new StringBuilder()).append("onResponse: ");
              ArrayList list = WallpaperFragment.this.wallpapers;
              if (list == null) {
                Intrinsics.throwNpe();
              }

              Log.d("checkSizeWallpaper", builder.append(list.size()).toString());
              builder = (new StringBuilder()).append("onResponse: ");
              list = WallpaperFragment.this.otherWallpapers;
              if (list == null) {
                Intrinsics.throwNpe();
              }

              Log.d("checkSizeWallpaper", builder.append(list.size()).toString());
              list = WallpaperFragment.this.wallpapers;
              if (list == null) {
                Intrinsics.throwNpe();
              }

              // The retry toast appears only when both sections came back empty; one non-empty
              // list is enough to skip it.
              if (list.size() == 0) {
                list = WallpaperFragment.this.otherWallpapers;
                if (list == null) {
                  Intrinsics.throwNpe();
                }

                if (list.size() == 0) {
                  Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                }
              }
              // Refreshes the grid once, after every section has been rebuilt.
              if (wallpaperAdapter != null) {
                wallpaperAdapter.notifyDataSetChanged();
              }

              return;
            } else {
              // The toast shows the server's response code, or null when the body was missing.
              Toast.makeText(context, responseModel != null ? responseModel.getResponseCode() : null, Toast.LENGTH_SHORT).show();
              ProgressBar progressBar = (ProgressBar) findCachedView(ViewIds.progressBar5);
              if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
              }

              // Of the state panels, only the error panel is left visible; the progress bar and
              // the no-internet panel are hidden.
              ConstraintLayout layout = (ConstraintLayout) findCachedView(ViewIds.cl_no_internet);
              if (layout != null) {
                layout.setVisibility(View.GONE);
              }

              layout = (ConstraintLayout) findCachedView(ViewIds.cl_error);
              if (layout != null) {
                layout.setVisibility(View.VISIBLE);
              }

              return;
            }
        }

      @Override
      public void onFailure(Call<ResponseModel> call, Throwable throwable) {
        Log.e(logTag, "Error : " + throwable.getMessage());
        ProgressBar progressBar5 = (ProgressBar) findCachedView(ViewIds.progressBar5);
        if (progressBar5 != null) {
          progressBar5.setVisibility(View.GONE);
        }

        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(ViewIds.cl_no_internet);
        if (constraintLayout != null) {
          constraintLayout.setVisibility(View.GONE);
        }

        constraintLayout = (ConstraintLayout) findCachedView(ViewIds.cl_error);
        if (constraintLayout != null) {
          constraintLayout.setVisibility(View.VISIBLE);
        }
      }
    });

    }

    // Recycler View Setup
    public final void setupRecyclerView() {
        mRecyclerViewWallpaper.setLayoutManager(new GridLayoutManager(context, 3));
        mRecyclerViewWallpaper.setItemAnimator(new DefaultItemAnimator());
        Resources resources = getResources();
        int spacing = AppUtilsKt.dpToPx(5, resources);
        // The span of 3 given to the decoration matches the GridLayoutManager's column count.
        mRecyclerViewWallpaper.addItemDecoration(new GridSpacingItemDecoration(3, spacing, true));
        // The grid shows wallpapers (section 1), which onResponse fills in place.
        wallpaperAdapter = new DefaultWallpaperAdepter(context, wallpapers, true);
        mRecyclerViewWallpaper.setAdapter(wallpaperAdapter);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    if (wallpapers != null && otherWallpapers != null) {
                        Boolean bool1= wallpapers!=null?wallpapers.isEmpty():null;
                        if (bool1 == null) {
                            Intrinsics.throwNpe();
                        }
                       if (!bool1) {
                            Boolean bool2= otherWallpapers!=null?otherWallpapers.isEmpty():null;
                            if (bool2 == null) {
                                Intrinsics.throwNpe();
                            }
                            if (!bool2) {
                                return;
                            }
                        }
                        loadWallpapers();
                    } else {
                        loadWallpapers();
                    }
                }
            }
        };
        if (context != null) {
            // Registration is skipped when there is no context. onDestroyView applies the same
            // context check before unregistering, so the receiver lives as long as this view.
            context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public final void showNoInternet() {
        // Hides the progress bar and error panel and shows the no-internet panel; the grid's
        // visibility is left as it was.
        ProgressBar progressBar = (ProgressBar) findCachedView(ViewIds.progressBar5);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        ConstraintLayout clError = (ConstraintLayout) findCachedView(ViewIds.cl_error);
        if (clError != null) {
            clError.setVisibility(View.GONE);
        }

        ConstraintLayout clNoInternet = (ConstraintLayout) findCachedView(ViewIds.cl_no_internet);
        if (clNoInternet != null) {
            clNoInternet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment framework adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_wallpaper, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (context != null) {
            if (this.mReceiver == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mReceiver");
            }
            this.context.unregisterReceiver(this.mReceiver);
        }
        this.clearViewCache();
    }

    /**
     * Implemented in native-lib. Calling it while the library is not loaded throws
     * UnsatisfiedLinkError, so fetchWallpapers calls it only when nativeLoaded is true.
     */
    public final native String putKey();

    /** Whether the native library loaded; where it cannot, the server URL setting stands in for putKey. */
    public static boolean nativeLoaded;

    static {
        // Runs once when the class is loaded. On UnsatisfiedLinkError only a warning is logged,
        // and nativeLoaded keeps its default of false.
        try {
            System.loadLibrary("native-lib");
            nativeLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.w("WallpaperFragment", "native-lib: " + e.getMessage());
        }
    }
}
