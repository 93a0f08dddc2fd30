/*
 * Stand-in for the app's server (stubs/server), used by the tests and by the start command.
 * Not part of the app: it answers the app's endpoints from an in-memory store seeded from
 * stubs/server/data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The community: the hub's feeds (selected, newest, topics), post, topic and comment-thread pages,
 * user pages, search, publishing and deleting posts, comments and replies, likes, shares, views and
 * reports. Posts, topics, comments and likes are the store's lists; a post's images may be tagged
 * with goods ("imageGoods", aligned with "images"; a seed post's "goodsId" tags its first image).
 * Reports are kept under store.state "community". A like, comment or reply by someone else leaves
 * an interaction message with the author. Seed key "community": shareUrl, reportReasons.
 */
public class CommunityApi {

    static final String POST = "70";
    static final String COMMENT = "80";
    private static final int PAGE_SIZE = 10;
    /** Replies shown under a comment on the post page; the rest are behind the thread link. */
    private static final int SHOWN_REPLIES = 2;
    private static final String DELETED = "该评论已删除";
    private static final Pattern IMAGE_SIZE = Pattern.compile("_(\\d+)x(\\d+)\\.png$");

    public static void register(StubServer server) {
        server.route("m", "app/forward/99810", false, CommunityApi::square);
        server.route("m", "app/forward/99809/v1", false, CommunityApi::newest);
        server.route("m", "app/forward/99809", false, CommunityApi::related);
        server.route("m", "app/forward/99802/v1", false, CommunityApi::topics);
        server.route("m", "app/forward/99804", false, CommunityApi::postPage);
        server.route("m", "app/forward/99805", false, CommunityApi::topicPage);
        server.route("m", "app/forward/99806", false, CommunityApi::thread);
        server.route("m", "app/forward/99801", false, CommunityApi::userPage);
        server.route("m", "app/community/search", false, CommunityApi::search);
        server.route("m", "app/community/searchTopic", false, CommunityApi::searchTopic);
        server.route("m", "app/report/reasonList", false, CommunityApi::reasons);
        server.route("m", "app/report", true, CommunityApi::report);
        server.route("community", "api/post/multipart", true, CommunityApi::publish);
        server.route("community", "api/post/delete", true, CommunityApi::deletePost);
        server.route("community", "api/post/browse/count", false, request -> view(request, "postId"));
        server.route("community", "api/topic/browse/count", false, request -> view(request, "topicId"));
        server.route("ubehavior", "user/like/item", true, CommunityApi::like);
        server.route("ubehavior", "user/comm", true, CommunityApi::comment);
        server.route("ubehavior", "share/item", false, CommunityApi::share);
    }

    /* ---------------------------------------------------------------- feeds */

    /** M_COMMUNITY_RECOMMEND, GET pageNo, pageSize: 精选, the most liked posts first. */
    static Object square(Request request) throws Reply.Failure {
        Store store = request.store();
        List<JSONObject> posts = newestFirst(store.posts);
        posts.sort(Comparator.comparingInt((JSONObject post) -> likes(store, POST, post)).reversed());
        return posts(request, posts);
    }

    /**
     * M_COMMUNITY_TOP_NEW, GET pageNo, pageSize: 最新, newest first; the first page carries a
     * topics block (postType 3) after its second post.
     */
    static Object newest(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONArray page = posts(request, newestFirst(store.posts));
        if (page != null && request.intParam("pageNo", 1) == 1 && !store.topics.isEmpty()) {
            JSONObject block = new JSONObject(true);
            block.put("postType", 3);
            block.put("title", "热门话题");
            JSONArray topics = new JSONArray();
            for (JSONObject topic : store.topics) {
                topics.add(topic(store, topic));
            }
            block.put("data", topics);
            page.add(Math.min(2, page.size()), block);
        }
        return page;
    }

