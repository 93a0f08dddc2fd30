/*
 * Declares a presenter that binds the reply list, takes a forward web id and a param and publishes
 * a reply. It is paired with a view that starts a reply to a user and hears of a publication.
 */
package com.seldafen.haitao.tab.topic.postdetail.comment;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

/**
 * Contract of a comment's replies page (99806).
 */
public interface CommentDetailContract {
    interface IPresenter extends Presenter<IView> {
        void bindRecycler(RecyclerView target);

        void setParam(String forwardWeb, String param);

        void postPublish(String id, String content);
    }

    interface IView extends BaseView {
        void reply(String replyId, String userName);

        void publishSuccess();
    }
}
