/*
 * Stand-in for the app's server (stubs/server), used by the tests and by the start command.
 * Not part of the app: it answers the app's endpoints from an in-memory store seeded from
 * stubs/server/data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Catalogue, lists, search and product detail, all built from the store's goods, brands,
 * categories, platforms and posts. Category, brand and platform ids go to the app as the numbers
 * of the store ids ("c11" is 11, "b1" is 1: the app keeps them as ints) and are taken back in
 * either form. The list endpoints filter with the request's filter parameters over the keys of its
 * JSON "param"/"params" (see goods()); "0" means "all". What requests change (dislikes, tab order,
 * gender) is kept under store.state "catalog".
 * <p>
 * app/web (StartApi) hands the ids {@link #servesWeb} names to {@link #web}.
 */
public class CatalogApi {

    private static final int PAGE_SIZE = 10;
    private static final int MAX_PAGE_SIZE = 100;
    /** The discount type of goods with a promotion (the header's discountTypes / sale tag). */
    private static final String SALE = "1";
    private static final String[] FILTER_KEYS = {"keyword", "classificationIds", "brandIds", "platformIds",
            "genders", "discountTypes", "rmbPrices", "orderBy", "categoryId", "brandId", "platformId", "sort",
            "coupon", "cid", "did"};
    /** AppStyleType numbers of the list rows. */
    private static final int G101 = 71101, G104 = 71104, G201 = 71201, G202 = 71202, G203 = 71203,
            G301 = 71301, G302 = 71302, S103 = 83103, B201 = 66201, T201 = 84201;

    public static void register(StubServer server) {
        server.route("m", "app/explosive/result", false, CatalogApi::explosive);
        server.route("m", "app/explosive/update", false, CatalogApi::explosiveUpdate);
        server.route("m", "app/forward/99968", false, CatalogApi::coupons);
        server.route("m", "app/web/flow", false, CatalogApi::flow);
        server.route("m", "app/forward/99979/v1", false, CatalogApi::guide);
        server.route("m", "activity/dislike", false, CatalogApi::dislike);
        server.route("m", "app/category/discovery", false, CatalogApi::categories);
        server.route("m", "app/brand/discovery", false, CatalogApi::brands);
        server.route("m", "app/search/discover", false, request -> discover(request, false));
        server.route("m", "app/search/result", false, request -> discover(request, true));
        server.route("m", "web", false, CatalogApi::webPage);
        server.route("m", "app/forward/99957", false, CatalogApi::channelPage);
        server.route("m", "app/forward/99958", false, CatalogApi::materials);
        server.route("m", "app/forward/99961", false, CatalogApi::ranking);
        server.route("m", "app/forward/99962", false, CatalogApi::ranking);
        server.route("m", "app/forward/99973/v1", false, CatalogApi::ranking);
        server.route("m", "app/forward/99960", false, request -> headerList(request, G104, false));
        server.route("m", "app/forward/99965/v1", false, request -> headerList(request, G203, true));
        server.route("m", "app/forward/99963", false, CatalogApi::tabbedList);
        server.route("m", "app/platform/discovery/v1", false, CatalogApi::globalSites);
        server.route("m", "app/search/art", false, CatalogApi::articles);
        server.route("m", "app/search/cps/item", false, CatalogApi::domestic);
        server.route("m", "app/search/hotkeys", false, CatalogApi::hotWords);
        server.route("m", "app/search/keywords", false, CatalogApi::keywords);
        server.route("m", "app/search/index", false, CatalogApi::search);
        server.route("m", "search/inside", false, CatalogApi::searchInside);
        server.route("m", "app/forward/99502/v1", false, request -> outsideShop(request, "99500", "淘宝"));
        server.route("m", "app/forward/99503", false, request -> outsideShop(request, "99501", "京东"));
        server.route("m", "app/forward/99998/v1", false, CatalogApi::detail);
        server.route("m", "app/goods/choice/sku", false, CatalogApi::querySku);
        server.route("m", "app/goods/category/recommend/v1", false, CatalogApi::sameRecommend);
        server.route("m", "app/goods/poster", false, CatalogApi::poster);
        server.route("m", "app/forward/99969", false, CatalogApi::cpsForward);
        server.route("cart", "product/getCount.htm", false, CatalogApi::cartCount);
    }

    /* ---------------------------------------------------------------- app/web hand-off */

    /** Whether app/web (M_FORAD_WEB_INFO1) with this id is a list page of this class. */
    public static boolean servesWeb(String id) {
        return "99978".equals(id) || "99985".equals(id);
    }

    /** app/web for the ids servesWeb names: the worth tab (99978) and the server-built list (99985). */
    public static Object web(Request request) throws Reply.Failure {
        return "99978".equals(request.param("id")) ? worth(request) : serverList(request);
    }

    /**
     * The order the user (or, logged out, the device) last gave the tabs of a home module type in
     * HomeEditDialog (M_EXPLOSIVE), as comma-joined tab ids for MHomeGoodsItemEntity
     * customHeaderIds; null when never reordered.
     */
    public static String tabOrder(Request request, int type) {
        return state(request.store(), "tabOrders").getString(userKey(request) + "/" + type);
    }

    /* ---------------------------------------------------------------- home side-jobs */

    /** M_CID_EXPLOSIVE, GET param (a tab's filter), page, pageSize: MHomeGoodsItemEntity {data}. */
    static Object explosive(Request request) throws Reply.Failure {
        List<JSONObject> items = new ArrayList<>();
        Set<String> disliked = disliked(request);
        for (JSONObject goods : goods(request.store(), filters(request))) {
            if (!disliked.contains(goods.getString("id"))) {
                items.add(item(request.store(), goods));
            }
        }
        return data(page(request, items, PAGE_SIZE));
    }

