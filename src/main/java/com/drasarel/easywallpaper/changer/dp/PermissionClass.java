/*
 * Checks, requests and explains runtime permissions for one Activity held in a static field. The
 * constructor must run before any static method, because each of them reads mActivity. A later
 * construction replaces that Activity for every caller. The permission set depends on the API
 * level: from API 33 it is only notification posting, and below that it is external-storage read
 * and write. openSettingDialog sends the user to the app's system settings page, which is the
 * route when the runtime prompt is no longer used.
 */
package com.drasarel.easywallpaper.changer.dp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionClass {
    public static String[] all_permissions =
            new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,

            };
    public static String[] all_permissions_33 = new String[]{Manifest.permission.POST_NOTIFICATIONS};
    public static Activity mActivity;

    /**
     * Picks the set passed to RequestPermissions. HasPermission and
     * checkRequestPermissionRationale repeat the same API 33 split, so all three must change
     * together.
     */
    public static String[] permissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return all_permissions_33;
        } else {
            return all_permissions;
        }
    }

    public PermissionClass(Activity activity) {
        mActivity = activity;
    }

    /**
     * Request code handed to the system with the request. The result comes back to the Activity's
     * onRequestPermissionsResult carrying this value, 1, whichever permission set was asked for.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1;

    /**
     * Shows the system prompt asynchronously and returns at once. Any exception, such as one from
     * mActivity being null, is printed and swallowed, so the caller gets no signal.
     */
    public static void RequestPermissions() {
        try {
            ActivityCompat.requestPermissions(mActivity, permissions(), REQUEST_CODE_STORAGE_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Below API 33 both storage permissions must be granted. From API 33 only POST_NOTIFICATIONS
     * is checked, and storage is not considered.
     */
    public static boolean HasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        } else {
            return (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED);
        }

    }

    /**
     * Below API 33 this is true if either storage permission needs an explanation, while
     * HasPermission needs both to be granted.
     */
    public static boolean checkRequestPermissionRationale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.POST_NOTIFICATIONS)) {
                return true;
            } else {
                return false;
            }
        } else {
            return ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
    }



    public static void openSettingDialog() {
        // The dialog is untitled, with content from the dialog_permission layout. Both button ids
        // must exist in that layout, or the setOnClickListener calls below throw.
        final Dialog conform_dialog = new Dialog(mActivity,R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_permission);

        Button btn_yes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    //Open the specific App Info page:
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Builds a "package:" URI with this app's package name, so settings opens on
                    // this app's own details page.
                    intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));

                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
                // The dialog is dismissed whether or not the settings screen could be started.
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

}
