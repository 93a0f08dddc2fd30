/*
 * Full-screen list page with no standard title bar. It passes the "web" and "param" extras to a
 * CVActivityRecyclerView's request, keeping "" for either one when it is missing or empty, and
 * wires its own back image to pop the activity. onDestroy tears down the list view before the base
 * class.
 */
package com.seldafen.haitao.act.forward;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.huodong.view.CVActivityRecyclerView;

public class Second99981Activity extends BaseActivity<EmptyPresenter> {
    /**
     * Both default to "" and are replaced only by non-empty extras, so request never receives null
     * for either.
     */
    private String web="";
    private String param="";
    private CVActivityRecyclerView mCvView;
    private ImageView mImgBack;//返回键
    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_list;
    }

    @Override
    protected void initData() {
        super.initData();
        hideTitleBar();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("web"))) {
            web = getIntent().getStringExtra("web");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("param"))) {
            param = getIntent().getStringExtra("param");
        }

        mCvView=findViewById(R.id.cv_view);
        mImgBack=findViewById(R.id.img_back);

        // Loading starts as soon as the view is found; this activity handles no results itself.
        mCvView.request(web,param);

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭当前Activity
                ActManager.instance().popActivity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers an initData that did not reach the view lookup; the view is
        // destroyed before the base teardown runs.
        if(mCvView!=null){
            mCvView.destroy();
        }
        super.onDestroy();
    }
}
