package com.seldafen.haitao.tab.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The promotion list with the fly-to-cart animation: goods of the promotion page, the cart badge,
 * a row's cart icon and a row.
 */
@RunWith(AppTestRunner.class)
public class AddBillTest {

    @Test
    public void listBadgeAndFlyToCart() {
        StubServer server = AppTestSupport.start();
        // the screen asks for the goods of the promotion it is given (7315), which two seed goods carry
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBillActivity.class).putExtra("web", "99980")
                .putExtra("param", "{\"promotion\":\"{\\\"id\\\":7315}\"}");
        AddBillActivity screen = Robolectric.buildActivity(AddBillActivity.class, intent).setup().get();
        AppTestSupport.idleUntilRequest(server, "app/search/result");
        AppTestSupport.idleUntil(() -> !screen.adapter.getData().isEmpty());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(2, screen.adapter.getData().size());
        List<String> texts = AppTestSupport.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sakura 气垫粉底", "Lumière 花漾淡香水")));
        assertFalse(texts.toString(), texts.contains("1"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(0);
        row.findViewById(R.id.iv_shop_cart).performClick();
        // the image flies to the cart button in 800 ms, then the badge counts it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppTestSupport.texts(screen).toString(), AppTestSupport.texts(screen).contains("1"));

        row.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("99998", next.getStringExtra("web"));
    }
}
