// Stand-in for the ShareTrace install-trace SDK (not served by any registry). No install link can be
// traced here, so every app counts as installed without parameters.
package cn.net.shoot.sharetracesdk;

public class ShareTrace {
    public static void getInstallTrace(ShareTraceInstallListener listener) {
        listener.onInstall(new AppData(""));
    }
}
