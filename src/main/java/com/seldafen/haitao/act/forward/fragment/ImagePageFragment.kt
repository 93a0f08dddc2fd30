/*
 * Shows one image full-screen in a zoomable PhotoView and closes the host activity when the photo
 * is tapped. One newInstance overload stores a single "url" in the arguments and the other stores
 * a "urlList". onCreate reads the single URL, falling back to the first list entry. initData then
 * loads that URL with Glide into the view.
 */
package com.seldafen.haitao.act.forward.fragment

import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.seldafen.haitao.R
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.base.BaseFragment
import com.seldafen.haitao.base.EmptyPresenter
import com.seldafen.haitao.customview.photoView.OnPhotoTapListener
import com.seldafen.haitao.customview.photoView.PhotoView

class ImagePageFragment : BaseFragment<EmptyPresenter>() {
    private var photoView: PhotoView? = null
    private var url: String? = null
    override fun getLayoutId(): Int {
        return R.layout.fg_image_page
    }

    override fun initData() {
        super.initData()
        photoView = findViewById(R.id.image)
        // The image loads through AppGlobal.getInstance() rather than the fragment. A SimpleTarget
        // places the drawable on the PhotoView only once it is ready.
        Glide.with(AppGlobal.getInstance()).load(url).into(object : SimpleTarget<GlideDrawable>() {
            override fun onResourceReady(
                glideDrawable: GlideDrawable,
                glideAnimation: GlideAnimation<in GlideDrawable>
            ) {
                photoView?.setImageDrawable(glideDrawable)
            }

        })
        photoView?.setOnPhotoTapListener (object : OnPhotoTapListener {
            override fun onPhotoTap(view: ImageView?, x: Float, y: Float) {
                activity?.finish()
            }

        })

    }

    fun newInstance(param: String?): ImagePageFragment? {
        val args = Bundle()
        args.putString("url", param)
        val fragment = ImagePageFragment()
        fragment.setArguments(args)
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A lone "url" wins. Otherwise only the first element of "urlList" is shown, and with
            // neither key the URL stays null.
            url = it.getString("url") ?: it.getStringArrayList("urlList")?.firstOrNull()
        }
    }

    fun newInstance(param: ArrayList<String>?): ImagePageFragment? {
        val args = Bundle()
        args.putStringArrayList("urlList", param)
        val fragment = ImagePageFragment()
        fragment.setArguments(args)
        return fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
