/*
 * Plays one video whose address comes from the launching intent's "videoUrl" extra. The "imageUrl"
 * extra is loaded by Glide as the cover thumbnail inside the prepare component. initData sets the
 * address, builds a StandardVideoController with its components, attaches it to the VideoView and
 * starts playback. The back, pause, resume and destroy callbacks each look the VideoView up by id
 * again and forward to it, so the player follows the activity's lifecycle.
 */
package com.seldafen.haitao.dkvideo

import android.widget.ImageView

import com.bumptech.glide.Glide
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videoplayer.player.VideoView
import com.seldafen.haitao.R
import com.seldafen.haitao.base.BaseActivity
import com.seldafen.haitao.base.EmptyPresenter

class VideoViewActivity : BaseActivity<EmptyPresenter>() {

    /**
     * Both extras are read once in initData and stay null when the intent does not carry them.
     */
    private var videoUrl: String? = null
    private var imageUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fg_video_page
    }

    override fun initData() {
        super.initData()


        videoUrl = intent.getStringExtra("videoUrl")
        imageUrl = intent.getStringExtra("imageUrl")

        // The address is set here, ahead of attaching the controller and calling start() at the
        // end of this method.
        findViewById<VideoView>(R.id.video_player).setUrl(videoUrl)

        //创建控制器
        val controller = StandardVideoController(this)
        //根据屏幕方向自动进入/退出全屏
        controller.setEnableOrientation(true)
        val prepareView = PrepareView(this)//准备播放界面
        // The thumb view is found inside the PrepareView's own layout, so the cover is what shows
        // before playback begins.
        val thumb = prepareView.findViewById<ImageView>(R.id.thumb)//封面图
        Glide.with(this).load(imageUrl).into(thumb)
        controller.addControlComponent(prepareView)
        controller.addControlComponent(CompleteView(this))//自动完成播放界面
        controller.addControlComponent(ErrorView(this))//错误界面
        controller.addControlComponent(TitleView(this))//标题
        controller.setEnableInNormal(true)//小屏全屏都开放手势
        val videoControlView = VideoControlView(this)
        // The control view is created with showBottomProgress(false) before it is added to the
        // controller.
        videoControlView.showBottomProgress(false)
        controller.addControlComponent(videoControlView)
        controller.addControlComponent(GestureView(this))//滑动控制视图

        // The controller is attached before start() so its components are already in place when
        // playback begins.
        findViewById<VideoView>(R.id.video_player).setVideoController(controller)//设置控制器
        findViewById<VideoView>(R.id.video_player).start()
    }

    override fun onBackPressed() {
        // The activity's own back handling runs only when the view is missing or its onBackPressed
        // returns false.
        if (findViewById<VideoView>(R.id.video_player) == null || !findViewById<VideoView>(R.id.video_player)!!.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<VideoView>(R.id.video_player) != null) {
            // Releasing the player on destroy pairs with the start() issued in initData.
            findViewById<VideoView>(R.id.video_player)!!.release()
        }
    }

    override fun onPause() {
        super.onPause()
        if (findViewById<VideoView>(R.id.video_player) != null) {
            // Pausing with the activity and resuming in onResume keep playback tied to whether the
            // screen is in front.
            findViewById<VideoView>(R.id.video_player)!!.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (findViewById<VideoView>(R.id.video_player) != null) {
            findViewById<VideoView>(R.id.video_player)!!.resume()
        }
    }

    /**
     * Returning false opts this screen out of the base activity's immersion-bar support.
     */
    override fun supportImmersionBar(): Boolean {
        return false
    }
}
