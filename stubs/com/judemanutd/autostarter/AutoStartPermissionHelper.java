// Working replacement for the AutoStarter library (not served by the registry): finds a known
// maker's auto-start settings screen through PackageManager and opens it.
package com.judemanutd.autostarter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class AutoStartPermissionHelper {
    /**
     * Only three makers' screens are tried; the real AutoStarter also handles other makers.
     */
    private static final ComponentName[] SCREENS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
    };
    private static final AutoStartPermissionHelper instance = new AutoStartPermissionHelper();

    public static AutoStartPermissionHelper getInstance() {
        return instance;
    }

    private Intent findScreen(Context context) {
        for (ComponentName screen : SCREENS) {
            Intent intent = new Intent().setComponent(screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                return intent;
            }
        }
        return null;
    }

    public boolean isAutoStartPermissionAvailable(Context context) {
        return findScreen(context) != null;
    }

    public boolean getAutoStartPermission(Context context) {
        Intent intent = findScreen(context);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
