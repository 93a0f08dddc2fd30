package com.seldafen.haitao.qiyuservice;

import android.content.Context;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;

/**
 * Opens the Qiyu customer-service window with the page the user comes from.
 */
public class CSUtil {
    private static final String SERVICE_TITLE = "在线客服";
    private ConsultSource source;

    /**
     * Card shown to the service staff: title, description, note, picture and link.
     */
    public static class CSPageParams {
        private final ProductDetail.Builder builder;

        public CSPageParams() {
            this(new ProductDetail.Builder());
        }

        /** A card that goes on from values already set on the builder. */
        public CSPageParams(ProductDetail.Builder builder) {
            this.builder = builder;
        }

        public CSPageParams setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public CSPageParams setDesc(String desc) {
            builder.setDesc(desc);
            return this;
        }

        public CSPageParams setNote(String note) {
            builder.setNote(note);
            return this;
        }

        public CSPageParams setImage(String image) {
            builder.setPicture(image);
            return this;
        }

        public CSPageParams setUrl(String url) {
            builder.setUrl(url);
            return this;
        }
    }

    /**
     * Remembers where the next start() comes from; pageParams may be null (no card).
     */
    public void setPageParams(String uri, String title, CSPageParams pageParams) {
        source = new ConsultSource(uri, title, null);
        if (pageParams != null) {
            source.productDetail = pageParams.builder.build();
        }
    }

    public void start(Context context) {
        Unicorn.openServiceActivity(context, SERVICE_TITLE, source != null ? source : new ConsultSource(null, null, null));
    }

    /**
     * Ends the service session of the user who logs out (or in as someone else).
     */
    public void logout() {
        Unicorn.logout();
    }
}
