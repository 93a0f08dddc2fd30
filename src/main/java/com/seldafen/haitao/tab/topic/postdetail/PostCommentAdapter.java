/*
 * Binds a post-detail list that mixes post rows and reply rows, picking the layout from each
 * bean's item type. Post rows show the author's image, title, time and text, a badge, and a like
 * icon with a count. Tap handling for these rows is registered as child clicks for the host to
 * handle. Reply rows build one spannable line from the commenter, the optional replied-to name and
 * the reply text. Each name in that line is a tappable link that opens its forward target.
 * MyLinkedMovementMethod lets a tap outside the links still reach the row's parent view.
 */
package com.seldafen.haitao.tab.topic.postdetail;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.module.UserBehaviorType;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.topic.bean.UserForwardModule;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * Starts with no data; the host supplies PostCommentBean items, whose getItemType selects one of
 * the two registered layouts.
 */
public class PostCommentAdapter extends BaseMultiItemQuickAdapter<PostCommentBean, BaseViewHolder> {

    public PostCommentAdapter() {
        super(null);
        addItemType(PostCommentBean.TYPE_POST, R.layout.item_post);
        addItemType(PostCommentBean.TYPE_COMMENT, R.layout.item_comment);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final PostCommentBean comment) {
        switch (holder.getItemViewType()) {
            case PostCommentBean.TYPE_POST:
                HttpUtil.getImage(Utils.getString(comment.getImage()), holder.getView(R.id.iv_logo), 0);
                holder.setText(R.id.tv_name, Utils.getString(comment.getTitle()))
                        .setText(R.id.tv_time, Utils.getString(comment.getSubTitle()))
                        .setText(R.id.tv_content, Utils.getString(comment.getIntroduction()))
                        .addOnClickListener(R.id.tv_content)
                        .addOnClickListener(R.id.iv_praise)
                        .addOnClickListener(R.id.tv_praise)
                        .addOnClickListener(R.id.tv_more)
                        .addOnClickListener(R.id.iv_logo)
                        .addOnClickListener(R.id.tv_name)
                        .addOnClickListener(R.id.tv_time);
                // The top divider is hidden only for the row at adapter position 0, so the first
                // post has no line above it.
                if (holder.getAdapterPosition() == 0) {
                    holder.getView(R.id.line1).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.line1).setVisibility(View.VISIBLE);
                }
                UserForwardModule authModule = comment.getForward();
                // The badge follows the author's approval flag, and is hidden without an author.
                holder.setGone(R.id.iv_sign, authModule != null && authModule.getApproved());

                BehaviorModule behaviorModule = comment.getLike();
                boolean liked = false;
                String likeNum = null;
                List<PostCommentBean> data = comment.getSubItems();
                boolean showLike = false;
                TextView textView = holder.getView(R.id.tv_content);
                // The content gets bottom padding only when the post has sub-items, to space it
                // from the replies that follow.
                if (data != null && !data.isEmpty()) {
                    textView.setPadding(0, AppConfig.dp2px(4f), AppConfig.dp2px(10f), AppConfig.dp2px(4f));
                } else {
                    textView.setPadding(0, AppConfig.dp2px(4f), AppConfig.dp2px(10f), 0);
                }
                // The post's title is stored on the "more" view so a click handler can read it
                // from the view.
                holder.getView(R.id.tv_more).setTag(comment.getTitle());
                if (behaviorModule != null) {
                    if (behaviorModule.getBehaviorType() == UserBehaviorType.LIKE) {
                        likeNum = behaviorModule.getTitle();
                        // An empty like count is written back into the model as "0", so later
                        // binds and other readers see "0" instead of an empty value.
                        if (TextUtils.isEmpty(likeNum)) {
                            likeNum = "0";
                            behaviorModule.setTitle("0");
                        }
                        liked = behaviorModule.getDone();
                        // A count of "0" leaves showLike false, so the praise text is hidden and
                        // only the icon shows.
                        if (!TextUtils.equals(likeNum, "0")) {
                            holder.setText(R.id.tv_praise, likeNum);
                            showLike = true;
                        }
                    }
                }
                // The icon is always set, so a recycled row never keeps the previous item's liked
                // state.
                holder.setGone(R.id.tv_praise, showLike)
                        .setImageResource(R.id.iv_praise,
                                liked ? R.drawable.zan_press : R.drawable.zan);
                break;
            case PostCommentBean.TYPE_COMMENT:
                final TextView textView1 = holder.getView(R.id.tv_reply);
                // The shared movement method makes the spans tappable and passes other taps on to
                // the parent view.
                textView1.setMovementMethod(MyLinkedMovementMethod.getInstance());
                final PostCommentBean parentComment = comment.getParentComment();
                String parent = "";
                if (parentComment != null) {
                    parent = " 回复 " + Utils.getString(parentComment.getTitle());
                }
                String content;
                if (!Utils.isNull(comment.getIntroduction())) {
                    content = ":" + comment.getIntroduction();
                } else {
                    content = "";
                }
                // For title "Ann", parent "Bob" and introduction "hi", source becomes "Ann 回复
                // Bob:hi".
                String source = comment.getTitle() + parent + content;
                // The span ranges below depend on the title's length, so a row whose title
                // Utils.isNull flags leaves convert before any span is set.
                if (Utils.isNull(comment.getTitle())) {
                    return;
                }
                final SpannableString spannableString = new SpannableString(source);
                // The first span colours the commenter's title from 0 to its length and opens that
                // comment's forward target on tap.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        final ForwardModule forward = comment.getForward();
                        if (forward != null) {
                            SecondForwardHelper.forward(widget.getContext(), forward.getForwardWeb(),
                                    forward.getForwardUrl(), null);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // An opaque blue with no underline marks the names as links.
                        ds.setColor(0xFF5290CC);
                        ds.setUnderlineText(false);
                    }
                }, 0, comment.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(parent)) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (parentComment == null) {
                                return;
                            }
                            final ForwardModule forward = parentComment.getForward();
                            if (forward != null) {
                                SecondForwardHelper.forward(widget.getContext(), forward.getForwardWeb(),
                                        forward.getForwardUrl(), null);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(0xFF5290CC);
                            ds.setUnderlineText(false);
                        }
                    }, comment.getTitle().length() + 4, comment.getTitle().length() + parent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Registering tv_reply as a child click also reports taps on the whole reply line
                // to the adapter's child-click listener.
                holder.addOnClickListener(R.id.tv_reply).setText(R.id.tv_reply, spannableString);
                break;
            default:
                break;
        }
    }

    /**
     * A lazily created, shared instance, so every reply TextView uses the same movement method.
     */
    public static class MyLinkedMovementMethod extends LinkMovementMethod {
        private static MyLinkedMovementMethod sInstance;

        public static MyLinkedMovementMethod getInstance() {
            if (sInstance == null)
                sInstance = new MyLinkedMovementMethod();
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // The parent LinkMovementMethod handles taps that land on a span; when it reports the
            // touch as handled, the event is consumed.
            boolean superState = super.onTouchEvent(widget, buffer, event);
            if (superState) {
                return true;
            } else {
                // A finger-up outside any link is turned into a click on the TextView's parent, so
                // the row still responds. The method returns false because it did not handle the
                // touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ViewParent viewParent = widget.getParent();
                    // The cast assumes the TextView's parent is a View.
                    View view = (View) viewParent;
                    view.performClick();
                    return false;
                } else {
                    return false;
                }
            }
        }
    }
}
