/*
 * Presents a comment thread: the original comment is pinned at position 0 and its replies follow,
 * paged from a forward endpoint. setParam must run before requestData, which builds the request
 * path and query from its values, and bindRecycler must run before requestData or postPublish,
 * because it creates the adapter they both use. Each page is fetched with a lastId cursor. Tapping
 * a row either replies directly or opens a bottom sheet offering reply, delete or report. The like
 * icon toggles a like through the inherited behavior call, then updates the row and posts the new
 * state on EventBus.
 */
package com.seldafen.haitao.tab.topic.postdetail.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.customview.dialog.CustomDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.module.UserBehaviorType;
import com.seldafen.haitao.network.BaseRawResponse;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.Result;
import com.seldafen.haitao.tab.topic.bean.BottomBean;
import com.seldafen.haitao.tab.topic.bean.CommentBean;
import com.seldafen.haitao.tab.topic.bean.DeleteBean;
import com.seldafen.haitao.tab.topic.bean.PostModule;
import com.seldafen.haitao.tab.topic.bean.UserForwardModule;
import com.seldafen.haitao.tab.topic.postauthor.BehaviorPresenter;
import com.seldafen.haitao.tab.topic.postdetail.PostCommentBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the list in quickAdapter and sends reply, delete, report and like actions to the server,
 * passing results back to the view through the contract.
 */
