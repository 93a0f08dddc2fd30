/*
 * Builds a goods page from the intent's "title" and JSON "param" extras. It sets a titled bar
 * whose back button pops the activity and logs an analytics event chosen by the param's "type". It
 * then fetches one page of 10 items from the M_99979 endpoint and hands it to a
 * CVExplosiveGoodsLayout. The same param string is sent with the request and passed to the layout.
 * The activity sits on the default EventBus from initData until onDestroy, so posted AdBean
 * objects update single items in the layout.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.home.view.explosivegoods.CVExplosiveGoodsLayout;
import com.seldafen.haitao.util.STEventIDs;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Second99979Activity extends BaseActivity<EmptyPresenter> {
    private CVExplosiveGoodsLayout cvView;
    /**
     * Starts as "" but is overwritten by the "param" extra in initData, before request sends it
     * unchanged under the key "param".
     */
    private String param ="";
    /**
     * Copied from the param's "type" in initData, before request runs, so the success callback
     * passes the current value to setData.
     */
    int forwardType;

    /**
     * Always asks for page 1 with 10 items and no header; this activity keeps no paging state, so
     * no later page is ever requested.
     */
    private void request() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("pageNo",1);
        params.put("pageSize",10);
        params.put("needHeader",false);
        params.put("param",param);

        HttpUtil.get(IDs.M_99979, params, new BaseResponse<MHomeGoodsItemEntity>() {
            @Override
            public void success(MHomeGoodsItemEntity entity) {
                // A null entity is ignored, leaving the layout unchanged.
                if(entity!=null){
                    String tags = null;
                    // Tags are parsed again from param only when it is non-empty; otherwise
                    // setData receives null for tags.
                    if(!TextUtils.isEmpty(param)){
                        JSONObject json = JSON.parseObject(param);
                        tags = json.getString("tags");
                    }
                    cvView.setData(entity,tags,forwardType);
                }
            }
        });
    }

    /**
     * Receives AdBean events posted on the default bus while registered, which runs from initData
     * until onDestroy.
     */
    @Subscribe
    public void handleMsg(AdBean bean){
        cvView.updateItem(bean);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        param = intent.getStringExtra("param");
        initTitle(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        // A "type" of 1 logs P043_01 and 2 logs P043_03; any other value logs nothing but is still
        // kept as forwardType.
        JSONObject json = JSON.parseObject(param);
        int type = json.getInteger("type");
        forwardType = type;
        if(type ==1){
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P043_01);
        }else if(type ==2){
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P043_03);
        }
        cvView=findViewById(R.id.cv_view);
        cvView.setParam(param);

        // The check prevents a second register call, which EventBus rejects with an exception for
        // an already registered subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Runs last because the success callback writes to cvView, which must already be found and
        // given its param.
        request();
    }

    @Override
    protected  void onDestroy(){
        super.onDestroy();
        // The null check covers an initData that did not reach the view lookup.
        if(cvView!=null){
            cvView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_grass_goosds;
    }
}
