/*
 * Hosts the picker grid fragment and keeps the list of chosen paths, which the fragment's
 * callbacks edit. The activity ends either with RESULT_OK and that list or with RESULT_CANCELED
 * from the back button. initData reads the intent once, passes its settings to the fragment as
 * arguments and wires both buttons. The callbacks rely on initData having set mSubmitButton.
 */
package com.seldafen.haitao.thirdhelper.multi_image_selector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.tab.topic.publish.PictureSelectorFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks images from the device (PictureSelectorFragment's grid) and returns their paths under
 * EXTRA_RESULT. Extras: EXTRA_SELECT_MODE (MODE_SINGLE returns on the first tap, MODE_MULTI
 * returns on commit), EXTRA_SELECT_COUNT (at most this many, 9 by default), EXTRA_SHOW_CAMERA (a
 * camera cell, whose shot returns at once) and EXTRA_DEFAULT_SELECTED_LIST (paths checked at
 * start, multi mode).
 */
public class MultiImageSelectorActivity extends BaseActivity<EmptyPresenter> implements PictureSelectorFragment.Callback {

    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /**
     * Paths chosen so far, in tap order, returned as EXTRA_RESULT; in multi mode the caller's
     * default list replaces it and is then the list that gets edited.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    private TextView mSubmitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_select;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Multi mode is the default when the extra is absent; the default list is read only in
        // multi mode, so a single-mode pick starts empty.
        int mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        if (mode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {
            resultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        }

        Bundle bundle = new Bundle();
        // At most 9 images and a camera cell unless the caller says otherwise; the current
        // selection goes along under default_result.
        bundle.putInt(EXTRA_SELECT_COUNT, intent.getIntExtra(EXTRA_SELECT_COUNT, 9));
        bundle.putInt(EXTRA_SELECT_MODE, mode);
        bundle.putBoolean(EXTRA_SHOW_CAMERA, intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true));
        bundle.putStringArrayList("default_result", resultList);
        // commit schedules the transaction rather than running it at once, so the fragment and its
        // callbacks come after this method.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.image_grid, Fragment.instantiate(this, PictureSelectorFragment.class.getName(), bundle))
                .commit();

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns no data, so the caller receives no paths.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mSubmitButton = findViewById(R.id.commit);
        // Single mode hides commit, because the first tap already returns through
        // onSingleImageSelected.
        mSubmitButton.setVisibility(mode == MODE_SINGLE ? View.GONE : View.VISIBLE);
        // Starts enabled only with a selection, e.g. a multi-mode default list of two paths.
        mSubmitButton.setEnabled(!resultList.isEmpty());
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the enabled check, so an empty list never returns RESULT_OK from this
                // button.
                if (!resultList.isEmpty()) {
                    finishWithResult();
                }
            }
        });
    }

    private void finishWithResult() {
        // Returns the whole list and closes; commit, a single pick and a camera shot all end here.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, resultList));
        finish();
    }

    @Override
    public void onSingleImageSelected(String path) {
        // Appends with no duplicate check and returns at once.
        resultList.add(path);
        finishWithResult();
    }

    @Override
    public void onImageSelected(String path) {
        // A path already in the list, such as one from the default list, is not added twice, yet
        // commit is still enabled.
        if (!resultList.contains(path)) {
            resultList.add(path);
        }
        mSubmitButton.setEnabled(true);
    }

    @Override
    public void onImageUnselected(String path) {
        // remove drops the first equal path; commit turns off when the last one goes.
        resultList.remove(path);
        mSubmitButton.setEnabled(!resultList.isEmpty());
    }

    @Override
    public void onCameraShot(File imageFile) {
        // The shot is appended to any earlier choices and returned at once, in either mode.
        resultList.add(imageFile.getAbsolutePath());
        finishWithResult();
    }
}