    /**
     * M_EXPLOSIVE, GET ids + type (HomeLayout's new tab order of a module type) or gender (the
     * gender choice of the user, logged out of the device, which the first run is): stores it;
     * the tab order is answered, the gender with no data (GenderSelectPresenter reads no data).
     */
    static Object explosiveUpdate(Request request) throws Reply.Failure {
        String gender = request.param("gender");
        if (gender != null) {
            if (!"1".equals(gender) && !"2".equals(gender)) {
                throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad gender): " + gender);
            }
            state(request.store(), "genders").put(userKey(request), gender);
            return Reply.ok(null, "设置成功");
        }
        String ids = request.require("ids");
        if (!ids.matches("\\d+(,\\d+)*")) {
            throw Reply.fail(Reply.FORMAT_ERR, "请求参数格式错误 (bad ids): " + ids);
        }
        state(request.store(), "tabOrders").put(userKey(request) + "/" + request.require("type"), ids);
        return ids;
    }

    /**
     * M_CPS_COUPON_LIST (app/forward/99968), GET param, pageNo|page, pageSize: CouponEntity {head:
     * the category tabs, data: the goods that have a coupon in the outside shop}; Model126 reads
     * the same as MHomeGoodsItemEntity.
     */
    static Object coupons(Request request) throws Reply.Failure {
        Map<String, String> filters = filters(request);
        JSONObject result = data(page(request, couponRows(request.store(), filters), PAGE_SIZE));
        result.put("head", categoryTabs(request.store(), filters));
        return result;
    }

    private static List<JSONObject> couponRows(Store store, Map<String, String> filters) throws Reply.Failure {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject goods : goods(store, filters)) {
            if (coupon(goods) != null) {
                JSONObject item = shopItem(store, goods, "99969", "淘宝");
                item.put("type", 0);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * M_128 (app/web/flow), GET param, pageNo: List of flow rows, the param's goods (G202 / G203)
     * with a post of them (T201) after every third and their brands (B201) last; null past the
     * end.
     */
    static Object flow(Request request) throws Reply.Failure {
        return page(request, flowRows(request.store(), filters(request), request.user()), PAGE_SIZE);
    }

    private static List<JSONObject> flowRows(Store store, Map<String, String> filters, JSONObject user)
            throws Reply.Failure {
        List<JSONObject> goods = goods(store, filters);
        List<JSONObject> posts = posts(store, filters.isEmpty() ? null : goods);
        List<JSONObject> rows = new ArrayList<>();
        Set<String> brandIds = new LinkedHashSet<>();
        for (int i = 0; i < goods.size(); i++) {
            rows.add(styled(store, goods.get(i), cross(goods.get(i), G202, G203)));
            brandIds.add(goods.get(i).getString("brandId"));
            if (i % 3 == 2 && i / 3 < posts.size()) {
                rows.add(postRow(store, posts.get(i / 3), user));
            }
        }
        for (String brandId : brandIds) {
            JSONObject brand = store.brand(brandId);
            if (brand != null) {
                JSONObject row = brandRow(brand);
                row.put("type", B201);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The first page of a home tab list (HomeLayout) of the given module type for a tab's param,
     * as the tab's own request gets it: 126 from M_CPS_COUPON_LIST (coupons), 128 from M_128
     * (flow); null for other types.
     */
    static List<JSONObject> tabRows(Request request, int type, JSONObject param) throws Reply.Failure {
        Map<String, String> filters = new HashMap<>();
        addFilters(filters, param);
        List<JSONObject> rows = type == 126 ? couponRows(request.store(), filters)
                : type == 128 ? flowRows(request.store(), filters, request.user()) : null;
        return rows == null ? null : rows.subList(0, Math.min(PAGE_SIZE, rows.size()));
    }

    /**
     * M_99979, GET param {type 1 goods | 2 guide articles, tags [{title, categoryId|brandId|
     * keyword}] narrowing the list, withoutHead}, pageNo, pageSize: MHomeGoodsItemEntity {category:
     * tabs (unless withoutHead), data, tags: the tags applied}.
     */
    static Object guide(Request request) throws Reply.Failure {
        Store store = request.store();
        Map<String, String> filters = filters(request);
        JSONObject param = json(request.param("param"));
        JSONArray tags = param.getJSONArray("tags");
        List<JSONObject> goods = goods(store, filters);
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                JSONObject tag = tags.getJSONObject(i);
                Map<String, String> tagFilter = new HashMap<>();
                for (String key : tag.keySet()) {
                    tagFilter.put(key, tag.getString(key));
                }
                tagFilter.remove("title");
                goods.retainAll(goods(store, tagFilter));
            }
        }
        List<JSONObject> items = new ArrayList<>();
        Set<String> disliked = disliked(request);
        if (param.getIntValue("type") == 2) {
            for (JSONObject post : posts(store, filters.isEmpty() && tags == null ? null : goods)) {
                if (!disliked.contains(post.getString("id"))) {
                    items.add(postItem(store, post, 3));
                }
            }
        } else {
            for (JSONObject each : goods) {
                if (!disliked.contains(each.getString("id"))) {
                    items.add(dislikeable(item(store, each)));
                }
            }
        }
        JSONObject result = data(page(request, items, PAGE_SIZE));
        if (param.getIntValue("withoutHead") != 1) {
            JSONArray tabs = categoryTabs(store, filters);
            for (int i = 0; i < tabs.size(); i++) {
                tabs.getJSONObject(i).getJSONObject("param").put("type", param.getIntValue("type"));
            }
            result.put("category", tabs);
        }
        result.put("tags", tags == null || tags.isEmpty() ? null : tags);
        return result;
    }

    /**
     * M_DISLIKE (activity/dislike), GET id: the card's goods or post no longer shows in the
     * user's (logged out: the device's) worth and guide lists and home modules.
     */
    static Object dislike(Request request) throws Reply.Failure {
        String id = request.require("id");
        Store store = request.store();
        if (store.goods(id) == null && post(store, id) == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "请求参数不存在 (no such card): " + id);
        }
        JSONObject dislikes = state(store, "dislikes");
        JSONArray ids = dislikes.getJSONArray(userKey(request));
        if (ids == null) {
            dislikes.put(userKey(request), ids = new JSONArray());
        }
        if (!ids.contains(id)) {
            ids.add(id);
        }
        return id;
    }

    /* ---------------------------------------------------------------- category and brands */

    /**
     * M_FIND_CLASS (POST, no parameters): List of SortBean {data {id, title, imageUrl, brandTitle,
     * brands}, children [{data {title}, children [{data: SortSectionBean}]]}, one per top
     * category, with the brands that have goods in it.
     */
    static Object categories(Request request) {
        Store store = request.store();
        JSONArray result = new JSONArray();
        for (JSONObject top : store.categories) {
            if (!isEmpty(top.getString("parentId"))) {
                continue;
            }
            JSONObject data = section(top.getString("id"), top.getString("title"), top.getString("image"));
            JSONArray brands = new JSONArray();
            for (JSONObject brand : store.brands) {
                if (!store.findGoods(top.getString("id"), brand.getString("id"), null, null).isEmpty()) {
                    brands.add(section(brand.getString("id"), brand.getString("name"), brand.getString("logo")));
                }
            }
            if (!brands.isEmpty()) {
                data.put("brandTitle", "热门品牌");
                data.put("brands", brands);
            }
            JSONObject bean = new JSONObject(true);
            bean.put("data", data);
            bean.put("children", sortChildren(store, top, null));
            result.add(bean);
        }
        return result;
    }

    /** M_FIND_BRAND: List of BrandData {key: initial, value [{id, name, nameDescr, show}]}, A to Z. */
    static Object brands(Request request) {
        Map<String, JSONArray> groups = new TreeMap<>();
        for (JSONObject brand : request.store().brands) {
            JSONObject entity = new JSONObject(true);
            entity.put("id", String.valueOf(num(brand.getString("id"))));
            entity.put("name", brand.getString("name"));
            entity.put("nameDescr", brand.getString("slogan"));
            entity.put("show", true);
            String key = initial(brand);
            if (!groups.containsKey(key)) {
                groups.put(key, new JSONArray());
            }
            groups.get(key).add(entity);
        }
        JSONArray result = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            JSONObject data = new JSONObject(true);
            data.put("key", group.getKey());
            data.put("value", group.getValue());
            result.add(data);
        }
        return result;
    }

    /**
     * M_FORAD_WEB_INFO_FILTER1 (app/search/discover, GET) and M_FORAD_WEB_INFO_FILTER
     * (app/search/result, POST form): the filtered goods, pageNo, pageSize. DiscoveryBean {header
     * while needHeader, result (empty past the end: the list pages read null data as an error),
     * share, brand (when one brand is asked)}; ProductListEntity adds other {promotion} for a
     * param's promotion and always has a header list.
     */
    static Object discover(Request request, boolean promotionList) throws Reply.Failure {
        Store store = request.store();
        Map<String, String> filters = filters(request);
        List<JSONObject> goods = goods(store, filters);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject each : goods) {
            items.add(item(store, each));
        }
        List<JSONObject> page = page(request, items, PAGE_SIZE);
        JSONObject result = new JSONObject(true);
        boolean needHeader = !"false".equals(request.param("needHeader"));
        result.put("header", needHeader ? header(store, goods) : promotionList ? new JSONArray() : null);
        result.put("result", page == null ? new JSONArray() : page);
        Set<String> brandIds = ids(filters, "b", "brandIds", "brandId");
        JSONObject brand = brandIds.size() == 1 ? store.brand(brandIds.iterator().next()) : null;
        String title = brand != null ? brand.getString("name") : "好物推荐";
        if (brand != null) {
            JSONObject bean = new JSONObject(true);
            bean.put("name", brand.getString("name"));
            bean.put("descr", brand.getString("country") + " · " + brand.getString("slogan"));
            bean.put("url", brand.getString("logo"));
            result.put("brand", bean);
        }
        result.put("share", share(title, goods.isEmpty() ? null : goods.get(0), null));
        if (promotionList) {
            JSONObject other = new JSONObject(true);
            String promotion = filters.get("promotion");
            other.put("promotion", promotion == null ? null : promotion(promotion));
            result.put("other", other);
        }
        return result;
    }

    /* ---------------------------------------------------------------- forward list pages */

    /**
     * M_FORAD_WEB_INFO (web), by id: 99986 inventory and 99982 种草 (POST, whole envelope: data =
     * items), 99989 group-buy featured (POST: data = modules), 99981 activity list (POST: data =
     * activities), 99995 subject goods (GET: ActTopListEntity {image, content, goods}). page,
     * pageSize, param; data null (goods null for 99995) past the end.
     */
    static Object webPage(Request request) throws Reply.Failure {
        Store store = request.store();
        String id = request.require("id");
        Map<String, String> filters = filters(request);
        List<JSONObject> rows = new ArrayList<>();
        if ("99986".equals(id)) {
            for (JSONObject post : posts(store, null)) {
                JSONObject item = postItem(store, post, 0);
                item.put("subtitle", item.getString("cornerMark"));
                item.put("updateTime", date(post.getLongValue("createdTime")));
                rows.add(item);
            }
        } else if ("99989".equals(id)) {
            List<JSONObject> brands = page(request, brandsOf(store, goods(store, filters)), PAGE_SIZE);
            if (brands == null) {
                return null;
            }
            JSONArray modules = new JSONArray();
            for (JSONObject brand : brands) {
                JSONObject banner = brandRow(brand);
                banner.put("cornerMark", brand.getString("country"));
                modules.add(module(num(brand.getString("id")) + "1000", 1000, null, Collections.singletonList(banner), null));
                List<JSONObject> goods = new ArrayList<>();
                for (JSONObject each : store.findGoods(null, brand.getString("id"), null, null)) {
                    goods.add(item(store, each));
                }
                modules.add(module(num(brand.getString("id")) + "1001", 1001, brand.getString("name"), goods,
                        more("99964", brand.getString("name"), "brandId", brand.getString("id"))));
            }
            return modules;
        } else if ("99981".equals(id)) {
            for (JSONObject brand : store.brands) {
                rows.add(activity(brand.getString("logo"), brand.getString("name") + " 品牌专场", "99964",
                        StartApi.forward(brand.getString("name"), "brandId", brand.getString("id"))));
            }
            for (JSONObject category : store.categories) {
                if (isEmpty(category.getString("parentId"))) {
                    rows.add(activity(category.getString("image"), category.getString("title") + " 主题专场", "99994",
                            StartApi.forward(category.getString("title"), "classificationIds", category.getString("id"))));
                }
            }
        } else if ("99982".equals(id)) {
            // N_GRASS_LIST (POST form id, tagIds: the page's param; whole envelope, as 99986):
            // NewDiscoveryEntity {data: the 种草 posts (type 40), about the goods tagIds names when
            // it names any}
            Map<String, String> tags = new HashMap<>();
            for (Map.Entry<String, Object> tag : json(request.param("tagIds")).entrySet()) {
                tags.put(tag.getKey(), String.valueOf(tag.getValue()));
            }
            for (JSONObject post : posts(store, tags.isEmpty() ? null : goods(store, tags))) {
                rows.add(postItem(store, post, 40));
            }
        } else if ("99995".equals(id)) {
            List<JSONObject> goods = goods(store, filters);
            for (JSONObject each : goods) {
                rows.add(item(store, each));
            }
            JSONObject subject = subject(store, filters);
            JSONObject result = new JSONObject(true);
            result.put("image", subject.getString("icon"));
            result.put("content", subject.getString("subtitle"));
            result.put("goods", page(request, rows, PAGE_SIZE));
            return result;
        } else {
            throw Reply.fail(Reply.ARGS_NONEXIST, "请求参数不存在 (no such page): id=" + id);
        }
        return page(request, rows, PAGE_SIZE);
    }

    /**
     * app/web id 99978, the 精选 tab. Without withoutHead=true: WorthBean {category: "推荐" and the
     * top categories (param cid), categories_1: "全部" and the platforms (param did)}. Otherwise
     * one page of the cid/did (or param) list: goods (type 1, not-interested allowed) and, under
     * "推荐", a post (type 3) after every third; disliked cards left out.
     */
    static Object worth(Request request) throws Reply.Failure {
        Store store = request.store();
        if (!"true".equals(request.param("withoutHead"))) {
            JSONObject bean = new JSONObject(true);
            JSONArray categories = new JSONArray();
            categories.add(tab("0", "推荐", "cid", "0", true));
            for (JSONObject category : store.categories) {
                if (isEmpty(category.getString("parentId"))) {
                    String id = String.valueOf(num(category.getString("id")));
                    categories.add(tab(id, category.getString("title"), "cid", id, false));
                }
            }
            JSONArray platforms = new JSONArray();
            platforms.add(tab("0", "全部", "did", "0", true));
            for (JSONObject platform : store.platforms) {
                String id = String.valueOf(num(platform.getString("id")));
                platforms.add(tab(id, platform.getString("name"), "did", id, false));
            }
            bean.put("category", categories);
            bean.put("categories_1", platforms);
            return bean;
        }
        Map<String, String> filters = filters(request);
        List<JSONObject> goods = goods(store, filters);
        boolean all = ids(filters, "c", "classificationIds", "categoryId", "cid").isEmpty();
        List<JSONObject> posts = all ? posts(store, ids(filters, "p", "platformIds", "platformId", "did").isEmpty()
                ? null : goods) : Collections.<JSONObject>emptyList();
        Set<String> disliked = disliked(request);
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            if (!disliked.contains(goods.get(i).getString("id"))) {
                // WorthType1Provider shows the goods' introduction (and needs one)
                items.add(dislikeable(item(store, goods.get(i)))
                        .fluentPut("introduction", goods.get(i).getString("descr")));
            }
            if (i % 3 == 2 && i / 3 < posts.size() && !disliked.contains(posts.get(i / 3).getString("id"))) {
                items.add(postItem(store, posts.get(i / 3), 3));
            }
        }
        return data(page(request, items, PAGE_SIZE));
    }

    /**
     * app/web id 99985 (POST form param, page, pageSize): HomeModelEntity {modules}, one goods
     * module (114) per top category with goods of the param; null past the end.
     */
    static Object serverList(Request request) throws Reply.Failure {
        Store store = request.store();
        List<JSONObject> goods = goods(store, filters(request));
        List<JSONObject> modules = new ArrayList<>();
        for (JSONObject category : store.categories) {
            if (!isEmpty(category.getString("parentId"))) {
                continue;
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject each : store.findGoods(category.getString("id"), null, null, null)) {
                if (goods.contains(each)) {
                    items.add(item(store, each));
                }
            }
            if (!items.isEmpty()) {
                JSONObject module = module(num(category.getString("id")) + "114", 114, category.getString("title"), items,
                        more("99994", category.getString("title"), "classificationIds", category.getString("id")));
                module.put("icon", category.getString("image"));
                modules.add(module);
            }
        }
        List<JSONObject> page = page(request, modules, PAGE_SIZE);
        if (page == null) {
            return null;
        }
        JSONObject result = new JSONObject(true);
        result.put("modules", page);
        return result;
    }

    /**
     * M_99957_LIST, GET param {categoryId}: MHomeGoodsItemEntity {banner (the category), head (its
     * sub-categories with goods, or the top categories), data: one section per head {title,
     * data (G301 / G302 rows), forward to the category page}}.
     */
    static Object channelPage(Request request) {
        Store store = request.store();
        Map<String, String> filters = filters(request);
        Set<String> asked = ids(filters, "c", "classificationIds", "categoryId");
        JSONObject parent = asked.size() == 1 ? store.category(asked.iterator().next()) : null;
        JSONArray head = new JSONArray();
        JSONArray sections = new JSONArray();
        for (JSONObject category : store.categories) {
            String parentId = parent == null ? "" : parent.getString("id");
            if (!parentId.equals(category.getString("parentId"))) {
                continue;
            }
            List<JSONObject> goods = store.findGoods(category.getString("id"), null, null, null);
            if (goods.isEmpty()) {
                continue;
            }
            head.add(tab(String.valueOf(num(category.getString("id"))), category.getString("title"), "categoryId",
                    category.getString("id"), head.isEmpty()));
            JSONObject section = new JSONObject(true);
            section.put("id", category.getString("id"));
            section.put("title", category.getString("title"));
            JSONArray rows = new JSONArray();
            for (JSONObject each : goods) {
                rows.add(styled(store, each, cross(each, G301, G302)));
            }
            section.put("data", rows);
            JSONObject forward = forward("99994", StartApi.forward(category.getString("title"), "classificationIds",
                    category.getString("id")));
            forward.put("title", "查看全部");
            section.put("forward", forward);
            sections.add(section);
        }
        JSONObject result = new JSONObject(true);
        if (parent != null) {
            JSONObject banner = new JSONObject(true);
            banner.put("adId", parent.getString("id"));
            banner.put("image", parent.getString("image"));
            banner.put("forward", forward("99994", StartApi.forward(parent.getString("title"), "classificationIds",
                    parent.getString("id"))));
            result.put("banner", banner);
        }
        result.put("head", head);
        result.put("data", sections);
        return result;
    }

    /**
     * M_99958_LIST, GET param, page|pageNo, type (0 domestic, 1 cross-border goods): one answer for
     * Second99961Activity (MHomeGoodsItemEntity: head, the category tabs, and secondHead, the type
     * tags) and its Second99958Fragment pages (Second99958Entity {data [{type 1 with a video / 2,
     * content, priceSummary, url (images), videoUrl, goods, publisher}]}): the posts about the
     * param's goods, newest first; data null past the end.
     */
    static Object materials(Request request) throws Reply.Failure {
        Store store = request.store();
        Map<String, String> filters = filters(request);
        JSONArray head = categoryTabs(store, filters);
        filters = typeFilter(request, filters);
        List<JSONObject> goods = goods(store, filters);
        List<JSONObject> beans = new ArrayList<>();
        for (JSONObject post : posts(store, filters.isEmpty() ? null : goods)) {
            JSONObject bean = new JSONObject(true);
            bean.put("id", post.getString("id"));
            bean.put("type", post.getString("video") == null ? 2 : 1);
            bean.put("content", post.getString("content"));
            bean.put("url", post.getJSONArray("images"));
            bean.put("videoUrl", post.getString("video"));
            for (String goodsId : postGoods(post)) {
                JSONObject each = store.goods(goodsId);
                if (each != null && bean.get("goods") == null) {
                    bean.put("goods", item(store, each));
                    bean.put("priceSummary", "¥" + each.getString("price"));
                }
            }
            JSONObject author = store.user(post.getString("userId"));
            JSONObject publisher = new JSONObject(true);
            publisher.put("nickname", author == null ? null : author.getString("nickName"));
            publisher.put("avatar", author == null ? null : author.getString("avatar"));
            publisher.put("recommendTime", date(post.getLongValue("createdTime")));
            publisher.put("forward", forward("99801", StartApi.forward(publisher.getString("nickname"), "userId",
                    post.getString("userId"))));
            bean.put("publisher", publisher);
            beans.add(bean);
        }
        JSONObject result = data(page(request, beans, PAGE_SIZE));
        result.put("head", head);
        result.put("secondHead", typeTags());
        return result;
    }

    /**
     * M_99961_LIST, M_99962_LIST, M_99973_LIST, GET pageNo|page, param, [type 0 domestic / 1
     * cross-border]: MHomeGoodsItemEntity {head (category tabs), secondHead (the type tags), data:
     * G101 rows by sales}.
     */
    static Object ranking(Request request) throws Reply.Failure {
        Store store = request.store();
        Map<String, String> filters = filters(request);
        JSONArray head = categoryTabs(store, filters);
        filters = typeFilter(request, filters);
        if (!filters.containsKey("orderBy")) {
            filters.put("orderBy", "sales");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject goods : goods(store, filters)) {
            rows.add(styled(store, goods, G101));
        }
        JSONObject result = data(page(request, rows, PAGE_SIZE));
        result.put("head", head);
        result.put("secondHead", typeTags());
        return result;
    }

    /**
     * M_99960_LIST (71104 rows) and M_99965 (71203 rows, with the filter header and filters),
     * GET page|pageNo, param, [id]: Second99965Entity {type, info (what the param names), head,
     * data; past the end data null and more: the brand topics (S103) of the list}.
     */
    static Object headerList(Request request, int type, boolean withFilters) throws Reply.Failure {
        Store store = request.store();
        Map<String, String> filters = filters(request);
        List<JSONObject> goods = goods(store, filters);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject each : goods) {
            rows.add(styled(store, each, type == G203 ? cross(each, G201, G203) : type));
        }
        List<JSONObject> page = page(request, rows, PAGE_SIZE);
        JSONObject result = new JSONObject(true);
        result.put("type", type);
        result.put("info", subject(store, filters));
        if (withFilters) {
            result.put("head", header(store, goods));
        }
        result.put("data", page);
        if (page == null) {
            JSONArray more = new JSONArray();
            for (JSONObject brand : brandsOf(store, goods)) {
                more.add(brandTopic(store, brand));
            }
            result.put("more", more);
        }
        return result;
    }

    /**
     * M_99963_LIST, GET param, pageNo, pageSize: CouponEntity {head (category tabs), data: the
     * whole list of the param's goods; the app pages it itself}.
     */
    static Object tabbedList(Request request) throws Reply.Failure {
        Store store = request.store();
        Map<String, String> filters = filters(request);
        JSONArray items = new JSONArray();
        for (JSONObject goods : goods(store, filters)) {
            items.add(item(store, goods));
        }
        JSONObject result = new JSONObject(true);
        result.put("head", categoryTabs(store, filters));
        result.put("data", items);
        return result;
    }

    /**
     * M_GLOBAL_LIST: GlobalWebsiteEntity {hotWebsites: every platform, categoryWebsites: the
     * platforms by country}; a site opens its shop page as a one-click foreign site (99988).
     */
    static Object globalSites(Request request) {
        Map<String, JSONArray> byCountry = new LinkedHashMap<>();
        JSONArray hot = new JSONArray();
        for (JSONObject platform : request.store().platforms) {
            JSONObject site = new JSONObject(true);
            site.put("id", String.valueOf(num(platform.getString("id"))));
            site.put("title", platform.getString("name"));
            site.put("subTitle", platform.getString("intro"));
            site.put("image", platform.getString("logo"));
            JSONObject tag = new JSONObject(true);
            tag.put("title", platform.getString("country"));
            site.put("tags", Collections.singletonList(tag));
            JSONObject forwardUrl = new JSONObject(true);
            forwardUrl.put("url", "http://" + platform.getString("domain") + "/");
            forwardUrl.put("title", platform.getString("name"));
            site.put("forward", forward("99988", forwardUrl));
            hot.add(site);
            String country = platform.getString("country");
            if (!byCountry.containsKey(country)) {
                byCountry.put(country, new JSONArray());
            }
            byCountry.get(country).add(site);
        }
        JSONArray groups = new JSONArray();
        for (Map.Entry<String, JSONArray> entry : byCountry.entrySet()) {
            JSONObject group = new JSONObject(true);
            group.put("title", entry.getKey());
            group.put("data", entry.getValue());
            groups.add(group);
        }
        JSONObject result = new JSONObject(true);
        result.put("hotWebsites", hot);
        result.put("categoryWebsites", groups);
        return result;
    }

    /* ---------------------------------------------------------------- search */

    /**
     * M_SEARCH_ART, GET pageNo, pageSize, keyword, itemTypes ("2" activities: the brand zones,
     * "3" posts, "2,3" both), [brandId]: List of items (type 2 with three goods / type 3); null
     * past the end.
     */
    static Object articles(Request request) throws Reply.Failure {
        Store store = request.store();
        String keyword = lower(request.param("keyword"));
        Set<String> brandIds = ids(filters(request), "b", "brandId");
        Set<String> types = csv(request.param("itemTypes"));
        List<JSONObject> items = new ArrayList<>();
        if (types.isEmpty() || types.contains("2")) {
            for (JSONObject brand : store.brands) {
                List<JSONObject> goods = store.findGoods(null, brand.getString("id"), null, null);
                if (!goods.isEmpty() && (brandIds.isEmpty() || brandIds.contains(brand.getString("id")))
                        && (keyword.isEmpty() || lower(brand.getString("name") + " " + brand.getString("slogan")
                        + " " + brand.getString("country")).contains(keyword))) {
                    JSONObject item = brandRow(brand);
                    item.put("id", "act-" + brand.getString("id"));
                    item.put("type", 2);
                    item.put("title", brand.getString("name") + " 品牌专场");
                    item.put("introduction", brand.getString("country") + "品牌，共" + goods.size() + "件商品");
                    JSONArray children = new JSONArray();
                    for (int i = 0; i < goods.size() && i < 3; i++) {
                        children.add(item(store, goods.get(i)));
                    }
                    item.put("childList", children);
                    items.add(item);
                }
            }
        }
        if (types.isEmpty() || types.contains("3")) {
            List<JSONObject> goods = new ArrayList<>();
            for (String brandId : brandIds) {
                goods.addAll(store.findGoods(null, brandId, null, null));
            }
            for (JSONObject post : posts(store, brandIds.isEmpty() ? null : goods)) {
                JSONObject item = postItem(store, post, 3);
                if (keyword.isEmpty() || lower(post.getString("title") + " " + post.getString("content") + " "
                        + item.getString("cornerMark")).contains(keyword)) {
                    items.add(item);
                }
            }
        }
        return page(request, items, PAGE_SIZE);
    }

    /** M_SEARCH_HOT_SPOT1: List of HotSearchData {name, forward}, the hot words first. */
    static Object hotWords(Request request) {
        List<JSONObject> words = new ArrayList<>(request.store().hotWords);
        Collections.sort(words, Comparator.comparing((JSONObject word) -> !word.getBooleanValue("hot")));
        JSONArray result = new JSONArray();
        for (JSONObject word : words) {
            JSONObject data = new JSONObject(true);
            data.put("name", word.getString("name"));
            data.put("forward", Store.copy(word.getJSONObject("forward")));
            result.add(data);
        }
        return result;
    }

    /**
     * M_HOT_KEY, GET text, pageSize: List of HotKeyEntity {id, fullKeywords, keywordsDescr}, the
     * hot words, goods titles, brand and category names containing the text.
     */
    static Object keywords(Request request) throws Reply.Failure {
        Store store = request.store();
        String text = lower(request.param("text"));
        int limit = request.intParam("pageSize", 20);
        Set<String> words = new LinkedHashSet<>();
        for (JSONObject word : store.hotWords) {
            words.add(word.getString("name"));
        }
        for (JSONObject brand : store.brands) {
            words.add(brand.getString("name"));
        }
        for (JSONObject category : store.categories) {
            words.add(category.getString("title"));
        }
        for (JSONObject goods : store.goods) {
            words.add(goods.getString("title"));
        }
        JSONArray result = new JSONArray();
        for (String word : words) {
            if (result.size() < limit && lower(word).contains(text)) {
                JSONObject entity = new JSONObject(true);
                entity.put("id", String.valueOf(result.size() + 1));
                entity.put("fullKeywords", word);
                entity.put("keywordsDescr", word);
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * N_SEARCH_INSIDE1 (app/search/index), GET keyword, pageNo, pageSize, needHeader and the
     * filters: SearchData {searchGoods {header while needHeader, items (null past the end)}}.
     */
    static Object search(Request request) throws Reply.Failure {
        request.require("keyword");
        Store store = request.store();
        List<JSONObject> goods = goods(store, filters(request));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject each : goods) {
            items.add(item(store, each));
        }
        JSONObject searchGoods = new JSONObject(true);
        if (!"false".equals(request.param("needHeader"))) {
            searchGoods.put("header", header(store, goods));
        }
        searchGoods.put("items", page(request, items, PAGE_SIZE));
        JSONObject result = new JSONObject(true);
        result.put("searchGoods", searchGoods);
        return result;
    }

    /**
     * N_SEARCH_INSIDE (search/inside), POST form keyword, page, pageSize: {data: goods (type 20)
     * then posts (type 40) matching the keyword}, data null past the end.
     */
    static Object searchInside(Request request) throws Reply.Failure {
        Store store = request.store();
        String keyword = request.require("keyword");
        List<JSONObject> goods = store.findGoods(null, null, null, keyword);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject each : goods) {
            JSONObject item = item(store, each);
            item.put("type", 20);
            items.add(item);
        }
        for (JSONObject post : posts(store, null)) {
            JSONObject item = postItem(store, post, 40);
            if (lower(post.getString("title") + " " + post.getString("content")).contains(lower(keyword))
                    || !Collections.disjoint(postGoods(post), ids(goods))) {
                items.add(item);
            }
        }
        return data(page(request, items, PAGE_SIZE));
    }

    /**
     * M_TAO_BAO_SEARCH / M_JDONG_SEARCH, GET pageNo, pageSize, [keyword], [sort price_asc |
     * price_des | total_sales_des], [coupon=true]: TaoBaoSearchEntity {data: the store's goods as
     * that shop sells them (null when none: the app then shows popularVos), popAd, popularVos}.
     */
    static Object outsideShop(Request request, String forwardWeb, String shop) throws Reply.Failure {
        Store store = request.store();
        boolean couponOnly = "true".equals(request.param("coupon"));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject goods : goods(store, filters(request))) {
            if (!couponOnly || coupon(goods) != null) {
                items.add(shopItem(store, goods, forwardWeb, shop));
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("data", page(request, items, PAGE_SIZE));
        if (!store.ads.isEmpty()) {
            JSONObject ad = store.ads.get(0);
            JSONObject popAd = new JSONObject(true);
            popAd.put("image", ad.getString("image"));
            JSONObject goods = store.goods(ad.getString("goodsId"));
            if (goods != null) {
                popAd.put("forwardWeb", "99998");
                popAd.put("forwardUrl", store.goodsForward(goods));
            }
            result.put("popAd", popAd);
        }
        result.put("popularVos", hotWords(request));
        return result;
    }

    /* ---------------------------------------------------------------- product detail */

    /**
     * M_PRODUCT_DETAIL_REQUEST, GET url (encoded twice), [param {goodsId}]: ProductDetailEntity of
     * the goods whose url it is (or the param's goods); ARGS_NONEXIST for any other page.
     */
    static Object detail(Request request) throws Reply.Failure {
        Store store = request.store();
        String url = request.decodedParam("url");
        JSONObject goods = byUrl(store, url);
        if (goods == null) {
            String goodsId = json(request.param("param")).getString("goodsId");
            goods = goodsId == null ? null : store.goods(sid("g", goodsId));
        }
        if (goods == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "商品不存在或已下架 (no such goods): " + url);
        }
        String id = goods.getString("id");
        JSONObject brand = store.brand(goods.getString("brandId"));
        JSONObject category = store.category(goods.getString("categoryId"));
        JSONObject platform = store.platform(goods.getString("platformId"));
        JSONObject user = request.user();
        if (user != null) {
            // viewing a goods leaves a footprint
            JSONObject footprint = new JSONObject(true);
            footprint.put("goodsId", id);
            footprint.put("time", System.currentTimeMillis());
            store.userData(user.getString("id")).footprints.add(footprint);
        }
        boolean self = goods.getBooleanValue("selfSupport");
        int inventory = inventory(goods);
        JSONObject detail = new JSONObject(true);
        detail.put("id", id);
        detail.put("productId", id);
        detail.put("url", goods.getString("url"));
        detail.put("title", goods.getString("title"));
        detail.put("subtitle", goods.getString("subtitle"));
        JSONArray images = goods.getJSONArray("images");
        detail.put("image", images == null || images.isEmpty() ? null : images.getString(0));
        detail.put("imageList", images);
        detail.put("RMBPrice", goods.getString("price"));
        detail.put("RMBOriginalPrice", goods.getString("originalPrice"));
        detail.put("price", goods.getString("price"));
        detail.put("originalPrice", goods.getString("originalPrice"));
        detail.put("discount", String.format(Locale.ROOT, "%.1f", 10 * money(goods.getString("price"))
                / money(goods.getString("originalPrice"))));
        detail.put("cornerMark", nonEmpty(goods.getString("cornerMark")));
        detail.put("canBuying", inventory > 0);
        detail.put("isCanBuyingDesc", inventory > 0 ? null : "该商品已售罄");
        detail.put("canBuyingForPostage", true);
        detail.put("buyNow", inventory > 0);
        detail.put("buyNowDescr", "立即购买");
        detail.put("inventory", String.valueOf(inventory));
        detail.put("productCount", "1");
        detail.put("tempProductCount", "1");
        detail.put("selfSupport", self);
        detail.put("selfSupportAbbrev", self ? "自营" : null);
        detail.put("selfSupportDescr", self ? "海淘自营仓发货" : null);
        detail.put("gender", goods.getString("gender"));
        detail.put("categoryId", goods.getString("categoryId"));
        detail.put("categoryName", category == null ? null : category.getString("title"));
        detail.put("categoryRecommendSwitch", true);
        detail.put("content", goods.getString("descr"));
        detail.put("promotion", isEmpty(goods.getString("promotion")) ? null
                : Collections.singletonList(promotion(goods.getString("promotion"))));
        if (platform != null) {
            detail.put("platformId", platform.getString("id"));
            detail.put("platformName", platform.getString("name"));
            detail.put("domain", platform.getString("domain"));
            detail.put("platformUrl", "http://" + platform.getString("domain") + "/");
            detail.put("platformDesc", platform.getString("intro"));
            detail.put("countryName", platform.getString("country"));
            detail.put("shipper", platform.getString("name"));
        }
        if (brand != null) {
            List<JSONObject> brandGoods = store.findGoods(null, brand.getString("id"), null, null);
            JSONArray list = new JSONArray();
            for (int i = 0; i < brandGoods.size() && list.size() < 9; i++) {
                if (brandGoods.get(i) != goods) {
                    list.add(item(store, brandGoods.get(i)));
                }
            }
            detail.put("brandId", brand.getString("id"));
            detail.put("brandName", brand.getString("name"));
            detail.put("brandImage", brand.getString("logo"));
            detail.put("brandDesc", brand.getString("slogan"));
            detail.put("brandTotalGoodsCount", String.valueOf(brandGoods.size()));
            detail.put("brandGoodsList", list);
        }
        JSONArray properties = new JSONArray();
        JSONArray seeds = goods.getJSONArray("properties");
        JSONArray skus = goods.getJSONArray("skus");
        for (int i = 0; seeds != null && i < seeds.size(); i++) {
            JSONObject property = Store.copy(seeds.getJSONObject(i));
            property.put("descr", property.getString("name"));
            // a value can be chosen while some SKU in stock has it
            JSONArray values = property.getJSONArray("values");
            for (int j = 0; values != null && j < values.size(); j++) {
                JSONObject value = values.getJSONObject(j);
                String part = property.getString("id") + ":" + value.getString("id") + ";";
                boolean enable = false;
                for (int k = 0; skus != null && k < skus.size(); k++) {
                    JSONObject sku = skus.getJSONObject(k);
                    enable |= sku.getIntValue("inventory") > 0 && (";" + sku.getString("combineId")).contains(";" + part);
                }
                value.put("enable", enable);
            }
            properties.add(property);
        }
        detail.put("propertyList", properties);
        detail.put("skuList", Store.copy(skus));
        detail.put("share", share(goods.getString("title"), goods, goods.getString("url")));
        detail.put("webDetailsUrl", images == null || images.isEmpty() ? null : images.getString(images.size() - 1));
        detail.put("webFlowUrl", goods.getString("url"));
        detail.put("growGrass", growGrass(store, goods));
        detail.put("groupBuy", groupBuy(store, goods, null, 1));
        detail.put("vipGoods", false);
        detail.put("vip", user != null && user.getBooleanValue("vip"));
        return detail;
    }

    /**
     * M_QUERY_SKU, POST JSON MQueryPostageParam {productId|productUrl, productSkuId,
     * productCount}: MQueryPostageResp {queryPostage {buy (in stock for that count), buyDescr,
     * the SKU's price, inventory, groupbuy}, promotion}.
     */
    static Object querySku(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject goods = store.goods(request.param("productId"));
        if (goods == null) {
            goods = byUrl(store, request.param("productUrl"));
        }
        if (goods == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "商品不存在或已下架 (no such goods)");
        }
        int count = request.intParam("productCount", 1);
        if (count < 1) {
            throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad productCount): " + count);
        }
        String skuId = request.param("productSkuId");
        JSONObject sku = null;
        JSONArray skus = goods.getJSONArray("skus");
        for (int i = 0; skus != null && i < skus.size(); i++) {
            if (skus.getJSONObject(i).getString("id").equals(skuId)) {
                sku = skus.getJSONObject(i);
            }
        }
        if (!isEmpty(skuId) && sku == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "该规格不存在 (no such sku): " + skuId);
        }
        int inventory = sku != null ? sku.getIntValue("inventory") : inventory(goods);
        boolean self = goods.getBooleanValue("selfSupport");
        JSONObject postage = new JSONObject(true);
        postage.put("buy", count <= inventory);
        postage.put("buyDescr", inventory == 0 ? "该规格已售罄" : count > inventory ? "库存不足，仅剩" + inventory + "件" : null);
        postage.put("rmbPrice", sku != null ? sku.getString("price") : goods.getString("price"));
        postage.put("originalRmbPrice", goods.getString("originalPrice"));
        postage.put("originalPrice", goods.getString("originalPrice"));
        postage.put("selfSupportDescr", self ? "海淘自营仓发货" : null);
        postage.put("selfSupportAbbrev", self ? "自营" : "");
        postage.put("inventory", String.valueOf(inventory));
        postage.put("groupbuy", groupBuy(store, goods, sku, count));
        JSONObject result = new JSONObject(true);
        result.put("queryPostage", postage);
        result.put("promotion", isEmpty(goods.getString("promotion")) ? null
                : Collections.singletonList(promotion(goods.getString("promotion"))));
        return result;
    }

    /**
     * GroupBuyEntity of a group-buy goods (its groupBuy in data.json: id, saving, hours, rules),
     * null for others: the group order to join and its state, the group price of count pieces of
     * the SKU (the goods' price without one) and the rules. The group forms once successAmount
     * (shop.groupBuy) paid orders have joined it, within its hours from the first of them: progress
     * is the share joined, lackMoney what the missing members pay at the group price, leftTime the
     * milliseconds left (the whole time while nobody has joined).
     */
    private static JSONObject groupBuy(Store store, JSONObject goods, JSONObject sku, int count) {
        JSONObject seed = goods.getJSONObject("groupBuy");
        if (seed == null) {
            return null;
        }
        JSONObject rule = ShopApi.rules(store).getJSONObject("groupBuy");
        int success = rule == null ? 2 : rule.getIntValue("successAmount");
        long now = System.currentTimeMillis();
        long start = now;
        int joined = 0;
        for (JSONObject user : store.users) {
            for (JSONObject group : store.userData(user.getString("id")).orders) {
                int status = ShopOrders.groupStatus(group);
                if (group.getBooleanValue("pd") && status != ShopOrders.WAIT_PAY && status != ShopOrders.CLOSE
                        && seed.getString("id").equals(group.getString("groupOrderId"))) {
                    joined++;
                    long paid = group.getLongValue("payTime");
                    start = Math.min(start, paid > 0 ? paid : group.getLongValue("createdTime"));
                }
            }
        }
        BigDecimal price = ShopCart.groupPrice(goods, sku);
        JSONObject total = new JSONObject(true);
        total.put("total", ShopApi.fmt(price.multiply(new BigDecimal(count))));
        JSONArray rules = seed.getJSONArray("rules");
        JSONArray contents = new JSONArray();
        for (int i = 0; i < rules.size(); i++) {
            JSONObject content = new JSONObject(true);
            content.put("contentType", "1");
            content.put("descr", rules.getString(i));
            contents.add(content);
        }
        JSONObject result = new JSONObject(true);
        result.put("id", seed.getString("id"));
        result.put("description", String.join("\n", rules.toJavaList(String.class)));
        result.put("progress", String.valueOf(Math.min(100, joined * 100 / Math.max(1, success))));
        result.put("lackMoney", ShopApi.fmt(price.multiply(new BigDecimal(Math.max(0, success - joined)))));
        result.put("leftTime", String.valueOf(joined >= success ? 0
                : Math.max(0, start + seed.getLongValue("hours") * 3600000L - now)));
        result.put("savingPrice", seed.getString("saving"));
        result.put("productPostageList", Collections.singletonList(total));
        result.put("contents", contents);
        return result;
    }

    /**
     * M_SAME_RECOMMEND, GET categoryId, [brandId, platformId, gender]: CouponEntity {title,
     * dataNew: the goods of the category's parent (its own brand first) as G301 / G302 cells,
     * forward to the category page}; data null when there are none.
     */
    static Object sameRecommend(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject category = store.category(sid("c", request.require("categoryId")));
        if (category == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "请求参数不存在 (no such category)");
        }
        JSONObject parent = isEmpty(category.getString("parentId")) ? category : store.category(category.getString("parentId"));
        final String brandId = request.param("brandId") == null ? "" : sid("b", request.param("brandId"));
        List<JSONObject> goods = store.findGoods(parent.getString("id"), null, null, null);
        Collections.sort(goods, Comparator.comparing((JSONObject each) -> !brandId.equals(each.getString("brandId"))));
        if (goods.isEmpty()) {
            return null;
        }
        JSONArray items = new JSONArray();
        for (JSONObject each : goods) {
            items.add(styled(store, each, cross(each, G301, G302)));
        }
        JSONObject result = new JSONObject(true);
        result.put("title", "同类精选");
        result.put("dataNew", items);
        result.put("forward", forward("99994", StartApi.forward(parent.getString("title"), "classificationIds",
                parent.getString("id"))));
        return result;
    }

    /**
     * M_SHARE_GOODS, POST JSON goodsId | orderUuid | groupUuid (login for the order ones: the first
     * goods of the user's order): ShareCardGoods {title, image, rmbPrice, posterText, appletCode,
     * brand, promotion, userAvatar}.
     */
    static Object poster(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject goods;
        String goodsId = request.param("goodsId");
        if (goodsId != null) {
            goods = store.goods(goodsId);
        } else {
            String key = request.param("orderUuid") != null ? "orderUuid" : "groupUuid";
            String uuid = request.require(key);
            goods = null;
            for (JSONObject group : store.userData(request.requireUser().getString("id")).orders) {
                JSONObject order = holder(group, key, uuid);
                if (goods == null && order != null) {
                    goods = firstGoods(store, order);
                }
            }
        }
        if (goods == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "请求参数不存在 (no such goods or order)");
        }
        JSONObject brand = store.brand(goods.getString("brandId"));
        JSONObject user = request.user();
        JSONArray images = goods.getJSONArray("images");
        JSONObject card = new JSONObject(true);
        card.put("title", goods.getString("title"));
        card.put("image", images == null || images.isEmpty() ? null : images.getString(0));
        card.put("rmbPrice", goods.getString("price"));
        card.put("posterText", (user == null ? "" : user.getString("nickName") + " ") + "向你推荐了一件好物");
        card.put("appletCode", store.imageUrl("qrcode-" + goods.getString("id") + "_200x200"));
        JSONObject brandTitle = new JSONObject(true);
        brandTitle.put("title", brand == null ? null : brand.getString("name"));
        card.put("brand", brand == null ? null : brandTitle);
        card.put("promotion", isEmpty(goods.getString("promotion")) ? null : promotion(goods.getString("promotion")));
        card.put("userAvatar", user == null ? null : user.getString("avatar"));
        return card;
    }

    /**
     * M_CPS_ID (app/forward/99969), GET param (the card's forward param {goodsId | itemId | url}):
     * CPSForward {forward}: the goods' page in the Taobao shop (99500, param itemId).
     */
    static Object cpsForward(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject param = json(request.require("param"));
        JSONObject goods = byUrl(store, param.getString("url"));
        for (String key : new String[]{"goodsId", "itemId"}) {
            if (goods == null && param.getString(key) != null) {
                goods = store.goods(sid("g", param.getString(key)));
            }
        }
        if (goods == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "请求参数不存在 (no such goods): " + param);
        }
        JSONObject result = new JSONObject(true);
        result.put("forward", shopItem(store, goods, "99500", "淘宝").getJSONObject("forward"));
        return result;
    }

    /** M_CART_GET_COUNT (cart host): the number of lines in the user's cart, "0" when logged out. */
    static Object cartCount(Request request) {
        JSONObject user = request.user();
        return String.valueOf(user == null ? 0 : request.store().userData(user.getString("id")).cart.size());
    }

    /* ---------------------------------------------------------------- goods and filters */

    /**
     * The goods filter of a request: the keys of its JSON "param" and "params", overridden by its
     * own non-blank filter parameters.
     */
    static Map<String, String> filters(Request request) {
        Map<String, String> filters = new HashMap<>();
        for (String name : new String[]{"param", "params"}) {
            addFilters(filters, json(request.param(name)));
        }
        for (String key : FILTER_KEYS) {
            String value = request.param(key);
            if (value != null && !value.trim().isEmpty()) {
                filters.put(key, value.trim());
            }
        }
        // a promotion may come as the promotion object's JSON text (AddBillActivity): its id and title
        String promotion = filters.get("promotion");
        if (promotion != null && promotion.trim().startsWith("{")) {
            filters.remove("promotion");
            JSONObject object = json(promotion);
            for (String key : new String[]{"id", "title"}) {
                if (!isEmpty(object.getString(key))) {
                    filters.put("id".equals(key) ? "promotionId" : "promotion", object.getString(key));
                }
            }
        }
        return filters;
    }

    /** Adds the plain (not JSON) values of a param object to a filter. */
    private static void addFilters(Map<String, String> filters, JSONObject param) {
        for (String key : param.keySet()) {
            Object value = param.get(key);
            if (value != null && !(value instanceof JSON)) {
                filters.put(key, value.toString());
            }
        }
    }

    /**
     * The store's goods matching a filter: categories (with their sub-categories: classificationIds,
     * categoryId, cid), brands (brandIds, brandId), platforms (platformIds, platformId, did), genders,
     * goodsIds, keyword, discountTypes ("1": with a promotion), promotion (its title) and
     * promotionId (either matches when both are given), selfSupport, rmbPrices "min,max" (either
     * may be blank); ordered by orderBy/sort (sales, price_asc, price_desc).
     */
    static List<JSONObject> goods(Store store, Map<String, String> filters) throws Reply.Failure {
        Set<String> categories = new LinkedHashSet<>();
        for (String id : ids(filters, "c", "classificationIds", "categoryId", "cid")) {
            categories.addAll(store.categoryTree(id));
        }
        Set<String> brands = ids(filters, "b", "brandIds", "brandId");
        Set<String> platforms = ids(filters, "p", "platformIds", "platformId", "did");
        Set<String> genders = ids(filters, "", "genders", "gender");
        Set<String> goodsIds = ids(filters, "g", "goodsIds", "goodsId");
        List<JSONObject> keyworded = filters.containsKey("keyword")
                ? store.findGoods(null, null, null, filters.get("keyword")) : null;
        boolean sale = csv(filters.get("discountTypes")).contains(SALE);
        String promotion = filters.get("promotion");
        String promotionId = filters.get("promotionId");
        String self = filters.get("selfSupport");
        double[] range = priceRange(filters.get("rmbPrices"));
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject goods : store.goods) {
            double price = money(goods.getString("price"));
            if ((categories.isEmpty() || categories.contains(goods.getString("categoryId")))
                    && (brands.isEmpty() || brands.contains(goods.getString("brandId")))
                    && (platforms.isEmpty() || platforms.contains(goods.getString("platformId")))
                    && (genders.isEmpty() || genders.contains(goods.getString("gender")))
                    && (goodsIds.isEmpty() || goodsIds.contains(goods.getString("id")))
                    && (keyworded == null || keyworded.contains(goods))
                    && (!sale || !isEmpty(goods.getString("promotion")))
                    && (promotion == null && promotionId == null || promotion != null
                    && promotion.equals(goods.getString("promotion")) || promotionId != null
                    && promotionId.equals(goods.getString("promotionId")))
                    && (self == null || Boolean.parseBoolean(self) == goods.getBooleanValue("selfSupport"))
                    && price >= range[0] && price <= range[1]) {
                result.add(goods);
            }
        }
        String order = filters.containsKey("orderBy") ? filters.get("orderBy") : filters.get("sort");
        if ("sales".equals(order) || "total_sales_des".equals(order)) {
            Collections.sort(result, Comparator.comparingInt((JSONObject goods) -> -goods.getIntValue("sales")));
        } else if ("price_asc".equals(order) || "price_desc".equals(order) || "price_des".equals(order)) {
            Comparator<JSONObject> byPrice = Comparator.comparingDouble(goods -> money(goods.getString("price")));
            Collections.sort(result, "price_asc".equals(order) ? byPrice : byPrice.reversed());
        }
        return result;
    }

    /**
     * M_CHINA (app/search/cps/item), GET classificationIds, brandIds, platformIds, params, pageNo,
     * pageSize: List of MHomeItemEntity, the domestic (self-support) goods of the filters (the 国内
     * tab of the category goods page); empty past the end.
     */
    static Object domestic(Request request) throws Reply.Failure {
        Map<String, String> filters = filters(request);
        filters.put("selfSupport", "true");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject goods : goods(request.store(), filters)) {
            items.add(item(request.store(), goods));
        }
        List<JSONObject> page = page(request, items, PAGE_SIZE);
        return page == null ? new JSONArray() : page;
    }

    /** The 99961/99958 "type" tag: 0 domestic (self-support) goods, 1 cross-border ones, else all. */
    private static Map<String, String> typeFilter(Request request, Map<String, String> filters) throws Reply.Failure {
        int type = request.intParam("type", 3);
        if (type == 0 || type == 1) {
            filters.put("selfSupport", String.valueOf(type == 0));
        }
        return filters;
    }

    /**
     * The filter header (HeaderBean {key, descr, value: JSON text}) over the goods in scope:
     * orderBy, filter (genders, discountTypes, rmbPrices), categoryIds, brandIds, platformIds
     * and the sale tag (discountTypes).
     */
    static JSONArray header(Store store, List<JSONObject> scope) {
        JSONArray header = new JSONArray();
        JSONArray orders = new JSONArray();
        orders.add(choice("综合排序", ""));
        orders.add(choice("销量优先", "sales"));
        orders.add(choice("价格从低到高", "price_asc"));
        orders.add(choice("价格从高到低", "price_desc"));
        header.add(headerBean("orderBy", "综合", orders));
        JSONArray filter = new JSONArray();
        filter.add(filterBean("genders", "性别", choice("男士", "1"), choice("女士", "2")));
        filter.add(filterBean("discountTypes", "优惠", choice("有优惠", SALE)));
        filter.add(filterBean("rmbPrices", "价格区间", choice("最低价", ""), choice("最高价", "")));
        header.add(headerBean("filter", "筛选", filter));
        JSONArray categories = new JSONArray();
        for (JSONObject top : store.categories) {
            JSONArray children = isEmpty(top.getString("parentId")) ? sortChildren(store, top, scope) : null;
            if (children != null && !children.getJSONObject(0).getJSONArray("children").isEmpty()) {
                JSONObject bean = new JSONObject(true);
                bean.put("data", section(top.getString("id"), top.getString("title"), top.getString("image")));
                bean.put("children", children);
                categories.add(bean);
            }
        }
        header.add(headerBean("categoryIds", "分类", categories));
        Map<String, JSONArray> brandGroups = new TreeMap<>();
        for (JSONObject brand : brandsOf(store, scope)) {
            JSONObject value = new JSONObject(true);
            value.put("id", String.valueOf(num(brand.getString("id"))));
            value.put("name", brand.getString("name"));
            value.put("nameDescr", brand.getString("slogan"));
            if (!brandGroups.containsKey(initial(brand))) {
                brandGroups.put(initial(brand), new JSONArray());
            }
            brandGroups.get(initial(brand)).add(value);
        }
        JSONArray brands = new JSONArray();
        for (Map.Entry<String, JSONArray> group : brandGroups.entrySet()) {
            JSONObject bean = new JSONObject(true);
            bean.put("key", group.getKey());
            bean.put("value", group.getValue());
            brands.add(bean);
        }
        header.add(headerBean("brandIds", "品牌", brands));
        JSONArray platforms = new JSONArray();
        for (JSONObject platform : store.platforms) {
            if (!Collections.disjoint(scope, store.findGoods(null, null, platform.getString("id"), null))) {
                JSONObject inner = new JSONObject(true);
                inner.put("id", String.valueOf(num(platform.getString("id"))));
                inner.put("platformName", platform.getString("name"));
                JSONObject bean = new JSONObject(true);
                bean.put("platform", inner);
                bean.put("keyword", platform.getString("country"));
                platforms.add(bean);
            }
        }
        header.add(headerBean("platformIds", "平台", platforms));
        header.add(headerBean("discountTypes", "优惠", Collections.singletonList(choice("有优惠", SALE))));
        return header;
    }

    /* ---------------------------------------------------------------- items */

    /**
     * A goods as a list item: Store.goodsItem, plus the ForwardModule of its detail ("forward",
     * which the style providers open), its price and sales volume.
     */
    static JSONObject item(Store store, JSONObject goods) {
        JSONObject item = store.goodsItem(goods);
        item.put("forward", forward("99998", item.getJSONObject("forwardUrl")));
        item.put("price", goods.getString("price"));
        item.put("salesVolume", item.getString("monthSales"));
        return item;
    }

    /** A goods as an AppStyleType row: image, promotionName and mark, its subtitle as the tag line. */
    static JSONObject styled(Store store, JSONObject goods, int type) {
        JSONObject item = item(store, goods);
        item.put("type", type);
        item.put("image", item.getString("imageUrl"));
        item.put("subtitle", goods.getString("subtitle"));
        item.put("promotionName", nonEmpty(goods.getString("promotion")));
        item.put("mark", nonEmpty(goods.getString("cornerMark")));
        return item;
    }

    /** The style of a goods by where it ships from: cross-border or domestic (self-support). */
    private static int cross(JSONObject goods, int abroad, int home) {
        return goods.getBooleanValue("selfSupport") ? home : abroad;
    }

    /** A card the not-interested button may close (HomeWorthBuyView, WorthType1: category 1000). */
    static JSONObject dislikeable(JSONObject item) {
        JSONObject category = new JSONObject(true);
        category.put("id", "1000");
        item.put("category", category);
        if (item.getString("introduction") == null) {
            // the worth cards (WorthType1Provider) trim it; a goods card has none
            item.put("introduction", "");
        }
        return item;
    }

    /**
     * A goods as the outside shop (Taobao 99500, JD 99501, or the CPS lookup 99969) lists it: the
     * original price less a coupon of the difference in whole tens, forwarding to that shop.
     */
    static JSONObject shopItem(Store store, JSONObject goods, String forwardWeb, String shop) {
        JSONObject item = item(store, goods);
        Integer coupon = coupon(goods);
        double original = money(goods.getString("originalPrice"));
        item.put("image", item.getString("imageUrl"));
        item.put("coupon", coupon == null ? null : String.valueOf(coupon));
        item.put("price", String.format(Locale.ROOT, "%.2f", original - (coupon == null ? 0 : coupon)));
        item.put("platformName", shop);
        item.put("platformLogo", null);
        JSONObject forwardUrl = new JSONObject(true);
        forwardUrl.put("url", goods.getString("url"));
        forwardUrl.put("title", goods.getString("title"));
        JSONObject param = new JSONObject(true);
        param.put("itemId", String.valueOf(num(goods.getString("id"))));
        param.put("goodsId", goods.getString("id"));
        forwardUrl.put("param", param);
        item.put("forwardWeb", forwardWeb);
        item.put("forwardUrl", forwardUrl);
        item.put("forward", forward(forwardWeb, forwardUrl));
        return item;
    }

    private static Integer coupon(JSONObject goods) {
        int coupon = (int) ((money(goods.getString("originalPrice")) - money(goods.getString("price"))) / 10) * 10;
        return coupon > 0 ? coupon : null;
    }

    /** A post as a list item (StartApi.postItem) of the given type. */
    private static JSONObject postItem(Store store, JSONObject post, int type) {
        JSONObject item = StartApi.postItem(store, post);
        item.put("type", type);
        item.put("forward", forward(item.getString("forwardWeb"), item.getJSONObject("forwardUrl")));
        return item;
    }

    /** A post as a T201 flow row: its like count and whether the user liked it, its topic as label. */
    private static JSONObject postRow(Store store, JSONObject post, JSONObject user) {
        JSONObject row = postItem(store, post, T201);
        JSONObject author = store.user(post.getString("userId"));
        row.put("image", row.getString("imageUrl"));
        row.put("icon", author == null ? null : author.getString("avatar"));
        row.put("subtitle", author == null ? null : author.getString("nickName"));
        row.put("mark", String.valueOf(CommunityApi.likes(store, CommunityApi.POST, post)));
        row.put("done", user != null && store.likes.contains(user.getString("id") + "/70/" + post.getString("id")));
        for (JSONObject topic : store.topics) {
            if (topic.getString("id").equals(post.getString("topicId"))) {
                row.put("label", topic.getString("title"));
                row.put("subForward", forward("99805", StartApi.forward(topic.getString("title"), "topicId",
                        topic.getString("id"))));
            }
        }
        return row;
    }

    /** A brand as a row opening its brand zone (99964). */
    private static JSONObject brandRow(JSONObject brand) {
        JSONObject row = StartApi.brandItem(brand);
        row.put("image", brand.getString("logo"));
        row.put("icon", brand.getString("logo"));
        row.put("label", brand.getString("country"));
        row.put("forward", forward("99964", row.getJSONObject("forwardUrl")));
        return row;
    }

    /** A brand as an S103 topic row with its goods. */
    private static JSONObject brandTopic(Store store, JSONObject brand) {
        JSONObject row = brandRow(brand);
        row.put("type", S103);
        row.put("mark", brand.getString("country"));
        JSONArray goods = new JSONArray();
        for (JSONObject each : store.findGoods(null, brand.getString("id"), null, null)) {
            goods.add(styled(store, each, cross(each, G301, G302)));
        }
        row.put("data", goods);
        return row;
    }

    private static JSONObject activity(String image, String title, String forwardWeb, JSONObject forwardUrl) {
        JSONObject activity = new JSONObject(true);
        activity.put("imageUrl", image);
        activity.put("title", title);
        activity.put("forwardWeb", forwardWeb);
        activity.put("forwardUrl", forwardUrl);
        return activity;
    }

    /** A module (MHomeModelEntity) of the given type, items and more link. */
    private static JSONObject module(String id, int type, String title, List<JSONObject> items, JSONObject more) {
        JSONObject module = new JSONObject(true);
        module.put("id", id);
        module.put("type", type);
        module.put("title", title);
        module.put("splitter", "1");
        module.put("more", more == null ? new JSONObject() : more);
        module.put("extra", new JSONObject());
        module.put("data", items);
        return module;
    }

    private static JSONObject more(String forwardWeb, String title, String paramName, String paramValue) {
        JSONObject more = new JSONObject(true);
        more.put("forwardTitle", "查看更多");
        more.put("forwardWeb", forwardWeb);
        more.put("forwardUrl", StartApi.forward(title, paramName, paramValue));
        return more;
    }

    /** A ForwardModule {forwardWeb, forwardUrl}. */
    private static JSONObject forward(String forwardWeb, JSONObject forwardUrl) {
        JSONObject forward = new JSONObject(true);
        forward.put("forwardWeb", forwardWeb);
        forward.put("forwardUrl", forwardUrl);
        return forward;
    }

    /**
     * The tabs of a list page (MCategoryEntity {id, title, param, selected}): "全部" and the top
     * categories; the one the filter names is selected.
     */
    private static JSONArray categoryTabs(Store store, Map<String, String> filters) {
        Set<String> asked = ids(filters, "c", "classificationIds", "categoryId");
        JSONArray tabs = new JSONArray();
        tabs.add(tab("0", "全部", null, null, asked.isEmpty()));
        for (JSONObject category : store.categories) {
            if (isEmpty(category.getString("parentId"))) {
                tabs.add(tab(String.valueOf(num(category.getString("id"))), category.getString("title"), "categoryId",
                        category.getString("id"), asked.contains(category.getString("id"))));
            }
        }
        return tabs;
    }

    private static JSONObject tab(String id, String title, String paramName, String paramValue, boolean selected) {
        JSONObject tab = new JSONObject(true);
        tab.put("id", id);
        tab.put("title", title);
        JSONObject param = new JSONObject(true);
        if (paramName != null) {
            param.put(paramName, paramValue);
        }
        tab.put("param", param);
        tab.put("selected", selected);
        return tab;
    }

    /** The secondHead of the 99961/99958 pages: the "type" tags. */
    private static JSONArray typeTags() {
        JSONArray tags = new JSONArray();
        tags.add(typeTag("1", "海淘直邮", 1));
        tags.add(typeTag("0", "国内发货", 0));
        return tags;
    }

    private static JSONObject typeTag(String id, String title, int type) {
        JSONObject tag = tab(id, title, null, null, false);
        tag.getJSONObject("param").put("type", type);
        return tag;
    }

    /**
     * What a list's param names, as its top block (info / subject): a brand, a category, a
     * platform, or all.
     */
    private static JSONObject subject(Store store, Map<String, String> filters) {
        Set<String> brands = ids(filters, "b", "brandIds", "brandId");
        Set<String> categories = ids(filters, "c", "classificationIds", "categoryId");
        Set<String> platforms = ids(filters, "p", "platformIds", "platformId");
        JSONObject brand = brands.size() == 1 ? store.brand(brands.iterator().next()) : null;
        JSONObject category = categories.size() == 1 ? store.category(categories.iterator().next()) : null;
        JSONObject platform = platforms.size() == 1 ? store.platform(platforms.iterator().next()) : null;
        JSONObject info = new JSONObject(true);
        if (brand != null) {
            info.put("title", brand.getString("name"));
            info.put("subtitle", brand.getString("slogan"));
            info.put("mark", brand.getString("country"));
            info.put("icon", brand.getString("logo"));
        } else if (category != null) {
            info.put("title", category.getString("title"));
            info.put("subtitle", category.getString("slogan"));
            info.put("icon", category.getString("image"));
        } else if (platform != null) {
            info.put("title", platform.getString("name"));
            info.put("subtitle", platform.getString("intro"));
            info.put("mark", platform.getString("country"));
            info.put("icon", platform.getString("logo"));
        } else {
            info.put("title", "精选好物");
            info.put("subtitle", "全球好货一站购齐");
            info.put("icon", store.imageUrl("subject-all_750x360"));
        }
        return info;
    }

    /** A SortBean's children: one group (the top category's title) of its sub-categories with goods in scope. */
    private static JSONArray sortChildren(Store store, JSONObject top, List<JSONObject> scope) {
        JSONArray items = new JSONArray();
        for (JSONObject category : store.categories) {
            if (top.getString("id").equals(category.getString("parentId")) && (scope == null
                    || !Collections.disjoint(scope, store.findGoods(category.getString("id"), null, null, null)))) {
                JSONObject child = new JSONObject(true);
                child.put("data", section(category.getString("id"), category.getString("title"), category.getString("image")));
                items.add(child);
            }
        }
        JSONObject group = new JSONObject(true);
        JSONObject title = new JSONObject(true);
        title.put("title", top.getString("title"));
        group.put("data", title);
        group.put("children", items);
        return new JSONArray(Collections.<Object>singletonList(group));
    }

    /** A SortSectionBean {id (number), title, imageUrl}. */
    private static JSONObject section(String id, String title, String image) {
        JSONObject section = new JSONObject(true);
        section.put("id", num(id));
        section.put("title", title);
        section.put("imageUrl", image);
        return section;
    }

    private static JSONObject headerBean(String key, String descr, List<?> value) {
        JSONObject bean = new JSONObject(true);
        bean.put("key", key);
        bean.put("descr", descr);
        bean.put("value", JSON.toJSONString(value));
        return bean;
    }

    private static JSONObject filterBean(String key, String descr, JSONObject... values) {
        JSONObject bean = new JSONObject(true);
        bean.put("key", key);
        bean.put("descr", descr);
        bean.put("value", Arrays.asList(values));
        return bean;
    }

    private static JSONObject choice(String descr, String value) {
        JSONObject choice = new JSONObject(true);
        choice.put("descr", descr);
        choice.put("value", value);
        return choice;
    }

    private static JSONObject promotion(String title) {
        JSONObject promotion = new JSONObject(true);
        promotion.put("type", "促销");
        promotion.put("title", title);
        return promotion;
    }

    private static JSONObject share(String title, JSONObject goods, String url) {
        JSONObject share = new JSONObject(true);
        share.put("title", title);
        share.put("text", goods == null ? null : goods.getString("descr"));
        JSONArray images = goods == null ? null : goods.getJSONArray("images");
        share.put("image", images == null || images.isEmpty() ? null : images.getString(0));
        share.put("url", url != null ? url : goods == null ? null : goods.getString("url"));
        share.put("buttonText", "分享");
        return share;
    }

    /** GrowGrassEntity of the posts about a goods, null when there are none. */
    private static JSONObject growGrass(Store store, JSONObject goods) {
        JSONArray data = new JSONArray();
        for (JSONObject post : posts(store, Collections.singletonList(goods))) {
            JSONObject author = store.user(post.getString("userId"));
            JSONArray images = post.getJSONArray("images");
            JSONObject bean = new JSONObject(true);
            bean.put("title", post.getString("title"));
            bean.put("introduction", post.getString("content"));
            bean.put("icon", author == null ? null : author.getString("avatar"));
            bean.put("image", images == null || images.isEmpty() ? null : images.getString(0));
            bean.put("mark", String.valueOf(CommunityApi.likes(store, CommunityApi.POST, post)));
            bean.put("forward", forward("99804", StartApi.forward(post.getString("title"), "postId", post.getString("id"))));
            data.add(bean);
        }
        if (data.isEmpty()) {
            return null;
        }
        JSONObject grass = new JSONObject(true);
        grass.put("title", "种草笔记");
        grass.put("data", data);
        grass.put("forward", forward("99809", StartApi.forward("相关帖子", "goodsId", goods.getString("id"))));
        return grass;
    }

    /* ---------------------------------------------------------------- store helpers */

    /** The posts (not deleted), newest first, about any of the goods (all posts when goods is null). */
    private static List<JSONObject> posts(Store store, List<JSONObject> goods) {
        Set<String> goodsIds = goods == null ? null : ids(goods);
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject post : store.posts) {
            if (!post.getBooleanValue("deleted") && (goodsIds == null || !Collections.disjoint(goodsIds, postGoods(post)))) {
                posts.add(post);
            }
        }
        Collections.sort(posts, Comparator.comparingLong((JSONObject post) -> -post.getLongValue("createdTime")));
        return posts;
    }

    /** The goods a post is about: its goodsId and the goods tagged on its images. */
    private static Set<String> postGoods(JSONObject post) {
        Set<String> goods = new LinkedHashSet<>();
        JSONArray imageGoods = post.getJSONArray("imageGoods");
        for (int i = 0; imageGoods != null && i < imageGoods.size(); i++) {
            goods.add(imageGoods.getString(i));
        }
        goods.add(post.getString("goodsId"));
        goods.remove(null);
        goods.remove("");
        return goods;
    }

    private static JSONObject post(Store store, String id) {
        for (JSONObject post : store.posts) {
            if (post.getString("id").equals(id)) {
                return post;
            }
        }
        return null;
    }

    private static List<JSONObject> brandsOf(Store store, List<JSONObject> goods) {
        List<JSONObject> brands = new ArrayList<>();
        for (JSONObject brand : store.brands) {
            if (!Collections.disjoint(goods, store.findGoods(null, brand.getString("id"), null, null))) {
                brands.add(brand);
            }
        }
        return brands;
    }

    /** The goods whose url it is (trailing slash and query aside). */
    private static JSONObject byUrl(Store store, String url) {
        if (isEmpty(url)) {
            return null;
        }
        String bare = url.replaceFirst("[?#].*$", "").replaceFirst("/$", "");
        for (JSONObject goods : store.goods) {
            if (bare.equals(goods.getString("url").replaceFirst("/$", ""))) {
                return goods;
            }
        }
        return null;
    }

    /** The object (an order group, or one order in it) whose key has that value. */
    private static JSONObject holder(Object value, String key, String wanted) {
        if (value instanceof JSONObject) {
            if (wanted.equals(((JSONObject) value).getString(key))) {
                return (JSONObject) value;
            }
            value = ((JSONObject) value).values();
        }
        if (value instanceof Iterable) {
            for (Object child : (Iterable<?>) value) {
                JSONObject found = holder(child, key, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first goods an order names anywhere (a "goodsId", "productId" or "productUrl"). */
    private static JSONObject firstGoods(Store store, Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (String key : new String[]{"goodsId", "productId"}) {
                if (store.goods(object.getString(key)) != null) {
                    return store.goods(object.getString(key));
                }
            }
            if (byUrl(store, object.getString("productUrl")) != null) {
                return byUrl(store, object.getString("productUrl"));
            }
            value = object.values();
        }
        if (value instanceof Iterable) {
            for (Object child : (Iterable<?>) value) {
                JSONObject found = firstGoods(store, child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int inventory(JSONObject goods) {
        JSONArray skus = goods.getJSONArray("skus");
        int total = 0;
        for (int i = 0; skus != null && i < skus.size(); i++) {
            total += skus.getJSONObject(i).getIntValue("inventory");
        }
        return total;
    }

    /** The cards the user (logged out: the device) marked not interested. */
    static Set<String> disliked(Request request) {
        JSONArray ids = state(request.store(), "dislikes").getJSONArray(userKey(request));
        Set<String> result = new LinkedHashSet<>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            result.add(ids.getString(i));
        }
        return result;
    }

    private static String userKey(Request request) {
        JSONObject user = request.user();
        return user == null ? "" : user.getString("id");
    }

    /** One part of this area's state (store.state "catalog"). */
    private static JSONObject state(Store store, String key) {
        JSONObject state = store.state.get("catalog");
        if (state == null) {
            store.state.put("catalog", state = new JSONObject(true));
        }
        if (state.getJSONObject(key) == null) {
            state.put(key, new JSONObject(true));
        }
        return state.getJSONObject(key);
    }

    /* ---------------------------------------------------------------- small helpers */

    /**
     * One page of a list: pageNo or page (from 1), pageSize (default given); null past the end;
     * ARGS_ERR for a bad page.
     */
    private static <T> List<T> page(Request request, List<T> all, int defaultSize) throws Reply.Failure {
        int page = request.intParam("pageNo", request.intParam("page", 1));
        int pageSize = request.intParam("pageSize", defaultSize);
        if (page < 1 || pageSize < 1 || pageSize > MAX_PAGE_SIZE) {
            throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad paging): page=" + page + ", pageSize=" + pageSize);
        }
        return Store.page(all, page, pageSize);
    }

    /** {data: list} (MHomeGoodsItemEntity and the like); a null list stays null (no more data). */
    private static JSONObject data(List<?> list) {
        JSONObject result = new JSONObject(true);
        result.put("data", list);
        return result;
    }

    /** A JSON object from a parameter; empty when it is blank or not a JSON object. */
    private static JSONObject json(String text) {
        if (text != null && text.trim().startsWith("{")) {
            try {
                return JSON.parseObject(text);
            } catch (RuntimeException e) {
                return new JSONObject();
            }
        }
        return new JSONObject();
    }

    /** The store ids a filter names under any of the keys (comma lists; "0" means all). */
    private static Set<String> ids(Map<String, String> filters, String prefix, String... keys) {
        Set<String> ids = new LinkedHashSet<>();
        for (String key : keys) {
            for (String value : csv(filters.get(key))) {
                if (!"0".equals(value)) {
                    ids.add(sid(prefix, value));
                }
            }
        }
        return ids;
    }

    private static Set<String> ids(List<JSONObject> goods) {
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject each : goods) {
            ids.add(each.getString("id"));
        }
        return ids;
    }

    private static Set<String> csv(String text) {
        Set<String> values = new LinkedHashSet<>();
        if (text != null) {
            for (String value : text.split(",")) {
                if (!value.trim().isEmpty()) {
                    values.add(value.trim());
                }
            }
        }
        return values;
    }

    /** A store id from what the app sends: "11" is "c11" for prefix "c"; "c11" stays. */
    private static String sid(String prefix, String value) {
        return value.matches("\\d+") ? prefix + value : value;
    }

    /** The number the app sees for a store id: "c11" is 11. */
    private static int num(String id) {
        return Integer.parseInt(id.replaceAll("\\D", ""));
    }

    private static double[] priceRange(String text) throws Reply.Failure {
        double[] range = {0, Double.MAX_VALUE};
        String[] parts = text == null ? new String[0] : text.split(",", -1);
        for (int i = 0; i < parts.length && i < 2; i++) {
            if (!parts[i].trim().isEmpty()) {
                try {
                    range[i] = Double.parseDouble(parts[i].trim());
                } catch (NumberFormatException e) {
                    throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad rmbPrices): " + text);
                }
            }
        }
        return range;
    }

    private static double money(String text) {
        return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    private static String initial(JSONObject brand) {
        String initial = brand.getString("initial");
        return isEmpty(initial) ? brand.getString("name").substring(0, 1).toUpperCase(Locale.ROOT) : initial;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(time));
    }

    private static String lower(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static String nonEmpty(String text) {
        return isEmpty(text) ? null : text;
    }
}
