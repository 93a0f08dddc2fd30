/*
 * Handles the actions a user can take on an item in a community list or a post list: like, share,
 * collect, delete, report and open linked pages. Two listener factories read the clicked item and
 * find the matching behavior entry in its behavior list. They then call shared helpers here, which
 * send requests through HttpUtil. When a like or collect succeeds, the callback flips the entry's
 * done flag, adjusts the count kept as a numeric string in its title, and posts a slimmed copy of
 * the item on the default EventBus. Report reasons are fetched once, cached in reportBeans, and
 * reused by later report dialogs.
 */
package com.seldafen.haitao.tab.topic.postauthor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.CustomDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.module.NewBehaviorModule;
import com.seldafen.haitao.module.UserBehaviorType;
import com.seldafen.haitao.network.BaseRawResponse;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.BaseVoidResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.Result;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.topic.bean.BottomBean;
import com.seldafen.haitao.tab.topic.bean.PostModule;
import com.seldafen.haitao.tab.topic.bean.ReportBean;
import com.seldafen.haitao.tab.topic.search.CommunitySearchModule;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.SharePopupWindow;
import com.seldafen.haitao.thirdhelper.sharesdk.shareService.SSType;
import com.seldafen.haitao.thirdhelper.sharesdk.shareService.SSUtil;
import com.seldafen.haitao.util.MD5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Generic presenter for list screens whose adapters hold CommunitySearchModule or PostModule
 * items; deletePost also passes the inherited view field to its response object.
 */
public class BehaviorPresenter<V extends BaseView> extends BasePresenter<V> {
    /**
     * Cached report reasons that both showReportDialog and report read by index. Once non-empty,
     * the list is reused for every later report, whatever type is passed.
     */
    private List<ReportBean> reportBeans = new ArrayList<>();
    /**
     * Praise TextView of the most recently clicked like button; it is set just before the like
     * request is sent and read only through getTvPrize.
     */
    private TextView        tvPrize;

