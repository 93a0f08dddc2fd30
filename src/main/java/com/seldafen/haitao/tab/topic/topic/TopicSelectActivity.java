/*
 * Activity that searches topics by keyword and returns the chosen one to its caller. It sends
 * RESULT_OK with "id" and "title" extras. The presenter reads the keyword from the edit box on
 * each request. Starting a refresh, loading more, or pressing the keyboard action each runs a
 * search.
 */
package com.seldafen.haitao.tab.topic.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.tab.topic.bean.TopicModule;
import com.seldafen.haitao.util.Utils;

public class TopicSelectActivity
        extends BaseActivity<TopicSelectPresenter>
        implements TopicSelectContract.IView {

    private EditText edit;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_select;
    }

    @Override
    protected void initData() {
        initViews();
        edit = findViewById(R.id.edit);
        edit.setBackground(AppConfig.getRoundShape(16,0xFFE7E7E7));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        // Bound before autoRefresh, because the first response writes into the adapter created
        // here.
        presenter.bindRecycler(recyclerView);
        refreshLayout = findViewById(R.id.refresh_layout);

        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        // Starts the first search through the refresh listener; the keyword is empty at this
        // point.
        refreshLayout.autoRefresh();

        setOnClickListenersByIds(R.id.title_left);
        // Any editor action hides the keyboard and repeats the search from page 1 with the current
        // text; returning true consumes the action.
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Utils.hideSoftInput(v);
                refreshLayout.autoRefresh();
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.title_left){
            ActManager.instance().popActivity();
        }
    }

    @Override
    public String getKeyword() {
        // Trimmed, so a keyword of spaces only is sent as an empty string.
        return edit.getText().toString().trim();
    }

    @Override
    public void finishPage(TopicModule module) {
        // Uses the "id" and "title" keys that the caller reads from the result.
        setResult(Activity.RESULT_OK,new Intent()
            .putExtra("id",module.getId())
            .putExtra("title",module.getTitle()));
        finish();
    }

    /**
     * Clears focus and hides the keyboard before closing. This covers both the back button and a
     * topic being chosen, since finishPage also calls finish.
     */
    @Override
    public void finish() {
        edit.clearFocus();
        Utils.hideSoftInput(edit);
        super.finish();
    }
}
