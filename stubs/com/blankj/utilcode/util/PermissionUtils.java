// Stand-in for blankj AndroidUtilCode's PermissionUtils (the served build needs AndroidX): the callback type.
package com.blankj.utilcode.util;

import java.util.List;

public class PermissionUtils {
    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
