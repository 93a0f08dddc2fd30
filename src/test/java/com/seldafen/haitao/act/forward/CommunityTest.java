/*
 * Drives the community screens end to end against a StubServer: the feeds, post actions, comment
 * threads, search, topic and user pages, and publish checks. Most tests start from hub(), which
 * starts the server, logs in, launches MainActivity and follows ActManager.goCommunity. Tests then
 * walk from screen to screen with next(), which builds whatever the previous activity started.
 * Views are found by the text they show, and row climbs from that text to its list item so that
 * sibling buttons in the same item can be clicked. Each assertion waits first for a request whose
 * text contains a given fragment. CommunityPublishTest reuses page and row.
 */
package com.seldafen.haitao.act.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.tab.topic.community.TabScrollFragmentAdapter;
import com.seldafen.haitao.tab.topic.search.CommunitySearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The community jobs, from the hub the app opens with forward id 99808. */
@RunWith(AppTestRunner.class)
public class CommunityTest {

    /**
     * Set by hub(), or directly in relatedPostsFromProductDetail; tests read its store after each
     * request.
     */
    private StubServer server;

    /** Opens the activity the given one started last. */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is resolved by name from the intent's component, and setup() runs the
            // activity through create, start and resume so that its views exist.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped unchecked so callers need not declare the exception.
            throw new IllegalStateException(e);
        }
    }

    /** The hub as the app opens it: ActManager.goCommunity from the home screen, logged in. */
    private FragmentActivity hub() {
        // CustomToast shows toasts only on a thread named "main", as Android's UI thread is named
        Thread.currentThread().setName("main");
        server = AppTestSupport.start();
        AppTestSupport.login();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActManager.instance().goCommunity();
        FragmentActivity hub = (FragmentActivity) next(main);
        // Returns only after this request is seen, so tests read feeds that have been requested.
        AppTestSupport.idleUntilRequest(server, "99802/v1");
        return hub;
    }

    /** The view of the hub's page at index (0 精选, 1 最新, 2 话题). */
    static View page(FragmentActivity hub, int index) {
        // Index 0, 1 and 2 are the pages named in the comment above.
        return page((ViewPager) hub.findViewById(R.id.vp_pager), index);
    }

    private static View page(ViewPager pager, int index) {
        // getItem returns the adapter's fragment, and getView is null until that fragment's view
        // has been created.
        return ((TabScrollFragmentAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The list row under root that shows text. */
    static View row(View root, String text) {
        View view = AppTestSupport.findText(root, text);
        // Climbs until the direct child of a RecyclerView. The text must sit inside a list item,
        // or the climb fails on a null or non-View parent.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the item text of the dialog showing last. */
    private static void choose(String text) {
        // Idles first so the dialog opened by the previous click is showing, and idles again so
        // that the click's work runs.
        AppTestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppTestSupport.findText(dialog.getWindow().getDecorView(), text).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void hubShowsFeedsSearchAndPublish() {
        FragmentActivity hub = hub();
        List<String> square = AppTestSupport.texts(page(hub, 0));
        // Checks the order of the two posts on the 精选 page by their positions in the text list.
        assertTrue(square.indexOf("降噪效果很好，地铁里也很安静。") < square.indexOf("枫叶红很显白。"));
        List<String> newest = AppTestSupport.texts(page(hub, 1));
        assertTrue(newest.indexOf("枫叶红很显白。") < newest.indexOf("缓震很舒服，跑了10公里不累。"));
        assertTrue(AppTestSupport.texts(page(hub, 2)).contains("数码开箱"));

        // These only check which activity class each tap starts; nothing is built.
        hub.findViewById(R.id.et_search_text).performClick();
        assertEquals(CommunitySearchActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.iv_edit).performClick();
        AppTestSupport.idleUntilRequest(server, "block/info");
        assertEquals(Second80001Activity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        row(page(hub, 2), "数码开箱").performClick();
        assertEquals(Second99805Activity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postActionsLikeFavouriteReportDelete() {
        FragmentActivity hub = hub();
        View newest = page(hub, 1);
        row(newest, "缓震很舒服，跑了10公里不累。").findViewById(R.id.tv_praise).performClick();
        AppTestSupport.idleUntilRequest(server, "like/item");
        assertTrue(server.store().likes.contains("u1/70/post4"));
        // The row is looked up again after the request, since the list may rebind it. "8" is the
        // count after this like.
        assertEquals("8", ((android.widget.TextView) row(newest, "缓震很舒服，跑了10公里不累。")
                .findViewById(R.id.tv_praise)).getText().toString());
        // Cleared so that the second await waits for the unlike request rather than matching the
        // first.
        server.clearRequests();
        row(newest, "缓震很舒服，跑了10公里不累。").findViewById(R.id.tv_praise).performClick();
        AppTestSupport.idleUntilRequest(server, "like/item");
        assertFalse(server.store().likes.contains("u1/70/post4"));

        row(newest, "缓震很舒服，跑了10公里不累。").findViewById(R.id.tv_more).performClick();
        // 收藏 is an item in the dialog that tv_more opens.
        choose("收藏");
        AppTestSupport.idleUntilRequest(server, "col/item");
        assertTrue(server.store().userData("u1").favourites.contains("70/post4"));

        row(newest, "缓震很舒服，跑了10公里不累。").findViewById(R.id.tv_more).performClick();
        choose("举报");
        AppTestSupport.idleUntilRequest(server, "reasonList");
        List<String> reasons = AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Picks the first reason the dialog lists, whatever its text.
        choose(reasons.get(0));
        AppTestSupport.idleUntilRequest(server, "app/report");
        assertTrue(String.valueOf(server.store().state).contains("\"itemId\":\"post4\""));

        // someone else's post offers a report, one's own a delete
        row(newest, "枫叶红很显白。").findViewById(R.id.tv_more).performClick();
        // This post belongs to the logged-in user, so its menu offers 删除; a confirmation dialog
        // follows.
        choose("删除");
        choose("确定");
        AppTestSupport.idleUntilRequest(server, "post/delete");
        // findText returns null once no view shows the text.
        assertNull(AppTestSupport.findText(newest, "枫叶红很显白。"));
    }

    @Test
    public void postDetailComments() {
        FragmentActivity hub = hub();
        row(page(hub, 1), "缓震很舒服，跑了10公里不累。").performClick();
        Activity detail = next(hub);
        // A post row opens Second99804Activity, which loads with the request awaited next.
        assertEquals(Second99804Activity.class, detail.getClass());
        AppTestSupport.idleUntilRequest(server, "forward/99804");
        assertTrue(AppTestSupport.texts(detail).contains("评论 1"));
        // the post's tagged goods show and open their page
        row(detail.findViewById(R.id.rv_product), "StrideOn 缓震跑鞋").performClick();
        assertEquals(Second99998Activity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.tv_publish).performClick();
        AppTestSupport.idle();
        // Publishing an empty comment only toasts.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) detail.findViewById(R.id.et)).setText("我也想买");
        detail.findViewById(R.id.tv_publish).performClick();
        AppTestSupport.idleUntilRequest(server, "user/comm");
        assertTrue(String.valueOf(server.store().comments).contains("我也想买"));
    }

    @Test
    public void commentThreadReplyLikeDelete() {
        FragmentActivity hub = hub();
        row(page(hub, 0), "坚持用了一个月，皮肤状态稳定了很多。").performClick();
        Activity detail = next(hub);
        AppTestSupport.idleUntilRequest(server, "forward/99804");
        // a comment with more replies than the post page shows links to its thread
        TextView link = AppTestSupport.findText(detail.findViewById(R.id.rv_comment), "查看全部3条回复");
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Activity thread = next(detail);
        assertEquals(Second99806Activity.class, thread.getClass());
        AppTestSupport.idleUntilRequest(server, "forward/99806");
        RecyclerView list = thread.findViewById(R.id.recycler_view);
        assertTrue(AppTestSupport.texts(list).containsAll(Arrays.asList("求链接！", "就是首页那款精华。", "回复 小海：在哪个频道？")));

        ((EditText) thread.findViewById(R.id.et)).setText("谢谢，找到了");
        thread.findViewById(R.id.tv_publish).performClick();
        AppTestSupport.idleUntilRequest(server, "user/comm");
        // The serialized comment shows that the reply is stored under parent "cm1" for user "u1".
        assertTrue(String.valueOf(server.store().comments).contains("\"parentId\":\"cm1\",\"userId\":\"u1\",\"content\":\"谢谢，找到了\""));

        row(list, "回复 小海：在哪个频道？").findViewById(R.id.iv_praise).performClick();
        AppTestSupport.idleUntilRequest(server, "like/item");
        assertTrue(server.store().likes.contains("u1/80/cm5"));
        assertEquals("1", ((TextView) row(list, "回复 小海：在哪个频道？").findViewById(R.id.tv_praise)).getText().toString());

        // one's own reply offers a delete
        server.clearRequests();
        // Scrolls so that the fourth row is laid out before findText searches for its text.
        list.scrollToPosition(3);
        AppTestSupport.idle();
        row(list, "回复 阿杰：首页第一屏就有。").performClick();
        choose("删除");
        choose("确定");
        // Deleting a reply is sent as a DELETE request on the comment path.
        AppTestSupport.idleUntilRequest(server, "DELETE ubehavior/user/comm");
        assertNull(AppTestSupport.findText(list, "回复 阿杰：首页第一屏就有。"));
        assertFalse(String.valueOf(server.store().comments).contains("首页第一屏就有。"));
    }

    @Test
    public void searchPostsTopicsUsers() {
        FragmentActivity hub = hub();
        hub.findViewById(R.id.et_search_text).performClick();
        Activity search = next(hub);
        ViewPager pager = search.findViewById(R.id.viewpager);
        EditText field = search.findViewById(R.id.tv_state_five);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty keyword toasts before any search request.
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        field.setText("开箱");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The posts tab searches with type=1, the topics tab with type=2 and the users tab with
        // type=3, as the awaits show.
        AppTestSupport.idleUntilRequest(server, "type=1");
        List<String> posts = AppTestSupport.texts(page(pager, 0));
        assertTrue(posts.toString(), posts.contains("降噪效果很好，地铁里也很安静。") && !posts.contains("枫叶红很显白。"));
        row(page(pager, 0), "降噪效果很好，地铁里也很安静。").performClick();
        assertEquals(Second99804Activity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        pager.setCurrentItem(1);
        AppTestSupport.idleUntilRequest(server, "type=2");
        row(page(pager, 1), "数码开箱").performClick();
        assertEquals(Second99805Activity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // no user goes by the keyword; another keyword finds one
        pager.setCurrentItem(2);
        AppTestSupport.idleUntilRequest(server, "type=3");
        // No user matches "开箱", so the users tab shows its empty text.
        assertTrue(AppTestSupport.texts(page(pager, 2)).contains("空空如也……换个词试试"));
        field.setText("momo");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new search from the field refreshes the current users tab.
        AppTestSupport.idleUntilRequest(server, "text=momo");
        row(page(pager, 2), "Momo").performClick();
        assertEquals(Second99801Activity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void relatedPostsFromProductDetail() {
        // Starts without hub() or login, opening a product page directly.
        server = AppTestSupport.start();
        Activity detail = ProductDetailTest.open(server, "g1001", ProductDetailTest.G1001);
        // the header of the goods' 种草笔记 strip
        detail.findViewById(R.id.ll_want_buy).performClick();
        Activity related = next(detail);
        assertEquals(Second99809Activity.class, related.getClass());
        // The fragment includes the opening brace that follows the path.
        AppTestSupport.idleUntilRequest(server, "forward/99809 {");
        List<String> texts = AppTestSupport.texts(related);
        // Only posts related to goods "g1001" are listed; an unrelated post must be absent.
        assertTrue(texts.toString(), texts.contains("坚持用了一个月，皮肤状态稳定了很多。") && !texts.contains("枫叶红很显白。"));
        row(related.getWindow().getDecorView(), "坚持用了一个月，皮肤状态稳定了很多。").performClick();
        assertEquals(Second99804Activity.class.getName(), shadowOf(related).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishNeedsTopic() {
        FragmentActivity hub = hub();
        hub.findViewById(R.id.iv_edit).performClick();
        AppTestSupport.idleUntilRequest(server, "block/info");
        Activity publish = next(hub);
        ((android.widget.EditText) publish.findViewById(R.id.et)).setText("新帖");
        publish.findViewById(R.id.tv_publish).performClick();
        AppTestSupport.idle();
        // A post with text but no topic is refused with this toast.
        assertEquals("请选择话题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicAndUserPages() {
        FragmentActivity hub = hub();
        row(page(hub, 2), "数码开箱").performClick();
        Activity topic = next(hub);
        AppTestSupport.idleUntilRequest(server, "forward/99805");
        assertEquals(Second99805Activity.class, topic.getClass());

        // The cl_topic view inside a post row opens Second99801Activity, the page asserted next.
        row(page(hub, 1), "缓震很舒服，跑了10公里不累。").findViewById(R.id.cl_topic).performClick();
        Activity user = next(hub);
        assertEquals(Second99801Activity.class, user.getClass());
        AppTestSupport.idleUntilRequest(server, "forward/99801");
    }
}
