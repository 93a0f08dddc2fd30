/*
 * Shows the chosen images one per page in a pager, lets the user attach a product to the current
 * page, and returns the whole list as JSON. Input is either an "image" list of file paths or, when
 * that extra is missing, a single JSON-encoded ImageBean under "data". The first image fixes a
 * shared page height, which is stored as the pager's tag and read by the adapter for every page.
 * The add button opens CollectionActivity with request 100, and the delete button clears the
 * current page's product. Finish returns the list under "data".
 */
package com.seldafen.haitao.tab.topic.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.collection.CollectionListEntity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.tab.topic.collection.CollectionActivity;
import com.seldafen.haitao.util.Utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ImageSignActivity extends BaseActivity<EmptyPresenter> {

    /**
     * A static counter shared by every instance in the process, so each bean built from paths gets
     * a new id even across launches; this matters because ImageBean equality compares ids only.
     */
    public static int id = 0;

    private CustomViewPager viewPager;
    private ImageSignAdapter adapter;

    /**
     * The same list object is handed to the adapter, whose updateItem edits its beans in place, so
     * finish returns those edits.
     */
    List<ImageBean> imageBeans;

    @Override
    protected void initData() {
        initWindow();
        TextView tvNum = findViewById(R.id.tv_num);
        tvNum.setBackground(AppConfig.getRoundShape(13, Color.argb(51, 0, 0, 0)));

        bindClickListeners(R.id.tv_cancel, R.id.tv_finish);

        final ArrayList<String> paths = getIntent().getStringArrayListExtra("image");

        viewPager = findViewById(R.id.viewPager);

        imageBeans = new ArrayList<>();
        int width = AppConfig.getWidth();
        if (paths == null) {
            tvNum.setText("1/1");
            // In single-bean mode the bean keeps the id and scale type it was encoded with; only
            // the page height is computed here.
            ImageBean imageBean = Utils.parseJson(getIntent().getStringExtra("data"), ImageBean.class);
            if (imageBean != null) {
                try {
                    imageBeans.add(imageBean);
                    String path = imageBean.getPath();
                    Bitmap bitmap = decodeBitmap(path);
                    // Scaled height is width times height over width, capped at 4/3 of the width:
                    // with a 1080 px screen, a 3000x2000 image gives 720, while a 1000x2000 image
                    // gives 2160 and is capped to 1440.
                    int height = (int) Math.min(1.0 * width * bitmap.getHeight() / bitmap.getWidth(), width * 4.0 / 3);
                    // The adapter casts this tag to int for every page, so it must be set before
                    // setAdapter below.
                    viewPager.setTag(height);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            tvNum.setText("1/" + paths.size());
            // One try wraps the whole loop, so a missing file stops the loop there; beans already
            // added are kept.
            try {
                int height = 0;
                for (String path : paths) {
                    Bitmap bitmap = decodeBitmap(path);
                    double h = 1.0 * width * bitmap.getHeight() / bitmap.getWidth();
                    // the first image fixes the page height, capped at 4:3 of the width
                    if (height == 0) {
                        height = (int) Math.min(h, width * 4.0 / 3);
                        viewPager.setTag(height);
                    }

                    // The first image always gets CENTER_CROP because its h is never below the
                    // capped height. With a page height of 720, a later 1000x500 image gives h =
                    // 540 and gets FIT_CENTER.
                    imageBeans.add(
                            new ImageBean()
                                    .setId(id++)
                                    .setImage(true)
                                    .setPath(path)
                                    .setScaleType(h < height ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP)
                    );
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Both buttons act on the pager's current item, not on the position the adapter stores in
        // their tags.
        adapter = new ImageSignAdapter(imageBeans, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_add:
                        startActivityForResult(new Intent(v.getContext(), CollectionActivity.class), 100);
                        break;
                    case R.id.tv_delete:
                        // Passing null removes the product and clears the bean's select flag.
                        adapter.updateItem(viewPager.getCurrentItem(), null);
                        break;
                }
            }
        });

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvNum.setText((position + 1) + "/" + paths.size());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String image = data.getStringExtra("image");
                String title = data.getStringExtra("title");
                String id = data.getStringExtra("id");
                CollectionListEntity.DataBean dataBean = null;
                // A result without an image URL leaves dataBean null, which clears the current
                // page just as delete does.
                if (image != null) {
                    dataBean = new CollectionListEntity.DataBean();
                    dataBean.setImageUrl(image);
                    dataBean.setTitle(title);
                    dataBean.setId(id);
                }
                adapter.updateItem(viewPager.getCurrentItem(), dataBean);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // No result is set on this path, so the caller receives the default cancelled
                // result.
                ActManager.instance().popActivity();
                break;
            case R.id.tv_finish:
                // Every bean is serialized, including pages with no product; PictureSelectActivity
                // passes this intent on to its own caller unchanged.
                setResult(Activity.RESULT_OK,
                        new Intent().putExtra("data", Utils.json2String(adapter.getData()))
                );
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (imageBeans != null) {
            imageBeans.clear();
            imageBeans = null;
        }
    }

    /**
     * The full bitmap is decoded here only so its dimensions can be read. The stream is closed in
     * finally even if decoding throws, and a path that doesn't exist raises FileNotFoundException
     * to the caller.
     */
    private static Bitmap decodeBitmap(String path) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            Utils.closeStream(in);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_sign;
    }
}
