/*
 * Runs the search entry screen. initData calls initBaseView and then initView, which registers for
 * EventBus events, attaches a SearchPageAdapter to a shared SearchData, wires the click handlers
 * and hands the result list, view stub and input field to the presenter before requesting data.
 * Search history, meaning the newest eight SearchHistory rows by time, is read from LitePal in
 * onStart and again on each REFRESH_SEARCH_RECORD event. Each read writes into the same
 * searchData, which is then pushed to the adapter again. The keyboard is closed on any touch-down,
 * on pause and before navigating, and is reopened on resume when the field holds text.
 */
package com.seldafen.haitao.huodong.search

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.Second99977Activity
import com.seldafen.haitao.act.search.adapter.SearchPageAdapter
import com.seldafen.haitao.act.search.model.SearchData
import com.seldafen.haitao.act.search.model.SearchHistory
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.base.BaseActivity
import com.seldafen.haitao.huodong.search.Utils.KeyBoardUtils
import com.seldafen.haitao.util.EventBusEvents
import com.seldafen.haitao.util.STEventIDs

import kotlinx.android.synthetic.main.activity_new_search.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.crud.DataSupport

class NewSearchActivity : BaseActivity<SearchPresenter>() {


    private var adapter: SearchPageAdapter? = null
    /**
     * This single instance is shared with the adapter, and history updates replace its
     * searchHistories before calling setData again.
     */
    private var searchData: SearchData? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_new_search
    }

    private fun initView() {
        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        adapter = SearchPageAdapter()
        itemsRecyclerView.adapter = adapter
        searchData = SearchData()
        adapter?.setData(searchData)
        tv_search.background = AppConfig.getGradientDrawable(15f, intArrayOf(Color.parseColor("#f44c56"), Color.parseColor("#ef5264")))
        setOnClickListenersByIds(R.id.tv_cancel, R.id.tv_search, R.id.cl_internal, R.id.cl_external)
        // Both presenter calls are skipped when no presenter is present.
        presenter?.bindRecyclerView(recycler, view_stub, et_search_text)
        presenter?.requestData(true)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The keyboard is hidden on every ACTION_DOWN, and the event is still passed on, so
        // tapping anywhere both dismisses the keyboard and reaches the touched view.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            KeyBoardUtils.closeKeyboard(et_search_text)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun initData() {
        super.initData()
        initBaseView()
        initView()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.tv_cancel -> {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P024_06)
                KeyBoardUtils.closeKeyboard(et_search_text)
                // The keyboard is closed before the activity is popped so it does not stay open
                // over the previous screen.
                ActManager.instance().popActivity()
            }
            R.id.tv_search -> {
                presenter?.searchClick()
            }
            R.id.cl_internal -> {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P024_09)
                KeyBoardUtils.closeKeyboard(et_search_text)
                // Both scope rows open the same activity with the current input text, and only
                // tabPosition differs: 0 here and 2 for cl_external.
                val intent: Intent = Intent(this, Second99977Activity::class.java).putExtra("tabPosition", 0).putExtra("content", et_search_text.text.toString())
                ActManager.instance().forwardActivity(this@NewSearchActivity, intent)
            }
            R.id.cl_external -> {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P024_10)
                KeyBoardUtils.closeKeyboard(et_search_text)
                val intent: Intent = Intent(this, Second99977Activity::class.java).putExtra("tabPosition", 2).putExtra("content", et_search_text.text.toString())
                ActManager.instance().forwardActivity(this@NewSearchActivity, intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        when (event) {
            EventBusEvents.REFRESH_SEARCH_RECORD -> {
                // This uses the same query as onStart. With ten saved searches, only the eight
                // with the latest time are shown, newest first.
                val searchHistories = DataSupport.order("time desc").limit(8).find(SearchHistory::class.java)
                searchData?.searchHistories = searchHistories
                adapter?.setData(searchData)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        KeyBoardUtils.closeKeyboard(et_search_text)
    }

    override fun onResume() {
        super.onResume()
        // The text is trimmed before the check, so a field holding only "  " gets no focus and no
        // keyboard.
        if (!TextUtils.isEmpty(et_search_text.text.toString().trim())) {
            et_search_text.requestFocus()
            KeyBoardUtils.openKeyboard(et_search_text)
        }
    }

    override fun onStart() {
        // onStart runs each time the screen becomes visible again, so the history is re-read after
        // returning from another activity.
        super.onStart()
        try {
            val searchHistories = DataSupport.order("time desc").limit(8).find(SearchHistory::class.java)
            searchData?.searchHistories = searchHistories
            adapter?.setData(searchData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
