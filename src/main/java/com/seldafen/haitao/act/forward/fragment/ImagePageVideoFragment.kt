/*
 * Plays one video with a cover image, using the VideoView in fg_video_page. onCreate copies
 * "videoUrl" and "imageUrl" from the arguments that newInstance sets. loadData, the lazy-load
 * hook, builds a StandardVideoController from prepare, complete, error, title, control, gesture
 * and custom VideoControlView components, then starts playback. onPause pauses the player and
 * onStop releases it.
 */
package com.seldafen.haitao.act.forward.fragment

import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.VideoView
import com.seldafen.haitao.R
import com.seldafen.haitao.base.NewLazyFragment
import com.seldafen.haitao.dkvideo.VideoControlView

class ImagePageVideoFragment : NewLazyFragment() {
    private var videoUrl: String? = null
    private var imageUrl: String? = null
    override fun getLayoutId(): Int {
        return R.layout.fg_video_page
    }

    override fun loadData() {
        super.loadData()
        val videoView = requireView().findViewById<VideoView>(R.id.video_player)
        videoView.setUrl(videoUrl)
        val controller = context?.let { StandardVideoController(it) }
        controller?.setEnableOrientation(true)
        // The prepare view shows imageUrl as the thumbnail before playback, and setClickStart lets
        // a tap on it start the video.
        val prepareView = PrepareView(context!!)
        prepareView.setClickStart()
        val thumb: ImageView = prepareView.findViewById(R.id.thumb)
        Glide.with(context).load(imageUrl).into(thumb)
        controller?.addControlComponent(prepareView)
        controller?.addControlComponent(CompleteView(context!!))
        controller?.addControlComponent(ErrorView(context))
        val titleView = TitleView(context!!)
        controller?.addControlComponent(titleView)
        controller?.setEnableInNormal(true)
        // Every video gets the same fixed title text.
        titleView.setTitle("点个赞可好")
        controller?.addControlComponent(VodControlView(context!!))
        controller?.addControlComponent(GestureView(context!!))
        val vipControlPlayDetail = VideoControlView(context!!)
        vipControlPlayDetail.showBottomProgress(false)
        controller?.addControlComponent(vipControlPlayDetail)
        // The controller is attached only after every component has been added. start follows at
        // once, so playback begins as soon as the lazy load runs.
        videoView.setVideoController(controller)
        videoView.start()
    }

    fun newInstance(videoUrl: String?, imageUrl: String?): ImagePageVideoFragment? {
        val args = Bundle()
        args.putString("videoUrl", videoUrl)
        args.putString("imageUrl", imageUrl)
        val fragment = ImagePageVideoFragment()
        fragment.setArguments(args)
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

            videoUrl = it.getString("videoUrl")
            imageUrl = it.getString("imageUrl")

        }
    }

    override fun onResume() {
        super.onResume()


    }

    override fun onPause() {
        super.onPause()
        // Pause and release both look the VideoView up through requireView, so they rely on the
        // fragment's view still existing when these callbacks run.
        requireView().findViewById<VideoView>(R.id.video_player).pause()

    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<VideoView>(R.id.video_player).release()
    }
}
