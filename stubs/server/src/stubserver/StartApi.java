/*
 * Stand-in for the app's server (stubs/server), used by the tests and by the start command.
 * Not part of the app: it answers the app's endpoints from an in-memory store seeded from
 * stubs/server/data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * The calls of the start (splash to the home tab) on the m host: the app config, the home shell
 * with its channel tabs, each channel's module pages, and the red dots and message counts.
 */
public class StartApi {

    private static final int MAX_PAGE_SIZE = 100;

    public static void register(StubServer server) {
        server.route("m", "web/app-examine", false, StartApi::appExamine);
        server.route("m", "app/web", false, StartApi::web);
        server.route("m", "app/web/simple", false, StartApi::webSimple);
        server.route("m", "app/notify/news", false, StartApi::news);
        server.route("m", "app/notify/myNews", true, StartApi::myNews);
    }

    /** M_APP_CONFIG: AppExamine{globalSiteLinkShow, communityShow, hiddenTabs}. */
    static Object appExamine(Request request) {
        return Store.copy(request.store().appConfig);
    }

    /**
     * M_FORAD_WEB_INFO1, GET page, pageSize[, id]. Without id the home shell (HomeModelEntity):
     * the channel tabs (subWebList), ads, edition, others.filterJs, and the first channel's page of
     * modules. With a channel's webId, that channel's page of modules.
     */
    static Object web(Request request) throws Reply.Failure {
        if (CatalogApi.servesWeb(request.param("id"))) {
            return CatalogApi.web(request);
        }
        Store store = request.store();
        int page = request.intParam("page", 1);
        int pageSize = pageSize(request);
        String id = request.param("id");
        if (id != null && !id.isEmpty()) {
            return modulesPage(request, channel(store, id), page, pageSize);
        }
        JSONObject shell = new JSONObject(true);
        JSONArray tabs = new JSONArray();
        for (JSONObject channel : store.channels) {
            JSONObject tab = new JSONObject(true);
            tab.put("title", channel.getString("title"));
            tab.put("webId", channel.getString("webId"));
            tab.put("icon", channel.getString("icon"));
            tabs.add(tab);
        }
        shell.put("subWebList", tabs);
        JSONArray ads = new JSONArray();
        for (JSONObject ad : store.ads) {
            ads.add(item(store, ad));
        }
        shell.put("ads", ads);
        shell.put("edition", Store.copy(store.edition));
        shell.put("others", Store.copy(store.others));
        JSONObject first = store.channels.isEmpty() ? null : modulesPage(request, store.channels.get(0), page, pageSize);
        if (first == null && page > 1) {
            return null;
        }
        shell.put("modules", first == null ? new JSONArray() : first.get("modules"));
        return shell;
    }

    /**
     * M_FORAD_WEB_INFO1 + "/simple", GET id (a channel's webId), page, pageSize: MHomeModelEntity
     * {modules}, or data null past the last page (the app never gets an empty module list, which
     * HomeListPresenter could not handle).
     */
    static Object webSimple(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject channel = channel(store, request.require("id"));
        return modulesPage(request, channel, request.intParam("page", 1), pageSize(request));
    }

    /**
     * M_FORAD_WEB_READ: {tabName: {version}} for MainActivity's red dots; the app shows a dot until
     * it has seen that version. The versions follow the content: home (channels and ads),
     * discover (categories and brands), worth-buy (newest post) and, for a logged-in user with
     * unread messages, me.
     */
    static Object news(Request request) {
        Store store = request.store();
        JSONObject news = new JSONObject(true);
        news.put("homeNews", version(Store.md5(String.valueOf(store.channels) + store.ads).substring(0, 12)));
        news.put("discoverNews", version(Store.md5(String.valueOf(store.categories) + store.brands).substring(0, 12)));
        JSONObject newest = newestPost(store);
        if (newest != null) {
            news.put("worthBuyNews", version("post-" + newest.getString("id")));
        }
        JSONObject user = request.user();
        if (user != null) {
            StringBuilder unread = new StringBuilder();
            for (JSONObject message : store.userData(user.getString("id")).messages) {
                if (!message.getBooleanValue("read")) {
                    unread.append(message.getString("id")).append(',');
                }
            }
            if (unread.length() > 0) {
                news.put("meNews", version(Store.md5(user.getString("id") + ":" + unread).substring(0, 12)));
            }
        }
        return news;
    }

