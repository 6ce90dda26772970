/*
 * Pairs the start and finish of named SDK events and writes failed ones to ErrorLogStore, together
 * with any data given at start.
 */
package core.base.data.track;

import com.zenrotor.sdkmaster.https.BaseServerCallback;

import java.util.HashMap;
import java.util.Map;

import core.base.util.common.log.ErrorLogStore;

/**
 * 记录 SDK 事件的开始和结束，失败的事件写入错误日志
 */
public class EventTracker {
    public static final String INIT = "init";
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";
    public static final String PAY = "pay";

    private static final EventTracker INSTANCE = new EventTracker();
    private final Map<String, String> started = new HashMap<>();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * A second start for the same event replaces its earlier data.
     */
    public synchronized void start(String event, String data) {
        started.put(event, data);
    }

    public synchronized void finish(String event, boolean success, String info) {
        // Example: start("pay","o1") then finish("pay", false, "timeout") appends "pay failed:
        // timeout data=o1"; a success appends nothing.
        String data = started.remove(event);
        if (!success) {
            ErrorLogStore.getInstance().append(event + " failed: " + info + (data == null ? "" : " data=" + data));
        }
    }

    public void finishWithCallback(String event, boolean success, String info, BaseServerCallback callback) {
        finish(event, success, info);
        // The callback always gets onSuccess with info as its data, even when success is false.
        callback.onSuccess(info, null);
    }
}
