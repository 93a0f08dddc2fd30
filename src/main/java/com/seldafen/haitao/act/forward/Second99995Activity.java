/*
 * Shows a topic page in a CVTopicListView, with data loaded through MHome using web and param from
 * the intent. The view calls request through OnRequestListener for refresh and paging, and the
 * activity forwards each call to MHome. Results come back to onSuccess, which hands the image,
 * content and goods to the view, or to onFailed, which stops both indicators and shows any
 * message. initData sends the first request as a refresh of page 1.
 */
package com.seldafen.haitao.act.forward;

import android.text.TextUtils;
import android.view.View;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.selfview.CVTopicListView;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.tab.home.model.ActTopListEntity;
import com.seldafen.haitao.tab.home.model.MHome;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

public class Second99995Activity extends BaseActivity<EmptyPresenter> implements IResponseListener, CVTopicListView.OnRequestListener {

    private MHome home;
    private String web = null;
    private String param;
    private CVTopicListView cvTopicListView;
    ShareModel shareModel;

    @Override
    protected int getLayoutId() {
        return R.layout.topic_list_page;
    }

    @Override
    protected void initData() {
        super.initData();
        web = getIntent().getStringExtra("web");
        param = getIntent().getStringExtra("param");
        String title = getIntent().getStringExtra("title");
        // An empty or missing title falls back to a string resource.
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.STR_HOME_11);
        }
        setTitleText(title);
        setLeftButton(0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        shareModel = (ShareModel) getIntent().getSerializableExtra("shareInfo");
        if (shareModel != null) {
            setShareButton(shareModel);
        }

        initViews();
        cvTopicListView = findViewById(R.id.cv_topic_list_view);
        home = new MHome();
        // home must be ready before request(true, 1) below and before the view can call request.
        home.setListener(this);

        cvTopicListView.setRequestListener(this);
        request(true, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once home is null, request does nothing, so late calls from the view are ignored.
        if (home != null) {
            home = null;
        }
        if (shareModel != null) {
            shareModel = null;
        }
    }

    @Override
    public void onFailed(String msg) {
        // The activity does not track which load is running, so both indicators are finished.
        cvTopicListView.refreshLayout.finishRefresh(false);
        cvTopicListView.refreshLayout.finishLoadMore(false);
        if (TextUtils.isEmpty(msg) == false) {
            CustomToast.toastShort(msg);
        }
    }

    @Override
    public void onSuccess(boolean isRefresh, Object object) {
        ActTopListEntity activityTopicEntity = (ActTopListEntity) object;
        // A null response leaves the view unchanged.
        if (activityTopicEntity != null) {
            cvTopicListView.setData(isRefresh, activityTopicEntity.getImage(),
                    activityTopicEntity.getContent(), activityTopicEntity.getGoods());
        }
    }

    @Override
    public void request(boolean isRefresh, int current) {
        if (home != null) {
            home.requestSubjectDetail(isRefresh, web, current, param);
        }
    }

}
