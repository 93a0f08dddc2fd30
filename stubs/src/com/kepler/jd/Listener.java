/*
 * Stand-in for JD Kepler's listener holder (com.kepler.jd.Listener): only the open-app callback.
 */
package com.kepler.jd;

public interface Listener {

    interface OpenAppAction {
        void onStatus(int status);
    }
}
