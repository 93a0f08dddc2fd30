/*
 * Shows a comment detail screen. It reads title, web and param from the launching Intent and hands
 * them, with the RecyclerView, to the presenter. The reply target id lives in the EditText tag:
 * reply sets it and publishSuccess clears it. Publishing first passes ClosureHelper, and only
 * onClosureSuccess posts the text.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.BaseDelegate;
import com.seldafen.haitao.tab.mine.model.ClosureEntity;
import com.seldafen.haitao.tab.mine.model.ClosureHelper;
import com.seldafen.haitao.tab.topic.postdetail.comment.CommentDetailContract;
import com.seldafen.haitao.tab.topic.postdetail.comment.CommentDetailPresenter;
import com.seldafen.haitao.util.Utils;

public class Second99806Activity extends BaseActivity<CommentDetailPresenter>
        implements CommentDetailContract.IView, ClosureHelper.ClosureListener {
    private EditText et;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initData() {
        initCommonViews();
        initProcessDialog(BaseDelegate.DialogType.EM_DIALOG_THREE_POINT);
        Intent intent = getIntent();

        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
        // Missing extras arrive as null and are passed to the presenter unchanged.
        presenter.setParam(intent.getStringExtra("web"), intent.getStringExtra("param"));
        presenter.bindRecycler((RecyclerView) findViewById(R.id.recycler_view));

        et = findViewById(R.id.et);
        et.setBackground(AppConfig.getRoundShape(5, 0xFFE7E7E7));

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        setOnClickListenersByIds(R.id.title_left, R.id.tv_publish);
        closureHelper = new ClosureHelper(this, 0);
        closureHelper.setClosureListener(this);
        presenter.requestData(true);
    }
    ClosureHelper closureHelper;

    @Override
    public void onClick(View v) {
        // Base click handling runs first, then the two ids this screen owns.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                ActManager.instance().popActivity();
                break;
            case R.id.tv_publish:
                // The keyboard is hidden before the check; the post itself happens in
                // onClosureSuccess.
                Utils.hideSoftInput(et);
                closureHelper.requestClosureInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void reply(String replyId, String userName) {
        // Focuses and opens the keyboard, then records who is being answered; the tag is read at
        // publish time.
        et.requestFocus();
        Utils.showSoftInput(et);
        et.setHint("回复" + userName);
        et.setTag(replyId);
    }

    @Override
    public void publishSuccess() {
        // Restores the default hint and clears text and tag, so the next publish is top-level.
        et.setHint("楼主期待你的评论哦");
        et.setText("");
        et.setTag(null);
    }

    @Override
    public void onClosureSuccess(ClosureEntity closureEntity) {
        // Text and tag are read at success time, so edits made between the tap and the callback
        // are included.
        presenter.postPublish((String) et.getTag(), et.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(closureHelper!=null)
            closureHelper = null;
    }
}
