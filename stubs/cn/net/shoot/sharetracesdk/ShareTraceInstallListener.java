// Stand-in for the ShareTrace install-trace SDK (not served by any registry): its result listener.
package cn.net.shoot.sharetracesdk;

public interface ShareTraceInstallListener {
    void onInstall(AppData appData);

    void onError(int code, String message);
}