public class CommentDetailPresenter extends
        BehaviorPresenter<CommentDetailContract.IView> implements
        CommentDetailContract.IPresenter {

    /**
     * Path suffix appended to IDs.M_FORWARD when loading the thread.
     */
    private String forwardWeb;
    /**
     * Sent unchanged as the "param" query value on every load.
     */
    private String param;
    /**
     * Paging cursor: the id of the last row of the latest page, sent only on non-refresh loads.
     */
    private String lastId;
    /**
     * Created in bindRecycler; the other methods read it without a null check.
     */
    private BaseQuickAdapter<PostCommentBean, BaseViewHolder> quickAdapter;
    /**
     * Starts true and is cleared after the first requestData, so only the first request passes
     * true to BaseResponse.
     */
    private boolean firstShowDialog = true;

    @Override
    public void bindRecycler(RecyclerView target) {
        // The item animator is cast to SimpleItemAnimator so change animations can be turned off.
        // notifyItemChanged after a like or an edit then rebinds the row in place without the
        // cross-fade.
        Context context = target.getContext();
        ((SimpleItemAnimator) target.getItemAnimator())
                .setSupportsChangeAnimations(false);
        target.addItemDecoration(new ItemDecoration(context, RecyclerView.VERTICAL)
                .setDrawables(ContextCompat.getDrawable(context, R.drawable.divider_horizontal)));

        // Every row uses item_post, the original comment at position 0 as well as the replies.
        target.setAdapter(quickAdapter = new BaseQuickAdapter<PostCommentBean, BaseViewHolder>(
                R.layout.item_post) {

            @Override
            protected void convert(BaseViewHolder helper, PostCommentBean item) {
                boolean ifShowPraiseNumbers;
                // The "more" view and line1 are always hidden. The background separates the pinned
                // comment from the replies: position 0 is white (0xffffffff) and every other row
                // is light grey (0xfff7f7f7).
                helper.setGone(R.id.tv_more, false)
                        .setGone(R.id.line1, false)
                        .setText(R.id.tv_name, item.getTitle())
                        .setText(R.id.tv_time, item.getSubTitle())
                        .setText(R.id.tv_content, item.getIntroduction())
                        .addOnClickListener(R.id.iv_img)
                        .addOnClickListener(R.id.tv_name)
                        .addOnClickListener(R.id.tv_time)
                        .addOnClickListener(R.id.iv_praise)
                        .addOnClickListener(R.id.tv_praise)
                        .itemView.setBackground(new ColorDrawable(helper
                        .getLayoutPosition() == 0 ? 0xffffffff : 0xfff7f7f7));

                helper.itemView.setPadding(0, 0, 0, AppConfig.dp2px(13.0F));
                HttpUtil.getImage(item.getImage(), helper.getView(R.id.iv_img), 0);
                // When forward is null, the sign icon is hidden.
                UserForwardModule forward = item.getForward();
                helper.setGone(R.id.iv_sign, forward != null && forward.getApproved());

                // The praise count shows only for a LIKE behavior with a nonzero count. A like
                // that is missing or of another type leaves praiseString null and done false, so
                // the count is hidden and the plain icon is shown.
                BehaviorModule like = item.getLike();
                boolean done = false;
                String praiseString = null;
                if (like != null
                        && like.getBehaviorType() == UserBehaviorType.LIKE) {
                    praiseString = like.getTitle();
                    if (TextUtils.isEmpty(praiseString)
                            || TextUtils.equals(praiseString, "-1")) {
                        //空值或 -1 按 0 处理
                        praiseString = "0";
                        // The normalised "0" is written back into the model, so a later like
                        // parses a clean number.
                        like.setTitle(praiseString);
                    }
                    done = like.getDone();
                    // Example: title "12" shows the count; title "-1" becomes "0" and is hidden.
                    ifShowPraiseNumbers = !TextUtils.equals(praiseString, "0");
                } else {
                    ifShowPraiseNumbers = false;
                }

                helper.setText(R.id.tv_praise, praiseString)
                        .setGone(R.id.tv_praise, ifShowPraiseNumbers)
                        .setImageResource(R.id.iv_praise,
                                done ?
                                        R.drawable.zan_press : R.drawable.zan);
            }
        });
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                // The item is taken from the adapter by its current position. A stale position
                // yields null and the tap is ignored.
                final PostCommentBean comment = quickAdapter.getItem(position);
                if (comment == null)return;
                if(!checkLogin(view.getContext())){
                    return;
                }
                // Tapping the pinned original comment starts a reply to it at once, with no bottom
                // sheet.
                if(position==0){
                    CommentDetailPresenter.this.view.reply(comment.getId(), comment.getTitle());
                    return;
                }
                // Menu order is fixed: index 0 is reply, index 1 is delete for the user's own
                // comment or report for anyone else's, and index 2 is cancel. The switch below
                // depends on this order.
                List<BottomBean> items = Arrays.asList(
                        new BottomBean("回复"),
                        new BottomBean(comment.isOwn() ? "删除" : "举报"),
                        new BottomBean("取消"));
                AppConfig.showBottomDialog(view.getContext(), items, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int itemPosition) {
                        switch (itemPosition) {
                            case 0:
                                PostCommentBean item = quickAdapter.getItem(position);
                                if(item!=null){
                                    CommentDetailPresenter.this.view.reply(item.getId(), item.getTitle());
                                }
                                break;
                            case 1:
                                if (comment.isOwn()) {
                                    CustomDialog dialog = DialogTools.getDialogForTwoButtons(view.getContext(), "确定要删除此评论吗", null, "取消",
                                            null, "确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ArrayMap<String, Object> params = new ArrayMap<>();
                                                    params.put("id",comment.getId());
                                                    HttpUtil.delete(IDs.U_COMMENTS,params, new BaseResponse<DeleteBean>() {
                                                        @Override
                                                        public void failure(int code, String msg, Throwable t) {
                                                            super.failure(code, msg, t);
                                                            CustomToast.toastShort(msg);
                                                        }

                                                        @Override
                                                        public void success(DeleteBean result) {
                                                            if (result.isRemove()) {
                                                                if (comment.getSubItems() == null) {
                                                                    comment.setSubItems(new ArrayList<>());
                                                                    quickAdapter.remove(position);
                                                                }

                                                            } else {
                                                                // When the server keeps the row, its text is
                                                                // replaced with result.getReplaceContent() and only
                                                                // that row is rebound.
                                                                comment.setIntroduction(result.getReplaceContent());
                                                                quickAdapter.notifyItemChanged(position);
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                } else {
                                    // Anyone else's comment can be reported under the
                                    // "COMMENT_REPORT" type.
                                    showReportDialog(view.getContext(), comment.getId(),
                                            "COMMENT_REPORT");
                                }
                                break;
                            case 2:
                                break;
                        }

                    }
                });

            }
        });
        quickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final PostCommentBean comment = quickAdapter.getItem(position);
                if (comment == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_img:
                    case R.id.tv_name:
                    case R.id.tv_time:
                        // Avatar, name and time all open the author's forward target. Without a
                        // forward the tap does nothing.
                        ForwardModule forward = comment.getForward();
                        if (forward != null) {
                            SecondForwardHelper.forward(view.getContext(),
                                    forward.getForwardWeb(), forward.getForwardUrl(),  null);

                        }
                        break;
                    case R.id.iv_praise:
                    case R.id.tv_praise:
                        // A missing like is created and forced to LIKE, so a comment with no
                        // behavior data can still be liked.
                        BehaviorModule like = comment.getLike();
                        if (like == null) {
                            like = new BehaviorModule();
                            comment.setLike(like);
                        }

                        if (like.getBehaviorType()
                                != UserBehaviorType.LIKE) {
                            like.setBehaviorType(UserBehaviorType.LIKE);
                        }
                        final BehaviorModule likeRef = like;
                        // Requests the opposite of the current done state. The local model is
                        // changed only in raw, after the server answers, so a failed request
                        // leaves the icon and count as they were.
                        postBehaviorOpt(view.getContext(), IDs.U_LIKE,
                                comment.getId(),
                                80, !like.getDone(),
                                new BaseRawResponse<Integer>() {

                                    @Override
                                    public void failure(int code, String msg, Throwable t) {
                                        super.failure(code, msg, t);

                                        CustomToast.toastShort(msg);
                                    }

                                    @Override
                                    public boolean raw(Result<Integer> raw) {

                                        // Flips done, then adjusts the count by the new state.
                                        // Example: title "5" and done false gives done true and
                                        // count 6. A title that cannot be parsed counts as 0, so
                                        // unliking gives -1, which is clamped to 0.
                                        likeRef.setDone(!likeRef.getDone());
                                        int likeCount;
                                        try {
                                            likeCount = Integer.parseInt(likeRef
                                                    .getTitle());
                                        } catch (Exception e) {
                                            likeCount = 0;
                                        }
                                        likeCount += likeRef.getDone() ? 1 : -1;
                                        if (likeCount < 0) {
                                            likeCount = 0;
                                        }

                                        likeRef.setTitle(Integer.toString((likeCount)));
                                        // Sends a PostModule carrying this comment's id and
                                        // updated like to any EventBus subscribers.
                                        PostModule module = new PostModule();
                                        module.setId(comment.getId());
                                        module.setBehaviors(Collections
                                                .singletonList(likeRef));
                                        EventBus.getDefault()
                                                .post(module);
                                        quickAdapter.notifyItemChanged(
                                                position);
                                        CustomToast.toastShort(raw
                                                .getMsg());

                                        return super.raw(raw);
                                    }
                                });
                        break;
                }
            }
        });
    }


    /**
     * Posts a reply under the given parent id, and requires the original comment to be loaded at
     * position 0.
     */
    @Override
    public void postPublish(String id, String content) {
        //id 为空时回复首条（原）评论

        PostCommentBean originComment = quickAdapter.getItem(0);

        if (originComment == null) {
            CustomToast.toastShort("请先加载评论内容");
            return;
        }
        // A reply of only whitespace is rejected before any request is sent.
        if(TextUtils.isEmpty(content.trim())){
        	CustomToast.toastShort("请输入评论内容");
        	return;
        }

        // An empty id is the reply-to-original case, so the parent becomes the pinned comment's
        // id.
        if (TextUtils.isEmpty(id)) {
            id = originComment.getId();
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The parent id and the untrimmed content go in the JSON body, with itemTypeId fixed at
        // 80, the same value the like request uses.
        params.put("itemTypeId", 80);
        params.put("parentId", id);
        params.put("replyContent", content);
        HttpUtil.postJson(IDs.U_COMMENTS, params, new BaseRawResponse<Integer>() {
            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                CustomToast.toastShort(msg);
            }

            @Override
            public boolean raw(Result<Integer> raw) {
                // On success the view is told through publishSuccess; the list itself is not
                // reloaded here.
                CustomToast.toastShort(raw.getMsg());
                if(view!=null){
                    view.publishSuccess();
                }
                return super.raw(raw);
            }

            @Override
            public void success(Integer result) {
                super.success(result);
            }
        });
    }


    /**
     * Loads one page: refresh replaces the whole list from the start, otherwise the page is
     * appended after lastId.
     */
    @Override
    public void requestData(final boolean refresh) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The cursor is left out on refresh so the server returns the first page.
        if (!refresh) {
            params.put("lastId", lastId);
        }
        params.put("param", param);
        HttpUtil.get(IDs.M_FORWARD + forwardWeb, params,
                new BaseResponse<CommentBean>(view,firstShowDialog) {
                    @Override
                    public void failure(int code, String msg, Throwable t) {
                        super.failure(code, msg, t);
                        // On failure the view is told whether the error code is IDs.NO_DATA, which
                        // ends the refresh or load-more state.
                        if(view!=null){
                            view.updateRefresh(refresh,false,code==IDs.NO_DATA);
                        }
                    }

                    @Override
                    public void success(CommentBean result) {
                        if (view == null) {
                            return;
                        }
                        List<PostCommentBean> data = result.getData();
                        // The third argument is true when the page is null or empty.
                        view.updateRefresh(refresh, true,data==null||data.isEmpty());
                        PostCommentBean originComment = null;
                        // Only a refresh with a non-empty top-level id rebuilds the original
                        // comment, copying the response's own fields into a PostCommentBean. A
                        // load-more never adds it again.
                        if (refresh&&!TextUtils.isEmpty(result.getId())) {
                            originComment = new PostCommentBean();
                            originComment.setId(result.getId());
                            originComment.setForward(result.getForward());
                            originComment.setImage(result.getImage());
                            originComment.setIntroduction(result.getIntroduction());
                            originComment.setLike(result.getBehaviorModule());
                            originComment.setOwn(result.isOwn());
                            originComment.setSubTitle(result.getSubTitle());
                            originComment.setTitle(result.getTitle());
                        }
                        if (data != null ) {
                            if(originComment!=null){
                                // The original comment goes in front of the replies so it lands at
                                // adapter position 0. The position-0 checks in the click handler
                                // and in postPublish rely on this.
                                data.add(0,originComment);
                            }

                            if (!data.isEmpty()) {
                                // The cursor is the last row's id. Example: replies with ids a, b
                                // and c give lastId c. If a refresh returns no replies, the pinned
                                // comment's id becomes the cursor.
                                lastId = data.get(data.size() - 1).getId();
                            }
                            if (refresh) {
                                quickAdapter.setNewData(data);
                            } else {
                                quickAdapter.addData(data);
                            }
                        }
                    }
                });
        // Cleared as soon as the request is queued, not when it returns, so a second call made
        // before the first response also passes false.
        firstShowDialog=false;
    }

    /**
     * Both values are read by every later requestData, so this must be called before the first
     * load.
     */
    @Override
    public void setParam(String forwardWeb,String param) {
        this.forwardWeb = forwardWeb;
        this.param = param;
    }
}
