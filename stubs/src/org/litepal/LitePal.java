/*
 * Stand-in for LitePal 1.x (org.litepal.LitePal), which no registry serves: it keeps the
 * application context that DataSupport opens its database with.
 */
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context context;

    /** Must run before the first DataSupport call, e.g. in Application.onCreate. */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        LitePal.context = app != null ? app : context;
    }

    /** The context given to initialize, or null before it ran. */
    public static Context getContext() {
        return context;
    }
}