    /**
     * M_MESSAGE_NUM1 (login): List<MsgBean{title, introduction, icon, mark, forward}>, one per
     * message group, mark being the user's unread count in it.
     */
    static Object myNews(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject user = request.requireUser();
        List<JSONObject> messages = store.userData(user.getString("id")).messages;
        JSONArray result = new JSONArray();
        for (JSONObject group : store.messageGroups) {
            String type = group.getString("type");
            int unread = 0;
            JSONObject latest = null;
            for (JSONObject message : messages) {
                if (!type.equals(message.getString("type"))) {
                    continue;
                }
                if (!message.getBooleanValue("read")) {
                    unread++;
                }
                if (latest == null || message.getLongValue("time") >= latest.getLongValue("time")) {
                    latest = message;
                }
            }
            JSONObject bean = new JSONObject(true);
            bean.put("title", group.getString("title"));
            bean.put("introduction", latest == null ? group.getString("empty") : latest.getString("title"));
            bean.put("icon", group.getString("icon"));
            bean.put("mark", String.valueOf(unread));
            JSONObject forward = new JSONObject(true);
            forward.put("forwardWeb", group.getString("forwardWeb"));
            JSONObject forwardUrl = new JSONObject(true);
            forwardUrl.put("title", group.getString("title"));
            forward.put("forwardUrl", forwardUrl);
            bean.put("forward", forward);
            result.add(bean);
        }
        return result;
    }

    /* ---------------------------------------------------------------- modules */

    static JSONObject channel(Store store, String webId) throws Reply.Failure {
        for (JSONObject channel : store.channels) {
            if (webId.equals(channel.getString("webId"))) {
                return channel;
            }
        }
        throw Reply.fail(Reply.ARGS_NONEXIST, "请求参数不存在 (no such page): id=" + webId);
    }

