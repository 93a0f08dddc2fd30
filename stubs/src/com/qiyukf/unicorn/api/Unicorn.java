/*
 * Stand-in for the Qiyu customer-service SDK entry: the service and its account are not there, so
 * no chat window opens and there is no session to end.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    public static void logout() {
    }
}
