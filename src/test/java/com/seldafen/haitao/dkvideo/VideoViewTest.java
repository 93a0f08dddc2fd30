/*
 * Opens VideoViewActivity with videoUrl and imageUrl extras. It registers media info for that one
 * URL so ShadowMediaPlayer can prepare it. It then checks that the DKPlayer VideoView reaches the
 * playing state with the registered duration, and that pausing the activity through its controller
 * pauses playback.
 */
package com.seldafen.haitao.dkvideo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The full-screen player: it plays the video its code names with the DKPlayer controller.
 */
@RunWith(AppTestRunner.class)
public class VideoViewTest {
    /**
     * Must be the same string registered with the media player and passed as the extra, or
     * preparing it fails.
     */
    private static final String VIDEO = "http://videos.example/wps/wp-content/uploads/2017/05/2017-05-17_17-33-30.mp4";

    @Test
    public void playsItsVideo() {
        AppTestSupport.start();
        // only the video the screen names is known to the media player
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("videoUrl", VIDEO).putExtra("imageUrl", "http://image.stage.example/g1.png");
        // The controller is kept so the activity can be paused later.
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        Activity screen = controller.get();
        AppTestSupport.idle();
        VideoView player = screen.findViewById(R.id.video_player);
        // The duration read back is the registered 60000.
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());
        assertEquals(60000, player.getDuration());
        // playback pauses with the screen
        controller.pause();
        assertEquals(VideoView.STATE_PAUSED, player.getCurrentPlayState());
    }
}
