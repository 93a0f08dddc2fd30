/*
 * Tests the order screens reached from the Mine tab against a StubServer: the lists by status, the
 * order detail and its per-goods actions, refund, return, express number and the red envelope
 * share. The tests share a chain of static helpers. startLoggedIn renames the thread, starts the
 * server and logs in. fromMine opens Mine and clicks an entry, and next and build turn the last
 * started intent into a built activity. await and settle run the main looper with the clock moving
 * on, until a request appears and then for a second more. Orders are placed straight into the
 * store with ShopApi.placeOrder before a list is opened. Assertions then read the goods' status
 * numbers back from the same store maps the app's requests changed.
 */
package com.seldafen.haitao.act.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.customview.dialog.RedMoneyDialog;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareOrderPopWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.yalantis.ucrop.UCrop;

import stubserver.ShopApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders from Mine: the order lists, the detail with its per-goods actions, and after-sale.
 * The seed user has orders in the shop's states (newest first: paid 待发货, received, shipped,
 * refund asked, return agreed); orders waiting for payment are placed in the server store.
 */
@RunWith(AppTestRunner.class)
public class OrderTest {

    /** The main screen on its Mine tab. */
    public static Activity mine() {
        // setup() brings the main screen up before the Mine tab at index 4 is selected.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) ReflectionHelpers.getField(main, "tabLayout")).getTabAt(4).select();
        // Advances the clock 100 ms per poll until the Mine content exists, detected by its order
        // entry.
        AppTestSupport.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return main.findViewById(R.id.layout_my_order) != null;
        });
        return main;
    }

    /** Clicks the view with the id on Mine and builds the screen it starts. */
    public static Activity fromMine(int id) {
        Activity main = mine();
        // The click is made on the main activity, so next reads the started intent from that
        // activity's shadow.
        main.findViewById(id).performClick();
        return next(main);
    }

    /** Builds the screen the activity started last. */
    public static Activity next(Activity from) {
        // getNextStartedActivity removes the intent, so each start can be built once; a second
        // next with nothing new started fails the assertNotNull.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        return build(intent);
    }

    /** Builds the screen the intent names. */
    public static Activity build(Intent intent) {
        try {
            // Loads the class the intent's component names and builds it with setup(), so callers
            // need not know which screen was started.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A component class that can't be loaded fails the test as an assertion rather than an
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Clicks the shown text, or the row around it that takes the click. */
    public static void click(Activity activity, String text) {
        // Searches the whole window; if the text shows more than once, findText decides which view
        // is used.
        View view = AppTestSupport.findText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not among " + AppTestSupport.texts(activity), view);
        // Climbs to the nearest ancestor that has a click listener, stopping at the root, so a
        // label inside a clickable row clicks the row.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Clicks the text in the newest showing dialog that has it (the home ads dialog may come later). */
    public static void confirmDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Goes newest first and skips dialogs no longer showing, so a confirm dialog still open
        // under a later dialog is found.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? AppTestSupport.findText(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (found != null) {
                found.performClick();
                return;
            }
        }
        // Fails if no showing dialog has the text.
        throw new AssertionError("no dialog shows " + text);
    }

    /** The store's objects as Maps: the tests' sandboxes have fastjson classes of their own. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> at(Object list, int i) {
        // Casts the store's list entry at index i to a map; a non-map entry fails with a
        // ClassCastException.
        return (Map<String, Object>) ((List<?>) list).get(i);
    }

    /** The user's i-th order group, newest first. */
    static Map<String, Object> group(StubServer server, int i) {
        // With no order placed, indexes 0 to 4 are the seed's paid, received, shipped,
        // refund-asked and return-agreed orders, as the tests below use them. Each placeOrder
        // pushes them down one.
        return at(server.store().userData("u1").orders, i);
    }

    /** The first goods of the group's first order. */
    static Map<String, Object> goods(Map<String, Object> group) {
        // A group holds orders and each order holds goods; status, evaluateId and evaluation live
        // on the goods map, so the tests edit and read this map.
        return at(at(group.get("orders"), 0).get("goods"), 0);
    }

    static int number(Map<String, Object> map, String key) {
        // Reads the value as int whatever Number type the store holds, e.g. Integer or Long.
        return ((Number) map.get(key)).intValue();
    }

    /** Waits for the request, then lets views lay out with the clock running on. */
    public static void await(StubServer server, String part) {
        AppTestSupport.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Each poll first runs the main looper 100 ms ahead so posted and delayed work runs.
            // The request log is matched by substring, so a part such as app/forward/99603 also
            // matches longer lines containing it.
            return server.requests().stream().anyMatch(line -> line.contains(part));
        });
        // The request being in the log does not mean its answer has been shown, so settle gives
        // the app more clock to handle it.
        settle();
    }

    public static void settle() {
        // Ten rounds of 100 ms, a second of clock in all, each followed by idling, so work posted
        // during one round runs in the next.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            AppTestSupport.idle();
        }
    }

    /** Starts the stand-in and signs in; CustomToast shows toasts only on a thread named "main". */
    public static StubServer startLoggedIn() {
        Thread.currentThread().setName("main");
        StubServer server = AppTestSupport.start();
        AppTestSupport.login();
        return server;
    }

    @Test
    public void allOrdersFromMine() {
        StubServer server = startLoggedIn();
        // A live reference to the store's list, so size checks below see deletions as they happen.
        List<?> orders = server.store().userData("u1").orders;
        int seeded = orders.size();
        Map<String, Object> first = ShopApi.placeOrder(server.store(), "u1", "g1002", 1);
        // second, placed last, is the newest and is listed first.
        Map<String, Object> second = ShopApi.placeOrder(server.store(), "u1", "g1003", 2);

        Activity list = fromMine(R.id.layout_my_order);
        await(server, "app/forward/99603");
        List<String> texts = AppTestSupport.texts(list);
        assertTrue(texts.toString(), texts.contains("Lumière 保湿面霜") && texts.contains("Sakura 丝绒口红"));

        // pay again: the newest order's cashier page
        click(list, "去付款");
        // The started screen gets the cashier link the store gave the newest order as its url
        // extra.
        assertEquals(second.get("payLink"), shadowOf(list).getNextStartedActivity().getStringExtra("url"));

        // cancel the newest, then delete it
        server.clearRequests();
        // Both unpaid orders show 取消订单, and the first one found belongs to second, the newest.
        click(list, "取消订单");
        confirmDialog("确定");
        await(server, "app/forward/99603");
        // 10 is the status the cancel leaves on second's goods, which the list then shows as 已取消.
        assertEquals(10, number(goods(second), "status"));
        assertTrue(AppTestSupport.texts(list).toString(), AppTestSupport.texts(list).contains("已取消"));
        click(list, "删除订单");
        confirmDialog("确定");
        // Waits for the store list to shrink back to the seed plus first, since the delete is
        // answered asynchronously.
        AppTestSupport.idleUntil(() -> orders.size() == seeded + 1);
        // first is now at the head, which shows the deleted order was second.
        assertEquals(first, orders.get(0));

        // an item opens its detail
        click(list, "Lumière 保湿面霜");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with the orderId of the group's first order.
        assertEquals(at(first.get("orders"), 0).get("orderId"), detail.getStringExtra("orderId"));

        // 拼单: the group-buy orders, none yet
        Activity bills = fromMine(R.id.tv_bill);
        await(server, "app/forward/99604");
        // No group-buy orders exist yet, so the list shows its empty view.
        assertEquals(View.VISIBLE, bills.findViewById(R.id.layout_no_order).getVisibility());
    }

    /**
     * Deletes the order of the upper goods, then that of the lower before the first answer is
     * handled (the delete dialog closes at once): each delete must remove its own order.
     */
    private static void deleteInARow(Activity list, List<?> orders, String upper, String lower) throws InterruptedException {
        // Size before both deletes; the final wait expects two fewer.
        int count = orders.size();
        for (String goods : new String[]{upper, lower}) {
            View view = AppTestSupport.findText(list.getWindow().getDecorView(), goods);
            // Climbs to the row holding the delete button for this goods, so each click hits its
            // own order's delete.
            while (view.findViewById(R.id.tv_order_delete) == null) {
                view = (View) view.getParent();
            }
            view.findViewById(R.id.tv_order_delete).performClick();
            confirmDialog("确定");
            // the main looper is left alone, so the upper's answer waits there, queued first
            for (int i = 0; i < 300 && orders.size() == count; i++) {
                // Up to 300 polls of 100 ms, 30 seconds, for the size to change. Once the first
                // delete lands it no longer equals count, so the second pass skips the polling.
                Thread.sleep(100);
            }
            // A fixed half second after each delete, so the second delete's request leaves before
            // the first answer is handled on the looper.
            Thread.sleep(500);
        }
        AppTestSupport.idleUntil(() -> orders.size() == count - 2);
        settle();
    }

    @Test
    public void deleteTwoOrdersInARow() throws InterruptedException {
        StubServer server = startLoggedIn();
        List<?> orders = server.store().userData("u1").orders;
        // Status 10 as a cancel leaves it, so both new orders offer 删除订单 at once.
        goods(ShopApi.placeOrder(server.store(), "u1", "g1002", 1)).put("status", 10);
        goods(ShopApi.placeOrder(server.store(), "u1", "g1003", 2)).put("status", 10);
        Activity list = fromMine(R.id.layout_my_order);
        await(server, "app/forward/99603");
        // g1003 was placed last, so its goods lists above g1002's and is deleted first.
        deleteInARow(list, orders, "Sakura 丝绒口红", "Lumière 保湿面霜");
        List<String> texts = AppTestSupport.texts(list);
        // gone are those two, not the paid order below them
        assertTrue(texts.toString(), !texts.contains("Lumière 保湿面霜") && texts.contains("Sakura 气垫粉底"));

        // 待付款: two orders cancelled there, then deleted
        ShopApi.placeOrder(server.store(), "u1", "g1002", 1);
        ShopApi.placeOrder(server.store(), "u1", "g1003", 2);
        Activity waitPay = fromMine(R.id.tv_waitforpay);
        await(server, "order/group/page");
        // Cancels twice from the top, settling in between so the list has updated before the
        // second click.
        for (int i = 0; i < 2; i++) {
            click(waitPay, "取消订单");
            confirmDialog("确定");
            settle();
        }
        // Waits until the two newest groups are both cancelled in the store before deleting them.
        AppTestSupport.idleUntil(() -> number(goods(group(server, 0)), "status") == 10 && number(goods(group(server, 1)), "status") == 10);
        deleteInARow(waitPay, orders, "Sakura 丝绒口红", "Lumière 保湿面霜");
        texts = AppTestSupport.texts(waitPay);
        assertTrue(texts.toString(), !texts.contains("Lumière 保湿面霜") && !texts.contains("Sakura 丝绒口红"));
    }

    /** The order detail of the goods in the given state, opened from Mine's order list. */
    private static Activity detail(StubServer server, int status) {
        // The new order is the newest, so its goods tops the full list when the detail is opened.
        Map<String, Object> group = ShopApi.placeOrder(server.store(), "u1", "g1002", 1);
        goods(group).put("status", status);
        return detail(server, R.id.layout_my_order, "Lumière 保湿面霜");
    }

    /** The detail of the order with the goods, opened from the list of the Mine entry. */
    private static Activity detail(StubServer server, int entry, String goods) {
        server.clearRequests();
        Activity list = fromMine(entry);
        // The full list loads through its forward request, the per-status lists through
        // order/goods/page.
        await(server, entry == R.id.layout_my_order ? "app/forward/99603" : "order/goods/page");
        click(list, goods);
        Activity detail = next(list);
        // Each detail loads through 99601 before callers read it.
        await(server, "app/forward/99601");
        return detail;
    }

    /** A small picture file at the path. */
    private static File png(String path) {
        // Relative paths go under the app's cache dir; absolute ones, such as the crop output
        // path, are used as given.
        File file = new File(path).isAbsolute() ? new File(path) : new File(RuntimeEnvironment.getApplication().getCacheDir(), path);
        file.getParentFile().mkdirs();
        // An 8×8 bitmap written as PNG at quality 100, enough for a decodable image file.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // An I/O failure becomes an unchecked exception so callers need not declare it.
            throw new IllegalStateException(e);
        }
        return file;
    }

    @Test
    public void ordersByStatusFromMine() {
        StubServer server = startLoggedIn();
        // One unpaid order for g1002: the 待付款 list must show it, and no seed goods.
        ShopApi.placeOrder(server.store(), "u1", "g1002", 1);

        Activity waitPay = fromMine(R.id.tv_waitforpay);
        await(server, "order/group/page");
        List<String> texts = AppTestSupport.texts(waitPay);
        assertTrue(texts.toString(), texts.contains("Lumière 保湿面霜") && !texts.contains("Sakura 气垫粉底"));

        // the seed user's paid, shipped and after-sale goods, each under its entry
        int[] entries = {R.id.tv_waitforship, R.id.tv_shipped, R.id.tv_refund_sale};
        // Each row lists the seed goods its entry must show; the after-sale entry shows two.
        String[][] shown = {{"Sakura 气垫粉底"}, {"SoundWave 降噪蓝牙耳机"}, {"Kinder 有机高铁米粉", "StrideOn 缓震跑鞋"}};
        for (int i = 0; i < entries.length; i++) {
            server.clearRequests();
            Activity list = fromMine(entries[i]);
            await(server, "order/goods/page");
            texts = AppTestSupport.texts(list);
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList(shown[i])) && !texts.contains("Lumière 保湿面霜"));
        }
    }

    @Test
    public void detailConfirmReceiptLogisticsAndEvaluate() {
        StubServer server = startLoggedIn();
        // Opened from the shipped list, where the seed's shipped goods is clicked.
        Activity detail = detail(server, R.id.tv_shipped, "SoundWave 降噪蓝牙耳机");
        List<String> orders = AppTestSupport.texts(detail);
        assertTrue(orders.toString(), orders.contains("确认收货") && !orders.contains("评价"));
        // the seed's shipped order
        Map<String, Object> goods = goods(group(server, 2));

        click(detail, "查看物流");
        Activity trace = next(detail);
        // The logistics screen's helpUrl carries the goods' uuid.
        assertTrue(trace.getIntent().getStringExtra("helpUrl").contains((String) goods.get("goodsUuid")));

        click(detail, "确认收货");
        await(server, "order/goods/received");
        // 4 is the status a confirmed receipt leaves, after which the row offers 评价.
        assertEquals(4, number(goods, "status"));
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());

        click(detail, "评价");
        Activity evaluate = next(detail);
        evaluate.findViewById(R.id.tv_submit).performClick();
        // An unrated submit is refused with a toast.
        assertEquals("请对物流进行打分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluate.findViewById(R.id.star_view_logistics)).setRating(5);
        ((RatingBar) evaluate.findViewById(R.id.star_view_service)).setRating(4);
        ((RatingBar) evaluate.findViewById(R.id.star_view_goods)).setRating(5);
        ((EditText) evaluate.findViewById(R.id.edit_evaluate)).setText("很好用");
        evaluate.findViewById(R.id.tv_submit).performClick();
        // Waits until the store has given the goods an evaluation id, then checks the saved
        // comment.
        AppTestSupport.idleUntil(() -> number(goods, "evaluateId") != 0);
        assertEquals("很好用", ((Map<?, ?>) goods.get("evaluation")).get("userComment"));
    }

    @Test
    public void refundBeforeShipping() {
        StubServer server = startLoggedIn();
        Activity detail = detail(server, R.id.tv_waitforship, "Sakura 气垫粉底");
        // The pay time shows as a date only.
        assertEquals("2024-04-28", ((TextView) detail.findViewById(R.id.tv_pay_time)).getText().toString());
        click(detail, "申请退款");
        Activity refund = next(detail);
        await(server, "order/goods/detail");
        refund.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        ((Spinner) refund.findViewById(R.id.spinner_reason)).setSelection(0);
        AppTestSupport.idle();
        refund.findViewById(R.id.btn_submit).performClick();
        await(server, "order/refund/goods/save");
        Map<String, Object> goods = goods(group(server, 0));
        // 5 is the status a refund request leaves on the seed's paid goods.
        assertEquals(5, number(goods, "status"));

        server.clearRequests();
        // The refund screen starts the progress screen itself after saving.
        Activity progress = next(refund);
        await(server, "order/goods/detail");
        assertTrue(AppTestSupport.texts(progress).toString(), AppTestSupport.texts(progress).contains("退款原因：商品有质量问题"));
    }

    @Test
    public void returnAfterReceiptAndExpress() {
        StubServer server = startLoggedIn();
        // From the full list this goods is the seed's received order, group 1 below.
        Activity detail = detail(server, R.id.layout_my_order, "Kinder 婴儿配方奶粉 3段");
        click(detail, "申请售后");
        Activity returns = next(detail);
        await(server, "order/goods/detail");
        await(server, "order/return/goods/logined");
        ((Spinner) returns.findViewById(R.id.spinner_reason)).setSelection(0);
        ((EditText) returns.findViewById(R.id.et_refund_desc)).setText("尺码不合适");
        AppTestSupport.idle();
        returns.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传凭证图片", ShadowToast.getTextOfLatestToast());

        // a photo: picked (MultiImageSelectorActivity), cropped (uCrop), uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView grid = returns.findViewById(R.id.upload_image_gridview);
        // The last grid cell is the add-photo cell.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent picker = shadowOf(returns).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(png("picked.png").getPath()));
        // Returns the picked file under select_result; the app then starts the crop with an output
        // URI.
        shadowOf(returns).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent crop = shadowOf(returns).getNextStartedActivity();
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The cropped file must exist at the output path before the crop result is delivered, so
        // the upload has a file to send.
        png(cropped.getPath());
        shadowOf(returns).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        await(server, "order/return/goods/image/multipart");
        // the seed's received order
        Map<String, Object> goods = goods(group(server, 1));
        returns.findViewById(R.id.btn_submit).performClick();
        await(server, "order/return/goods/application/save");
        // 6 is the status the return application leaves on the received goods.
        assertEquals(6, number(goods, "status"));
        // the progress shows the photo, which opens full size
        server.clearRequests();
        Activity progress = next(returns);
        await(server, "order/goods/detail");
        ((GridView) progress.findViewById(R.id.image_gridview)).getChildAt(0).findViewById(R.id.image).performClick();
        // The full-size viewer gets a list of exactly one photo.
        assertEquals(1, shadowOf(progress).getNextStartedActivity().getStringArrayListExtra("photos").size());

        // the seed's return the shop has agreed to
        Activity agreed = detail(server, R.id.tv_refund_sale, "StrideOn 缓震跑鞋");
        click(agreed, "填写物流单号");
        Activity express = next(agreed);
        await(server, "order/return/goods/logined");
        express.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        ((Spinner) express.findViewById(R.id.spinner_express_company)).setSelection(0);
        ((EditText) express.findViewById(R.id.et_express_number)).setText("SF1234567");
        AppTestSupport.idle();
        express.findViewById(R.id.btn_submit).performClick();
        await(server, "order/return/goods/express/save");
        // Group 4, the seed's agreed return, has status 8 once the express number is saved.
        assertEquals(8, number(goods(group(server, 4)), "status"));
        assertEquals(RefundProgressActivity.class.getName(),
                shadowOf(express).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void redEnvelopeShareOfPaidOrder() {
        StubServer server = startLoggedIn();
        Activity list = fromMine(R.id.layout_my_order);
        await(server, "app/forward/99603");
        // 分享红包 shows on a seed order without any order being placed.
        click(list, "分享红包");
        Dialog red = ShadowDialog.getLatestDialog();
        assertTrue(red instanceof RedMoneyDialog);
        await(server, "app/goods/poster");
        // the dialog is the red envelope's picture
        AppTestSupport.idleUntil(() -> ((ImageView) red.findViewById(R.id.dialog_iv)).getDrawable() != null);
        red.findViewById(R.id.dialog_iv).performClick();
        // One second of clock for the image click's posted work before the share popup is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof ShareOrderPopWindow && share.isShowing());
    }

    /** What each goods state offers on the detail's goods row. */
    @Test
    public void goodsActionsByState() {
        StubServer server = startLoggedIn();
        // Pairs each status with the actions it must offer; status 1 offers none.
        int[] states = {1, 2, 3, 4, 7};
        String[] offered = {"", "申请退款", "申请售后 查看物流 确认收货", "申请售后 查看物流 评价", "填写物流单号"};
        String all = "申请退款 申请售后 填写物流单号 查看物流 确认收货 评价";
        for (int i = 0; i < states.length; i++) {
            List<String> texts = AppTestSupport.texts(detail(server, states[i]));
            for (String action : all.split(" ")) {
                // For each of the six actions, shown must equal its presence in offered[i]. For
                // status 2 only 申请退款 is offered, so the other five must be absent. contains works
                // on substrings, which holds because no action name lies inside another.
                assertEquals(states[i] + " " + action + " " + texts, offered[i].contains(action), texts.contains(action));
            }
        }
    }
}
