package com.seldafen.haitao.act.forward.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Forward id to screen, for the ids SecondForwardHelper does not handle itself. Screens are named
 * by class name and loaded on lookup, so the table does not tie the navigation code to every
 * screen's build.
 */
public class ActivityMapping {
    private static final String ACT = "com.seldafen.haitao.act.";
    private static final ActivityMapping instance = new ActivityMapping();

    private final Map<String, String> classNames = new HashMap<>();

    private ActivityMapping() {
        for (String id : new String[]{"80001", "99801", "99804", "99805", "99806", "99807", "99808",
                "99809", "99957", "99960", "99963", "99964", "99965", "99968", "99974", "99975",
                "99976", "99977", "99979", "99980", "99981", "99982", "99985", "99986", "99989",
                "99992", "99994", "99995", "99997", "99998"}) {
            add(ACT + "forward.Second" + id + "Activity", id);
        }
        add(ACT + "forward.Second99961Activity", "99958", "99961", "99962", "99973");
        add(ACT + "order.Second99959Activity", "99959");
        add(ACT + "webview.Second99988Activity", "99988");
        add(ACT + "webview.Second99999Activity", "99999");
        // module.ForwardType ids with a screen of their own
        add(ACT + "order.OrderDetailActivity", "99601");
        add(ACT + "address.AddressManagerActivity", "99701");
    }

    public static ActivityMapping getInstance() {
        return instance;
    }

    private void add(String className, String... ids) {
        for (String id : ids) {
            classNames.put(id, className);
        }
    }

    /**
     * Null for an id without a screen.
     */
    public ActivityStruct getActivityStructById(String id) {
        String className = classNames.get(id);
        if (className == null) {
            return null;
        }
        try {
            return new ActivityStruct(Class.forName(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
