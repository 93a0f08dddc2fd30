/*
 * Shows paged product search results in a two-column staggered grid, with sort tabs (default,
 * price, sales) and a coupon filter toggle. Every load goes through request: a refresh resets page
 * to 1 and replaces the list, while load-more appends the next page. On success it advances page
 * and stores the popup ad. A refresh with no data swaps the grid for an empty view holding a
 * hot-search list, and tapping an entry there reruns the search. onClick and requestWithReset
 * change the shared sort and coupon fields before calling request(true), and url stays empty until
 * setEditText supplies one.
 */
package com.seldafen.haitao.huodong.search.fm

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.Second99977Activity
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.base.NewLazyFragment
import com.seldafen.haitao.customview.CoordinatorLayoutFix
import com.seldafen.haitao.customview.CustomToast
import com.seldafen.haitao.customview.RecyclerGridLayoutManager
import com.seldafen.haitao.huodong.search.HotSearchAdapter
import com.seldafen.haitao.huodong.search.act.TaoBaoSearchEntity
import com.seldafen.haitao.huodong.search.model.HotSearchData
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.tab.home.model.AdsEntity
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.G203Adapter
import com.seldafen.haitao.util.EventBusEvents
import com.seldafen.haitao.util.Utils
import org.greenrobot.eventbus.EventBus

/**
 * 京东商场
 */
