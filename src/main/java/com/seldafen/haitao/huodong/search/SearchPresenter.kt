/*
 * Runs a search screen with two lists: a two-column grid of hot searches at the bottom, and a
 * suggestion list that appears in a ViewStub while the user types. bindRecyclerView must run
 * before anything else. It stores the stub and the edit text, creates both adapters and installs
 * the listeners, and until then the adapter fields are null, so their ?. calls are skipped. On
 * each text change, keyWords is normalized and suggestions are requested from the server.
 * filterData then keeps the matching entries and passes them to hotKeyAdapter. Clicks from both
 * lists arrive at onItemClick, which tells them apart by adapter type.
 */
package com.seldafen.haitao.huodong.search

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.seldafen.haitao.act.forward.Second99977Activity
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.base.BasePresenter
import com.seldafen.haitao.customview.CustomToast
import com.seldafen.haitao.customview.ItemDecoration
import com.seldafen.haitao.customview.MyTextWatcher
import com.seldafen.haitao.customview.RecyclerGridLayoutManager
import com.seldafen.haitao.huodong.search.Utils.KeyBoardUtils
import com.seldafen.haitao.huodong.search.model.HotKeyEntity
import com.seldafen.haitao.huodong.search.model.HotSearchData
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.util.EventBusEvents
import com.seldafen.haitao.util.STEventIDs
import com.seldafen.haitao.util.Utils

import java.util.ArrayList
import java.util.Locale

import org.greenrobot.eventbus.EventBus

class SearchPresenter : BasePresenter<SearchContract.IView>(), SearchContract.IPresenter {
    private var recyclerSearch: RecyclerView? = null
    private var viewStub: ViewStub? = null
    private var etSearchText: EditText? = null
    private var hotKeyAdapter: HotKeyAdapter? = null
    private var hotSearchAdapter: HotSearchAdapter? = null
    private var  sortEntities: MutableList<HotKeyEntity>? = ArrayList()
    private var  filterData: MutableList<HotKeyEntity>? = ArrayList()
    private var keyWords = ""

    /**
     * Rebuilds the shared filterData list from one server response. Empty keyWords keeps every
     * entity, and entities with an empty description are skipped. Example: with keyWords "ip" and
     * keywordsDescr "iPhone Case", the lowercased text "iphone case" gives at = 0, and
     * drop(0).take(2) yields "iP" for matcherSearchTitle.
     */
    private fun filterData(data: List<HotKeyEntity>) {
        filterData?.clear()
        if (TextUtils.isEmpty(keyWords)) {
            filterData?.addAll(data)
        } else {
            for (entity in data) {
                // keyWords is already trimmed and lowercased, so both sides are lowercase and the
                // match ignores case. A matching entity is changed in place to carry its
                // highlighted text; the highlight uses the match as spelt in the original text.
                if (TextUtils.isEmpty(entity.keywordsDescr)) continue
                val at = entity.keywordsDescr.lowercase(Locale.ROOT).indexOf(keyWords)
                if (at >= 0) {
                    entity.setStringBuilder(Utils.matcherSearchTitle(entity.keywordsDescr, entity.keywordsDescr.drop(at).take(keyWords.length)))
                    filterData?.add(entity)
                }
            }
        }
        // The same list object is passed on every call; because it is cleared first, it holds only
        // this response's matches.
        hotKeyAdapter?.setNewData(filterData)
    }


