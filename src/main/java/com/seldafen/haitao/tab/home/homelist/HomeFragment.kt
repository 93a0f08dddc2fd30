/*
 * Builds the home screen: a search box, a message icon with an unread badge, and a tab strip over
 * a pager of list pages whose tabs come from server home data. initData binds the views and asks
 * the presenter for data. The presenter answers through updateHomeData, which rebuilds the tabs
 * and pages, styles them, and then lets updateData pick at most one dialog, either an app update
 * or an advertisement. The presenter also feeds showOrHide with message counts, after onResume or
 * a single tap from the activity. fragmentList is filled by updateHomeData and read by pager
 * position in updateFromActivity.
 */
package com.seldafen.haitao.tab.home.homelist

import android.app.Dialog
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.MyChatActivity
import com.seldafen.haitao.act.usercenter.login.LoginUtils
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.base.BaseFragment
import com.seldafen.haitao.customview.BadgeView
import com.seldafen.haitao.customview.CustomTextView
import com.seldafen.haitao.customview.CustomViewPager
import com.seldafen.haitao.customview.dialog.AdsDialog
import com.seldafen.haitao.customview.dialog.UpdateDialog
import com.seldafen.haitao.huodong.search.NewSearchActivity
import com.seldafen.haitao.tab.home.model.AdsEntity
import com.seldafen.haitao.tab.home.model.HomeHeadEntity
import com.seldafen.haitao.tab.home.model.HomeModelEntity
import com.seldafen.haitao.tab.home.model.MEditionEntity
import com.seldafen.haitao.tab.home.model.MsgBean
import com.seldafen.haitao.tab.topic.community.TabScrollFragmentAdapter
import com.seldafen.haitao.util.PreferencesService
import com.seldafen.haitao.util.SharedPrefsUtil
import com.seldafen.haitao.util.Utils

/**
 * @description: 首页
 */
class HomeFragment : BaseFragment<HomePresenter>(), HomeContract.IView {


    /**
     * Created in initData, so showOrHide must not run before initData has bound the views.
     */
    private lateinit var messageBadge: BadgeView

    /**
     * Rebuilt on each updateHomeData call and set to null in onDestroy; a double tap picks its
     * element by the pager's current item.
     */
    private var fragmentList: ArrayList<Fragment>? = null

    private var tabTitles: ArrayList<String>? = null

    private lateinit var tabLayout: TabLayout

    private lateinit var tvSearch: CustomTextView

    private lateinit var ivMessage: ImageView

    private lateinit var viewpager: CustomViewPager

    override fun getLayoutId(): Int {
        return R.layout.fm_home
    }

    private fun requestMessage() {
        presenter?.requestMessage()
    }


