/*
 * Drives a post detail screen. requestData loads the post and one page of its comments from a path
 * built from the webId that setParam stores, and it pages forward by sending the last comment's id
 * as a cursor. Each returned comment is given its child rows and fed to the adapter that
 * bindRecycler creates, so bindRecycler has to run before the first response arrives. Comment
 * actions (like, reply, delete, report) and post actions (like, collect, publish, share) go
 * through inherited behavior helpers or HttpUtil. The like and collect actions also post a
 * PostModule on EventBus for any subscriber, and the first successful load reports a view.
 */
package com.seldafen.haitao.tab.topic.postdetail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.CustomDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.module.UserBehaviorType;
import com.seldafen.haitao.network.BaseRawResponse;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.BaseVoidResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.Result;
import com.seldafen.haitao.tab.topic.bean.BottomBean;
import com.seldafen.haitao.tab.topic.bean.DeleteBean;
import com.seldafen.haitao.tab.topic.bean.PostDetailModule;
import com.seldafen.haitao.tab.topic.bean.PostModule;
import com.seldafen.haitao.tab.topic.bean.UserForwardModule;
import com.seldafen.haitao.tab.topic.postauthor.BehaviorPresenter;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.MD5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PostDetailPresenter extends BehaviorPresenter<PostDetailContract.IView>
        implements PostDetailContract.IPresenter {

    /**
     * Id of the post being shown, taken from each successful load whose id is non-empty. It is the
     * target of collectOrLike, top-level comments and share, and stays null until a load returns
     * an id.
     */
    private String itemId;
    /**
     * Created in bindRecycler; the success handler in requestData uses it without a null check.
     */
    private PostCommentAdapter commentAdapter;
    /**
     * Paging cursor holding the id of the last comment of the most recent non-empty page. Only
     * load-more sends it, and a page with no comments leaves it unchanged.
     */
    private String lastId;
    /**
     * Appended to IDs.M_FORWARD to form the detail request path.
     */
    private String webId;
    /**
     * Sent as "param" on every detail request, for refreshes and load-more alike.
     */
    private String param;
    /**
     * Becomes true only when the view report succeeds, so a failed report is sent again on the
     * next successful load.
     */
    private boolean viewed;

    /**
     * Passed to the response so that only the first detail request shows the loading dialog.
     */
    private boolean firstShowDialog = true;

    /**
     * Reports that the post was viewed. It is called from requestData's success handler while
     * viewed is still false.
     */
    private void postView(String id) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("postId", id);
        // request is signed with an MD5 of the post id and the sign key
        params.put("signature", MD5.md5(
                String.format(Locale.getDefault(), "postid=%1$s&signkey=YOUR_SIGN_KEY", id)));

        // Only success changes state. Failure is left to the base handling, so viewed stays false.
        HttpUtil.postJson(IDs.M_POST_VIEW, params, new BaseVoidResponse() {
            @Override
            public void failure(int errCode, String msg, Throwable throwable) {
                super.failure(errCode, msg, throwable);
            }

            @Override
            public void success(Void aVoid) {
                viewed = true;
            }
        });
    }

    /**
     * Each comment's nested data becomes its expandable children, and a comment with a sub-forward
     * gets one extra child row that carries the forward's title and target.
     */
    private static void addSubItems(List<PostCommentBean> dataSet) {
        for (PostCommentBean communityBean : dataSet) {
            communityBean.setSubItems(communityBean.getData());
            // Every top-level comment gets item type 1, after its nested data has been set as its
            // children.
            communityBean.setItemType(1);

            UserForwardModule subForward = communityBean.getSubForward();
            if (subForward != null) {
                PostCommentBean subForwardBean = new PostCommentBean();
                subForwardBean.setTitle(subForward.getTitle());
                subForwardBean.setForward(subForward);
                // The forward row is attached after the nested data was set as children, and it
                // carries only a title and a forward target.
                communityBean.addSubItem(subForwardBean);
            }
        }
    }

    /**
     * Turning off change animations stops notifyItemChanged from cross-fading a row when its like
     * count or text is updated in place.
     */
    @Override
    public void bindRecycler(RecyclerView recyclerView) {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        commentAdapter = new PostCommentAdapter();
        recyclerView.setAdapter(commentAdapter);
        // One listener handles clicks on the child views of every row and routes them by view id.
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // Builds a three-entry bottom sheet whose first entry is "删除" for the user's own
            // comment and "回复" otherwise. Index 0 therefore checks isOwn again, and index 2 ("取消")
            // has no case, so choosing it does nothing here.
            private void showBottom(Context context, PostCommentBean commentBean, int position) {
                List<BottomBean> data = Arrays.asList(
                        new BottomBean(commentBean.isOwn() ? "删除" : "回复"),
                        new BottomBean("举报"),
                        new BottomBean("取消"));

                AppConfig.showBottomDialog(context, data, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int p) {
                        switch (p) {
                            case 0:
                                if (commentBean.isOwn()) {
                                    // Deletion needs confirmation in a two-button dialog. Only the
                                    // confirm button has a listener, and that listener sends the
                                    // delete request.
                                    CustomDialog dialog = DialogTools
                                            .getDialogForTwoButtons(context, "确定要删除此评论吗",
                                                    "", "取消",
                                                    null, "确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            ArrayMap<String, Object> params = new ArrayMap<>();
                                                            params.put("id", commentBean.getId());
                                                            // The server's answer decides the outcome. When
                                                            // isRemove is set the row is removed; otherwise the
                                                            // comment stays, its introduction is replaced with
                                                            // the returned content, and the row is redrawn in
                                                            // place.
                                                            HttpUtil.delete(IDs.U_COMMENTS,
                                                                    params,
                                                                    new BaseResponse<DeleteBean>() {
                                                                        @Override
                                                                        public void failure(
                                                                                int errCode,
                                                                                String msg,
                                                                                Throwable throwable) {
                                                                            super.failure(errCode,
                                                                                    msg, throwable);
                                                                            CustomToast
                                                                                    .toastShort(
                                                                                            msg);
                                                                        }

                                                                        @Override
                                                                        public void success(
                                                                                DeleteBean deleteBean) {
                                                                            if (deleteBean
                                                                                    .isRemove()) {
                                                                                if (commentBean
                                                                                        .getSubItems()
                                                                                        == null) {
                                                                                    commentBean
                                                                                            .setSubItems(
                                                                                                    new ArrayList<>());
                                                                                }
                                                                                commentAdapter
                                                                                        .remove(position);
                                                                            } else {
                                                                                commentBean
                                                                                        .setIntroduction(
                                                                                                deleteBean
                                                                                                        .getReplaceContent());
                                                                                commentAdapter
                                                                                        .notifyItemChanged(
                                                                                                position);
                                                                            }
                                                                        }
                                                                    });
                                                        }
                                                    });
                                    // Touching outside the dialog does not dismiss it, so the user
                                    // must pick one of its two buttons.
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                } else {
                                    // For someone else's comment, the first entry asks the view to
                                    // start a reply addressed to that comment's id and title.
                                    PostDetailPresenter.this.view.reply(commentBean.getId(), commentBean.getTitle());
                                }
                                break;

                            case 1:
                                // Reporting is offered for both own and others' comments and is
                                // tagged with the "COMMENT_REPORT" kind.
                                showReportDialog(view.getContext(), commentBean.getId(),
                                        "COMMENT_REPORT");
                                break;
                        }
                    }
                });
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A position with no item in the adapter ends the click with no action.
                final PostCommentBean item = (PostCommentBean) commentAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.iv_praise:
                    case R.id.tv_praise: {
                        // A comment with no like data gets a fresh behavior whose title is "0", so
                        // the count arithmetic below starts from zero. The type is then forced to
                        // LIKE.
                        BehaviorModule behavior = item.getLike();
                        if (behavior == null) {
                            behavior = new BehaviorModule();
                            behavior.setTitle("0");
                            item.setLike(behavior);
                        }

                        if (behavior.getBehaviorType() != UserBehaviorType.LIKE) {
                            behavior.setBehaviorType(UserBehaviorType.LIKE);
                        }

                        final BehaviorModule finalBehavior = behavior;
                        // Sends the opposite of the current done state with type 80, and the local
                        // state changes only once the result arrives. Example: title "12" and done
                        // false sends true, and the result sets done to true and the title to
                        // "13". A second tap sends false and sets the title back to "12".
                        postBehaviorOpt(view.getContext(), IDs.U_LIKE, item.getId(), 80,
                                !behavior.getDone(), new BaseRawResponse<Integer>() {
                                    @Override
                                    public boolean raw(Result<Integer> result) {
                                        finalBehavior.setDone(!finalBehavior.getDone());
                                        finalBehavior.setTitle(Integer.toString(
                                                Integer.parseInt(finalBehavior.getTitle()) + (
                                                        finalBehavior.getDone() ? 1 : -1)));
                                        adapter.notifyItemChanged(position);

                                        // Posts the comment's id with its updated like behavior,
                                        // so other holders of the same comment can apply the
                                        // change.
                                        PostModule communityModel = new PostModule();
                                        communityModel.setId(item.getId());
                                        communityModel.setBehaviors(
                                                Collections.singletonList(finalBehavior));
                                        EventBus.getDefault().post(communityModel);

                                        CustomToast.toastShort(result.getMsg());
                                        // Further handling of the result is left to the base
                                        // response.
                                        return super.raw(result);
                                    }
                                });
                    }
                    break;

                    // Tapping the comment text and tapping the reply button both start a reply to
                    // this comment.
                    case R.id.tv_content:
                    case R.id.tv_reply:
                        PostDetailPresenter.this.view.reply(item.getId(), item.getTitle());
                        break;

                    case R.id.iv_head:
                    case R.id.tv_time:
                    case R.id.tv_name: {
                        // The avatar, time and name open the comment's forward target through
                        // SecondForwardHelper. Nothing happens when the comment has no forward.
                        ForwardModule forward = item.getForward();
                        if (forward != null) {
                            SecondForwardHelper
                                    .forward(view.getContext(), forward.getForwardWeb(),
                                            forward.getForwardUrl(), null);
                        }
                    }
                    break;

                    // The more button opens the bottom sheet with the row's current position.
                    case R.id.tv_more:
                        showBottom(view.getContext(), item, position);
                        break;
                }
            }
        });
    }

    @Override
    public void collectOrLike(Context context, final boolean isLike, final boolean params) {
        super.postBehaviorOpt(context, isLike ? IDs.U_LIKE : IDs.M_COLLECTION, itemId, 70, params,
                new BaseRawResponse<Integer>() {
                    @Override
                    public void failure(int errCode, String msg, Throwable throwable) {
                        super.failure(errCode, msg, throwable);
                        CustomToast.toastShort(msg);
                    }

                    @Override
                    public boolean raw(Result<Integer> result) {
                        // The view may be detached by the time the response arrives. The broadcast
                        // and the toast still happen.
                        if (PostDetailPresenter.this.view != null) {
                            PostDetailPresenter.this.view.collectOrLike(isLike, params);
                        }

                        PostModule communityModel = new PostModule();
                        communityModel.setId(itemId);
                        BehaviorModule behavior = new BehaviorModule();
                        if (isLike) {
                            behavior.setBehaviorType(UserBehaviorType.LIKE);
                        } else {
                            behavior.setBehaviorType(UserBehaviorType.COLLECTION);
                            behavior.setTitle(params ? "取消收藏" : "收藏");
                        }

                        behavior.setDone(params);
                        communityModel.setBehaviors(Collections.singletonList(behavior));
                        EventBus.getDefault().post(communityModel);
                        CustomToast.toastShort(result.getMsg());
                        return super.raw(result);
                    }
                });
    }

    @Override
    public void postPublish(String itemId, String content) {
        if (TextUtils.isEmpty(content.trim())) {
            CustomToast.toastShort("请输入内容");
            return;
        }

        ArrayMap<String, Object> params = new ArrayMap<>();
        if (TextUtils.isEmpty(itemId)) {
            params.put("itemId", this.itemId);
            params.put("itemTypeId", 70);
        } else {
            params.put("itemTypeId", 80);
            params.put("parentId", itemId);
        }
        params.put("replyContent", content);

        HttpUtil.postJson(IDs.U_COMMENTS, params, new BaseRawResponse<Integer>() {
            @Override
            public void failure(int errCode, String msg, Throwable throwable) {
                super.failure(errCode, msg, throwable);
                CustomToast.toastShort(msg);
            }

            @Override
            public boolean raw(Result<Integer> result) {
                // A successful publish does not reload comments here. Any refresh is left to the
                // view's publishSuccess.
                CustomToast.toastShort(result.getMsg());
                if (PostDetailPresenter.this.view != null) {
                    PostDetailPresenter.this.view.publishSuccess();
                }
                return super.raw(result);
            }
        });
    }

    @Override
    public void requestData(final boolean isRefresh) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        if (!isRefresh) {
            params.put("lastId", lastId);
        }

        params.put("param", param);

        // The request path is IDs.M_FORWARD followed by webId, so setParam must have been called
        // first.
        HttpUtil.get(IDs.M_FORWARD + webId, params,
                new BaseResponse<PostDetailModule>(view, firstShowDialog) {
                    @Override
                    public void failure(int errCode, String msg, Throwable throwable) {
                        super.failure(errCode, msg, throwable);
                        if (PostDetailPresenter.this.view != null) {
                            // The third flag tells the view whether the failure carried the
                            // NO_DATA code, as opposed to some other error.
                            PostDetailPresenter.this.view.updateRefresh(isRefresh, false, errCode == IDs.NO_DATA);
                        }
                    }

                    @Override
                    public void success(PostDetailModule communityModule) {
                        // Once the view is gone, the response is dropped entirely: no view report,
                        // no cursor or id update, and no adapter change.
                        if (PostDetailPresenter.this.view == null) {
                            return;
                        }

                        if (!viewed) {
                            postView(communityModule.getId());
                        }

                        List<PostCommentBean> dataSet = communityModule.getData();
                        // The empty flag is true for both a null page and an empty page.
                        PostDetailPresenter.this.view.updateRefresh(isRefresh, true, dataSet == null || dataSet.isEmpty());

                        // Only a non-empty id replaces itemId, so an earlier id survives a
                        // response that lacks one.
                        if (!TextUtils.isEmpty(communityModule.getId())) {
                            itemId = communityModule.getId();
                        }

                        // Both paths move the cursor and give each comment its child rows first.
                        if (dataSet != null && !dataSet.isEmpty()) {
                            // Example: a page with comment ids "31", "30", "29" leaves lastId at
                            // "29", and the next load-more sends "29".
                            lastId = dataSet.get(dataSet.size() - 1).getId();

                            addSubItems(dataSet);
                        }

                        // Replace path.
                        if (isRefresh) {
                            // Refresh replaces all rows with the new page, even an empty or null
                            // one. The empty view is installed on the first refresh only.
                            commentAdapter.setNewData(dataSet);
                            if (commentAdapter.getEmptyView() == null) {
                                commentAdapter.setEmptyView(PostDetailPresenter.this.view.getEmptyView());
                            }
                        } else if (dataSet != null && !dataSet.isEmpty()) {
                            // A load-more page with no comments leaves the existing rows
                            // untouched.
                            commentAdapter.addData(dataSet);
                        }

                        // Expanding the whole adapter after each load makes newly added children
                        // visible without a tap.
                        commentAdapter.expandAll();
                        // The view receives the full module on every successful load, together
                        // with the refresh flag.
                        PostDetailPresenter.this.view.setData(isRefresh, communityModule);
                    }
                });
        // Cleared as soon as the first request has been issued, whatever its outcome, so later
        // requests never show the dialog.
        firstShowDialog = false;
    }

    @Override
    public void setParam(String webId, String param) {
        this.webId = webId;
        this.param = param;
    }

    @Override
    public void share(Activity activity, ShareModel shareModel) {
        super.sharePost(activity, itemId, shareModel, new BaseVoidResponse() {
            @Override
            public void failure(int errCode, String msg, Throwable throwable) {
                super.failure(errCode, msg, throwable);
                CustomToast.toastShort(msg);
            }

            @Override
            public void success(Void aVoid) {
                CustomToast.toastShort("分享成功");
            }
        });
    }
}
