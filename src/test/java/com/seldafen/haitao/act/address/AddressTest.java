/*
 * Robolectric tests of the address screens against the stub server. Each test starts logged in
 * through OrderTest helpers, opens the address list from Mine's grid, and waits for its find
 * request. One test adds a second address straight into the server store, then sets it as default
 * and deletes it. It also checks the address returned on back and picking in order-confirm mode.
 * The other test walks the edit form through each validation toast, a server refusal and a
 * successful save.
 */
package com.seldafen.haitao.act.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.OrderTest;
import com.seldafen.haitao.act.order.model.entity.MOrderAddressEntity;
import com.seldafen.haitao.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses: the list from Mine's grid (set default, delete, pick for order confirm) and the edit form. */
@RunWith(AppTestRunner.class)
public class AddressTest {

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        // The text must be shown inside a list row. The loop climbs parents until it reaches the
        // RecyclerView's direct child, which is the whole item view.
        View view = AppTestSupport.findText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static Activity list(StubServer server) {
        Activity main = OrderTest.mine();
        // Each round settles pending work and checks again until Mine's grid shows the address
        // entry; only then is it clicked.
        AppTestSupport.idleUntil(() -> {
            OrderTest.settle();
            return AppTestSupport.findText(main.getWindow().getDecorView(), "收货地址") != null;
        });
        OrderTest.click(main, "收货地址");
        Activity list = OrderTest.next(main);
        OrderTest.await(server, "address/user/find.htm");
        return list;
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void listSetDefaultDeleteAndPick() {
        StubServer server = OrderTest.startLoggedIn();
        // This is the store's live list for seed user u1, so changes made here are what the server
        // answers with.
        List addresses = server.store().userData("u1").addresses;
        // a second address, made from the seed's first as the stand-in keeps it
        Map<String, Object> second = (Map<String, Object>) Store.copy(addresses.get(0));
        // A distinct id, names and a non-default flag let the two rows be told apart. Both name
        // keys are set because the copy carries both.
        second.put("id", "a2");
        for (String key : new String[]{"name", "userName"}) {
            second.put(key, "李小渔");
        }
        second.put("isDefault", "0");
        addresses.add(second);

        Activity list = list(server);
        assertTrue(AppTestSupport.texts(list).containsAll(java.util.Arrays.asList("张小海", "李小渔")));

        row(list, "李小渔").findViewById(R.id.checkbox).performClick();
        OrderTest.await(server, "address/user/default.htm");
        // The store entry itself is checked, and String.valueOf accepts the flag whether it is
        // held as a string or a number.
        assertEquals("1", String.valueOf(second.get("isDefault")));

        // deleting the default: the stand-in passes it on, and the reloaded list shows that
        server.clearRequests();
        row(list, "李小渔").findViewById(R.id.tv_delete).performClick();
        OrderTest.confirmDialog("确定");
        OrderTest.await(server, "address/user/find.htm");
        assertEquals(1, addresses.size());
        assertFalse(AppTestSupport.texts(list).contains("李小渔"));
        // back hands the default address over
        list.findViewById(R.id.title_back).performClick();
        // Back returns the remaining default address, a1, under addrInfo.
        MOrderAddressEntity back = shadowOf(list).getResultIntent().getParcelableExtra("addrInfo");
        assertEquals("a1", back == null ? null : back.getId());

        // order confirm picks an address
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class);
        // isOrderDetail puts the list in pick mode, where tapping a row returns that address with
        // RESULT_OK.
        pick.putExtra("isOrderDetail", true);
        // Clearing the log makes the await below match this activity's own find request.
        server.clearRequests();
        Activity picker = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup().get();
        OrderTest.await(server, "address/user/find.htm");
        row(picker, "张小海").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        MOrderAddressEntity picked = shadowOf(picker).getResultIntent().getParcelableExtra("addrInfo");
        assertEquals("a1", picked.getId());
    }

    private static void finish(Activity edit, String toast) {
        // taps far apart: Utils.isFastDoubleClick drops a tap within 900 ms of the last one
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        edit.findViewById(R.id.btn_finish).performClick();
        // A null toast skips the check, for taps whose answer comes later from the server.
        if (toast != null) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void addAddressWithItsChecks() {
        StubServer server = OrderTest.startLoggedIn();
        Activity list = list(server);
        OrderTest.click(list, "新增");
        Activity edit = OrderTest.next(list);

        // Each tap leaves one more field missing, so the toasts trace the form's check order:
        // name, phone present, phone valid, region, then ID card.
        finish(edit, "请填写收货人姓名");
        ((EditText) edit.findViewById(R.id.et_name)).setText("王小船");
        finish(edit, "请输入手机号码");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("12345");
        finish(edit, "请输入正确的手机号码");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13700000003");
        finish(edit, "请填写完整的收货地址");

        edit.findViewById(R.id.tv_address).performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        // Tapping the region opens the city picker, and confirming its default choice fills the
        // region text.
        assertTrue(cities instanceof CitySelectDialog);
        AppTestSupport.findText(cities.getWindow().getDecorView(), "确定").performClick();
        String region = ((android.widget.TextView) edit.findViewById(R.id.tv_address)).getText().toString();
        assertFalse(region.isEmpty());
        ((EditText) edit.findViewById(R.id.et_detail_address)).setText("人民路8号");
        finish(edit, "请填写身份证号码");
        // a number the stand-in refuses; corrected, the retry still adds (save.htm, not update.htm)
        ((EditText) edit.findViewById(R.id.et_id_card)).setText("3101011990");
        finish(edit, null);
        OrderTest.await(server, "address/user/save.htm");
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        // Clearing the log lets the next await and the update.htm check see only the retry.
        server.clearRequests();
        ((EditText) edit.findViewById(R.id.et_id_card)).setText("310101199001011234");
        finish(edit, null);
        // The test waits on any address/user/ request, then asserts that none was update.htm, so
        // the retry is a fresh save.
        OrderTest.await(server, "address/user/");
        assertTrue(server.requests().toString(), server.requests().stream().noneMatch(line -> line.contains("update.htm")));
        // The form finishes itself after a successful save.
        AppTestSupport.idleUntil(edit::isFinishing);

        List<?> addresses = server.store().userData("u1").addresses;
        // The store now holds the seed's one address plus the new one, appended last.
        assertEquals(2, addresses.size());
        Map<?, ?> added = (Map<?, ?>) addresses.get(1);
        assertEquals("王小船", added.get("userName"));
        assertEquals("人民路8号", added.get("detailAddress"));

        // back in the list the new address is shown
        shadowOf(list).receiveResult(edit.getIntent(), Activity.RESULT_OK,
                shadowOf(edit).getResultIntent());
        // Idling lets the list's reload, triggered by the delivered result, arrive before its
        // texts are read.
        AppTestSupport.idle();
        assertTrue(AppTestSupport.texts(list).contains("王小船"));
    }
}
