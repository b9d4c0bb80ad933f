package com.galsario.streamer.platform;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionChecker {
    /**
     * Returns true only if every listed permission is granted. An empty list yields true.
     */
    public static boolean hasPermissions(final Context context,final String ...permissions) {
        for(final String permission: permissions) {
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
