/*
 * Shows the user's chat list, using a presenter to fill a RecyclerView. Setup binds the recycler
 * to the presenter, makes the title's left button close the screen, and hands pull-to-refresh to
 * the presenter. Data is requested again on every resume, so the list reloads when the user
 * returns.
 */
package com.seldafen.haitao.act.forward;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.presenter.MyChatPresenter;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.customview.CustomRefreshView;

public class MyChatActivity extends BaseActivity<MyChatPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_chat1;
    }

    @Override
    protected void initData() {
        initBaseView();
        RecyclerView rv = findViewById(R.id.recycler_view);
        presenter.bindRecycler(rv);
        setOnClickListenersByIds(
                R.id.title_left
                );

        refreshLayout = (CustomRefreshView) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.title_left){
            // Closes this screen through the app's activity stack manager.
            ActManager.instance().popActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(presenter != null){
            // Requests fresh data each time the screen comes back into view.
            presenter.requestData(true);
        }

    }
}
