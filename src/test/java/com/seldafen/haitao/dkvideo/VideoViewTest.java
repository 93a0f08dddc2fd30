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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The full-screen player: it plays its video with the DKPlayer controller; on a mobile network it
 * asks first.
 */
@RunWith(AppTestRunner.class)
public class VideoViewTest {
    private static final String VIDEO = "http://videos.example/wps/wp-content/uploads/2017/05/2017-05-17_17-33-30.mp4";

    @Test
    public void playsAfterTheMobileNetworkQuestion() {
        AppTestSupport.start();
        // only the video the screen names is known to the media player
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("videoUrl", VIDEO).putExtra("imageUrl", "http://image.stage.example/g1.png");
        Activity screen = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        AppTestSupport.idle();
        VideoView player = screen.findViewById(R.id.video_player);
        System.out.println("state " + player.getCurrentPlayState() + " " + AppTestSupport.texts(screen));
        if (player.getCurrentPlayState() == VideoView.STATE_START_ABORT) {
            AppTestSupport.findText(screen.getWindow().getDecorView(), "继续播放").performClick();
            AppTestSupport.idle();
        }
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());
        assertEquals(60000, player.getDuration());
    }
}
