/*
 * Shows a grid of photo thumbnails from bundled assets and lets each photo be opened, shared or
 * set as the wallpaper. onCreate sizes the thumbnails from the display and gives a PhotoAdapter
 * that size plus this activity as click listener. A tap comes back through onPhotoClick to open a
 * detail activity. A long press builds a context menu whose item id is the photo position and
 * whose group id picks the action. A wallpaper request passes a storage permission check and then
 * either streams the asset to WallpaperManager or copies it to Pictures for a set-as chooser;
 * wallpaperPending is shared with WallpaperReceiver.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class Photogallery_1606315037_94b09ea6ba extends AndromoActivity implements PhotoClickListener {

    /**
     * Read once when the class loads and shared by every instance and by the static view holder,
     * which checks it and shareEnabled to decide whether a long press opens a context menu at all.
     */
    private static boolean wallpaperEnabled = !ActivityLauncher.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static ParentChecker parentChecker = new ParentChecker();
    /**
     * Stays -1 until onCreate fills it from ConfigHelper, so a value set before onCreate is kept.
     */
    int themeId = -1;
    PhotoAdapter adapter;
    /**
     * Request code for the storage permission; the wallpaper path sets it to 2, the only code
     * onRequestPermissionsResult handles itself.
     */
    int permissionRequestCode;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int selectedIndex = -1;
    /**
     * Position chosen from the context menu, kept so the wallpaper can be set once the
     * asynchronous permission result arrives.
     */
    private int selectedPosition;
    /**
     * Set true just before a wallpaper is written and cleared on failure or when WallpaperReceiver
     * sees the change, so the success toast appears only for wallpapers set from here.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 0 picks a single-column list and 1 a grid with spacing; any other value falls back to the
     * list.
     */
    private int layoutType = 1;

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1606315037_94b09ea6ba_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        if (themeId == -1) {
            themeId = ConfigHelper.getThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1606315037_94b09ea6ba_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Thumbnails are about a third of the shorter screen side; columns fill the width.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // With a 1000×1800 display the side starts at min(333, 600) = 333, giving 1000 / 333 =
            // 3 columns; since 3 is below the exact 3.003 the count rounds up to 4, and the side
            // is recomputed as 1000 / 4 = 250 so the columns span the width. A 1080×1920 display
            // gives 360, 3 columns and 360 again.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize)
                ++columnCount;
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;

            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the final square side, so every holder it creates sizes its
            // thumbnail to one grid cell.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing is only added in grid mode; the list layout gets none.
            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this,
                        4.0F));
            recyclerView.setAdapter(adapter);
        }

        // onDelayedAdLoad repeats this load with the same container and config.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT, false);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position put there by PhotoViewHolder; -1 is
        // RecyclerView's no-position value for a holder no longer bound, so such items go to the
        // superclass.
        int position = item.getItemId();
        if (position == -1) return super.onContextItemSelected(item);
        // Group 1 is set-as-wallpaper and group 3 is share, matching the groups the view holder
        // adds.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    // Saved before any permission request because the result comes back later
                    // through onRequestPermissionsResult.
                    selectedPosition = position;
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the user has declined before, a dialog explains the need first;
                        // only the positive button goes on to request the permission, so cancel
                        // leaves the wallpaper unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String rationaleMsg = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1606315037_94b09ea6ba.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(rationaleMsg)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission already held, so the wallpaper is set at once.
                        setWallpaper(position);
                    }
                }
                return true;
            case 2:
                // No action for this group.
                return true;
            case 3:
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        // An empty asset path means the photo_files entry for this position is
                        // blank, and no share intent is started.
                        String assetPath = photoAssetPath(position);
                        if (!assetPath.isEmpty()) {
                            // The receiving app gets a content URI made of the asset provider's
                            // authority followed by the asset path, so it reads the image through
                            // that provider.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev897475.app1037609.provider.FileAssetProvider/".concat(assetPath)));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only code 2, the wallpaper request, is handled here; other codes go to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        } else {
            // An empty result array means the request was interrupted; only a grant of the single
            // requested permission proceeds, using the position saved before the request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                setWallpaper(selectedPosition);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private String photoAssetPath(int position) {
        // Reads the full-size file list; an entry sea.jpg gives
        // Photogallery_1606315037_94b09ea6ba/gallery_1/sea.jpg, while a blank entry gives an empty
        // string, which each caller checks before using the path.
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1606315037_94b09ea6ba_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Photogallery_1606315037_94b09ea6ba/gallery_1/" + photoFiles[position];
        }
        return "";
    }

    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            // Before Gingerbread, and only when no set-as intent is available, the asset is
            // streamed straight into WallpaperManager; otherwise the set-as chooser route is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.hasSetAsIntent()) {
                String assetPath = photoAssetPath(position);
                if (!assetPath.isEmpty()) {
                    try {
                        // Set before writing so the wallpaper-changed broadcast that follows is
                        // reported as a success; an IOException clears it and shows the failure
                        // toast instead.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            // Closed in finally so the asset stream is released even if setStream
                            // throws.
                            is.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaIntent(position);
            }
        }
    }

    private void setWallpaperViaIntent(int position) {
        if (!wallpaperEnabled) return;
        String assetPath = photoAssetPath(position);
        if (!assetPath.isEmpty()) {

            // wallpaperEnabled is true here because of the early return, so the copy is named
            // wallpaper with the asset's extension.
            Uri uri = copyPhotoToPictures(position, wallpaperEnabled);
            // The copied file's path is matched in the media store so the chooser is handed a
            // content URI rather than a file path; a null result ends the attempt.
            Uri mediaUri = findMediaUri(this, new File(uri.getPath()));
            if (mediaUri == null) return;

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(mediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Read and write grants let whichever app is chosen open the image through the
            // media-store URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            try {
                // If no app handles the attach-data action, WallpaperSupport's fallback is shown
                // when it has one; otherwise the asset is written directly, as in setWallpaper.
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                if (WallpaperSupport.hasFallback()) {
                    WallpaperSupport.showFallback(this);
                } else {
                    try {
                        if (!assetPath.isEmpty()) {
                            try {
                                wallpaperPending = true;
                                InputStream is = getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(is);
                                } finally {
                                    is.close();
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException e1) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e2) {
                    }
                }
            }
        }
    }

    /**
     * Returns the media-store URI for the file. An existing row matched on the DATA column gives
     * the images content URI with its id appended, so id 42 gives .../images/media/42. With no
     * row, a new one is inserted if the file exists, and null is returned if it does not.
     */
    private static Uri findMediaUri(Context context, File file) {
        // Find the entry in the media store.
        final String path = file.getAbsolutePath();
        final ContentResolver resolver = context.getContentResolver();
        final Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // If present, return it.
                final int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                // If not, create a new entry, and return it.
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            // Closed in finally, which covers all three return paths.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Uri copyPhotoToPictures(int position, boolean createDirectoryIfNotExist) {
        String assetPath = photoAssetPath(position);
        File photoFileDest = null;
        if (!assetPath.isEmpty()) {
            Uri photoUriSrc = Uri.parse(assetPath);
            if (photoUriSrc != null) {
                String origPhotoFileName = photoUriSrc.getLastPathSegment();
                String extension = origPhotoFileName.substring(origPhotoFileName.lastIndexOf("."));
                String fileName = origPhotoFileName;
                if (createDirectoryIfNotExist) {
                    if (origPhotoFileName == null || "".equals(origPhotoFileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = origPhotoFileName.substring(origPhotoFileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (origPhotoFileName == null || "".equals(origPhotoFileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File dst = null;
                // From Froyo on, the system's public Pictures directory is used; before that the
                // same path is built by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dst = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "TREASURES OF MONTEZUMA 2");
                } else {
                    dst = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "TREASURES OF MONTEZUMA 2");
                }
                if (!dst.exists()) {
                    dst.mkdirs();
                }
                String photoDir = dst.getAbsolutePath();
                String photoFileName = null;
                if (photoDir != null) {
                    // An existing file is never overwritten; uniqueFileUri picks the first free
                    // numbered name.
                    photoFileName = uniqueFileUri(photoDir, fileName, extension);
                }

                Uri uriPhoto = null;
                if (photoFileName != null) {
                    uriPhoto = Uri.parse(photoFileName);
                    if (uriPhoto != null) {
                        photoFileDest = new File(uriPhoto.getPath());
                    }
                }
                if (photoFileDest != null) {
                    try {
                        // openFd reads the asset through a file descriptor; any IOException from
                        // opening or copying lands in the catch below.
                        copyAsset(getResources().getAssets().openFd(assetPath), photoFileDest);
                        // The media-scanner broadcast asks the system to index the new file so
                        // gallery apps can see it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriPhoto);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so findMediaUri finds no file to offer.
                        photoFileDest.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return uriPhoto;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String basePath, String baseFileName, String extension) {
        String fullFileName = baseFileName + extension;
        File file = new File(basePath, fullFileName);
        int index = 0;
        while (file.exists()) {
            String suffix = String.valueOf(++index);
            fullFileName = baseFileName + suffix + extension;
            file = new File(basePath, fullFileName);
        }
        return "file://" + basePath + File.separator + fullFileName;
    }

    /**
     * Copies the asset into dest in 8192-byte chunks until read returns -1. Errors are logged and
     * rethrown so the caller can delete the partial file, and both streams are closed in finally,
     * input first.
     */
    private static void copyAsset(AssetFileDescriptor afd, File dest) throws IOException {
        InputStream is = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int readCount;
            while ((readCount = is.read(buffer)) != -1) {
                out.write(buffer, 0, readCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void onPhotoClick(int index) {
        Class<?> toActivity = null;
        try {
            // The detail activity is looked up by name at run time; if the class is absent the tap
            // does nothing.
            toActivity = Class.forName("com.ixlerel.dev897475.app1037609." + "Photogallery_1606315037_94b09ea6ba_Content");
        } catch (ClassNotFoundException e) {
        }
        if (toActivity == null)
            return;
        Intent intent = new Intent(this, toActivity);
        // If the detail activity is already in the task, CLEAR_TOP clears the activities above it,
        // and index_position tells it which photo to show.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", index);
        ActivityLauncher.start(this, intent);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Gets every wallpaper-changed broadcast while registered, including ones other apps cause;
     * the pending flag limits the success toast to wallpapers this activity just set.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    /**
     * Binds one thumbnail per entry of the photo_index_files array; the position a holder reports
     * is used both here and as an index into the full-size photo_files array read by the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        Resources resources;
        String[] photoFiles;
        int photoIndexArrayRes = R.array.Photogallery_1606315037_94b09ea6ba_photo_index_files;
        private final LayoutInflater inflater;
        private ThumbnailCache thumbnailCache = null;
        private int thumbnailSize;
        private PhotoClickListener listener;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder == null || photoHolder.image == null)
                return;
            // Thumbnails come from the same gallery_1 folder as the full-size images, named by the
            // index-file entry for this position.
            String assetPath = "Photogallery_1606315037_94b09ea6ba/gallery_1/" + photoFiles[position];
            ThumbnailTarget thumbTarget = new ThumbnailTarget(photoHolder.image, assetPath);
            // The view is tagged with its asset path before the cache lookup; when the cache
            // returns a drawable at once it is shown and the tag cleared, so only views whose
            // thumbnail was not returned immediately keep the tag.
            photoHolder.image.setTag(assetPath);
            BitmapDrawable result = thumbnailCache.getThumbnail(assetPath, thumbTarget);
            if (result != null) {
                photoHolder.image.setImageDrawable(result);
                photoHolder.image.setTag(null);
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            super();
            inflater = LayoutInflater.from(context);
            thumbnailCache = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            // The file list is read once here, and getItemCount returns its length.
            photoFiles = resources.getStringArray(photoIndexArrayRes);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
            View v = LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.index_grid_entry,
                    parent, false);
            // Every holder gets the same square size and the activity as click listener.
            return new PhotoViewHolder(v, thumbnailSize, listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView image = null;
            private PhotoClickListener listener;

            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // With neither action enabled the menu would be empty, so no context menu listener
                // is set.
                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);
                image = itemView.findViewById(R.id.thumbnail);
                if (image != null) {
                    // The image is made a square of thumbnailSize pixels on each side.
                    image.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be -1 when the holder has been unbound; that value is
                    // passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The adapter position goes in as the item id and the action as the group id,
                    // which onContextItemSelected reads back.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

}
