/*
 * Shows one home-feed module as a vertical block: an icon, a title, a vertical list driven by
 * Model129Adapter and a footer button with a rounded rim. Every constructor inflates the same
 * layout and wires the adapter once in initView, so setData can run again and again on the same
 * view to rebind the icon, title, list items and footer target from an MHomeModelEntity. The
 * footer click reads the more field when it fires, so it follows the latest setData call.
 */
package com.seldafen.haitao.tab.home.view.layout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.tab.home.model.MHomeModelEntity
import com.seldafen.haitao.tab.home.model.MMoreEntity
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase
import com.seldafen.haitao.tab.home.view.adapter.Model129Adapter
import com.seldafen.haitao.util.STEventIDs

class Model129Layout : LinearLayout, HomeModelBase {
    private lateinit var tvFooterMore: TextView
    private lateinit var ivIcon: ImageView

    private lateinit var tvTitle: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * Footer target, replaced on each setData; when the entity or its more field is null, the
     * footer click forwards with null arguments.
     */
    private var more: MMoreEntity? = null

    private lateinit var adapter: Model129Adapter

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Runs from every constructor, before any setData call, so the lateinit views and adapter are
     * assigned before use. Inflating with this as root attaches the layout's views straight to
     * this LinearLayout.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.model_129_layout, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        tvFooterMore = findViewById(R.id.tv_footer_more)
        ivIcon = findViewById(R.id.img_icon)
        tvTitle = findViewById(R.id.tv_title)
        recyclerView = findViewById(R.id.recycler)
        orientation = VERTICAL
        tvFooterMore.background = AppConfig.getRoundRimShape(4f, Color.parseColor("#f6303f"))
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Starts with no items; setData supplies them through setNewData.
        adapter = Model129Adapter(null)
        recyclerView.adapter = adapter
    }

    override fun setData(hasSplitter: Boolean, splitterHeight: Int, homeModelEntity: MHomeModelEntity?) {
        if (hasSplitter) {
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // A splitterHeight of 0 or less falls back to an 8dp bottom margin; for example 12
            // gives a 12px margin, while 0 gives dp2px(8f). Without a splitter the current layout
            // params are left unchanged.
            layoutParams.setMargins(0, 0, 0, if (splitterHeight > 0) splitterHeight else AppConfig.dp2px(8f))
            setLayoutParams(layoutParams)
        }
        val dataNew = homeModelEntity?.dataNew
        val items = dataNew?.data
        more = homeModelEntity?.more
        val icon = homeModelEntity?.icon
        HttpUtil.getImage(icon, ivIcon, 0)
        tvTitle.text = homeModelEntity?.title
        // Items are replaced only while the list is idle and not in a layout pass; otherwise the
        // old items stay until a later setData succeeds.
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (!recyclerView.isComputingLayout) {
                adapter.setNewData(items)
            }
        }
        // Each call sets a new listener in place of the previous one.
        tvFooterMore.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_126)
                SecondForwardHelper.forward(context, more?.forwardWeb, more?.forwardUrl, more?.share)
            }

        })
    }
}