    private fun initEvent(etSearchText: EditText) {
        etSearchText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed; returning false leaves every
                // other action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchClick()
                    return true
                }
                return false
            }
        })

        etSearchText.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                // Stored trimmed and lowercased, so "  IPhone " becomes "iphone"; the matching in
                // filterData depends on this form.
                keyWords = editable.toString().trim().lowercase(Locale.ROOT)
                // The stub can be inflated only once. After inflation recyclerSearch is non-null,
                // so this setup runs on the first text change only.
                if (recyclerSearch == null) {
                    recyclerSearch = viewStub?.inflate() as RecyclerView
                    recyclerSearch?.let {
                        it.addItemDecoration(
                            ItemDecoration(
                                recyclerSearch?.context,
                                LinearLayout.VERTICAL
                            ).setDrawables()
                        )
                    }
                    recyclerSearch?.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    recyclerSearch?.setAdapter(hotKeyAdapter)
                }
                // ViewStub.setVisibility on an already inflated stub applies to the inflated view,
                // which is how these calls show or hide the suggestion list.
                if (Utils.isNull(keyWords)) {
                    viewStub?.setVisibility(View.GONE)
                } else {
                    //显示热词
                    requestKey(keyWords)
                    viewStub?.setVisibility(View.VISIBLE)
                }
            }
        })
    }

    /**
     * Asks for at most 20 suggestions for the text. The response is filtered against whatever
     * keyWords holds when it arrives.
     */
    private fun requestKey(keyWords: String) {
        this.keyWords = keyWords
        val ps: MutableMap<String, Any> = ArrayMap()
        ps["text"] = keyWords
        ps["pageSize"] = 20
        HttpUtil.get(IDs.M_HOT_KEY, ps, object : BaseResponse<List<HotKeyEntity>>() {
            override fun failure(
                statusCode: Int,
                responseString: String?,
                throwable: Throwable?
            ) {
                super.failure(statusCode, responseString, throwable)
                // On failure the suggestion list is emptied, so suggestions from an earlier text
                // do not remain on screen.
                filterData?.clear()
                hotKeyAdapter?.setNewData(filterData)
            }

            override fun success(data: List<HotKeyEntity>) {
                filterData(data)
            }
        })
    }

    /**
     * The adapters are created before initEvent, because the text listener installs hotKeyAdapter
     * into the inflated list. Both lists report clicks through the same itemClickListener.
     */
    override fun bindRecyclerView(bottomRecyclerView: RecyclerView, viewStub: ViewStub, etSearchText: EditText) {
        this.viewStub = viewStub
        this.etSearchText = etSearchText
        etSearchText.isFocusable = true
        etSearchText.isFocusableInTouchMode = true
        etSearchText.requestFocus()
        etSearchText.background = AppConfig.getRoundShape(20f, -921103)
        KeyBoardUtils.openKeyboard(etSearchText)
        bottomRecyclerView.layoutManager = RecyclerGridLayoutManager(bottomRecyclerView.context, 2)
        hotSearchAdapter = HotSearchAdapter(bottomRecyclerView.context)
        bottomRecyclerView.setAdapter(hotSearchAdapter)

        //事件绑定
        hotKeyAdapter = HotKeyAdapter()
        hotKeyAdapter?.setOnItemClickListener { _, _, _ -> }
        hotKeyAdapter?.setOnItemClickListener(itemClickListener)
        hotSearchAdapter?.setOnItemClickListener(itemClickListener)
        initEvent(etSearchText)
    }

    /**
     * The lists are released after the base cleanup. filterData and requestKey reach the list only
     * through ?., so after this they add nothing to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        sortEntities?.clear()
        sortEntities = null
        filterData?.clear()
        filterData = null
    }

    override fun requestData(refresh: Boolean) {
        // Keeps at most the first ten hot searches. For example, 15 items become 10, and 7 items
        // are shown unchanged.
        HttpUtil.get(IDs.M_SEARCH_HOT_SPOT1, object : BaseResponse<List<HotSearchData>>() {
            override fun success(data: List<HotSearchData>) {
                var data = data
                if (data.size >= 10) {
                    data = data.subList(0, 10)
                }
                hotSearchAdapter?.setNewData(data)
            }
        })
    }

    /**
     * A suggestion click opens Second99977Activity on tab 0 with the entry's full keywords. It
     * saves those keywords to history and reports the click by the entry's id. A click on any
     * other adapter is treated as a hot search item and forwarded using that item's forward
     * fields.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter is HotKeyAdapter) {
            val entity = hotKeyAdapter?.getItem(position)
            entity?.let {
                val intent = Intent(view.context, Second99977Activity::class.java)
                intent.putExtra("tabPosition", 0)
                intent.putExtra("content", it.fullKeywords)
                saveKeyWords(it.fullKeywords)
                UserBehaviorRequest.postSearchClick(it.id)
                ActManager.instance().forwardActivity(view.context, intent)
            }
        } else {
            val entity = adapter.getItem(position) as HotSearchData?
            SecondForwardHelper.forward(view.context, entity?.forward?.forwardWeb, entity?.forward?.forwardUrl, null)
        }
    }

    /**
     * 存到本地历史记录中
     */
    private fun saveKeyWords(keyWord: String) {
        // Empty keywords are neither stored nor announced.
        if (Utils.isNull(keyWord)) {
            return
        }
        val isSave = Utils.saveKeyword(keyWord)
        // The refresh event is posted only when saveKeyword returns true, so history listeners
        // reload only in that case.
        if (isSave) {
            EventBus.getDefault().post(EventBusEvents.REFRESH_SEARCH_RECORD)
        }
    }

    /**
     * 搜索的单击事件
     *
     */
    fun searchClick() {
        // The event is logged on every tap, even when the input is empty.
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P024_05)
        if (!TextUtils.isEmpty(etSearchText?.text.toString())) {
            KeyBoardUtils.closeKeyboard(etSearchText)
            val intent = Intent(etSearchText?.context, Second99977Activity::class.java)
            intent.putExtra("tabPosition", 0)
            // Sends the raw text as typed, not the trimmed and lowercased keyWords, and unlike a
            // suggestion click it does not save the text to history.
            intent.putExtra("content", etSearchText?.text.toString())
            ActManager.instance().forwardActivity(etSearchText?.context, intent)
        } else {
            CustomToast.toastShort("请输入关键词")
        }
    }
}
