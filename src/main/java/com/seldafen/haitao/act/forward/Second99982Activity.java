/*
 * Shows a CVNewDiscovery list with its own title text and back button. The "web" extra becomes the
 * list id, defaulting to "", and an optional "title" replaces the title text. The "param" extra is
 * passed through unchecked. onDestroy destroys the list view before the base teardown.
 */
package com.seldafen.haitao.act.forward;

import android.text.TextUtils;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.huodong.view.CVNewDiscovery;

/**
 * 种草列表
 */
public class Second99982Activity extends BaseActivity<EmptyPresenter> {
    private CVNewDiscovery rvGrassList;
    private CustomTextView tvTitle;
    /**
     * Defaults to "" and is replaced only by a non-empty "web" extra, so request always gets a
     * non-null id.
     */
    private String id ="";

    @Override
    protected int getLayoutId() {
        return R.layout.act_grass_list;
    }

    @Override
    protected void initData() {
        super.initData();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("web"))) {
            id = getIntent().getStringExtra("web");
        }
        String title = getIntent().getStringExtra("title");
        rvGrassList = (CVNewDiscovery) findViewById(R.id.rv_grass_list);
        tvTitle = (CustomTextView) findViewById(R.id.tv_title);
        // An empty or missing title leaves whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        // Unlike id, "param" is passed straight from the intent, so it can be null or empty here.
        rvGrassList.request(id,getIntent().getStringExtra("param"));
        findViewById(R.id.img_back).setOnClickListener(v->{
            ActManager.instance().popActivity();
        });
    }

    @Override
    protected void onDestroy() {
        if (rvGrassList != null) {
            rvGrassList.destroy();
        }
        super.onDestroy();
    }

}
