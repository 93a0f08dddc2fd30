/*
 * Hosts PictureSelectorFragment in image_grid, passing it the intent's limit, mode and camera
 * options, and keeps the chosen paths in step with the fragment's callbacks. In multi mode the
 * submit button is enabled only while the list is non-empty, and it opens ImageSignActivity with
 * the paths. A successful result from that screen is passed straight back to this activity's
 * caller. Picking a single image or taking a photo ends at once with the paths under EXTRA_RESULT,
 * and back returns RESULT_CANCELED.
 */
package com.seldafen.haitao.tab.topic.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.util.Utils;

import java.io.File;
import java.util.ArrayList;

public class PictureSelectActivity extends BaseActivity<EmptyPresenter> implements PictureSelectorFragment.Callback {

    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /**
     * Starts empty and is replaced by the caller's default list only in multi mode, so in single
     * mode onSingleImageSelected returns just the one picked path.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    private TextView mSubmitButton;
    private int mDefaultCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_select;
    }

    @Override
    protected void initData() {
        super.initData();

        initWindow();
        // The selection limit defaults to 9 when the caller gives none.
        mDefaultCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        int mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        int count = getIntent().getIntExtra("count", 0);
        if (mode == MODE_MULTI && getIntent().hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {
            resultList = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        }
        boolean isShow = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SELECT_COUNT, mDefaultCount);
        bundle.putInt("count", count);
        bundle.putInt(EXTRA_SELECT_MODE, mode);
        bundle.putBoolean(EXTRA_SHOW_CAMERA, isShow);
        bundle.putStringArrayList("default_result", resultList);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.image_grid, Fragment.instantiate(this, PictureSelectorFragment.class.getName(), bundle))
                .commit();

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mSubmitButton = findViewById(R.id.commit);
        // In single mode a pick finishes the activity through the callback, so the submit button
        // is not needed.
        if (mode == MODE_SINGLE) {
            mSubmitButton.setVisibility(View.GONE);
        } else {
            mSubmitButton.setVisibility(View.VISIBLE);
        }
        // The button starts enabled only if a non-empty default list was passed, e.g. three
        // preselected paths.
        if (resultList == null || resultList.size() <= 0) {
            mSubmitButton.setEnabled(false);
        } else {
            mSubmitButton.setEnabled(true);
        }
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == resultList || resultList.size() <= 0) {
                    return;
                }
                if (Utils.isFastDoubleClick()) return;
                if (resultList.isEmpty()) {
                    CustomToast.toastShort("请选择图片");
                } else {
                    // Request code 100 is matched in onActivityResult.
                    startActivityForResult(new Intent(PictureSelectActivity.this, ImageSignActivity.class)
                            .putStringArrayListExtra("image", resultList), 100);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data closes this screen; a cancel from ImageSignActivity returns
        // here so the selection can be changed.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The intent is forwarded as is, so the caller gets the JSON under "data" rather
                // than EXTRA_RESULT.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onSingleImageSelected(String path) {
        Intent data = new Intent();
        if (null != resultList) {
            resultList.add(path);
        }
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageSelected(String path) {
        if (null != resultList) {
            // The same path is added only once, however often it is reported as selected.
            if (!resultList.contains(path)) {
                resultList.add(path);
            }

            if (resultList.size() > 0 && !mSubmitButton.isEnabled()) {
                mSubmitButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onImageUnselected(String path) {
        if (null != resultList) {
            if (resultList.contains(path)) {
                resultList.remove(path);
            }
            // Removing the last path disables submit again.
            if (resultList.size() == 0) {
                mSubmitButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onCameraShot(File imageFile) {

        // A null file is ignored and the activity stays open.
        if (imageFile != null) {

            Intent data = new Intent();
            if (null != resultList) {
                // The photo is added to any paths already chosen, and the result skips
                // ImageSignActivity entirely.
                resultList.add(imageFile.getAbsolutePath());
            }
            data.putStringArrayListExtra(EXTRA_RESULT, resultList);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (resultList != null) {
            resultList.clear();
            resultList = null;
        }
    }
}
