/*
 * onCreateView reads the arguments once into the mode, camera flag, remaining count and
 * preselected paths, builds the grid in code and starts a background load of image paths. A tap
 * goes through ImageAdapter.getItem: a null item opens the camera, and a path goes to choose,
 * which updates selected and reports to the Callback. The camera's answer returns through
 * onActivityResult, which either hands the file on or deletes it. onAttach needs a context that
 * implements Callback.
 */
package com.seldafen.haitao.tab.topic.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.thirdhelper.multi_image_selector.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The image grid of the pickers: the device's images, newest first, with a camera cell in front
 * when asked for. In single mode a tap picks the image; in multi mode taps check and uncheck up
 * to the allowed count. The hosting activity hears each choice through Callback.
 */
public class PictureSelectorFragment extends Fragment {

    /**
     * Implemented by the activity that hosts the grid.
     */
    public interface Callback {
        /**
         * Single mode only: the tapped image is the final pick.
         */
        void onSingleImageSelected(String path);

        /**
         * Multi mode, called after path has been added to selected.
         */
        void onImageSelected(String path);

        /**
         * Multi mode, called after path has been removed from selected.
         */
        void onImageUnselected(String path);

        /**
         * Called only for RESULT_OK; imageFile is the file the camera was told to write to.
         */
        void onCameraShot(File imageFile);
    }

    /**
     * Compared in onActivityResult to pick the camera's answer out from other results.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int COLUMNS = 3;

    private Callback callback;
    /**
     * Image paths in grid order, replaced as a whole on the UI thread when loading ends.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Paths checked in multi mode, seeded from default_result; getView and choose test membership
     * with contains.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean multi;
    private boolean showCamera;
    /**
     * How many more images may be checked: the most allowed less the ones the caller already has.
     */
    private int maxCount;
    /**
     * The file handed to the camera; it is non-null only while a capture is pending.
     */
    private File cameraFile;
    private ImageAdapter adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement Callback.
        callback = (Callback) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to an empty Bundle, so every default below applies.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Any mode value other than MODE_MULTI gives single mode; with no value given, the mode is
        // multi.
        multi = args.getInt(PictureSelectActivity.EXTRA_SELECT_MODE, PictureSelectActivity.MODE_MULTI)
                == PictureSelectActivity.MODE_MULTI;
        showCamera = args.getBoolean(PictureSelectActivity.EXTRA_SHOW_CAMERA, true);
        // Example: a limit of 9 and a count of 3 give 6. Paths from default_result also count
        // toward selected.size() in choose.
        maxCount = args.getInt(PictureSelectActivity.EXTRA_SELECT_COUNT, 9) - args.getInt("count", 0);
        ArrayList<String> defaults = args.getStringArrayList("default_result");
        if (defaults != null) {
            selected.addAll(defaults);
        }

        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(COLUMNS);
        grid.setHorizontalSpacing(AppConfig.dp2px(2));
        grid.setVerticalSpacing(AppConfig.dp2px(2));
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null only for the camera cell, since loaded paths are never
                // null.
                String path = adapter.getItem(position);
                if (path == null) {
                    openCamera();
                } else {
                    choose(path);
                }
            }
        });
        // Started after the adapter exists, because the loader's UI-thread step calls
        // adapter.notifyDataSetChanged.
        loadImages(inflater.getContext().getApplicationContext());
        return grid;
    }

    private void choose(String path) {
        if (!multi) {
            callback.onSingleImageSelected(path);
        } else if (selected.contains(path)) {
            selected.remove(path);
            callback.onImageUnselected(path);
        } else if (selected.size() >= maxCount) {
            CustomToast.toastShort("最多选择" + maxCount + "张图片");
            return;
        } else {
            selected.add(path);
            callback.onImageSelected(path);
        }
        // Redraws so the check marks and dimming follow selected.
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app to handle the capture intent, the camera is not opened and no file is made.
        if (intent.resolveActivity(requireContext().getPackageManager()) == null) {
            CustomToast.toastShort("没有可用的相机");
            return;
        }
        // Created before launch so its path can go to the camera and be kept for onActivityResult.
        cameraFile = FileUtils.createTmpFile(requireContext());
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(requireContext(), "com.seldafen.haitao.fileprovider", cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, or arriving with no pending file, are ignored.
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onCameraShot(cameraFile);
        } else {
            // A cancelled or failed capture leaves a temporary file, which is removed here.
            cameraFile.delete();
        }
        // Cleared so a later result cannot reuse this file.
        cameraFile = null;
    }

    /**
     * Reads the paths of the device's images off the main thread, then shows them.
     */
    private void loadImages(final Context context) {
        // A plain thread not tied to the fragment's lifecycle; its result is dropped if no
        // activity is attached when it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<>();
                String[] projection = {MediaStore.Images.Media.DATA};
                // Only rows with SIZE > 0, newest DATE_ADDED first. try-with-resources closes the
                // cursor, and the loop condition skips a null cursor.
                try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, MediaStore.Images.Media.SIZE + ">0", null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows whose file is gone from disk are skipped, so every shown path
                        // exists at load time.
                        if (path != null && new File(path).exists()) {
                            paths.add(path);
                        }
                    }
                } catch (RuntimeException e) {
                    // After a query failure, the paths read so far are still shown.
                    e.printStackTrace();
                }
                // getActivity is null once the fragment is detached, and the loaded list is then
                // discarded.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // images changes only on the UI thread, where the adapter also reads
                            // it.
                            images.clear();
                            images.addAll(paths);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Square cells built in code: the camera cell (a null item) first when shown, then the
     * images, with a check mark in multi mode.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The camera cell adds one: 20 images with the camera shown give 21 cells.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            if (showCamera) {
                // With the camera shown, positions shift by one, so position 1 is images[0].
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // convertView is not used; every call builds a fresh cell.
            FrameLayout cell = new SquareLayout(context);
            String path = getItem(position);
            if (path == null) {
                TextView camera = new TextView(context);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(Color.DKGRAY);
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return cell;
            }
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Loads from the file path and shows ic_default while loading and on failure.
            Glide.with(context).load(new File(path)).placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default)
                    .into(image);
            if (multi) {
                boolean checked = selected.contains(path);
                // Checked images are dimmed to 60% opacity.
                image.setAlpha(checked ? 0.6f : 1f);
                CheckBox check = new CheckBox(context);
                check.setChecked(checked);
                // Not clickable or focusable, so a tap reaches the grid's item listener and does
                // not toggle the box by itself.
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }

    /**
     * A cell as high as the column is wide.
     */
    private static class SquareLayout extends FrameLayout {

        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes the height equal the column width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
