package com.seldafen.haitao.act.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Publishing a post with its topic, pictures and tagged products. */
@RunWith(AppTestRunner.class)
public class CommunityPublishTest {

    private StubServer server;
    private Activity hub;

    private final Map<Activity, ActivityController<? extends Activity>> opened = new HashMap<>();

    /** Opens the activity that from started last; the request it was started with is in intent[0]. */
    private Activity next(Activity from, Intent[] intent) {
        intent[0] = shadowOf(from).getNextStartedActivity();
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class), intent[0]);
            opened.put(controller.setup().get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Destroys the finished from, as the system does (so ActManager's current activity, on which
     * toasts show, is the caller again), and hands its result to the activity that started it.
     */
    private void result(Activity to, Intent request, Activity from) {
        opened.remove(from).pause().stop().destroy();
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The hub as ActManager.goCommunity opens it, logged in, with its 最新 and 话题 pages loaded. */
    private void openHub() {
        Thread.currentThread().setName("main");
        server = AppTestSupport.start();
        AppTestSupport.login();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActManager.instance().goCommunity();
        hub = next(main, new Intent[1]);
        AppTestSupport.idleUntilRequest(server, "99802/v1");
    }

    /** The view of the hub's page at index (0 精选, 1 最新, 2 话题). */
    private View page(int index) {
        return CommunityTest.page((FragmentActivity) hub, index);
    }

    /** Saves a picture to the device's gallery (MediaStore) as a camera or gallery app does. */
    private static void savePicture(String name) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.SIZE, 100);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // the store names the file; the picture is written there
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void publishWithTopicPicturesAndProduct() {
        openHub();
        hub.findViewById(R.id.iv_edit).performClick();
        AppTestSupport.idleUntilRequest(server, "block/info");
        Intent[] request = new Intent[1];
        Activity publish = next(hub, request);

        // the topic picker lists the topics and hands the chosen one back
        publish.findViewById(R.id.tv_topic).performClick();
        Activity topics = next(publish, request);
        AppTestSupport.idleUntilRequest(server, "searchTopic");
        CommunityTest.row(topics.getWindow().getDecorView(), "数码开箱").performClick();
        result(publish, request[0], topics);
        assertEquals("数码开箱", ((TextView) publish.findViewById(R.id.tv_topic)).getText().toString());

        // the add slot opens the picker over the gallery's pictures; two are checked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        savePicture("a.png");
        savePicture("b.png");
        ((RecyclerView) publish.findViewById(R.id.rv)).getChildAt(0).performClick();
        Activity picker = next(publish, request);
        Intent pickerRequest = request[0];
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(R.id.image_grid)).getChildAt(0);
        AppTestSupport.idleUntil(() -> grid.getCount() == 2);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.commit).performClick();

        // the first picture is tagged with a favourite product
        Activity sign = next(picker, request);
        Intent signRequest = request[0];
        assertEquals("1/2", ((TextView) sign.findViewById(R.id.tv_num)).getText().toString());
        AppTestSupport.findText(sign.findViewById(R.id.viewPager), "添加商品").performClick();
        Activity favourites = next(sign, request);
        AppTestSupport.idleUntilRequest(server, "col/items/goods");
        favourites.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) favourites.findViewById(R.id.recycler)).getChildAt(0).performClick();
        favourites.findViewById(R.id.btn_sure).performClick();
        result(sign, request[0], favourites);
        assertEquals("SoundWave 降噪蓝牙耳机", ((TextView) sign.findViewById(R.id.tv_title)).getText().toString());
        sign.findViewById(R.id.tv_finish).performClick();
        result(picker, signRequest, sign);
        result(publish, pickerRequest, picker);
        assertEquals(3, ((RecyclerView) publish.findViewById(R.id.rv)).getAdapter().getItemCount());

        // the post goes up with both pictures, the first tagged
        ((EditText) publish.findViewById(R.id.et)).setText("新耳机开箱，音质很好。");
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        publish.findViewById(R.id.tv_publish).performClick();
        AppTestSupport.idleUntilRequest(server, "post/multipart");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        List<?> posts = server.store().posts;
        Map<?, ?> post = (Map<?, ?>) posts.get(posts.size() - 1);
        assertEquals("新耳机开箱，音质很好。", post.get("content"));
        assertEquals(2, ((List<?>) post.get("images")).size());
        assertEquals(Arrays.asList("g1009", ""), post.get("imageGoods"));

        // the newest feed shows it once pulled
        ((CustomRefreshView) page(1).findViewById(R.id.refresh_layout)).autoRefresh();
        AppTestSupport.idleUntil(() -> AppTestSupport.texts(page(1)).contains("新耳机开箱，音质很好。"));
    }

    @Test
    public void publishRules() {
        // from a topic's page the topic comes preset; a post without pictures is refused
        openHub();
        CommunityTest.row(page(2), "数码开箱").performClick();
        Intent[] request = new Intent[1];
        Activity topicPage = next(hub, request);
        AppTestSupport.idleUntilRequest(server, "forward/99805");
        topicPage.findViewById(R.id.iv_publish).performClick();
        AppTestSupport.idleUntilRequest(server, "block/info");
        Activity publish = next(topicPage, request);
        assertEquals("数码开箱", ((TextView) publish.findViewById(R.id.tv_topic)).getText().toString());
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        publish.findViewById(R.id.tv_publish).performClick();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        // leaving with written text asks first
        ((EditText) publish.findViewById(R.id.et)).setText("草稿");
        publish.findViewById(R.id.title_left).performClick();
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("返回后内容将被清空\n确定要返回吗?"));
        assertFalse(publish.isFinishing());
    }
}
