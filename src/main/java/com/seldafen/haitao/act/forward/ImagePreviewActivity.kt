/*
 * Shows a full-screen pager of images passed in the launching intent, with an optional video as
 * the first page, and keeps a one-based "current / total" counter in the title. initData reads the
 * extras, builds one fragment per URL, hands that list to ImagePagerAdapter and updates the
 * counter from the page-change listener. The back key is first offered to a video player view in
 * the layout, so a playing video can consume it before the activity closes.
 */
package com.seldafen.haitao.act.forward

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import xyz.doikki.videoplayer.player.VideoView
import com.gyf.barlibrary.ImmersionBar
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.fragment.ImagePageFragment
import com.seldafen.haitao.act.forward.fragment.ImagePageVideoFragment
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.BaseActivity
import com.seldafen.haitao.base.EmptyPresenter
import com.seldafen.haitao.customview.CustomViewPager

class ImagePreviewActivity : BaseActivity<EmptyPresenter>() {
    /**
     * Built once in initData and then read by index by the adapter; it stays null until then.
     */
    private var fragmentList: ArrayList<Fragment>? = null

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var viewPager: CustomViewPager

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()
        // Insets are turned off on the root so the content draws behind the transparent status bar
        // set up just below.
        getRootView().fitsSystemWindows = false
        getRootView().clipToPadding = false
        initStatusBar()
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .init()

        ivBack = findViewById<ImageView>(R.id.iv_back)
        tvTitle = findViewById<TextView>(R.id.tv_title)
        viewPager = findViewById<CustomViewPager>(R.id.view_pager)

        // If the "urlList" extra is missing, the let block below is skipped, so no adapter,
        // back-click or page listener is set.
        val urlList = intent.getStringArrayListExtra("urlList")
        val videoUrl = intent.getStringExtra("videoUrl")
        // Zero-based index of the page to open first; defaults to the first page.
        val position = intent.getIntExtra("position", 0)

        fragmentList = ArrayList<Fragment>()
        urlList?.let {
            for (i in 0 until it.size) {
                // With a video, the first page plays it and uses the first image as its cover
                if (i == 0 && videoUrl != null)  {
                    // Index 0 is used by the video page, so the first image shows only as its
                    // cover and not as a page of its own.
                    ImagePageVideoFragment().newInstance(videoUrl,it[0])?.let { it1 -> fragmentList!!.add(it1) }
                } else {
                    ImagePageFragment().newInstance(it[i])?.let { it1 -> fragmentList!!.add(it1) }
                }
            }
            viewPager.adapter = ImagePagerAdapter(fragmentList, supportFragmentManager)
            // Allowing as many off-screen pages as there are URLs keeps every page's fragment
            // alive, so swiping back does not recreate them.
            viewPager.offscreenPageLimit = urlList.size
            viewPager.currentItem = position
            // The counter is one-based: position 2 in a list of 5 URLs shows "3/5".
            tvTitle.text = "" + (position + 1) + "/" + urlList.size

            setOnClickListeners(ivBack)
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int,
                                            positionOffset: Float,
                                            positionOffsetPixels: Int) {
                }
                override fun onPageSelected(position: Int) {
                    tvTitle.text = "" + (position + 1) + " / " + urlList.size
                }
            })
        }
    }

    /**
     * Pages come from a ready-made list; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
     * visible page is resumed and off-screen pages are held paused. A null list gives zero pages.
     */
    class ImagePagerAdapter(private val fragments: List<Fragment>?,
                            fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return fragments?.size ?: 0
        }
        override fun getItem(position: Int): Fragment {
            return fragments!![position]
        }
    }

    override fun onBackPressed() {
        // When the layout has no video_player view, or the player returns false from
        // onBackPressed, normal back handling closes the activity.
        if (null == findViewById<VideoView>(R.id.video_player)
                || !findViewById<VideoView>(R.id.video_player).onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            // The back icon closes the page through ActManager rather than through the back-key
            // path above.
            R.id.iv_back -> ActManager.instance().popActivity()
        }
    }

    /**
     * Returning false makes the base class skip its own immersion setup, since initData configures
     * ImmersionBar itself.
     */
    override fun supportImmersionBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_play
    }
}
