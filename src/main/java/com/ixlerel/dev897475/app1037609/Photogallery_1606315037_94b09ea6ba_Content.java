/*
 * Shows a swipeable gallery of photos packaged as app assets, one page per entry in the
 * photo-files string array, with titles and captions taken from parallel arrays at the same
 * positions. The pager adapter builds a fragment for each page and keeps weak references to the
 * live ones. Through those references the captions toggle can reach pages other than the current
 * one, while page-change callbacks push the shared gShowCaptions flag into the visible fragments.
 * Sharing copies the current asset into the app's files directory and offers it through a
 * FileProvider URI. Setting a wallpaper first checks the storage permission, then either streams
 * the asset to WallpaperManager or copies it to a public Pictures folder, registers it in
 * MediaStore and opens an attach-data chooser. A wallpaper-changed receiver, registered in
 * onCreate and unregistered in onDestroy, reports success only when gWallpaperPending is set.
 */
package com.ixlerel.dev897475.app1037609;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev897475.app1037609.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1606315037_94b09ea6ba_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{

    /**
     * <b>Recycling PagerAdapter Sub Class</b><br/>
     * <p/>
     * </p>
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {

        /**
         * Maps a page position to a weak reference to the fragment last instantiated there. The
         * reference does not by itself keep a destroyed page alive. The captions menu action reads
         * this map to reach pages other than the current one; an entry whose reference was cleared
         * yields null.
         */
        Map<Integer, WeakReference<Fragment>>   fragmentCache;

        /**
         * <b>Photo Paging Adapter Constructor</b>
         *
         * Constructs a PhotoPagerAdapter object..
         *
         * @param fm The fragment manager to use.
         */
        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
            fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        }

        /* (non-Javadoc)
         * @see android.support.v4.app.FragmentStatePagerAdapter#getCount()
         */
        @Override
        public final int getCount()
        {
            // Page count is the length of the photo-files array, read anew on each call. The
            // titles and captions arrays are indexed with the same positions, so each must be at
            // least this long or getItem throws ArrayIndexOutOfBoundsException.
            return getResources().getStringArray(R.array.Photogallery_1606315037_94b09ea6ba_photo_files).length;
        }

        /* (non-Javadoc)
         * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
         */
        @Override
        public final Fragment getItem(int position)
        {
            // Stays null when resources or any of the three arrays are unavailable, so callers of
            // getItem must allow a null fragment.
            PhotoViewerFragment fragment = null;
            Resources res = getResources();
            if (res != null)
            {
                String[] fileArr = res.getStringArray(R.array.Photogallery_1606315037_94b09ea6ba_photo_files);
                String[] titlesArr = res.getStringArray(R.array.Photogallery_1606315037_94b09ea6ba_photo_titles);
                String[] captionsArr = res.getStringArray(R.array.Photogallery_1606315037_94b09ea6ba_photo_captions);
                if (fileArr != null && titlesArr != null && captionsArr != null)
                {
                    // The asset path is gPhotoAssetRoot plus the file entry, so entry "a.jpg" at
                    // position 0 gives the gallery_1 folder path ending in "/a.jpg". The current
                    // gShowCaptions value and the shared thumbnail cache are fixed at creation;
                    // later toggles reach the fragment only through setCaptionsVisible.
                    fragment = PhotoViewerFragment.newInstance(
                            gPhotoAssetRoot + fileArr[position],
                            titlesArr[position],
                            captionsArr[position],
                            gShowCaptions,
                            gThumbnailCache);
                }
            }
            return fragment;
        }

        /* (non-Javadoc)
         * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            // The superclass removes the fragment and saves its state first. Clearing the weak
            // reference afterwards makes the captions loop in onOptionsItemSelected skip this
            // position; the map entry itself stays, holding a cleared reference.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> cachedFragment = fragmentCache.get(position);
            if (cachedFragment != null)
            {
                cachedFragment.clear();
            }
        }

        /* (non-Javadoc)
         * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // The superclass returns the fragment it still holds for this position, or builds one
            // through getItem. Either way the result is recorded below, so fragmentCache tracks
            // whatever the pager currently shows.
            Object obj = super.instantiateItem(container, position);
            if (obj != null)
            {
                // The cast relies on getItem producing only PhotoViewerFragment instances.
                PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
                WeakReference<Fragment> cachedFragment = fragmentCache.get(position);
                if (cachedFragment != null)
                {
                    // Clears the older reference before it is replaced, so no stale entry survives
                    // under the same position.
                    cachedFragment.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

    }

    @Override
    protected boolean                       isParentReachable()
    {
        // Delegates to the shared static parentChecker with this activity and the key "material".
        return parentChecker.isReachable(this, "material");
    }

    protected int getDetailOverridesResId()
    {
        // Maps the two unpinned detail styles from the superclass to their pinned counterparts,
        // for example UnpinnedNoImage becomes PinnedNoImage; any other style passes through
        // unchanged.
        int overridesResId = super.getDetailOverridesResId();
        if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            overridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return overridesResId;
    }

    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Photogallery_1606315037_94b09ea6ba_activity_title);
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    protected boolean isToolbarEnabled()
    {
        return true;
    }

    protected boolean isDetailActivity()
    {
        return true;
    }

    public String[] getParentClassNamesArray()
    {
        Resources res = getResources();

        // The parent class names come straight from the activity_000_classes string array
        // resource.
        return res.getStringArray(R.array.activity_000_classes);
    }

    private static AndromoActivity.ParentChecker parentChecker;

    static {
        // One checker is created in the static initializer and shared by every instance of this
        // activity.
        parentChecker = new AndromoActivity.ParentChecker();
    }

    /**
     * Never reassigned, so onCreate always honours the index_position extra of the launching
     * intent.
     */
    private boolean                         gHandleIntentPosition = true;

    PhotoViewPager gPager;

    int gPendingPosition = -1;

    /**
     * Fixed at construction from ActivityLauncher. When false, the wallpaper menu item and context
     * entry are left out, and setWallpaper and setWallpaperViaIntent do nothing.
     */
    private boolean                         gWallpaperEnabled = !ActivityLauncher.isWallpaperDisabled();
    /**
     * Never reassigned. It gates the share menu item, the share context entry and both share
     * intent builders.
     */
    private boolean                         gShareEnabled = true;

    Photogallery_1606315037_94b09ea6ba_Content.PhotoPagerAdapter            gPhotoAdapter;
    /**
     * When false, the captions menu item is removed and the caption state on a fresh start is off.
     */
    private boolean                         gCaptionsAvailable = true;

    /**
     * Created together with the activity, so the same receiver object is registered in onCreate
     * and unregistered in onDestroy.
     */
    private final BroadcastReceiver gWallpaperReceiver = new Photogallery_1606315037_94b09ea6ba_Content.WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager write. It is cleared on IOException, or by the
     * receiver after it shows the success toast. The attach-data chooser path never sets it, so
     * the receiver stays silent for changes made by other apps.
     */
    private boolean                         gWallpaperPending = false;

    /**
     * Field initialisers run in order, so this copies the already-set gCaptionsAvailable; onCreate
     * then overwrites it from saved state or the same default.
     */
    private boolean                         gShowCaptions = gCaptionsAvailable;

    /**
     * Assigned in onCreate before the adapter is attached, because getItem passes it to every new
     * fragment.
     */
    private ThumbnailCache gThumbnailCache;

    /**
     * Asset folder prefix ending in a slash, so file entries from the array append directly.
     */
    private final String gPhotoAssetRoot = "Photogallery_1606315037_94b09ea6ba/gallery_1/";

    /**
     * Set to 2 before a permission request, the value onRequestPermissionsResult matches.
     */
    private int storagePermissionRequestCode;


    /**************************************************************************
     *                                                                        *
     *                       OVERRIDDEN FROM ACTIVITY                         *
     *                                                                        *
     **************************************************************************/

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1606315037_94b09ea6ba_activity_title);

        if (savedInstanceState != null)
        {
            // A saved "CaptionState" wins, defaulting to true if the key is missing; a fresh start
            // falls back to gCaptionsAvailable.
            gShowCaptions = savedInstanceState.getBoolean("CaptionState", true);
        }
        else
        {
            gShowCaptions = gCaptionsAvailable;
        }
        // Fetched before the adapter exists, since each fragment built by getItem receives it.
        gThumbnailCache = ThumbnailCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with unregisterReceiver in onDestroy, which throws
        // IllegalArgumentException for a receiver that was never registered.
        registerReceiver(gWallpaperReceiver, filter);

        gPhotoAdapter = new Photogallery_1606315037_94b09ea6ba_Content.PhotoPagerAdapter(getSupportFragmentManager());
        gPager = findViewById(R.id.pager);
        // Converts 16 dp to pixels at the current display density, for example 32 px at density
        // 2.0; the cast truncates fractions.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        gPager.setPageMargin(pageMargin);

        gPager.setAdapter(gPhotoAdapter);
        gPager.setOnPageChangeListener(this);

        // The index_position extra selects the starting page without animation. A missing extra or
        // -1 leaves the pager on page 0.
        if (gHandleIntentPosition)
        {
            Intent intent = getIntent();
            Bundle args = intent.getExtras();
            int index = -1;
            if (args != null)
            {
                index = args.getInt("index_position", -1);
            }
            if (index != -1)
            {
                gPager.setCurrentItem(index, false);
            }
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Loads a banner into contentAdLayout; onDelayedAdLoad repeats the same call.
        AdLoader.loadAd(this, adLayout, AdConfig.CONTENT, false);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, after which wallpaper-change broadcasts
        // no longer reach this activity.
        unregisterReceiver(gWallpaperReceiver);
    }

    // Page scroll state changes need no handling.
    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart()
    {
        super.onStart();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // Saved under the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", gShowCaptions);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle state)
    {
        if (state != null)
        {
            // Re-reads the flag onCreate already restored, defaulting to true, before the
            // superclass restores view state.
            gShowCaptions = state.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(state);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop()
    {
        super.onStop();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause()
    {
        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /* (non-Javadoc)
     * @see AndromoActivity#onDelayedAdLoad()
     */
    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Repeats the banner load from onCreate into the same layout.
        AdLoader.loadAd(this, adLayout, AdConfig.CONTENT, false);
    }

    /**************************************************************************
     *                                                                       *
     *                         Share Support                                *
     *                                                                       *
     **************************************************************************/

    /**
     * <b>Create Share Intent</b>
     *
     * @param position The position of the item to create a share intent.
     */
    private Intent createShareIntent(int position)
    {
        // Stays null when sharing is off, when the position has no file, or when any step of the
        // copy fails. createShareChooser treats null as nothing to share.
        Intent shareIntent = null;
        if (gShareEnabled)
        {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String localFilename = getPhotoPath(position);
            if (!localFilename.isEmpty())
            {
                try
                {
                    // Takes the extension from the last dot, so "gallery_1/a.jpg" gives ".jpg". A
                    // name without a dot makes lastIndexOf return -1; substring then throws, and
                    // the catch below turns that into a null intent.
                    int extIndex = localFilename.lastIndexOf(".");
                    String fileExtension = localFilename.substring(extIndex);
                    // The copy is named after the current time in milliseconds plus the extension,
                    // such as "123456.jpg", inside the app's private files directory.
                    String fileName = System.currentTimeMillis() + fileExtension;
                    File f = new File(getFilesDir(), fileName);
                    AssetManager assetManager = getAssets();
                    InputStream in = assetManager.open(localFilename);
                    byte[] buf = new byte[1024];
                    int len;
                    FileOutputStream out = new FileOutputStream(f);
                    // Copies in 1 KB chunks until read returns 0 or -1.
                    while ((len = in.read(buf, 0, 1024)) > 0)
                    {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    in.close();

                    // The authority is the package name plus ".provider", which must match a
                    // FileProvider declared for a path covering getFilesDir(). Otherwise
                    // getUriForFile throws and the catch yields a null intent.
                    Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", f);
                    // The read grant lets the receiving app open the content URI without any
                    // storage permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
                catch (Exception e)
                {
                    shareIntent = null;
                }
            }
            else
            {
                shareIntent = null;
            }
        }

        return shareIntent;
    }

    /**
     * <b>Create Share Chooser Intent</b>
     *
     * @param position The position of the item to create a share intent.
     */
    private Intent createShareChooser(int position)
    {
        Intent chooser = null;
        if (gShareEnabled)
        {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null)
            {
                // Wraps the share intent in a chooser titled with share_using; a null share intent
                // gives a null chooser.
                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return chooser;

    }

    /**
     * <b>Get Photo Path</b>
     *
     * @param position The position of the item to retrieve the path for.
     * @return The local path to the requested item.
     */
    private String getPhotoPath(int position)
    {
        Resources res = getResources();
        // Returns an empty string rather than null when the position is out of range or its entry
        // is empty, so callers test isEmpty. With 3 entries, position 3 gives "".
        String localPath = "";
        String[] fileArr = res.getStringArray(R.array.Photogallery_1606315037_94b09ea6ba_photo_files);
        if (position >= 0 && position < fileArr.length && !"".equals(fileArr[position]))
        {
            localPath = gPhotoAssetRoot + fileArr[position];
        }
        return localPath;
    }

    private void updateFragment(int index, boolean showCaptions, boolean showWithAnimation)
    {
        // The bounds check lets onPageScrolled pass position + 1 past the last page without
        // effect. instantiateItem returns the live fragment or builds one, and refreshes
        // fragmentCache for that index as a side effect.
        if (index >= 0 && index < gPhotoAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)gPhotoAdapter.instantiateItem(gPager, index);
            if (fragment != null)
            {
                fragment.setCaptionsVisible(showCaptions, showWithAnimation);
            }
        }
    }

    // Page scrolled: refresh captions on the current and the next page.
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels)
    {
        // While scrolling, the page at position and the one to its right are both on screen, so
        // both get the current caption state without animation.
        updateFragment(position, gShowCaptions, false);
        updateFragment(position +1, gShowCaptions, false);
    }

    // Page selected: refresh captions on the selected page.
    @Override
    public final void onPageSelected(int position)
    {
        // Clears the custom pager's pendingSelection once a page is selected.
        gPager.pendingSelection = null;

        updateFragment(position, gShowCaptions, false);
    }

    /**************************************************************************
     *                                                                        *
     *                               Options Menu                             *
     *                                                                        *
     **************************************************************************/
    /**
     * Initialize the contents of the Activity's standard options menu.
     * 
     * @param menu The options menu in which you place your items.
     * 
     * @see #onOptionsItemSelected
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Prunes the inflated menu: the captions toggle goes when captions are unavailable, and
        // set-as-wallpaper goes when wallpaper is disabled.
        if (menu != null)
        {
            if (!gCaptionsAvailable)
            {
                menu.removeItem(R.id.captions);
            }
            if (!gWallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Add share option to menu. Always set it as a direct action.
        if (gShareEnabled)
        {
            // The share item is added in code with R.id.share, the id onOptionsItemSelected
            // handles; SHOW_AS_ACTION_ALWAYS keeps it on the toolbar instead of the overflow.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null)
            {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null)
                {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal
     * processing happen (calling the item's Runnable or sending a message to
     * its Handler as appropriate).  You can use this method for any items
     * for which you would like to do processing without those other
     * facilities.
     * 
     * Derived classes should call through to the base class for it to
     * perform the default menu handling.
     * 
     * @param item The menu item that was selected.
     * 
     * @return boolean Return false to allow normal menu processing to
     *         proceed, true to consume it here.
     * 
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.captions:
                // Flips the flag, then animates the change on the current page only. Every other
                // cached page switches without animation. Pages not cached pick up the new flag
                // when getItem builds them again.
                gShowCaptions = !gShowCaptions;
                final int index = gPager.getCurrentItem();
                updateFragment(index, gShowCaptions, true);
                
                // Walks every position. Missing entries and cleared weak references give null and
                // are skipped.
                for (int i = 0; i < gPhotoAdapter.getCount(); i++)
                {
                    Fragment cached = null;
                    WeakReference<Fragment> cachedFragment = gPhotoAdapter.fragmentCache.get(i);
                    if (cachedFragment != null)
                    {
                        cached = cachedFragment.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment)cached;
                    if (i != index && fragment != null)
                    {
                        fragment.setCaptionsVisible(gShowCaptions, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // Setting a wallpaper always goes through the permission check first.
                checkPermissionAndSetWallpaper();
                return true;
            case R.id.share:
                // Shares the current page. A null chooser launches nothing, yet the selection is
                // still reported as handled.
                Intent chooser = createShareChooser(gPager.getCurrentItem());
                if (chooser != null)
                {
                    startActivity(chooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void checkPermissionAndSetWallpaper()
    {
        // Request code 2 matches the case in onRequestPermissionsResult; the direct request below
        // passes the same literal.
        storagePermissionRequestCode = 2;
        
        // With WRITE_EXTERNAL_STORAGE already granted, the current page is set at once. Otherwise
        // the permission is requested, after a rationale dialog when the system says one is due,
        // and the outcome arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // OK and Cancel share this listener, and only OK sends the
                                // request, so Cancel ends the flow with no wallpaper.
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1606315037_94b09ea6ba_Content.this,
                                            new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            storagePermissionRequestCode);
                                }
                            }
                        });
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        }
        else
        {
            setWallpaper(gPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String rationaleText, DialogInterface.OnClickListener ocl)
    {
        // Builds a two-button dialog that hands both buttons the same listener, which tells them
        // apart by the which argument.
        new AlertDialog.Builder(this)
            .setMessage(rationaleText)
            .setPositiveButton(android.R.string.ok, ocl)
            .setNegativeButton(android.R.string.cancel, ocl)
            .create()
            .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                // Only a granted first result sets the wallpaper, using the page current when the
                // result arrives. An empty result array, as from an interrupted request, does
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setWallpaper(gPager.getCurrentItem());
                }
                break;
            }
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (gWallpaperEnabled)
        {
            // Both entries use item id 0, so onContextItemSelected tells them apart by group: 1
            // for wallpaper, 3 for share.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (gShareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        final int currentItem = gPager.getCurrentItem();
        // Group 1 and group 3 are acted on only if their feature is still enabled. Group 2 is
        // consumed with no action, and other groups go to the superclass.
        if (currentItem != -1)
        {
            switch (item.getGroupId())
            {
                case 1:
                    if (gWallpaperEnabled)
                    {
                        checkPermissionAndSetWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (gShareEnabled)
                    {
                        Intent intent = createShareChooser(currentItem);
                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * <b>Set Wallpaper</b><br/>
     *
     * Attempts to set the wallpaper.
     *
     * @param position The position of the item to set as wallpaper.
     */
    private void setWallpaper(int position)
    {
        if (gWallpaperEnabled)
        {
            // Streams the asset straight to WallpaperManager only below GINGERBREAD and only when
            // WallpaperSupport reports no set-as intent; every other case goes through
            // setWallpaperViaIntent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.hasSetAsIntent())
            {
                String localFilename = getPhotoPath(position);
                if (!localFilename.isEmpty())
                {
                    try
                    {
                        // Set before the write, so the wallpaper-changed broadcast that follows
                        // triggers the success toast in WallpaperSetReceiver; it is reset if
                        // opening or writing fails.
                        gWallpaperPending = true;
                        Resources res = getResources();
                        AssetManager assetMgr = res.getAssets();
                        InputStream istr = assetMgr.open(localFilename);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try
                        {
                            manager.setStream(istr);
                        }
                        finally
                        {
                            // Closed in finally, so the asset stream is released even when
                            // setStream throws.
                            istr.close();
                        }

                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e)
                    {
                        gWallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                setWallpaperViaIntent(position);
            }
        }
    }

    private void setWallpaperViaIntent(int position)
    {
        if (gWallpaperEnabled)
        {
            String localFilename = getPhotoPath(position);
            if (!localFilename.isEmpty())
            {
                Uri inUri = copyPhotoToPictures(position, gWallpaperEnabled);
    
                final File photoFile = new File(inUri.getPath());
                final Uri outUri = findMediaUri(this, photoFile);
                if (outUri != null)
                {
                    // ACTION_ATTACH_DATA with an image type lets the user pick an app to use the
                    // image, for example as wallpaper. The "mimeType" extra repeats the type for
                    // receivers that read it from extras.
                    Intent outIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    outIntent.setDataAndType(outUri, "image/*");
                    outIntent.putExtra("mimeType", "image/*");
                    outIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    
                    Intent chooser = Intent.createChooser(outIntent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
                    getActivityTitleForAnalytics();
    
                    // When no activity can handle the chooser, WallpaperSupport's fallback is
                    // shown if it has one. Otherwise the asset is streamed to WallpaperManager
                    // exactly as in setWallpaper's direct path.
                    try
                    {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        if (WallpaperSupport.hasFallback())
                        {
                            WallpaperSupport.showFallback(this);
                        }
                        else
                        {
                            try
                            {
                                if (!localFilename.isEmpty())
                                {
                                    try
                                    {
                                        gWallpaperPending = true;
                                        Resources res = getResources();
                                        AssetManager assetMgr = res.getAssets();
                                        InputStream istr = assetMgr.open(localFilename);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try
                                        {
                                            manager.setStream(istr);
                                        }
                                        finally
                                        {
                                            istr.close();
                                        }
    
                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException eio)
                                    {
                                        gWallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException npe)
                            {
                            }
                        }
                    }
                }
            }
        }
    }

    private static Uri findMediaUri(Context context, File file)
    {
        final String filePath = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Looks for an external image row whose DATA column equals the absolute path. The first
        // match's id is appended to the table URI, so id 42 gives the images media URI ending in
        // "/42".
        Cursor cursor = resolver.query(
                uri,
                new String[]{ MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{ filePath }, null);

        Uri mediaUri = null;

        if (cursor != null && cursor.moveToFirst())
        {
            // Uri exists
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(uri, String.valueOf(id));
        }
        else if (file.exists())
        {
            // add Uri
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, filePath);
            // With no matching row but an existing file, a new row holding only the path is
            // inserted and its URI returned. With neither, the result stays null.
            mediaUri = resolver.insert(uri, values);
        }
        // The cursor is closed on both the found and the inserted branch.
        if (cursor != null) cursor.close();

        return mediaUri;
    }

    private Uri copyPhotoToPictures(int position, boolean isWallpaper)
    {
        Uri uri = null;
        String localFilename = getPhotoPath(position);
        File outFile = null;
        if (!localFilename.isEmpty())
        {
            // The asset path is parsed as a Uri only to take its last segment. For a path ending
            // in "gallery_1/a.jpg" that segment is "a.jpg".
            Uri mediaUri = Uri.parse(localFilename);
            if (mediaUri != null)
            {
                String fileName = mediaUri.getLastPathSegment();
                int extIndex = fileName.lastIndexOf(".");
                // Entries are expected to carry a dotted extension here.
                String fileExtension = fileName.substring(extIndex);
                
                // Wallpaper copies are renamed to "wallpaper" plus the original extension, so
                // "a.png" becomes "wallpaper.png" before uniqueFileUri numbers it.
                if (isWallpaper)
                {
                    if (fileName != null && !"".equals(fileName))
                    {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else
                    {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                }
                else if (fileName == null || "".equals(fileName))
                {
                    fileName = "image";
                    fileExtension = ".jpg";
                }

                File outTreasuresFile;
                // From FROYO on, the folder sits under the public Pictures directory; older
                // releases build the same path under the external storage root. Both use the same
                // fixed subfolder name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    outTreasuresFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "TREASURES OF MONTEZUMA 2");
                }
                else
                {
                    outTreasuresFile = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "TREASURES OF MONTEZUMA 2");
                }
                if (!outTreasuresFile.exists())
                {
                    // Creates the folder and any missing parents on first use.
                    outTreasuresFile.mkdirs();
                }

                String uriPath = outTreasuresFile.getAbsolutePath();
                if (uriPath != null)
                {
                    uriPath = uniqueFileUri(uriPath, fileName, fileExtension);
                }

                if (uriPath != null)
                {
                    uri = Uri.parse(uriPath);
                    if (uri != null)
                    {
                        outFile = new File(uri.getPath());
                    }
                }
                
                if (outFile != null)
                {
                    try
                    {
                        Resources res = getResources();
                        AssetManager assetMgr = res.getAssets();
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, handled below.
                        AssetFileDescriptor assetFd = assetMgr.openFd(localFilename);
                        copyAsset(assetFd, outFile);

                        // Asks the media scanner to index the new file so it appears in gallery
                        // apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                    catch (IOException e)
                    {
                        // failed to load: the partial copy is removed, so findMediaUri finds no
                        // file to offer.
                        e.printStackTrace();
                        outFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
        return uri;
    }

    private static String uniqueFileUri(String uriPath, String filename, String fileExtension)
    {
        String fileUri = filename + fileExtension;
        File outFile = new File(uriPath, fileUri);
        int counter = 0;
        while (outFile.exists())
        {
            counter++;
            fileUri = filename + counter + fileExtension;
            outFile = new File(uriPath, fileUri);
        }
        return "file://" + uriPath + File.separator + fileUri;
    }

    private static void copyAsset(AssetFileDescriptor inFileDescriptor, File outFile) throws IOException
    {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte [] buffer = new byte[8192];
            // createInputStream reads only this asset's byte range within the package file. Both
            // streams are buffered, and the loop copies 8 KB at a time until read returns -1.
            input = new BufferedInputStream(inFileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outFile));
            
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            // The exception is logged and rethrown, so the caller still sees the failure and
            // deletes the partial file.
            throw e;
        }
        finally
        {
            try
            {
                // Closing happens in finally on success and failure alike; a close failure is
                // rethrown as well.
                if (input != null) input.close();
                if (output != null) output.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**************************************************************************
     *                                                                        *
     *                       WALLPAPER SET RECEIVER                           *
     *                                                                         *
     **************************************************************************/
    final class WallpaperSetReceiver extends BroadcastReceiver
    {

        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Runs for every wallpaper change while registered, including changes made by other
            // apps. The toast appears only when this activity set the pending flag, and clearing
            // it makes one change produce one toast.
            if (gWallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                gWallpaperPending = false;
            }
        }

    }

}
