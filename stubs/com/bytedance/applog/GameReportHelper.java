// Stand-in for ByteDance AppLog's game event helper (not served by any registry): records the
// events it receives, as "event:details", in the order they came.
package com.bytedance.applog;

import java.util.ArrayList;
import java.util.List;

public class GameReportHelper {
    public static final List<String> events = new ArrayList<>();

    public static void onEventRegister(String method, boolean success) {
        events.add("register:" + method + "," + success + "," + AppLog.userUniqueId);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        // Leaves type and num out of the record; the real helper reports them.
        events.add("purchase:" + name + "," + id + "," + channel + "," + currency + "," + success + "," + amount);
    }
}
