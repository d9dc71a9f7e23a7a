/*
 * Accepts broadcasts and takes no action, since its onReceive body is empty.
 */
package com.drasarel.easywallpaper.changer.dp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RestartService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
