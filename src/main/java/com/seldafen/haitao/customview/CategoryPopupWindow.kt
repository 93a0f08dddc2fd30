/*
 * Shows a full-screen popup with a four-column tag grid over a translucent dark backdrop. Callers
 * fill the grid through the public TagAdapter. The popup closes when the close image or the empty
 * area is tapped. Because it is focusable and outside-touchable, touches outside it and the back
 * key close it as well.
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

class CategoryPopupWindow(context: Context?) : PopupWindow(context), View.OnClickListener {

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
        // With clipping off, the window may extend past the screen edges instead of being squeezed
        // inside them.
        isClippingEnabled = false
        isOutsideTouchable = true
        // The ARGB value 0xb0000000 is black with alpha 176 of 255, roughly 69% opacity.
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
    }

    override fun onClick(v: View) {
        dismiss()
    }

    /**
     * On API 24 and up, the height becomes the screen height minus the anchor's visible bottom, so
     * the popup fills only the space below the anchor. For example, a 2000-pixel screen with the
     * anchor ending at 400 gives 1600. Older levels keep MATCH_PARENT.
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