    /**
     * Opens a bottom sheet built from the cached reasons and sends one GET request to IDs.REPORT
     * when a row is tapped. It requires reportBeans to be non-empty and in the same order as the
     * sheet's rows, because the tapped position indexes the list directly.
     */
    private void report(String itemId, Context context, String type) {
        AppConfig.showBottomDialog(
                context, reportBeans, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            BaseQuickAdapter adapter, View view, int position) {
                        // Request parameters are the report type, the reported item id and the id
                        // of the chosen reason.
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        map.put("type", type);
                        map.put("itemId", itemId);
                        // Works because the sheet was built from reportBeans itself, so row n is
                        // reason n.
                        map.put("reasonId", reportBeans.get(position).getId());
                        HttpUtil.get(
                                IDs.REPORT, map, new BaseResponse<String>() {
                                    @Override
                                    public void failure(
                                            int code, String message, Throwable throwable) {
                                        super.failure(code, message, throwable);
                                        // The server message is shown on failure, and on success
                                        // the returned string is shown as-is, so the user always
                                        // gets the server's wording.
                                        CustomToast.toastShort(message);
                                    }

                                    @Override
                                    public void success(String data) {
                                        CustomToast.toastShort(data);
                                    }
                                });
                    }
                });
    }

    /**
     * Returns true when a user is logged in. Otherwise it starts the login flow and returns false
     * so the caller stops; the interrupted action is not run again after login.
     */
    protected boolean checkLogin(Context context) {
        if (!AppGlobal.getInstance().isLogin()) {
            LoginUtils.getInstance().login(context);
            return false;
        }
        return true;
    }

    /**
     * Builds the click handler for child views of community rows, whose behavior entries are
     * NewBehaviorModule objects matched by their actType string. The praise, share, more and
     * comment buttons do nothing if the item has no behavior list. The user and topic links only
     * need their forward objects.
     */
    protected BaseQuickAdapter.OnItemChildClickListener createCommunityItemChildClickListener() {
        return new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(
                    BaseQuickAdapter adapter, final View view, final int position) {
                // The adapter must hold CommunitySearchModule items, or this cast throws
                // ClassCastException.
                final CommunitySearchModule entity =
                        (CommunitySearchModule) adapter.getItem(position);
                // Null when the adapter has no item at this position; the click is then ignored.
                if (entity == null) {
                    return;
                }
                final List<NewBehaviorModule> behaviors = entity.getBehaviors();
                // Dispatches on the id of the child view that was tapped inside the row.
                switch (view.getId()) {
                    case R.id.tv_praise:
                        if (behaviors == null) {
                            return;
                        }
                        // Login is checked before searching for the entry, so a logged-out tap
                        // only opens login.
                        if (checkLogin(view.getContext())) {
                            NewBehaviorModule temp = null;
                            for (NewBehaviorModule behaviorModule : behaviors) {
                                // Entries are matched by actType string; one without it matches nothing.
                                // The first "like" entry wins; without one, the click does
                                // nothing.
                                if ("like".equals(behaviorModule.getActType())) {
                                    temp = behaviorModule;
                                    break;
                                }
                            }
                            // A final copy is needed because the anonymous callback below captures
                            // it.
                            final NewBehaviorModule behaviorModule = temp;
                            if (behaviorModule == null) {
                                return;
                            }
                            // Remembers the tapped praise view before the request so getTvPrize
                            // can return it while the request is in flight.
                            setTvPrize((TextView) view.findViewById(R.id.tv_praise));
                            // Sends optType 1 to like when the entry is not done, and -1 to unlike
                            // when it is, always with item type 70.
                            postBehaviorOpt(
                                    view.getContext(),
                                    IDs.U_LIKE,
                                    entity.getId(),
                                    70,
                                    !behaviorModule.isDone(),
                                    new BaseRawResponse<Integer>() {
                                        @Override
                                        public void failure(int code, String message, Throwable throwable) {
                                            super.failure(code, message, throwable);
                                            CustomToast.toastShort(message);
                                        }

                                        @Override
                                        public boolean raw(Result<Integer> result) {

                                            // The new count is derived from the old done flag, so
                                            // this must run before setDone flips it. Example:
                                            // title "12" with done false becomes "13" and done
                                            // becomes true, while "13" with done true goes back to
                                            // "12".
                                            behaviorModule
                                                    .setTitle(
                                                            Integer.toString(
                                                                    Integer.parseInt(behaviorModule.getTitle()) +
                                                                            (behaviorModule.isDone() ? -1 : 1)));
                                            behaviorModule.setDone(!behaviorModule.isDone());

                                            // The event carries only the item id and this single
                                            // changed entry. This branch does not call
                                            // notifyItemChanged, so the row is redrawn only by
                                            // whatever handles the event.
                                            CommunitySearchModule model = new CommunitySearchModule();
                                            model.setId(entity.getId());
                                            model.setBehaviors(Collections.singletonList(behaviorModule));
                                            EventBus.getDefault().post(model);

                                            CustomToast.toastShort(result.getMsg());
                                            // Hands the result back to the base class, which
                                            // decides any further handling.
                                            return super.raw(result);
                                        }
                                    });
                        }
                        break;
                    case R.id.tv_share:
                        if (behaviors == null) {
                            return;
                        }

                        // The view's context must be an Activity for this cast. Sharing does not
                        // check login here.
                        sharePost(
                                (Activity) view.getContext(), entity.getId(), entity.getShare(),
                                new BaseVoidResponse() {
                                    @Override
                                    public void failure(
                                            int code, String message, Throwable throwable) {
                                        super.failure(code, message, throwable);
                                        CustomToast.toastShort(message);
                                    }

                                    @Override
                                    public void success(Void data) {
                                        // Runs only after the server accepts the share report.
                                        // Every entry whose actType is "share" has its numeric
                                        // title raised by one, and its row is redrawn.
                                        for (NewBehaviorModule behaviorModule : behaviors) {
                                            if ("share".equals(behaviorModule.getActType())) {
                                                behaviorModule
                                                        .setTitle(
                                                                Integer.toString(Integer.parseInt(
                                                                        behaviorModule.getTitle()) + 1));
                                                adapter.notifyItemChanged(position);
                                            }
                                        }
                                    }
                                });
                        break;
                    case R.id.cl_topic:
                        // Opens the user's page through the item's user forward; nothing happens
                        // if the item has none.
                        ForwardModule userForward = entity.getUserForward();
                        if (userForward != null) {
                            SecondForwardHelper.forward(
                                    view.getContext(), userForward.getForwardWeb(),
                                    userForward.getForwardUrl(), null);
                        }
                        break;
                    case R.id.tv_topic:
                        // Opens the topic through the item's topic forward; nothing happens if the
                        // item has none.
                        ForwardModule topicForward = entity.getTopicForward();
                        if (topicForward != null) {
                            SecondForwardHelper.forward(
                                    view.getContext(), topicForward.getForwardWeb(),
                                    topicForward.getForwardUrl(), null);
                        }
                        break;
                    case R.id.tv_more:
                        if (behaviors == null) {
                            return;
                        }
                        // The more menu needs the collection entry for its collect or uncollect
                        // row, so no menu is shown without one.
                        NewBehaviorModule temp = null;
                        for (NewBehaviorModule behaviorModule : behaviors) {
                            if ("collection".equals(behaviorModule.getActType())) {
                                temp = behaviorModule;
                                break;
                            }
                        }
                        if (temp != null) {
                            showCommunityMoreDialog(
                                    view.getContext(), adapter, temp, position, entity);
                        }
                        break;
                    case R.id.tv_comment:
                        if (behaviors == null) {
                            return;
                        }
                        // Tags the target with extra "comment" before navigating. The forward URL
                        // object belongs to the item, so the tag stays set on it afterwards.
                        ForwardModule forward = entity.getForward();
                        if (forward != null) {
                            MHomeForwardEntity forwardUrl = forward.getForwardUrl();
                            if (forwardUrl != null) {
                                forwardUrl.setExtra("comment");
                            }
                            SecondForwardHelper.forward(
                                    view.getContext(), forward.getForwardWeb(), forwardUrl, null);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Hook that subclasses can override; by default it returns the post-list handler for the given
     * type and lId.
     */
    protected BaseQuickAdapter.OnItemChildClickListener getItemChildClickListener(UserBehaviorType type, int lId) {
        return createPostItemChildClickListener(type, lId);
    }

    /**
     * Builds the click handler for child views of post rows, whose entries are BehaviorModule
     * objects matched by their UserBehaviorType enum. The type decides in showPostMoreDialog
     * whether a row is removed after a collect toggle, and lId is copied into the prize field of
     * the like event. The title view also opens the topic here.
     */
    protected BaseQuickAdapter.OnItemChildClickListener createPostItemChildClickListener(final UserBehaviorType type, final int lId) {
        return new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                // The adapter must hold PostModule items for this cast to succeed; a null item
                // means the click is ignored.
                final PostModule entity = (PostModule) adapter.getItem(position);
                if (entity == null) {
                    return;
                }
                final List<BehaviorModule> behaviors = entity.getBehaviors();
                switch (view.getId()) {
                    case R.id.tv_praise:
                        // 点赞
                        if (behaviors == null) {
                            return;
                        }
                        if (checkLogin(view.getContext())) {
                            BehaviorModule temp = null;
                            for (BehaviorModule behaviorModule : behaviors) {
                                // Enum identity comparison; the first LIKE entry wins, and without
                                // one the click does nothing after login.
                                if (behaviorModule.getBehaviorType() == UserBehaviorType.LIKE) {
                                    temp = behaviorModule;
                                    break;
                                }
                            }
                            // Final copy so the anonymous callback can capture the found entry.
                            final BehaviorModule behaviorModule = temp;
                            if (behaviorModule == null) {
                                return;
                            }
                            setTvPrize((TextView) view.findViewById(R.id.tv_praise));
                            // Same toggle as the community like: add is true when the entry is not
                            // done yet, so optType becomes 1, otherwise -1.
                            postBehaviorOpt(
                                    view.getContext(), IDs.U_LIKE, entity.getId(),
                                    70,
                                    !behaviorModule.getDone(),
                                    new BaseRawResponse<Integer>() {
                                        @Override
                                        public void failure(int code, String message, Throwable throwable) {
                                            super.failure(code, message, throwable);
                                        }

                                        @Override
                                        public boolean raw(Result<Integer> result) {
                                            // As above, the count moves by one in the direction
                                            // given by the old done flag, so it must be read
                                            // before setDone flips it.
                                            behaviorModule
                                                    .setTitle(
                                                            Integer.toString(
                                                                    Integer.parseInt(behaviorModule.getTitle()) +
                                                                            (behaviorModule.getDone() ? -1 : 1)));
                                            behaviorModule.setDone(!behaviorModule.getDone());

                                            // The event copy carries the id, the caller's lId in
                                            // its prize field and only the changed LIKE entry.
                                            PostModule model = new PostModule();
                                            model.setId(entity.getId());
                                            model.setPrize(lId);
                                            model.setBehaviors(Collections.singletonList(behaviorModule));
                                            EventBus.getDefault().post(model);

                                            return super.raw(result);
                                        }
                                    });
                        }
                        break;
                    case R.id.tv_share:
                        // 分享
                        if (behaviors == null) {
                            return;
                        }

                        // Requires an Activity context. The count update below runs only after the
                        // share report succeeds.
                        sharePost(
                                (Activity) view.getContext(), entity.getId(), entity.getShare(),
                                new BaseVoidResponse() {
                                    @Override
                                    public void failure(
                                            int code, String message, Throwable throwable) {
                                        super.failure(code, message, throwable);
                                        CustomToast.toastShort(message);
                                    }

                                    @Override
                                    public void success(Void data) {
                                        // Every SHARE entry is raised by one and the row is
                                        // redrawn; the title must hold a plain integer string.
                                        for (BehaviorModule behaviorModule : behaviors) {
                                            if (behaviorModule.getBehaviorType() == UserBehaviorType.SHARE) {
                                                behaviorModule
                                                        .setTitle(
                                                                Integer.toString(Integer.parseInt(
                                                                        behaviorModule.getTitle()) + 1));
                                                adapter.notifyItemChanged(position);
                                            }
                                        }
                                    }
                                });
                        break;
                    case R.id.cl_topic:
                        ForwardModule userForward = entity.getUserForward();
                        if (userForward != null) {
                            SecondForwardHelper.forward(
                                    view.getContext(), userForward.getForwardWeb(),
                                    userForward.getForwardUrl(), null);
                        }
                        break;
                    // The title and the topic label share one branch and both open the topic
                    // forward.
                    case R.id.tv_title:
                    case R.id.tv_topic:
                        ForwardModule topicForward = entity.getTopicForward();
                        if (topicForward != null) {
                            SecondForwardHelper.forward(
                                    view.getContext(), topicForward.getForwardWeb(),
                                    topicForward.getForwardUrl(), null);
                        }
                        break;
                    case R.id.tv_more:
                        if (behaviors == null) {
                            return;
                        }
                        // The menu is shown only when a COLLECTION entry exists, and that entry is
                        // passed along so the menu can toggle it.
                        BehaviorModule temp = null;
                        for (BehaviorModule behaviorModule : behaviors) {
                            if (behaviorModule.getBehaviorType() == UserBehaviorType.COLLECTION) {
                                temp = behaviorModule;
                                break;
                            }
                        }
                        if (temp != null) {
                            showPostMoreDialog(view.getContext(), adapter, temp, type, position, entity);
                        }
                        break;
                    case R.id.tv_comment:
                        if (behaviors == null) {
                            return;
                        }
                        ForwardModule forward = entity.getForward();
                        if (forward != null) {
                            // Same comment tag as the community branch; the extra is written onto
                            // the item's own forward URL object before navigating.
                            MHomeForwardEntity forwardUrl = forward.getForwardUrl();
                            if (forwardUrl != null) {
                                forwardUrl.setExtra("comment");
                            }
                            SecondForwardHelper.forward(
                                    view.getContext(), forward.getForwardWeb(), forwardUrl, null);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Sends a GET to IDs.M_POST_DELETE with the post id. On success it removes the adapter row at
     * the position captured when the menu was opened.
     */
    protected void deletePost(final BaseQuickAdapter adapter, final int position, String postId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("postId", postId);
        HttpUtil.get(
                IDs.M_POST_DELETE, map, new BaseVoidResponse(view, true) {
                    @Override
                    public void failure(int code, String message, Throwable throwable) {
                        super.failure(code, message, throwable);
                        CustomToast.toastShort(message);
                    }

                    @Override
                    public void success(Void data) {
                        adapter.remove(position);
                    }
                });
    }

    /**
     * Returns the praise view stored by the most recent like click, or null before any like.
     */
    public TextView getTvPrize() {
        return tvPrize;
    }

    /** 举报功能 */
    protected void showReportDialog(final Context context, final String itemId,
            final String type) {
        // Reporting needs a login, so a logged-out user is sent to login and no reasons are
        // fetched.
        if (!checkLogin(context)) {
            return;
        }
        // The first report fetches the reason list for this type; later reports skip the request
        // and reuse the cache.
        if (reportBeans.isEmpty()) {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("type", type);
            HttpUtil.get(
                    IDs.REPORT_LIST, map, new BaseResponse<List<ReportBean>>() {
                        @Override
                        public void failure(
                                int code, String message, Throwable throwable) {
                            super.failure(code, message, throwable);
                            // An empty failure message is replaced by the fixed "no report
                            // options" text so the toast is never blank.
                            CustomToast.toastShort(TextUtils.isEmpty(message)
                                    ? "没有举报选项"
                                    : message);
                        }

                        @Override
                        public void success(List<ReportBean> data) {
                            // An empty list leaves the cache empty, so the next report attempt
                            // fetches again.
                            if (data.isEmpty()) {
                                CustomToast.toastShort("没有举报选项");
                                return;
                            }
                            // Clearing first keeps the cache equal to the latest server list.
                            reportBeans.clear();
                            reportBeans.addAll(data);

                            // The sheet opens from inside the callback, only after the reasons
                            // have arrived.
                            report(itemId, context, type);
                        }
                    });
        } else {
            report(itemId, context, type);
        }
    }

    /**
     * Sends a toggle request as a JSON POST with itemId, itemTypeId and optType, where optType is
     * 1 when add is true and -1 when it is false. Example: add false with item type 70 gives
     * optType -1. The caller's response object receives the server reply directly.
     */
    protected void postBehaviorOpt(
            Context context, String url, String _id, int _typeId, boolean add,
            BaseRawResponse<Integer> response) {
        // Checks login again, so callers that skipped checkLogin still cannot send the request
        // while logged out.
        if (!AppGlobal.getInstance().isLogin()) {
            LoginUtils.getInstance().login(context);
            return;
        }
        Map<String, Object> map = new ArrayMap<>();
        map.put("itemId", _id);
        map.put("itemTypeId", _typeId);
        map.put("optType", add ? 1 : -1);
        HttpUtil.postJson(url, map, response);
    }

    /**
     * Only stores the view; the like handlers call it before each like request.
     */
    public void setTvPrize(TextView textView) {
        tvPrize = textView;
    }

    /** 分享 */
    protected void sharePost(
            Activity activity, final String _id, ShareModel model,
            final BaseVoidResponse response) {
        // A null or finishing activity returns at once; no popup is shown and the response is
        // never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The popup is anchored to the window's decor view, so the activity must still have a
        // window.
        SharePopupWindow win = new SharePopupWindow(activity, model);
        win.show(activity.getWindow().getDecorView());
        // Only a completed share reports to the server. Error and cancel do nothing, so in those
        // cases the response callback never runs.
        win.setShareActionListener(
                new SSUtil.ShareActionListener() {

                    @Override
                    public void onError(SSType ssType, int platformId, Throwable t) {

                    }

                    @Override
                    public void onComplete(
                            SSType ssType, int platformId, HashMap<String, Object> res) {
                        // The share report always uses item type 70.
                        Map<String, Object> params = new ArrayMap<>();
                        params.put("itemId", _id);
                        params.put("itemTypeId", 70);
                        // The sign field is the MD5 of a fixed string that embeds itemTypeId=70
                        // and ends with the item id, so the id and type in params must match the
                        // values inside the signed string.
                        params.put("sign", MD5.md5(
                                "itemTypeId=70&SIGN_SECRET_PLACEHOLDER&itemId=" +
                                        _id));

                        HttpUtil.postJson(
                                IDs.U_SHARE, params, response);
                    }

                    @Override
                    public void onCancel(SSType ssType, int platformId) {

                    }
                });
    }

    /**
     * Shows a three-row menu: collect or uncollect depending on the entry's done flag, delete for
     * the user's own post or report otherwise, and cancel. Index 0 toggles collection, index 1
     * deletes or reports, and index 2 matches no case and does nothing.
     */
    protected void showPostMoreDialog(
            final Context context, final BaseQuickAdapter adapter,
            final BehaviorModule behaviorModule, final UserBehaviorType behaviorType, final int position,
            final PostModule entity) {
        AppConfig.showBottomDialog(
                context,
                Arrays.asList(
                        new BottomBean(
                                behaviorModule.getDone() ? "取消收藏" : "收藏"),
                        new BottomBean(
                                entity.getOwn() ? "删除" : "举报"),
                        new BottomBean("取消")),
                new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            BaseQuickAdapter dialogAdapter, final View view, int index) {
                        switch (index) {
                            case 0:
                                // A logged-out user is sent to login and the collect toggle is not
                                // sent.
                                if (!checkLogin(view.getContext())) {
                                    break;
                                }
                                // Uses the same toggle request as likes, but with the collection
                                // endpoint and this item's COLLECTION entry.
                                postBehaviorOpt(
                                        view.getContext(), IDs.M_COLLECTION, entity.getId(),
                                        70,
                                        !behaviorModule.getDone(),
                                        new BaseRawResponse<Integer>() {
                                            @Override
                                            public void failure(
                                                    int code, String message, Throwable throwable) {
                                                super.failure(code, message, throwable);
                                                CustomToast.toastShort(message);
                                            }

                                            @Override
                                            public boolean raw(Result<Integer> result) {
                                                // Adjusts the collect count by the old done flag
                                                // before flipping it. Example: "5" with done true
                                                // becomes "4" and done becomes false.
                                                behaviorModule
                                                        .setTitle(
                                                                Integer.toString(
                                                                        Integer.parseInt(
                                                                                behaviorModule.getTitle()) +
                                                                                (behaviorModule.getDone() ? -1
                                                                                        : 1)));
                                                behaviorModule.setDone(!behaviorModule.getDone());
                                                // The row is removed only when the listener was
                                                // built for COLLECTION and the post is the user's
                                                // own; otherwise it is redrawn in place.
                                                if (behaviorType == UserBehaviorType.COLLECTION &&
                                                        entity.getOwn()) {
                                                    adapter.remove(position);
                                                } else {
                                                    adapter.notifyItemChanged(position);
                                                }

                                                // Unlike the like event, this copy sets no prize
                                                // value; it holds only the id and the changed entry.
                                                PostModule model = new PostModule();
                                                model.setId(entity.getId());
                                                model.setBehaviors(
                                                        Collections.singletonList(behaviorModule));
                                                EventBus.getDefault().post(model);

                                                CustomToast.toastShort(result.getMsg());
                                                return super.raw(result);
                                            }
                                        });
                                break;
                            case 1:
                                // Own posts get a confirmation dialog before deletePost runs;
                                // anyone else's post goes to the report flow with type
                                // "POST_REPORT".
                                if (entity.getOwn()) {
                                    CustomDialog dialogForTwoButtons =
                                            DialogTools.getDialogForTwoButtons(
                                                    view.getContext(), "是否确认删除", null, "取消",
                                                    null, "确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog, int which) {
                                                            // Deletes using the adapter position captured when
                                                            // the menu was built.
                                                            deletePost(
                                                                    adapter, position, entity.getId());
                                                        }
                                                    });
                                    // The confirmation dialog cannot be dismissed by touching
                                    // outside it, so one of its two buttons must be used.
                                    dialogForTwoButtons.setCanceledOnTouchOutside(false);
                                    dialogForTwoButtons.show();
                                } else {
                                    showReportDialog(
                                            view.getContext(), entity.getId(), "POST_REPORT");
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Community variant of the post menu, with the same three rows and the same index handling. It
     * reads done through isDone, always redraws the row instead of removing it after a collect
     * toggle, and reports with the same "POST_REPORT" type.
     */
    protected void showCommunityMoreDialog(
            final Context context, final BaseQuickAdapter adapter,
            final NewBehaviorModule behaviorModule, final int position, final CommunitySearchModule entity) {
        AppConfig.showBottomDialog(
                context,
                Arrays.asList(
                        new BottomBean(
                                behaviorModule.isDone() ? "取消收藏" : "收藏"),
                        new BottomBean(
                                entity.getOwn() ? "删除" : "举报"),
                        new BottomBean("取消")),
                new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            BaseQuickAdapter dialogAdapter, final View view, int index) {
                        switch (index) {
                            case 0:
                                // Without a login the toggle is skipped and login is started
                                // instead.
                                if (!checkLogin(view.getContext())) {
                                    break;
                                }
                                postBehaviorOpt(
                                        view.getContext(), IDs.M_COLLECTION, entity.getId(),
                                        70,
                                        !behaviorModule.isDone(),
                                        new BaseRawResponse<Integer>() {
                                            @Override
                                            public void failure(
                                                    int code, String message, Throwable throwable) {
                                                super.failure(code, message, throwable);
                                                CustomToast.toastShort(message);
                                            }

                                            @Override
                                            public boolean raw(Result<Integer> result) {
                                                // The count changes by one in the direction given by
                                                // the old done flag, which must be read before
                                                // setDone flips it.
                                                behaviorModule
                                                        .setTitle(
                                                                Integer.toString(
                                                                        Integer.parseInt(
                                                                                behaviorModule.getTitle()) +
                                                                                (behaviorModule.isDone() ? -1
                                                                                        : 1)));
                                                behaviorModule.setDone(!behaviorModule.isDone());
                                                // The row is redrawn here as well as announced
                                                // through the event below.
                                                adapter.notifyItemChanged(position);

                                                CommunitySearchModule model = new CommunitySearchModule();
                                                model.setId(entity.getId());
                                                model.setBehaviors(
                                                        Collections.singletonList(behaviorModule));
                                                EventBus.getDefault().post(model);

                                                CustomToast.toastShort(result.getMsg());
                                                return super.raw(result);
                                            }
                                        });
                                break;
                            case 1:
                                // Own items go through the same delete confirmation as posts, and
                                // others go to the report flow.
                                if (entity.getOwn()) {
                                    CustomDialog dialogForTwoButtons =
                                            DialogTools.getDialogForTwoButtons(
                                                    view.getContext(), "是否确认删除", null, "取消",
                                                    null, "确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog, int which) {
                                                            deletePost(
                                                                    adapter, position, entity.getId());
                                                        }
                                                    });
                                    dialogForTwoButtons.setCanceledOnTouchOutside(false);
                                    dialogForTwoButtons.show();
                                } else {
                                    showReportDialog(
                                            view.getContext(), entity.getId(), "POST_REPORT");
                                }
                                break;
                        }
                    }
                });
    }
}
