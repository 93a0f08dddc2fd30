/*
 * Provides a white vertical title bar, inflated from title_bar_layout, that handles its own taps.
 * The left image button pops the current activity through ActManager. The right text shows the
 * shortcut popup from DialogTools for the current activity, anchored to the tapped view. The
 * getters hand out the left button, title and right text so screens can change their text or
 * replace their listeners.
 */
package com.seldafen.haitao.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.seldafen.haitao.R
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.customview.dialog.DialogTools

class TitleBarLayout : LinearLayout, View.OnClickListener {

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        orientation = VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.title_bar_layout, this, true)
        // The safe calls skip listener setup when the inflated layout does not contain one of
        // these ids, rather than failing.
        findViewById<ImageButton>(R.id.iv_left)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_left -> ActManager.instance().popActivity()
            // A new shortcut popup is built for whichever activity is current at the moment of
            // each tap.
            R.id.tv_right -> DialogTools.getShortCutPopup(ActManager.instance().currentActivity()).show(v)
        }
    }

    /**
     * A caller that sets its own click listener on this button replaces the default pop-activity
     * handling.
     */
    fun getLeftButton(): ImageButton {
        return findViewById(R.id.iv_left)
    }

    fun getTitle(): TextView {
        return findViewById(R.id.tv_title)
    }

    fun getRightText(): TextView {
        return findViewById(R.id.tv_right)
    }
}