    /**
     * Must run after setupWithViewPager, because getTabAt(i) only returns tabs that the pager
     * setup has created. Index 0 starts in the selected style (16sp, fake bold, darker grey) and
     * the rest start at 14sp, matching the listener below. Each tab's tag holds its webId.
     */
    private fun setTabLayoutStyle(subWebList: List<HomeHeadEntity>) {
        for (i in 0 until subWebList.size) {
            val tab = tabLayout.getTabAt(i)
            val tabView = LayoutInflater.from(context).inflate(R.layout.home_tab_title_layout, null)
            val tvTab = tabView.findViewById<TextView>(R.id.tv_tab)
            val ivTab = tabView.findViewById<ImageView>(R.id.iv_tab)
            tvTab.paint.isFakeBoldText = false
            tvTab.textSize = 14f
            tvTab.setTextColor(Color.parseColor("#5a5a5a"))
            if (i == 0) {
                tvTab.textSize = 16f
                tvTab.paint.isFakeBoldText = true
                tvTab.setTextColor(Color.parseColor("#4a4a4a"))
            }
            if (!Utils.isNull(subWebList[i].icon)) {
                ivTab.visibility = View.VISIBLE
                Glide.with(AppGlobal.getAppContext()).load(subWebList[i].icon).into(ivTab)
            } else {
                ivTab.visibility = View.GONE
            }
            tvTab.text = subWebList[i].title
            tab?.customView = tabView
            tab?.tag = subWebList[i].webId
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The cast relies on the root of home_tab_title_layout being a LinearLayout, since
                // that inflated view is set as every tab's custom view above.
                val view: LinearLayout = tab?.customView as LinearLayout
                val tvName = view.findViewById<TextView>(R.id.tv_tab)
                tvName.textSize = 16f
                tvName.paint.isFakeBoldText = true
                tvName.setTextColor(Color.parseColor("#4a4a4a"))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val view: LinearLayout = tab?.customView as LinearLayout
                val tvName = view.findViewById<TextView>(R.id.tv_tab)
                tvName.paint.isFakeBoldText = false
                tvName.textSize = 14f
                tvName.setTextColor(Color.parseColor("#5a5a5a"))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Only assigned when an ad is shown, so onDestroy checks isInitialized before dismissing it.
     */
    lateinit var dialog: AdsDialog

    /****
     * * 广告弹框
     */
    private fun showAdDialog(adsEntity: AdsEntity?) {
        if (adsEntity != null) {
            // A new AdsDialog is built for each call; it is shown first and given its data
            // afterwards.
            dialog = AdsDialog(context)
            if (!dialog.isShowing) {
                dialog.show()
                dialog.setData(adsEntity)
            }
        }
    }


    /**
     * 显示更新弹框
     */
    private fun showUpdateDialog(editionEntity: MEditionEntity?): Int {
        // Returns 0 when no dialog was shown, 1 for an optional update and 2 for a forced one;
        // updateData only checks whether the result is above 0.
        editionEntity ?: return 0

        // Goes on only when Utils.compare of the built-in version string with the server edition
        // is -1 or lower; 0 or above means no dialog.
        if (Utils.compare("2.18.37", editionEntity.edition) > -1) {
            return 0
        }
        val preferencesService = PreferencesService(AppGlobal.getAppContext())
        val dialog: Dialog = UpdateDialog(activity, editionEntity)
        // A forced update is always shown, while an optional one is shown only if
        // PreferencesService allows it for this edition string.
        if (editionEntity.isForce()) {
            dialog.show()
            return 2
        } else if (preferencesService.showUpdateDialog(editionEntity.edition)) {
            dialog.show()
            return 1
        }
        return 0
    }

    /**
     * 更新数据
     */
    private fun updateData(homeData: HomeModelEntity?) {
        // 更新js
        val others = homeData?.others
        if (others != null) {
            val preferencesService = PreferencesService(AppGlobal.getAppContext())
            preferencesService.setFilterJsInfo(others.getFilterJs())
        }

        // A shown update dialog, forced or optional, stops any ad from appearing in the same pass.
        val isShow = showUpdateDialog(homeData?.edition)
        if (isShow > 0) {
            return
        }
        // 广告
        if (homeData?.ads != null) {
            // Ads are checked in list order, and the first one that qualifies is shown before
            // returning, so at most one ad appears per update.
            for (it in homeData.ads) {
                val adValue = SharedPrefsUtil.getValue(it.cacheKey, "")
                val expireHour = it.expireHour
                // An empty stored value under the ad's cacheKey counts as never shown, so the ad
                // is shown at once.
                if (Utils.isNull(adValue)) {
                    showAdDialog(it)
                    return
                }
                // A stored value is read as a millisecond timestamp. If expireHour is 0 or less,
                // or the value is not numeric, this ad is skipped and the loop moves to the next
                // one.
                if (expireHour > 0 && Utils.isNumeric(adValue)) {
                    val cacheTimes = SharedPrefsUtil.getValue(it.cacheKey, "").toLong() //之前的时间
                    //用本地时间与之前的时间相减  ,广告缓存的时间
                    val elapsedMillis: Long =
                        (System.currentTimeMillis() - cacheTimes)

                    // For example, expireHour 24 gives 24*3600 = 86400 seconds, which is
                    // 86,400,000 ms; the ad is shown again once at least that long has passed
                    // since the stored time.
                    val expireMillis =
                        (expireHour * 60 * 60).toLong() * 1000 //传入的缓存时间

                    if (elapsedMillis >= expireMillis) {
                        showAdDialog(it)
                        return
                    }
                }
            }
        }
    }

    /**
     * The status bar view is given the height reported by AppConfig.getStatusBarHeight(), and
     * requestData(true) is called only after every view field is bound.
     */
    override fun initData() {
        super.initData()
        //状态栏高度
        val statusBar = findViewById<View>(R.id.status_bar)
        val layoutParams = statusBar.layoutParams
        layoutParams.height = AppConfig.getStatusBarHeight()

        tvSearch = findViewById(R.id.tv_new_search)
        ivMessage = findViewById(R.id.iv_message)
        tabLayout = findViewById(R.id.tab_layout)
        viewpager = findViewById(R.id.view_pager)

        val background = AppConfig.getRoundShape(7f, Color.parseColor("#f0f0f0"))
        tvSearch.background = background
        messageBadge = BadgeView(context, ivMessage, 2)
        // Stays hidden until showOrHide finds a positive total.
        messageBadge.hide()
        setOnClickListeners(tvSearch, ivMessage)
        presenter?.requestData(true)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_new_search -> {
                ActManager.instance().forwardActivity(activity, NewSearchActivity::class.java)
            }
            R.id.iv_message -> {
                // MyChatActivity is passed to LoginUtils.login as the target instead of being
                // opened directly.
                LoginUtils.getInstance().login(activity, MyChatActivity::class.java)
            }
            else -> {}
        }
    }

    /**
     * Only the ad dialog is dismissed here; the update dialog exists only as a local variable in
     * showUpdateDialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        fragmentList?.clear()
        this.fragmentList = null
        tabTitles?.clear()
        this.tabTitles = null
        if (::dialog.isInitialized) {
            dialog.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        requestMessage()
    }

    /**
     * Adds up each non-empty mark; marks that are not numbers are skipped through the caught
     * NumberFormatException. For example, marks "3", "x" and "120" add up to 123, which is over 99
     * and shows "...". A null or empty list gives 0 and hides the badge.
     */
    override fun showOrHide(data: List<MsgBean>?) {
        var totalMsgNum = 0
        data?.forEach {
            if (!TextUtils.isEmpty(it.mark)) {
                try {
                    totalMsgNum += it.mark.toInt()
                } catch (e: NumberFormatException) {
                    e.fillInStackTrace()
                }

            }
        }

        if (totalMsgNum <= 0) {
            messageBadge.hide()
        } else {
            val showMsg: String = if (totalMsgNum > 99) {
                "..."
            } else totalMsgNum.toString()
            messageBadge.text = showMsg
            messageBadge.show()
        }
    }

    /**
     * A double tap refreshes the visible list page, and a single tap only reloads the message
     * count. The catch covers a null list, an index outside the list and a page that is not a
     * HomeListFragment.
     */
    override fun updateFromActivity(doubleClick: Boolean) {
        super.updateFromActivity(doubleClick)
        if (doubleClick) {
            try {
                val currentTab = viewpager.currentItem
                val fragment = fragmentList?.get(currentTab)
                val listFragment = fragment as HomeListFragment
                listFragment.setRefresh()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            requestMessage()
        }
    }


    /**
     * 更新列表数据
     */
    override fun updateHomeData(data: HomeModelEntity) {
        // Existing tabs are removed first so that repeated data does not add duplicate tabs;
        // pull-to-refresh is switched off on this container.
        refreshLayout?.setEnableRefresh(false)
        tabLayout.removeAllTabs()
        val subWebList = data.subWebList
        tabTitles = arrayListOf()
        fragmentList = arrayListOf()
        subWebList?.let {
            // A single page hides the tab strip, and any other count shows it.
            if (subWebList.size == 1) {
                tabLayout.visibility = View.GONE
            } else {
                tabLayout.visibility = View.VISIBLE
            }
            for (i in 0 until subWebList.size) {
                tabTitles?.add(subWebList[i].title)
                val listFragment = HomeListFragment()
                val newFragment = listFragment.newInstance(subWebList[i].webId)
                // A page is added only when newInstance returns a non-null fragment.
                if (newFragment != null) {
                    fragmentList?.add(newFragment)
                }
            }
            val adapter = TabScrollFragmentAdapter(fragmentList, tabTitles, childFragmentManager)
            viewpager.adapter = adapter
            // The offscreen limit is set to the page count, so every page stays alive while the
            // user swipes between them.
            viewpager.offscreenPageLimit = (if (fragmentList == null) 0 else fragmentList!!.size)
            tabLayout.setupWithViewPager(viewpager)
            setTabLayoutStyle(subWebList)
            // This runs only when subWebList is non-null, but updateData below runs in both cases.
            refreshLayout?.finishRefresh()
        }

        updateData(data)
    }

}
