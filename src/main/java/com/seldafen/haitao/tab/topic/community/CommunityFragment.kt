/*
 * Hosts the community section as a tab strip over a pager of three child fragments, titled in
 * tabTitles order. initData builds the pages, attaches the tabs, registers with EventBus and
 * creates a ClosureHelper; onDestroyView clears the page list, drops the helper and unregisters.
 * Tapping the search box opens a search screen with the current page index, while the edit button
 * first asks ClosureHelper for info and forwards only on success. String events from EventBus
 * refresh the pages or switch to the topic page, but only when the fragment has no title bar.
 */
package com.seldafen.haitao.tab.topic.community

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.androidkun.xtablayout.XTabLayout
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.BaseFragment
import com.seldafen.haitao.base.EmptyPresenter
import com.seldafen.haitao.customview.CustomViewPager
import com.seldafen.haitao.tab.mine.model.ClosureEntity
import com.seldafen.haitao.tab.mine.model.ClosureHelper
import com.seldafen.haitao.tab.topic.search.CommunitySearchActivity
import com.seldafen.haitao.tab.topic.square.SquareFragment
import com.seldafen.haitao.tab.topic.topic.TopicFragment
import com.seldafen.haitao.tab.topic.topnew.TopNewFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CommunityFragment : BaseFragment<EmptyPresenter>(), ClosureHelper.ClosureListener {
    //标题栏
    private var tabLayout: XTabLayout? = null

    //viewpage
    private var viewPager: CustomViewPager? = null

    //标题
    private val tabTitles = listOf("精选", "最新", "话题")

    /**
     * Pages in tab order, matching tabTitles by index; cleared and set to null in onDestroyView.
     */
    private var fragmentList: ArrayList<Fragment>? = null
    /**
     * Read in initData and onEventMainThread, so setHasTitle only changes the bar if it is called
     * before initData runs.
     */
    private var hasTitle = false
    private var closureHelper: ClosureHelper? = null
    override fun getLayoutId(): Int {
        return R.layout.fm_community
    }

    override fun initData() {
        super.initData()
        tabLayout = findViewById(R.id.xtl_tab)
        viewPager = findViewById(R.id.vp_pager)
        val ibBack = findViewById<ImageButton>(R.id.title_back)
        // With a title bar the back button finishes the hosting activity; without one the
        // status-bar spacer takes the status bar height and the back button is hidden.
        if (hasTitle) {
            ibBack.visibility = View.VISIBLE
            ibBack.setOnClickListener { view -> (view.context as? Activity)?.finish() }
        } else {
            val fakeBar = findViewById<View>(R.id.status_bar)
            val layoutParams = fakeBar.layoutParams
            layoutParams.height = AppConfig.getStatusBarHeight()
            ibBack.visibility = View.GONE
        }
        val searchEt = findViewById<EditText>(R.id.et_search_text)
        searchEt.background = AppConfig.getRoundShape(20f, -0xe0e0f)
        // The field works as a button that opens the search screen (see onClick), so no cursor is
        // shown.
        searchEt.isCursorVisible = false
        fragmentList = ArrayList()
        fragmentList!!.add(SquareFragment())
        fragmentList!!.add(TopNewFragment.newInstance("", false))
        fragmentList!!.add(TopicFragment())
        val adapter = TabScrollFragmentAdapter(fragmentList, tabTitles, childFragmentManager)
        // With three pages, a limit of 3 keeps every page alive, so the child fragment manager
        // holds all of them when updateAllFragment runs.
        viewPager?.offscreenPageLimit = 3
        viewPager?.adapter = adapter
        tabLayout?.setupWithViewPager(viewPager)
        tabLayout?.tabMode = XTabLayout.MODE_FIXED
        // EventBus throws when the same subscriber registers twice, so the check matters if
        // initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        closureHelper = ClosureHelper(activity, 1)
        closureHelper!!.setClosureListener(this)
        setOnClickListenersByIds(R.id.iv_edit, R.id.et_search_text)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Passes the current page index as currentPosition; for example, 2 while the topic tab
            // is shown.
            R.id.et_search_text -> viewPager?.let {
                ActManager
                    .instance()
                    .forwardActivity(
                        activity,
                        CommunitySearchActivity::class.java,
                        "currentPosition",
                        it.currentItem
                    )
            }
            // Does nothing once onDestroyView has set the helper to null; success arrives in
            // onClosureSuccess.
            R.id.iv_edit -> closureHelper?.requestClosureInfo()
        }
    }

    override fun onClosureSuccess(closureEntity: ClosureEntity?) {
        // Forwards to a fixed target id with no URL or share data; the closure entity is not used.
        SecondForwardHelper.forward(context, "80001", null, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (fragmentList != null) {
            fragmentList!!.clear()
            fragmentList = null
        }
        if (closureHelper != null) {
            closureHelper = null
        }
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEventMainThread(event: String?) {
        // Events are ignored while the fragment has a title bar; change_topic selects index 2, the
        // third tab.
        if (!hasTitle) {
            if (TextUtils.equals("refresh_community", event)) {
                updateAllFragment()
            } else if (TextUtils.equals("change_topic", event)) {
                viewPager?.currentItem = 2
            }
        }
    }

    private fun updateAllFragment() {
        // Skipped while a progress dialog shows. Only pages that implement FromActUpdate are
        // refreshed.
        if (viewPager != null && !isProgressDialogShowing) {
            // Moves to page 1 before each page refresh.
            viewPager?.currentItem = 1
            childFragmentManager.fragments.filterIsInstance<FromActUpdate>().forEach { it.update() }
        }
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    fun setHasTitle(hasTitle: Boolean): CommunityFragment? {
        this.hasTitle = hasTitle
        return this
    }

    /**
     * Only a double-click refreshes, and only the page at the current index. instantiateItem hands
     * back the fragment for that position, and the result is cast to FromActUpdate, so the current
     * page must implement it.
     */
    override fun updateFromActivity(doubleClick: Boolean) {
        if (doubleClick && !isProgressDialogShowing) {
            val adapter = viewPager?.adapter as TabScrollFragmentAdapter?
            val fragment = viewPager?.let { adapter?.instantiateItem(it, it.currentItem) } as FromActUpdate
            fragment.update()
        }
    }
}
