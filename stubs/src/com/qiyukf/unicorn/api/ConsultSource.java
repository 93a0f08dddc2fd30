/*
 * Stand-in for the Qiyu customer-service entry description: where the user comes from and the card
 * shown to the staff. The service is not available here; the values are only kept.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public ProductDetail productDetail;

    public ConsultSource(String uri, String title, String custom) {
    }
}