class JDongFragment : NewLazyFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Main grid adapter; initEvent wires item taps to SecondForwardHelper and load-more to
     * onLoadMoreRequested.
     */
    private var adapter: G203Adapter? = null
    private var gridLayoutManager: StaggeredGridLayoutManager? = null
    /**
     * Ordered tabs where index 0 is default, 1 is price and 2 is sales, matching the pos values
     * onClick passes to changeTabState; the coupon tab is not in this list and is colored
     * separately.
     */
    private var textViewList: ArrayList<TextView>? = null

    private lateinit var hotRecyclerView: RecyclerView
    private lateinit var emptyView: LinearLayout
    private lateinit var ivEmptyAds: ImageView
    private lateinit var coordinatorLayoutFix: CoordinatorLayoutFix
    private lateinit var recycler: RecyclerView
    private lateinit var tvMultiple: TextView
    internal lateinit var tvPrice: TextView
    private lateinit var tvSell: TextView
    private lateinit var tvCoupon: TextView
    private lateinit var ivAd: ImageView
    private lateinit var llTab: LinearLayout
    private lateinit var ivScrollTop: ImageView

    private var adsEntity: AdsEntity? = null
    /**
     * Direction the next price tap requests, flipped after each tap: the first tap sends
     * price_asc, the second price_des, the third price_asc again.
     */
    private var isPriceUp = true
    /**
     * Inverted flag: true means the coupon filter is off. request adds the coupon parameter only
     * while this is false.
     */
    private var isCoupon = true
    /**
     * Next page to fetch; set to 1 on refresh and incremented on every success, so after the first
     * page loads it is 2 and load-more asks for page 2.
     */
    private var page = 1
    private var url = ""
    private var keyWord = ""
    private var mapKey = ""
    /**
     * Sort parameter pair that request adds to the query when mapKey passes Utils.isNull; the
     * default tab sets it to "sort" with an empty value.
     */
    private var mapValue = ""
    /**
     * Stay empty until the coupon tab is first tapped; requestWithReset empties them again.
     */
    private var couponKey = ""
    private var couponValue = ""

    /**
     * Paints every tab gray, then paints the tab at pos blue; pos must be 0 to 2. It does nothing
     * while textViewList is null or empty, that is before initView.
     */
    private fun changeTabState(pos: Int) {
        textViewList?.takeIf {
            it.isNotEmpty()
        }?.let {
            for (i in it.indices) {
                it[i].setTextColor(ContextCompat.getColor(mContext, R.color._444444))
            }
            it[pos].setTextColor(ContextCompat.getColor(mContext, R.color.light_blue))
        }
    }

    /**
     * The first refresh happens here, so url and keyWord from setEditText are used as they stand
     * at this point.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        request(true)
    }

    protected override fun getLayoutId(): Int {
        return R.layout.fragment_jingdong
    }

    override fun initView() {
        super.initView()
        hotRecyclerView = findViewById(R.id.hot_recycler)
        emptyView = findViewById(R.id.empty_view)
        ivEmptyAds = findViewById(R.id.iv_empty_ad)
        coordinatorLayoutFix = findViewById(R.id.coordinator)
        recycler = findViewById(R.id.recycler)
        tvMultiple = findViewById(R.id.tv_multiple)
        tvCoupon = findViewById(R.id.tv_coupon)
        tvPrice = findViewById(R.id.tv_price)
        tvSell = findViewById(R.id.tv_sell)
        ivAd = findViewById(R.id.iv_ad)
        llTab = findViewById(R.id.ll_tab)
        ivScrollTop = findViewById(R.id.iv_scroll_top)

        // Insertion order fixes the indexes changeTabState relies on.
        textViewList = ArrayList()
        textViewList?.add(tvMultiple)
        textViewList?.add(tvPrice)
        textViewList?.add(tvSell)

        recycler.setBackgroundColor(ContextCompat.getColor(mContext, R.color.picker_common_primary))
        recycler.setPadding(AppConfig.dp2px(5f), 0, AppConfig.dp2px(5f), 0)
        // Two vertical spans; onScrolled sizes its position array from spanCount.
        gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recycler.layoutManager = gridLayoutManager

        adapter = G203Adapter()
        recycler.adapter = adapter

        // The price tab starts with the neutral arrow icon, and the default tab starts
        // highlighted.
        Utils.setSpanDefault(mContext, tvPrice, R.mipmap.icon_normal_price_agb)
        changeTabState(0)
    }

    override fun initEvent() {
        super.initEvent()
        setOnClickListeners(ivAd, ivEmptyAds, ivScrollTop, tvMultiple, tvPrice, tvSell, tvCoupon)
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MHomeItemEntity?
            SecondForwardHelper.forward(view.context, item?.forwardWeb, item?.forwardUrl, null)
        }
        // Passing recycler lets the adapter detect the list end and call onLoadMoreRequested.
        adapter?.setOnLoadMoreListener(this, recycler)

        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (gridLayoutManager != null) {
                    //获取第一个完全可见的position
                    val firstPositions = IntArray(gridLayoutManager!!.spanCount)
                    // The first fully visible item in the first column. The array must hold one
                    // slot per span. The scroll-top button shows once that item is past position 1.
                    val firstVisiblePosition = gridLayoutManager!!.findFirstCompletelyVisibleItemPositions(firstPositions)[0]
                    if (firstVisiblePosition > 1) {
                        ivScrollTop.visibility = View.VISIBLE
                    } else {
                        ivScrollTop.visibility = View.GONE
                    }
                }
            }
        })
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            //返回顶部
            R.id.iv_scroll_top -> recycler.scrollToPosition(0)
            //图片跳转
            R.id.iv_ad, R.id.iv_empty_ad -> SecondForwardHelper.forward(activity, adsEntity?.forwardWeb, adsEntity?.forwardUrl, null)
            //默认排序
            R.id.tv_multiple -> {
                // Jump to the top so the refreshed first page is what the user sees.
                recycler.scrollToPosition(0)
                mapKey = "sort"
                mapValue = ""
                /**切换状态*/
                changeTabState(0)
                // Leaving the price tab resets its icon, but isPriceUp is kept, so returning to
                // price continues from the last direction.
                Utils.setSpanDefault(mContext, tvPrice, R.mipmap.icon_normal_price_agb)
                request(true)
            }
            //价格
            R.id.tv_price -> {
                recycler.scrollToPosition(0)
                mapKey = "sort"
                // Example: with isPriceUp true this sends price_asc and shows the up icon, then
                // the flag becomes false, so the next tap sends price_des with the down icon.
                mapValue = if (isPriceUp) "price_asc" else "price_des"
                Utils.setSpanDefault(mContext, tvPrice, if (isPriceUp) R.mipmap.icon_up_price_agb else R.mipmap.icon_down_price_agb)
                isPriceUp = !isPriceUp
                /**切换状态*/
                changeTabState(1)
                request(true)
            }
            //销量
            R.id.tv_sell -> {
                recycler.scrollToPosition(0)
                mapKey = "sort"
                mapValue = "total_sales_des"
                Utils.setSpanDefault(mContext, tvPrice, R.mipmap.icon_normal_price_agb)
                /**切换状态*/
                changeTabState(2)
                request(true)
            }
            //优惠券
            R.id.tv_coupon -> {
                // Coupon is independent of the sort tabs. The key and value are set on every tap
                // but only sent while isCoupon is false after the flip: the first tap shows blue
                // and sends coupon=true, and the second shows gray and omits it.
                recycler.scrollToPosition(0)
                couponKey = "coupon"
                couponValue = "true"
                /**切换状态*/
                if (isCoupon)
                    tvCoupon.setTextColor(ContextCompat.getColor(mContext, R.color.light_blue))
                else
                    tvCoupon.setTextColor(ContextCompat.getColor(mContext, R.color._444444))
                isCoupon = !isCoupon
                request(true)
            }
            else -> {
            }
        }
    }

    /**
     * Load-more keeps the current page number, which the last success already advanced.
     */
    override fun onLoadMoreRequested() {
        request(false)
    }

    /**
     * 请求数据接口
     *
     * @param refresh true 刷新 /false 加载
     */
    fun request(refresh: Boolean) {
        if (refresh) {
            page = 1
            // The search is logged only on refresh, so paging through results does not log it
            // again.
            UserBehaviorRequest.postSearch("gn-goods", keyWord)
        }
        val map: MutableMap<String, Any> = HashMap()
        map["pageNo"] = page
        // Pages are fetched 10 items at a time.
        map["pageSize"] = 10
        if (!Utils.isNull(keyWord))
            map["keyword"] = keyWord
        if (!Utils.isNull(mapKey))
            map[mapKey] = mapValue
        if (!isCoupon)
            map[couponKey] = couponValue
        HttpUtil.get(url, map, object : BaseResponse<TaoBaoSearchEntity>() {
            override fun failure(statusCode: Int, responseString: String, throwable: Throwable) {
                super.failure(statusCode, responseString, throwable)
                // Only load-more needs loadMoreFail here; a failed refresh just shows the toast and
                // keeps the current list.
                if (!refresh)
                    adapter?.loadMoreFail()
                CustomToast.toastShort(responseString)
            }

            override fun success(entity: TaoBaoSearchEntity) {
                adsEntity = entity.popAd
                // Runs for both refresh and load-more, so page always points to the next unfetched
                // page.
                page++
                val data = entity.data
                //刷新
                if (refresh) {
                    // Only a null list shows the empty view; an empty but non-null list takes this
                    // branch and shows an empty grid.
                    if (data != null) {
                        // The banner hides when the popup ad or its image is missing.
                        ivAd.visibility = if (adsEntity?.image == null) View.GONE else View.VISIBLE
                        Glide.with(AppGlobal.getAppContext()).load(Utils.getString(adsEntity?.image)).into(ivAd)
                        coordinatorLayoutFix.visibility = View.VISIBLE
                        emptyView.visibility = View.GONE
                        adapter?.setNewData(data)
                    } else {
                        Glide.with(AppGlobal.getAppContext()).load(Utils.getString(adsEntity?.image)).into(ivEmptyAds)
                        coordinatorLayoutFix.visibility = View.GONE
                        emptyView.visibility = View.VISIBLE
                        // Each empty refresh builds a new layout manager and hot-search adapter
                        // for this list.
                        hotRecyclerView.layoutManager = RecyclerGridLayoutManager(mContext, 2)
                        val hotSearchAdapter = HotSearchAdapter(mContext)
                        hotRecyclerView.adapter = hotSearchAdapter
                        hotSearchAdapter.setNewData(entity.popularVos)
                        hotSearchAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                // A tap on a position with no item is ignored.
                                val data = (adapter.getItem(position) as HotSearchData?) ?: return
                                data.name?.let {
                                    keyWord = it
                                    // Keeps the host's search box text in step with the hot-search
                                    // keyword before searching again.
                                    if (activity is Second99977Activity) {
                                        (activity as Second99977Activity).editText?.setText(keyWord)
                                    }
                                    request(true)
                                }
                            }
                        })
                    }
                    //加载
                } else {
                    // A null or empty page ends load-more; otherwise rows are appended and
                    // load-more is re-enabled.
                    if (data != null && data.isNotEmpty()) {
                        adapter?.addData(data)
                        adapter?.loadMoreComplete()
                    } else
                        adapter?.loadMoreEnd()
                }
                // The keyword is saved after every successful load, and the search-record refresh
                // event is posted only when saveKeyword returns true.
                if (keyWord.isNotEmpty())
                    if (Utils.saveKeyword(keyWord)) EventBus.getDefault().post(EventBusEvents.REFRESH_SEARCH_RECORD)
            }
        })
        map.clear()
    }

    /**
     * 赋值搜索关键字和请求地址
     *
     * @param url 请求地址
     * @param keyWord 搜索关键字
     * @return this
     */
    fun setEditText(url: String?, keyWord: String?): JDongFragment {
        // A null keyword keeps the previous one, but an empty string replaces it; a null or empty
        // url keeps the previous url. Returns this so calls can be chained.
        if (keyWord != null) this.keyWord = keyWord
        if (url != null && url.isNotEmpty())
            this.url = url
        return this
    }

    /**
     * Returns to the default sort with the coupon filter off and starts a refresh. isPriceUp is
     * kept, and a null keyWord keeps the current keyword.
     */
    fun requestWithReset(keyWord: String?) {
        mapKey = "sort"
        mapValue = ""
        couponKey = ""
        couponValue = ""
        isCoupon = true
        // This may run before initView; tvPrice and tvCoupon are only touched once bound. changeTabState does
        // nothing until textViewList exists.
        if (this::tvPrice.isInitialized)
            Utils.setSpanDefault(mContext, tvPrice, R.mipmap.icon_normal_price_agb)
        /**切换状态*/
        changeTabState(0)
        if (this::tvCoupon.isInitialized)
            tvCoupon.setTextColor(Color.parseColor("#444444"))
        if (keyWord != null)
            this.keyWord = keyWord
        request(true)
    }
}