    static int pageSize(Request request) throws Reply.Failure {
        int page = request.intParam("page", 1);
        int pageSize = request.intParam("pageSize", 10);
        if (page < 1 || pageSize < 1 || pageSize > MAX_PAGE_SIZE) {
            throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad paging): page=" + page + ", pageSize=" + pageSize);
        }
        return pageSize;
    }

    /** {modules: [...]} for one page of a channel's modules, or null past the end. */
    static JSONObject modulesPage(Request request, JSONObject channel, int page, int pageSize) throws Reply.Failure {
        JSONArray seeds = channel.getJSONArray("modules");
        List<JSONObject> all = new ArrayList<>();
        if (seeds != null) {
            for (int i = 0; i < seeds.size(); i++) {
                all.add(seeds.getJSONObject(i));
            }
        }
        List<JSONObject> seedPage = Store.page(all, page, pageSize);
        if (seedPage == null) {
            return null;
        }
        JSONArray modules = new JSONArray();
        for (JSONObject seed : seedPage) {
            modules.add(module(request, seed));
        }
        JSONObject result = new JSONObject(true);
        result.put("modules", modules);
        return result;
    }

    /**
     * A module as HomeAdapter reads it (MHomeModelEntity: id, type, title, icon, splitter, more,
     * extra, data, modules). Its items come from the seed's "items" plus what it names in the
     * store: "goodsIds", "goodsQuery" {categoryId, brandId, platformId, keyword, limit},
     * "brandIds", "categoryIds" and "posts" (the newest n). An item with a "goodsId" and no
     * forward opens that goods' detail. Cards the user disliked are left out; "dislike": true
     * offers "not interested" on the others. A seed with "tabs" (the category tabs of HomeLayout) also
     * gets dataNew {category, data, customHeaderIds}, data being the first tab's rows as its own
     * request gets them (CatalogApi.tabRows) where that list is built there, else the items above.
     */
    static JSONObject module(Request request, JSONObject seed) throws Reply.Failure {
        Store store = request.store();
        JSONObject module = new JSONObject(true);
        for (String key : seed.keySet()) {
            if (!isSource(key)) {
                module.put(key, Store.copy(seed.get(key)));
            }
        }
        if (!module.containsKey("more")) {
            module.put("more", new JSONObject());
        }
        if (!module.containsKey("extra")) {
            module.put("extra", new JSONObject());
        }
        JSONArray data = new JSONArray();
        JSONArray items = seed.getJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                data.add(item(store, items.getJSONObject(i)));
            }
        }
        for (String id : strings(seed.getJSONArray("goodsIds"))) {
            JSONObject goods = store.goods(id);
            if (goods != null) {
                data.add(store.goodsItem(goods));
            }
        }
        JSONObject query = seed.getJSONObject("goodsQuery");
        if (query != null) {
            List<JSONObject> found = store.findGoods(query.getString("categoryId"), query.getString("brandId"),
                    query.getString("platformId"), query.getString("keyword"));
            int limit = query.containsKey("limit") ? query.getIntValue("limit") : found.size();
            for (int i = 0; i < found.size() && i < limit; i++) {
                data.add(store.goodsItem(found.get(i)));
            }
        }
        for (String id : strings(seed.getJSONArray("brandIds"))) {
            JSONObject brand = store.brand(id);
            if (brand != null) {
                data.add(brandItem(brand));
            }
        }
        for (String id : strings(seed.getJSONArray("categoryIds"))) {
            JSONObject category = store.category(id);
            if (category != null) {
                data.add(categoryItem(category));
            }
        }
        if (seed.containsKey("posts")) {
            List<JSONObject> posts = new ArrayList<>(store.posts);
            Collections.sort(posts, Comparator.comparingLong((JSONObject post) -> post.getLongValue("createdTime")).reversed());
            for (int i = 0; i < posts.size() && i < seed.getIntValue("posts"); i++) {
                data.add(postItem(store, posts.get(i)));
            }
        }
        // a card the user (logged out: the device) marked "not interested" (M_DISLIKE) stays away;
        // a seed with "dislike" offers that on its cards (category 1000, as Model117 reads it)
        Set<String> disliked = CatalogApi.disliked(request);
        for (int i = data.size() - 1; i >= 0; i--) {
            if (disliked.contains(data.getJSONObject(i).getString("id"))) {
                data.remove(i);
            } else if (seed.getBooleanValue("dislike")) {
                CatalogApi.dislikeable(data.getJSONObject(i));
            }
        }
        module.put("data", data);
        JSONArray tabs = seed.getJSONArray("tabs");
        if (tabs != null) {
            // a tabbed list (105/122/126/128, HomeLayout): its tabs, the first one's items and the
            // tab order the user gave in HomeEditDialog
            JSONObject dataNew = new JSONObject(true);
            JSONArray category = (JSONArray) Store.copy(tabs);
            category.getJSONObject(0).put("selected", true);
            dataNew.put("category", category);
            JSONObject param = category.getJSONObject(0).getJSONObject("param");
            List<JSONObject> rows = CatalogApi.tabRows(request, seed.getIntValue("type"),
                    param == null ? new JSONObject() : param);
            dataNew.put("data", rows == null ? data : rows);
            dataNew.put("customHeaderIds", CatalogApi.tabOrder(request, seed.getIntValue("type")));
            module.put("dataNew", dataNew);
        }
        JSONArray subModules = seed.getJSONArray("modules");
        if (subModules != null) {
            JSONArray modules = new JSONArray();
            for (int i = 0; i < subModules.size(); i++) {
                modules.add(module(request, subModules.getJSONObject(i)));
            }
            module.put("modules", modules);
        }
        return module;
    }

    private static boolean isSource(String key) {
        return "items".equals(key) || "goodsIds".equals(key) || "goodsQuery".equals(key) || "brandIds".equals(key)
                || "categoryIds".equals(key) || "posts".equals(key) || "modules".equals(key) || "tabs".equals(key)
                || "dislike".equals(key);
    }

    private static JSONObject item(Store store, JSONObject seed) {
        JSONObject item = Store.copy(seed);
        JSONObject goods = store.goods(item.getString("goodsId"));
        if (goods != null && !item.containsKey("forwardWeb")) {
            item.put("forwardWeb", "99998");
            item.put("forwardUrl", store.goodsForward(goods));
        }
        return item;
    }

    static JSONObject brandItem(JSONObject brand) {
        JSONObject item = new JSONObject(true);
        item.put("id", brand.getString("id"));
        item.put("title", brand.getString("name"));
        item.put("subtitle", brand.getString("slogan"));
        item.put("imageUrl", brand.getString("logo"));
        item.put("forwardWeb", "99964");
        item.put("forwardUrl", forward(brand.getString("name"), "brandId", brand.getString("id")));
        return item;
    }

    static JSONObject categoryItem(JSONObject category) {
        JSONObject item = new JSONObject(true);
        item.put("id", category.getString("id"));
        item.put("title", category.getString("title"));
        item.put("subtitle", category.getString("slogan"));
        item.put("imageUrl", category.getString("image"));
        item.put("forwardWeb", "99994");
        item.put("forwardUrl", forward(category.getString("title"), "classificationIds", category.getString("id")));
        return item;
    }

    /** A post as a list item, with its like and favourite counts as the store has them now. */
    static JSONObject postItem(Store store, JSONObject post) {
        String id = post.getString("id");
        JSONObject item = new JSONObject(true);
        item.put("id", id);
        item.put("type", 2);
        item.put("title", post.getString("title"));
        item.put("introduction", post.getString("content"));
        JSONArray images = post.getJSONArray("images");
        item.put("imageUrl", images == null || images.isEmpty() ? null : images.getString(0));
        for (JSONObject topic : store.topics) {
            if (topic.getString("id").equals(post.getString("topicId"))) {
                item.put("cornerMark", "#" + topic.getString("title"));
            }
        }
        int likes = post.getIntValue("likeCount");
        for (String like : store.likes) {
            if (like.endsWith("/70/" + id)) {
                likes++;
            }
        }
        int collects = post.getIntValue("collectCount");
        for (JSONObject user : store.users) {
            if (store.userData(user.getString("id")).favourites.contains("70/" + id)) {
                collects++;
            }
        }
        JSONObject behavior = new JSONObject(true);
        behavior.put("like", String.valueOf(likes));
        behavior.put("collect", String.valueOf(collects));
        item.put("userBehavior", behavior);
        item.put("forwardWeb", "99804");
        item.put("forwardUrl", forward(post.getString("title"), "postId", id));
        return item;
    }

    static JSONObject forward(String title, String paramName, String paramValue) {
        JSONObject forward = new JSONObject(true);
        forward.put("title", title);
        JSONObject param = new JSONObject(true);
        param.put(paramName, paramValue);
        forward.put("param", param);
        return forward;
    }

    private static JSONObject newestPost(Store store) {
        JSONObject newest = null;
        for (JSONObject post : store.posts) {
            if (newest == null || post.getLongValue("createdTime") > newest.getLongValue("createdTime")) {
                newest = post;
            }
        }
        return newest;
    }

    private static JSONObject version(String version) {
        JSONObject result = new JSONObject(true);
        result.put("version", version);
        return result;
    }

    private static List<String> strings(JSONArray array) {
        List<String> result = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                result.add(array.getString(i));
            }
        }
        return result;
    }
}
