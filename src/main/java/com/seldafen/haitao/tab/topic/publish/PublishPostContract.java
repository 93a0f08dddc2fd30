/*
 * Pairs the publishing page's presenter and view: the presenter drives the image grid and the send
 * request, and it answers through the view's jump and result callbacks, which carry a message text
 * for success and for failure.
 */
package com.seldafen.haitao.tab.topic.publish;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

/**
 * Contract of the post publishing page (80001).
 */
public interface PublishPostContract {
    interface IPresenter extends Presenter<IView> {
        void bindRecycler(RecyclerView rv);

        boolean hasImage();

        void setImageData(String data);

        void updateImageData(ImageBean item);

        void publish(String topicId, String content);
    }

    interface IView extends BaseView {
        void jumpImageSelect(int count);

        void jumpImageSign(ImageBean bean);

        void publishSuccess(String message);

        void failure(String message);
    }
}
