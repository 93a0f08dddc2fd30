/*
 * List page driven by SecondListPresenter, with an optional search row. It parses the intent's
 * JSON "param" for "title", used to prefill the search text, and "showSearchInput". A value of 1
 * shows the search row and hides the title bar; anything else hides the row and shows a normal
 * title from the "title" extra. The presenter is given the refresh layout, the recycler and the
 * raw param, its listeners are attached, and autoRefresh starts the first load. Tapping the search
 * box opens Second99977Activity, and cancel closes the page.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.contract.SecondListContract;
import com.seldafen.haitao.act.forward.presenter.SecondListPresenter;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.customview.recycler.ParentRecyclerView;
import com.seldafen.haitao.huodong.search.Utils.KeyBoardUtils;
import com.seldafen.haitao.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Second99985Activity extends BaseActivity<SecondListPresenter> implements SecondListContract.IView {
    private EditText etSearchText;
    private View viewLine;
    /**
     * Holds the param's "title" value; it stays "" if parsing stops first.
     */
    private String text = "";
    /**
     * Stays 0 when the JSON lacks the key or fails to parse, which selects the layout without a
     * search row.
     */
    private int showSearchInput;

    @Override
    protected int getLayoutId() {
        return R.layout.second_layout;
    }

    @Override
    protected void initData() {
        super.initData();
        etSearchText = findViewById(R.id.et_search_text);
        viewLine = findViewById(R.id.view_line);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        ParentRecyclerView parentRecyclerView = (ParentRecyclerView) findViewById(R.id.parent_recyclerView);
        etSearchText.setHint("复制淘宝,天猫商品标题，领取独家优惠券");
        etSearchText.setBackground(AppConfig.getRoundShape(20, 0xfff1f1f1));
        String param = getIntent().getStringExtra("param");
        String title = getIntent().getStringExtra("title");
        // org.json getString throws for a missing key, so a param without "title" skips reading
        // showSearchInput too and falls through to the no-search layout.
        try {
            JSONObject jsonObject = new JSONObject(param);
            text = jsonObject.getString("title");
            showSearchInput = jsonObject.getInt("showSearchInput");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (showSearchInput == 1) { //搜索框
            hideTitleBar();
            // The box is prefilled only when Utils.isNull rejects the text; otherwise the hint set
            // above shows.
            if (!Utils.isNull(text)) {
                etSearchText.setText(text);
            }
        } else { //没有搜索框
            findViewById(R.id.ll_search).setVisibility(View.GONE);
            initTitleStyle();
            viewLine.setVisibility(View.GONE);
            initTitle(title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActManager.instance().popActivity();
                }
            });

        }
        parentRecyclerView.setLayoutManager(new RecyclerLayoutManager(this));
        // The presenter receives the raw param string, including a value that failed to parse
        // here.
        presenter.bindRecycler(refreshLayout, parentRecyclerView,param);
        // Listeners are attached before autoRefresh so the automatic refresh reaches the
        // presenter's refresh listener.
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        refreshLayout.autoRefresh();
        setOnClickListenersByIds(R.id.et_search_text,R.id.tv_cancel);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The search box acts as a button: the keyboard is closed and Second99977Activity
            // opens with "tabPosition" 2 and the box's current text as "content".
            case R.id.et_search_text:
                KeyBoardUtils.closeKeyboard(etSearchText);
                Intent intent = new Intent(this,
                        Second99977Activity.class);
                intent.putExtra("tabPosition", 2);
                intent.putExtra("content", etSearchText.getText().toString());
                ActManager.instance().forwardActivity(this, intent);
                break;
            case R.id.tv_cancel:
                ActManager.instance().popActivity();
                break;
        }
    }
}
