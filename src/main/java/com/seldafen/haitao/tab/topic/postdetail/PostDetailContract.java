/*
 * Declares the presenter and view of a post detail page. The presenter binds the list, takes the
 * page id and param, toggles collect or like, publishes comments and shares. The view receives
 * post data, supplies an empty view, starts a reply to a user and hears of a published comment or
 * a changed like state.
 */
package com.seldafen.haitao.tab.topic.postdetail;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.tab.topic.bean.PostDetailModule;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

/**
 * Contract of the post detail page (99804).
 */
public interface PostDetailContract {
    interface IPresenter extends Presenter<IView> {
        void bindRecycler(RecyclerView recyclerView);

        void setParam(String webId, String param);

        void collectOrLike(Context context, boolean isLike, boolean params);

        void postPublish(String itemId, String content);

        void share(Activity activity, ShareModel shareModel);
    }

    interface IView extends BaseView {
        void setData(boolean needUpdateProduct, PostDetailModule data);

        View getEmptyView();

        void reply(String replyId, String userName);

        void publishSuccess();

        void collectOrLike(boolean isPraise, boolean selected);
    }
}