    /**
     * M_COMMUNITY_LIST (相关帖子), GET pageNo, pageSize, param {goodsId | topicId | userId |
     * postId}: the posts tagging the goods, in the topic or by the user; for a post, the others in
     * its topic or tagging its goods.
     */
    static Object related(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject param = param(request);
        JSONObject of = param.containsKey("postId") ? requirePost(store, param.getString("postId")) : null;
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject post : newestFirst(store.posts)) {
            boolean match;
            if (of != null) {
                match = post != of && (post.getString("topicId").equals(of.getString("topicId"))
                        || !Collections.disjoint(goodsOf(post), goodsOf(of)));
            } else {
                match = (!param.containsKey("goodsId") || goodsOf(post).contains(param.getString("goodsId")))
                        && (!param.containsKey("topicId") || param.getString("topicId").equals(post.getString("topicId")))
                        && (!param.containsKey("userId") || param.getString("userId").equals(post.getString("userId")));
            }
            if (match) {
                result.add(post);
            }
        }
        return posts(request, result);
    }

    /** M_COMMUNITY_TOPIC, GET pageNo[, pageSize]: CommunityTopicModule {data}, null past the end. */
    static Object topics(Request request) throws Reply.Failure {
        Store store = request.store();
        List<JSONObject> page = Store.page(store.topics, request.intParam("pageNo", 1), pageSize(request));
        if (page == null) {
            return null;
        }
        JSONArray data = new JSONArray();
        for (JSONObject topic : page) {
            data.add(topic(store, topic));
        }
        JSONObject result = new JSONObject(true);
        result.put("data", data);
        return result;
    }

    /** M_TOPIC_LIST, GET pageNo, text: the topics whose title or intro holds the text (all for none). */
    static Object searchTopic(Request request) throws Reply.Failure {
        Store store = request.store();
        String text = lower(request.param("text"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject topic : store.topics) {
            if (text.isEmpty() || contains(text, topic.getString("title"), topic.getString("intro"))) {
                found.add(topic);
            }
        }
        List<JSONObject> page = Store.page(found, request.intParam("pageNo", 1), PAGE_SIZE);
        if (page == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (JSONObject topic : page) {
            result.add(topic(store, topic));
        }
        return result;
    }

    /* ---------------------------------------------------------------- pages */

    /**
     * Post detail (M_FORWARD 99804), GET param {postId}[, lastId]: PostDetailModule with the post's
     * comments, a page at a time after lastId, each with its first replies.
     */
    static Object postPage(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject me = request.user();
        JSONObject post = requirePost(store, param(request).getString("postId"));
        String id = post.getString("id");
        JSONObject page = new JSONObject(true);
        page.put("id", id);
        page.put("forward", userForward(store, store.user(post.getString("userId")), null));
        page.put("subTitle", time(post.getLongValue("createdTime")));
        page.put("introduction", post.getString("content"));
        page.put("subForward", topicForward(store, post));
        page.put("behaviors", behaviors(store, post, me, false));
        JSONObject comments = new JSONObject(true);
        comments.put("title", "评论 " + commentCount(store, id));
        page.put("comments", comments);
        List<JSONObject> top = new ArrayList<>();
        for (JSONObject comment : store.comments) {
            if (id.equals(comment.getString("itemId")) && isEmpty(comment.getString("parentId"))) {
                top.add(comment);
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject comment : after(top, request.param("lastId"))) {
            JSONObject bean = commentBean(store, comment, me);
            List<JSONObject> replies = replies(store, comment);
            JSONArray shown = new JSONArray();
            for (int i = 0; i < replies.size() && i < SHOWN_REPLIES; i++) {
                shown.add(replyBean(store, replies.get(i), comment, me, false));
            }
            bean.put("data", shown);
            if (replies.size() > SHOWN_REPLIES) {
                bean.put("subForward", forward("查看全部" + replies.size() + "条回复", "99806", "评论详情",
                        "commentId", comment.getString("id")));
            }
            data.add(bean);
        }
        page.put("data", data);
        page.put("goodsList", goodsList(store, post, true));
        page.put("share", share(store, post));
        return page;
    }

    /**
     * Comment thread (M_FORWARD 99806), GET param {commentId}[, lastId]: the comment (CommentBean,
     * its like in behaviorModule) and a page of all replies under it after lastId.
     */
    static Object thread(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject me = request.user();
        JSONObject comment = comment(store, param(request).getString("commentId"));
        if (comment == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "评论不存在 (no such comment)");
        }
        comment = root(store, comment);
        JSONObject thread = commentBean(store, comment, me);
        thread.put("behaviorModule", thread.remove("like"));
        JSONArray data = new JSONArray();
        for (JSONObject reply : after(replies(store, comment), request.param("lastId"))) {
            data.add(replyBean(store, reply, comment, me, true));
        }
        thread.put("data", data);
        return thread;
    }

    /**
     * Topic detail (M_FORWARD 99805), GET param {topicId[, sort "hot" | "new"]}, pageNo[,
     * needHeader]: TopicDetailsModule, with the 热门/最新 tabs when needHeader.
     */
    static Object topicPage(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject param = param(request);
        JSONObject topic = requireTopic(store, param.getString("topicId"));
        boolean newest = "new".equals(param.getString("sort"));
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject post : newestFirst(store.posts)) {
            if (topic.getString("id").equals(post.getString("topicId"))) {
                posts.add(post);
            }
        }
        if (!newest) {
            posts.sort(Comparator.comparingInt((JSONObject post) -> likes(store, POST, post)).reversed());
        }
        JSONObject page = new JSONObject(true);
        page.put("id", topic.getString("id"));
        page.put("title", topic.getString("title"));
        page.put("introduction", topic.getString("intro"));
        page.put("image", topic.getString("image"));
        if (isTrue(request.param("needHeader"))) {
            JSONArray tabs = new JSONArray();
            tabs.add(tab("热门", !newest, "topicId", topic.getString("id"), "sort", "hot"));
            tabs.add(tab("最新", newest, "topicId", topic.getString("id"), "sort", "new"));
            page.put("contents", tabs);
        }
        page.put("data", orEmpty(posts(request, posts)));
        return page;
    }

    /**
     * User page (M_FORWARD 99801), GET param {userId[, collSelected]} (no userId: the logged-in
     * user's own page), pageNo[, needHeader]: CommunityInfoModule with the user's posts or, with
     * collSelected, the posts they keep as favourites; the 帖子/收藏 tabs when needHeader.
     */
    static Object userPage(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject param = param(request);
        JSONObject me = request.user();
        JSONObject user = param.containsKey("userId") ? store.user(param.getString("userId")) : request.requireUser();
        if (user == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "用户不存在 (no such user)");
        }
        String userId = user.getString("id");
        boolean collections = param.getBooleanValue("collSelected");
        List<JSONObject> own = new ArrayList<>();
        int liked = 0;
        for (JSONObject post : newestFirst(store.posts)) {
            if (userId.equals(post.getString("userId"))) {
                own.add(post);
                liked += likes(store, POST, post);
            }
        }
        List<JSONObject> shown = own;
        if (collections) {
            shown = new ArrayList<>();
            for (String favourite : store.userData(userId).favourites) {
                JSONObject post = favourite.startsWith(POST + "/") ? post(store, favourite.substring(3)) : null;
                if (post != null) {
                    shown.add(0, post);
                }
            }
        }
        JSONObject page = new JSONObject(true);
        page.put("title", nick(user));
        page.put("subTitle", "帖子 " + own.size() + " · 获赞 " + liked);
        page.put("image", user.getString("avatar"));
        page.put("approved", false);
        page.put("own", me != null && userId.equals(me.getString("id")));
        if (isTrue(request.param("needHeader"))) {
            JSONArray tabs = new JSONArray();
            tabs.add(tab("帖子", !collections, "userId", userId, null, null));
            tabs.add(tab("收藏", collections, "userId", userId, "collSelected", true));
            page.put("contents", tabs);
        }
        page.put("data", orEmpty(posts(request, shown)));
        return page;
    }

    /**
     * M_COMMUNITY_SEARCH, POST JSON text, type (1 posts, 2 topics, 3 users), pageNo, pageSize:
     * List&lt;CommunitySearchModule&gt;, null past the end.
     */
    static Object search(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject me = request.user();
        String text = request.require("text").toLowerCase(Locale.ROOT);
        int type = request.intParam("type", 1);
        List<JSONObject> found = new ArrayList<>();
        if (type == 1) {
            for (JSONObject post : newestFirst(store.posts)) {
                JSONObject topic = find(store.topics, post.getString("topicId"));
                if (contains(text, post.getString("title"), post.getString("content"),
                        topic == null ? null : topic.getString("title"))) {
                    JSONObject item = post(store, post, me);
                    item.put("type", 1);
                    item.put("behaviors", behaviors(store, post, me, true));
                    JSONObject author = store.user(post.getString("userId"));
                    item.put("image", author == null ? null : author.getString("avatar"));
                    item.put("subTitle", topic == null ? null : "#" + topic.getString("title"));
                    found.add(item);
                }
            }
        } else if (type == 2) {
            for (JSONObject topic : store.topics) {
                if (contains(text, topic.getString("title"), topic.getString("intro"))) {
                    JSONObject item = topic(store, topic);
                    item.put("type", 2);
                    item.put("mark", String.valueOf(item.getIntValue("postCount")));
                    JSONObject browse = new JSONObject(true);
                    browse.put("actType", "browse");
                    browse.put("title", String.valueOf(item.getIntValue("browseCount")));
                    item.put("behaviors", Collections.singletonList(browse));
                    found.add(item);
                }
            }
        } else if (type == 3) {
            for (JSONObject user : store.users) {
                if (contains(text, nick(user))) {
                    int count = 0;
                    for (JSONObject post : store.posts) {
                        if (user.getString("id").equals(post.getString("userId"))) {
                            count++;
                        }
                    }
                    JSONObject item = new JSONObject(true);
                    item.put("id", user.getString("id"));
                    item.put("type", 3);
                    item.put("title", nick(user));
                    item.put("image", user.getString("avatar"));
                    item.put("mark", String.valueOf(count));
                    item.put("forward", userForward(store, user, null));
                    found.add(item);
                }
            }
        } else {
            throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad search type): " + type);
        }
        return Store.page(found, request.intParam("pageNo", 1), pageSize(request));
    }

    /* ---------------------------------------------------------------- actions */

    /**
     * U_LIKE (login), POST JSON itemId, itemTypeId (70 post, 80 comment), optType (1 like, -1
     * undo): the item's like count now.
     */
    static Object like(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject me = request.requireUser();
        String type = request.require("itemTypeId");
        String itemId = request.require("itemId");
        int optType = request.intParam("optType", 1);
        JSONObject item = POST.equals(type) ? post(store, itemId) : COMMENT.equals(type) ? comment(store, itemId) : null;
        if (!POST.equals(type) && !COMMENT.equals(type) || optType != 1 && optType != -1) {
            throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad itemTypeId or optType)");
        }
        if (item == null || item.getBooleanValue("deleted")) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "内容不存在或已删除 (no such item): " + itemId);
        }
        String key = me.getString("id") + "/" + type + "/" + itemId;
        if (optType == 1) {
            if (!store.likes.add(key)) {
                throw Reply.fail(Reply.REPEAT_COMMIT, "已经赞过了 (already liked)");
            }
            JSONObject post = POST.equals(type) ? item : post(store, item.getString("itemId"));
            notify(store, item.getString("userId"), me, post, POST.equals(type) ? "赞了你的帖子" : "赞了你的评论",
                    POST.equals(type) ? "《" + item.getString("title") + "》" : item.getString("content"));
        } else if (!store.likes.remove(key)) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "还没有赞过 (not liked)");
        }
        return Reply.ok(likes(store, type, item), optType == 1 ? "点赞成功" : "已取消点赞");
    }

    /**
     * U_COMMENTS (login). POST JSON itemTypeId 70 + itemId (a comment on a post) or itemTypeId 80
     * + parentId (a reply), replyContent: the post's comment count now. DELETE id: one's own
     * comment, DeleteBean {remove} (or, while replies hang on it, {replaceContent}).
     */
    static Object comment(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject me = request.requireUser();
        if ("DELETE".equals(request.method())) {
            return deleteComment(store, me, request.require("id"));
        }
        UserApi.checkBlocked(me);
        String content = request.require("replyContent");
        String type = request.require("itemTypeId");
        JSONObject parent = null;
        JSONObject post;
        if (POST.equals(type)) {
            post = requirePost(store, request.require("itemId"));
        } else if (COMMENT.equals(type)) {
            parent = comment(store, request.require("parentId"));
            if (parent == null || parent.getBooleanValue("deleted")) {
                throw Reply.fail(Reply.ARGS_NONEXIST, "评论不存在或已删除 (no such comment)");
            }
            post = requirePost(store, parent.getString("itemId"));
        } else {
            throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad itemTypeId): " + type);
        }
        JSONObject comment = new JSONObject(true);
        comment.put("id", store.nextId("cm"));
        comment.put("itemTypeId", type);
        comment.put("itemId", post.getString("id"));
        comment.put("parentId", parent == null ? "" : parent.getString("id"));
        comment.put("userId", me.getString("id"));
        comment.put("content", content);
        comment.put("createdTime", System.currentTimeMillis());
        store.comments.add(comment);
        if (parent == null) {
            notify(store, post.getString("userId"), me, post, "评论了你的帖子", content);
        } else {
            notify(store, parent.getString("userId"), me, post, "回复了你的评论", content);
        }
        return Reply.ok(commentCount(store, post.getString("id")), "评论成功");
    }

    private static Object deleteComment(Store store, JSONObject me, String id) throws Reply.Failure {
        JSONObject comment = comment(store, id);
        if (comment == null || comment.getBooleanValue("deleted")) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "评论不存在或已删除 (no such comment): " + id);
        }
        if (!me.getString("id").equals(comment.getString("userId"))) {
            throw Reply.fail(Reply.ACCESS_DENIED, "只能删除自己的评论 (not your comment)");
        }
        JSONObject result = new JSONObject(true);
        boolean answered = false;
        for (JSONObject other : store.comments) {
            answered |= id.equals(other.getString("parentId"));
        }
        if (answered) {
            comment.put("deleted", true);
            result.put("remove", false);
            result.put("replaceContent", DELETED);
        } else {
            store.comments.remove(comment);
            store.likes.removeIf(like -> like.endsWith("/" + COMMENT + "/" + id));
            result.put("remove", true);
        }
        return Reply.ok(result, "删除成功");
    }

    /**
     * M_POST_PUBLIST (login), POST multipart topicId, content, imagesData (files), goodsId[i] (the
     * goods tagged on image i, "0" for none; the app sends one per image).
     */
    static Object publish(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject me = request.requireUser();
        UserApi.checkBlocked(me);
        String topicId = request.param("topicId");
        if (isEmpty(topicId)) {
            throw Reply.fail(Reply.ARGS_EMPTY, "请选择话题 (missing topicId)");
        }
        JSONObject topic = requireTopic(store, topicId);
        List<String> tags = new ArrayList<>();
        for (int i = 0; request.param("goodsId[" + i + "]") != null; i++) {
            tags.add(request.param("goodsId[" + i + "]"));
        }
        if (tags.isEmpty() && request.param("goodsId") != null) {
            tags.add(request.param("goodsId"));
        }
        while (tags.size() < request.files().size()) {
            tags.add("");
        }
        if (request.files().isEmpty()) {
            throw Reply.fail(Reply.ARGS_EMPTY, "请添加图片 (no imagesData)");
        }
        String id = store.nextId("post");
        JSONArray images = new JSONArray();
        JSONArray imageGoods = new JSONArray();
        for (String goodsId : tags) {
            String tag = "0".equals(goodsId) || isEmpty(goodsId) ? "" : goodsId;
            if (!tag.isEmpty() && store.goods(tag) == null) {
                throw Reply.fail(Reply.ARGS_NONEXIST, "商品不存在 (no such goods): " + tag);
            }
            images.add(store.imageUrl(id + "-" + (images.size() + 1) + "_400x400"));
            imageGoods.add(tag);
        }
        String content = request.param("content") == null ? "" : request.param("content").trim();
        JSONObject post = new JSONObject(true);
        post.put("id", id);
        post.put("userId", me.getString("id"));
        post.put("topicId", topicId);
        post.put("title", content.isEmpty() ? topic.getString("title")
                : content.substring(0, Math.min(20, content.length())));
        post.put("content", content);
        post.put("images", images);
        post.put("imageGoods", imageGoods);
        post.put("likeCount", 0);
        post.put("collectCount", 0);
        post.put("createdTime", System.currentTimeMillis());
        store.posts.add(post);
        return Reply.ok(null, "发布成功");
    }

    /** M_POST_DELETE (login), GET postId: one's own post, with its comments, likes and favourites. */
    static Object deletePost(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject me = request.requireUser();
        JSONObject post = requirePost(store, request.require("postId"));
        String id = post.getString("id");
        if (!me.getString("id").equals(post.getString("userId"))) {
            throw Reply.fail(Reply.ACCESS_DENIED, "只能删除自己的帖子 (not your post)");
        }
        store.posts.remove(post);
        for (Iterator<JSONObject> it = store.comments.iterator(); it.hasNext(); ) {
            JSONObject comment = it.next();
            if (id.equals(comment.getString("itemId"))) {
                it.remove();
                store.likes.removeIf(like -> like.endsWith("/" + COMMENT + "/" + comment.getString("id")));
            }
        }
        store.likes.removeIf(like -> like.endsWith("/" + POST + "/" + id));
        for (JSONObject user : store.users) {
            store.userData(user.getString("id")).favourites.remove(POST + "/" + id);
        }
        return Reply.ok(null, "删除成功");
    }

    /**
     * M_POST_VIEW / M_TOPIC_VIEW, POST JSON postId | topicId, signature (MD5 of
     * "postid=&lt;id&gt;&amp;signkey=..." or "topicid=..."): counts one view.
     */
    static Object view(Request request, String name) throws Reply.Failure {
        Store store = request.store();
        String id = request.require(name);
        String signature = Store.md5(name.toLowerCase(Locale.ROOT) + "=" + id + "&signkey=YOUR_SIGN_KEY");
        if (!signature.equalsIgnoreCase(request.require("signature"))) {
            throw Reply.fail(Reply.ARGS_INVALID, "签名错误 (bad signature)");
        }
        JSONObject item = "postId".equals(name) ? requirePost(store, id) : requireTopic(store, id);
        item.put("browseCount", item.getIntValue("browseCount") + 1);
        return null;
    }

    /** U_SHARE, POST JSON itemId, itemTypeId 70, sign: counts one share of the post. */
    static Object share(Request request) throws Reply.Failure {
        Store store = request.store();
        String id = request.require("itemId");
        if (!POST.equals(request.require("itemTypeId"))) {
            throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad itemTypeId)");
        }
        String sign = Store.md5("itemTypeId=70&SIGN_SECRET_PLACEHOLDER&itemId=" + id);
        if (!sign.equalsIgnoreCase(request.require("sign"))) {
            throw Reply.fail(Reply.ARGS_INVALID, "签名错误 (bad sign)");
        }
        JSONObject post = requirePost(store, id);
        post.put("shareCount", post.getIntValue("shareCount") + 1);
        return Reply.ok(null, "分享成功");
    }

    /** REPORT_LIST, GET type (POST_REPORT, COMMENT_REPORT): List&lt;ReportBean{id, text}&gt;. */
    static Object reasons(Request request) throws Reply.Failure {
        JSONArray reasons = reasons(request.store(), request.require("type"));
        return Store.copy(reasons);
    }

    /** REPORT (login), GET type, itemId, reasonId: keeps the report; once per user and item. */
    static Object report(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject me = request.requireUser();
        String type = request.require("type");
        String itemId = request.require("itemId");
        String reasonId = request.require("reasonId");
        JSONObject reason = find(reasons(store, type).toJavaList(JSONObject.class), reasonId);
        JSONObject item = "POST_REPORT".equals(type) ? post(store, itemId) : comment(store, itemId);
        if (reason == null || item == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "举报的内容或原因不存在 (no such item or reason)");
        }
        JSONArray reports = UserApi.state(store, "community").getJSONArray("reports");
        if (reports == null) {
            reports = new JSONArray();
            UserApi.state(store, "community").put("reports", reports);
        }
        for (int i = 0; i < reports.size(); i++) {
            JSONObject old = reports.getJSONObject(i);
            if (me.getString("id").equals(old.getString("userId")) && type.equals(old.getString("type"))
                    && itemId.equals(old.getString("itemId"))) {
                throw Reply.fail(Reply.REPEAT_COMMIT, "您已举报过该内容 (already reported)");
            }
        }
        JSONObject report = new JSONObject(true);
        report.put("userId", me.getString("id"));
        report.put("type", type);
        report.put("itemId", itemId);
        report.put("reasonId", reasonId);
        report.put("time", System.currentTimeMillis());
        reports.add(report);
        return "举报成功，我们会尽快核实处理";
    }

    /* ---------------------------------------------------------------- entities */

    /** A post as PostModule (feeds, topic and user pages), with its counts as the store has them now. */
    static JSONObject post(Store store, JSONObject post, JSONObject me) {
        String id = post.getString("id");
        JSONObject item = new JSONObject(true);
        item.put("id", id);
        item.put("postType", 1);
        item.put("title", post.getString("title"));
        item.put("introduction", post.getString("content"));
        item.put("own", me != null && me.getString("id").equals(post.getString("userId")));
        item.put("images", post.getJSONArray("images"));
        item.put("userForward", userForward(store, store.user(post.getString("userId")),
                time(post.getLongValue("createdTime"))));
        item.put("topicForward", topicForward(store, post));
        item.put("forward", postForward(post));
        item.put("goodsList", goodsList(store, post, false));
        item.put("behaviors", behaviors(store, post, me, false));
        item.put("share", share(store, post));
        return item;
    }

    /** A topic as TopicModule, with its post and view counts. */
    static JSONObject topic(Store store, JSONObject topic) {
        int posts = 0;
        for (JSONObject post : store.posts) {
            if (topic.getString("id").equals(post.getString("topicId"))) {
                posts++;
            }
        }
        JSONObject item = new JSONObject(true);
        item.put("id", topic.getString("id"));
        item.put("title", topic.getString("title"));
        item.put("subTitle", topic.getString("intro"));
        item.put("introduction", topic.getString("intro"));
        item.put("image", topic.getString("image"));
        item.put("postCount", posts);
        item.put("browseCount", topic.getIntValue("browseCount"));
        item.put("forward", forward(topic.getString("title"), "99805", topic.getString("title"), "topicId",
                topic.getString("id")));
        return item;
    }

    /** The user as UserForwardModule: name, avatar, a time or note in subTitle, opening their page. */
    static JSONObject userForward(Store store, JSONObject user, String subTitle) {
        if (user == null) {
            return null;
        }
        JSONObject forward = forward(nick(user), "99801", nick(user), "userId", user.getString("id"));
        forward.put("subTitle", subTitle);
        forward.put("image", user.getString("avatar"));
        forward.put("approved", false);
        return forward;
    }

    static JSONObject postForward(JSONObject post) {
        return forward(post.getString("title"), "99804", post.getString("title"), "postId", post.getString("id"));
    }

    /** A ForwardModule {title, forwardWeb, forwardUrl {title, param {name: value}}}. */
    static JSONObject forward(String title, String web, String urlTitle, String name, Object value) {
        JSONObject forward = new JSONObject(true);
        forward.put("title", title);
        forward.put("forwardWeb", web);
        forward.put("forwardUrl", forwardUrl(urlTitle, name, value, null, null));
        return forward;
    }

    /** The user's nickname, or the masked mobile while they have none. */
    static String nick(JSONObject user) {
        String nick = user.getString("nickName");
        String mobile = user.getString("mobile");
        return !isEmpty(nick) ? nick : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** Times as the app shows them, in the app's time zone (China). */
    static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(millis));
    }

    private static JSONObject forwardUrl(String title, String name, Object value, String name2, Object value2) {
        JSONObject param = new JSONObject(true);
        param.put(name, value);
        if (name2 != null) {
            param.put(name2, value2);
        }
        JSONObject url = new JSONObject(true);
        url.put("title", title);
        url.put("param", param);
        return url;
    }

    /** A TabBean {title, selected, forward {forwardUrl {param}}}; its param asks for that tab's list. */
    private static JSONObject tab(String title, boolean selected, String name, Object value, String name2, Object value2) {
        JSONObject forward = new JSONObject(true);
        forward.put("forwardUrl", forwardUrl(title, name, value, name2, value2));
        JSONObject tab = new JSONObject(true);
        tab.put("title", title);
        tab.put("selected", selected);
        tab.put("forward", forward);
        return tab;
    }

    private static JSONObject topicForward(Store store, JSONObject post) {
        JSONObject topic = find(store.topics, post.getString("topicId"));
        return topic == null ? null : forward("#" + topic.getString("title"), "99805", topic.getString("title"),
                "topicId", topic.getString("id"));
    }

    /**
     * Like, favourite, comment and share counts and whether the user did each: BehaviorModule
     * {behaviorType, title, done}, or for search NewBehaviorModule {actType, title, done}.
     */
    private static JSONArray behaviors(Store store, JSONObject post, JSONObject me, boolean actTypes) {
        String id = post.getString("id");
        int collects = post.getIntValue("collectCount");
        for (JSONObject user : store.users) {
            if (store.userData(user.getString("id")).favourites.contains(POST + "/" + id)) {
                collects++;
            }
        }
        String meId = me == null ? null : me.getString("id");
        JSONArray behaviors = new JSONArray();
        behaviors.add(behavior("LIKE", likes(store, POST, post), store.likes.contains(meId + "/" + POST + "/" + id), actTypes));
        behaviors.add(behavior("COLLECTION", collects,
                meId != null && store.userData(meId).favourites.contains(POST + "/" + id), actTypes));
        behaviors.add(behavior("COMMENT", commentCount(store, id), false, actTypes));
        behaviors.add(behavior("SHARE", post.getIntValue("shareCount"), false, actTypes));
        return behaviors;
    }

    private static JSONObject behavior(String type, int count, boolean done, boolean actType) {
        JSONObject behavior = new JSONObject(true);
        behavior.put(actType ? "actType" : "behaviorType", actType ? type.toLowerCase(Locale.ROOT) : type);
        behavior.put("title", String.valueOf(count));
        behavior.put("done", done);
        return behavior;
    }

    /**
     * The post's images as PostGoodsModule: subImage and its size, and for an image tagged with
     * goods the goods (id, title, price, platform, promotion mark, a forward to its detail). The
     * detail page gets every image; the feeds only the tagged ones.
     */
    private static JSONArray goodsList(Store store, JSONObject post, boolean all) {
        JSONArray images = post.getJSONArray("images");
        List<String> tags = tags(post);
        JSONArray list = new JSONArray();
        for (int i = 0; images != null && i < images.size(); i++) {
            JSONObject goods = i < tags.size() ? store.goods(tags.get(i)) : null;
            if (goods == null && !all) {
                continue;
            }
            JSONObject module = new JSONObject(true);
            module.put("id", goods == null ? "" : goods.getString("id"));
            module.put("subImage", images.getString(i));
            Matcher size = IMAGE_SIZE.matcher(images.getString(i));
            boolean sized = size.find();
            module.put("imageWidth", sized ? Integer.parseInt(size.group(1)) : 400);
            module.put("imageHeight", sized ? Integer.parseInt(size.group(2)) : 400);
            if (goods != null) {
                JSONObject platform = store.platform(goods.getString("platformId"));
                JSONArray goodsImages = goods.getJSONArray("images");
                module.put("title", goods.getString("title"));
                module.put("subTitle", "¥" + goods.getString("price"));
                module.put("image", goodsImages == null || goodsImages.isEmpty() ? null : goodsImages.getString(0));
                module.put("platformName", platform == null ? null : platform.getString("name"));
                module.put("mark", goods.getString("promotion"));
                module.put("type", 1);
                JSONObject forward = new JSONObject(true);
                forward.put("forwardWeb", "99998");
                forward.put("forwardUrl", store.goodsForward(goods));
                module.put("forward", forward);
            }
            list.add(module);
        }
        return list;
    }

    /** The goods tagged on each image ("" for none). */
    private static List<String> tags(JSONObject post) {
        JSONArray imageGoods = post.getJSONArray("imageGoods");
        String goodsId = post.getString("goodsId");
        return imageGoods != null ? imageGoods.toJavaList(String.class)
                : Collections.singletonList(goodsId == null ? "" : goodsId);
    }

    /** The goods tagged anywhere in the post. */
    private static Set<String> goodsOf(JSONObject post) {
        Set<String> goods = new HashSet<>(tags(post));
        goods.remove("");
        return goods;
    }

    private static JSONObject share(Store store, JSONObject post) {
        JSONArray images = post.getJSONArray("images");
        JSONObject share = new JSONObject(true);
        share.put("title", post.getString("title"));
        share.put("text", post.getString("content"));
        share.put("image", images == null || images.isEmpty() ? null : images.getString(0));
        share.put("url", UserApi.seed(store, "community").getString("shareUrl") + post.getString("id"));
        return share;
    }

    /** A comment as PostCommentBean: author, time, text (or the deleted note), like, own. */
    private static JSONObject commentBean(Store store, JSONObject comment, JSONObject me) {
        JSONObject author = store.user(comment.getString("userId"));
        String id = comment.getString("id");
        JSONObject bean = new JSONObject(true);
        bean.put("id", id);
        bean.put("image", author == null ? null : author.getString("avatar"));
        bean.put("title", author == null ? "" : nick(author));
        bean.put("subTitle", time(comment.getLongValue("createdTime")));
        bean.put("introduction", comment.getBooleanValue("deleted") ? DELETED : comment.getString("content"));
        bean.put("own", me != null && me.getString("id").equals(comment.getString("userId")));
        bean.put("forward", userForward(store, author, null));
        JSONObject like = new JSONObject(true);
        like.put("behaviorType", "LIKE");
        like.put("title", String.valueOf(likes(store, COMMENT, comment)));
        like.put("done", me != null && store.likes.contains(me.getString("id") + "/" + COMMENT + "/" + id));
        bean.put("like", like);
        return bean;
    }

    /**
     * A reply as PostCommentBean; a reply to another reply names that reply's author in
     * parentComment (on the thread page, in the text).
     */
    private static JSONObject replyBean(Store store, JSONObject reply, JSONObject root, JSONObject me, boolean inText) {
        JSONObject bean = commentBean(store, reply, me);
        JSONObject parent = comment(store, reply.getString("parentId"));
        JSONObject parentAuthor = parent == null || parent == root ? null : store.user(parent.getString("userId"));
        if (parentAuthor != null && inText) {
            bean.put("introduction", "回复 " + nick(parentAuthor) + "：" + bean.getString("introduction"));
        } else if (parentAuthor != null) {
            JSONObject parentBean = new JSONObject(true);
            parentBean.put("title", nick(parentAuthor));
            parentBean.put("forward", userForward(store, parentAuthor, null));
            bean.put("parentComment", parentBean);
        }
        return bean;
    }

    /** Every reply under a top-level comment, at any depth, oldest first. */
    private static List<JSONObject> replies(Store store, JSONObject top) {
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject comment : store.comments) {
            if (!isEmpty(comment.getString("parentId")) && root(store, comment) == top) {
                replies.add(comment);
            }
        }
        return replies;
    }

    private static JSONObject root(Store store, JSONObject comment) {
        JSONObject parent = comment(store, comment.getString("parentId"));
        return parent == null ? comment : root(store, parent);
    }

    /** The post's comments and replies, leaving out deleted ones. */
    static int commentCount(Store store, String postId) {
        int count = 0;
        for (JSONObject comment : store.comments) {
            if (postId.equals(comment.getString("itemId")) && !comment.getBooleanValue("deleted")) {
                count++;
            }
        }
        return count;
    }

    /** The item's likes: the seed's likeCount plus the likes users gave here. */
    static int likes(Store store, String type, JSONObject item) {
        int count = item.getIntValue("likeCount");
        for (String like : store.likes) {
            if (like.endsWith("/" + type + "/" + item.getString("id"))) {
                count++;
            }
        }
        return count;
    }

    /** Leaves an interaction message with the author of what someone else liked or answered. */
    static void notify(Store store, String toUserId, JSONObject from, JSONObject post, String action,
                       String content) {
        if (toUserId == null || toUserId.equals(from.getString("id")) || store.user(toUserId) == null) {
            return;
        }
        JSONArray images = post.getJSONArray("images");
        JSONObject message = new JSONObject(true);
        message.put("id", store.nextId("msg"));
        message.put("type", "interaction");
        message.put("title", nick(from) + " " + action);
        message.put("content", content);
        message.put("time", System.currentTimeMillis());
        message.put("read", false);
        message.put("fromUserId", from.getString("id"));
        message.put("postId", post.getString("id"));
        message.put("image", images == null || images.isEmpty() ? null : images.getString(0));
        store.userData(toUserId).messages.add(message);
    }

    /* ---------------------------------------------------------------- helpers */

    /** One page (pageNo, pageSize) of posts as PostModule, null past the end. */
    private static JSONArray posts(Request request, List<JSONObject> posts) throws Reply.Failure {
        List<JSONObject> page = Store.page(posts, request.intParam("pageNo", 1), pageSize(request));
        if (page == null) {
            return null;
        }
        JSONObject me = request.user();
        JSONArray result = new JSONArray();
        for (JSONObject post : page) {
            result.add(post(request.store(), post, me));
        }
        return result;
    }

    /** The comments after the one named lastId (from the start without it), a page's worth. */
    private static List<JSONObject> after(List<JSONObject> all, String lastId) {
        int from = 0;
        if (!isEmpty(lastId)) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (lastId.equals(all.get(i).getString("id"))) {
                    from = i + 1;
                }
            }
        }
        return all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> posts) {
        List<JSONObject> result = new ArrayList<>(posts);
        result.sort(Comparator.comparingLong((JSONObject post) -> post.getLongValue("createdTime")).reversed());
        return result;
    }

    private static int pageSize(Request request) throws Reply.Failure {
        return request.intParam("pageSize", PAGE_SIZE);
    }

    /** The "param" JSON the forward pages send (empty when absent). */
    private static JSONObject param(Request request) throws Reply.Failure {
        String text = request.param("param");
        if (isEmpty(text) || "null".equals(text)) {
            return new JSONObject();
        }
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            throw Reply.fail(Reply.FORMAT_ERR, "请求参数格式错误 (param is not JSON): " + text);
        }
    }

    private static JSONArray reasons(Store store, String type) throws Reply.Failure {
        JSONObject all = UserApi.seed(store, "community").getJSONObject("reportReasons");
        JSONArray reasons = all == null ? null : all.getJSONArray(type);
        if (reasons == null) {
            throw Reply.fail(Reply.ARGS_ERR, "参数错误 (no such report type): " + type);
        }
        return reasons;
    }

    static JSONObject post(Store store, String id) {
        return find(store.posts, id);
    }

    private static JSONObject comment(Store store, String id) {
        return find(store.comments, id);
    }

    private static JSONObject requirePost(Store store, String id) throws Reply.Failure {
        JSONObject post = find(store.posts, id);
        if (post == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "帖子不存在或已删除 (no such post): " + id);
        }
        return post;
    }

    private static JSONObject requireTopic(Store store, String id) throws Reply.Failure {
        JSONObject topic = find(store.topics, id);
        if (topic == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "话题不存在 (no such topic): " + id);
        }
        return topic;
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject item : list) {
            if (item.getString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static JSONArray orEmpty(JSONArray array) {
        return array == null ? new JSONArray() : array;
    }

    private static boolean contains(String word, String... texts) {
        for (String text : texts) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static String lower(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean isTrue(String value) {
        return "true".equals(value) || "1".equals(value);
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
