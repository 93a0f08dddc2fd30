/*
 * Renders a self-support product block from a SelfSupportGoodsInfoEntity. It loads the entity's
 * image through HttpUtil, builds a row of equal-weight, bold, centred TextViews from its line
 * list, and fills a RecyclerView with its logistics strings through the nested adapter. Either
 * constructor binds the child views and the adapter once in initViews. After that, setData can be
 * called any number of times, and each call rebuilds the text row and replaces the list.
 */
package com.seldafen.haitao.act.product.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.act.product.model.entity.SelfSupportGoodsInfoEntity
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.network.HttpUtil

class SelfSupportView : LinearLayout {

    private lateinit var ivSelfSupport: ImageView
    private lateinit var layoutSelfSupportInfo: LinearLayout
    private lateinit var recyclerView: RecyclerView

    private lateinit var adapter: SelfSupportAdapter

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        orientation = VERTICAL
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.product_self_support_view, this, true)

        ivSelfSupport = findViewById(R.id.iv_self_support)
        layoutSelfSupportInfo = findViewById(R.id.layout_self_support_info)
        recyclerView = findViewById(R.id.recycler)
        adapter = SelfSupportAdapter()

        recyclerView.adapter = adapter
    }

    fun setData(supportGoodsInfoEntity: SelfSupportGoodsInfoEntity?) {
        // A null entity returns early, so the block keeps whatever it showed before instead of
        // being cleared.
        if (supportGoodsInfoEntity == null) return
        val image = supportGoodsInfoEntity.image
        HttpUtil.getImage(image, ivSelfSupport, 0)

        // Old rows are cleared first so repeated setData calls do not stack up; three entries in
        // line always yield exactly three TextViews.
        layoutSelfSupportInfo.removeAllViews()
        for (text in supportGoodsInfoEntity.line) {
            val textView = TextView(context)
            textView.textSize = 13f
            textView.setTextColor(Color.parseColor("#3e3e3e"))
            // A zero width with weight 1 on every text makes them share the free width evenly when
            // the container is horizontal. For example, four lines take a quarter each.
            textView.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
            textView.gravity = Gravity.CENTER
            textView.text = text
            val paint = textView.paint
            // Fake bold thickens the strokes of the current typeface rather than switching to a
            // bold typeface.
            paint.isFakeBoldText = true

            layoutSelfSupportInfo.addView(textView)
        }

        // setNewData swaps in this entity's logistics list, so entries from an earlier call are
        // not kept.
        adapter.setNewData(supportGoodsInfoEntity.logistics)
    }

    /**
     * Each logistics string goes into tv_item, and tv_oval gets a circle drawable in a fixed red
     * from AppConfig.getCircleShape.
     */
    class SelfSupportAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.self_support_item) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            helper.setText(R.id.tv_item, item)
            val tvOval = helper.getView<TextView>(R.id.tv_oval)
            tvOval.background = AppConfig.getCircleShape(Color.parseColor("#ef1951"))
        }
    }
}
