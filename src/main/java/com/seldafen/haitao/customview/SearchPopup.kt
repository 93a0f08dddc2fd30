/*
 * Shows a focusable, full-screen popup with a four-column grid of tags, filled by callers through
 * the public TagAdapter, over a translucent black backdrop. It reuses category_popup_layout. A tap
 * on the close image or on the blank category_empty region calls dismiss. Outside touches and the
 * back key also close it, because it is both focusable and outside-touchable.
 */
package com.seldafen.haitao.customview

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.adapter.TagAdapter

class SearchPopup(context: Context?) : PopupWindow(context), View.OnClickListener {

    val adapter: TagAdapter

    init {
        val view = View.inflate(context, R.layout.category_popup_layout, null)
        val iv = view.findViewById<ImageView>(R.id.category_iv)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        adapter = TagAdapter()
        recyclerView.adapter = adapter
        iv.setOnClickListener(this)
        view.findViewById<View>(R.id.category_empty).setOnClickListener(this)
        contentView = view
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        // Turning clipping off lets the popup reach beyond the screen bounds rather than being
        // clamped to them.
        isClippingEnabled = false
        isOutsideTouchable = true
        // The backdrop colour 0xb0000000 is black with alpha 0xb0, which is 176 of 255.
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
    }

    override fun onClick(v: View) {
        dismiss()
    }

    /**
     * From API 24, the height is recomputed on every call as the display height minus the bottom
     * of the anchor's visible rectangle. An anchor ending at 300 on a 1920-pixel display yields a
     * 1620-pixel popup. Earlier levels keep the full-height setting from init.
     */
    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = Rect()
            anchor.getGlobalVisibleRect(location)
            height = anchor.resources.displayMetrics.heightPixels - location.bottom
        }
        super.showAsDropDown(anchor, xoff, yoff)
    }
}
