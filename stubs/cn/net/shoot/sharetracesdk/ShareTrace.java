// Stand-in for the ShareTrace install-trace SDK (not served by any registry). No install link can be
// traced here, so an install has no parameters unless a test's own call sets them (setParamsData).
// The answer comes on the main looper after getInstallTrace returns, as the real SDK's network answer does.
package cn.net.shoot.sharetracesdk;

import android.os.Handler;
import android.os.Looper;

public class ShareTrace {
    private static String paramsData = "";

    /** For tests: the parameters the traced install link carried, e.g. "ddm=agent7" or "uid=10001". */
    public static void setParamsData(String params) {
        paramsData = params;
    }

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        AppData appData = new AppData(paramsData);
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstall(appData));
    }
}
