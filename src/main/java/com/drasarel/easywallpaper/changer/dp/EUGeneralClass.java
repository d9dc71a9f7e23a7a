/*
 * Two helpers for screens. One checks connectivity by reading the active network from
 * ConnectivityManager. The other shows a confirm dialog that reuses the dialog_rate layout with
 * exit texts set in code; both buttons close it, and only the positive one also finishes the given
 * activity.
 */
package com.drasarel.easywallpaper.changer.dp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class EUGeneralClass {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as offline, so the method returns
        // false rather than throwing.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks whether to leave the app. "Yes" finishes the activity, "No" only closes the dialog.
     */
    public static void ExitDialog(Context context, final Activity activity) {
        // The context styles the dialog while the activity is what gets finished; they may be the
        // same object.
        final Dialog conform_dialog = new Dialog(context, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        txt_header.setText("Exit");
        txt_message.setText("Do you want to exit?");
        btn_yes.setText("Yes");
        btn_no.setText("No");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before finish so the dialog's window is not left attached to a
                // finishing activity.
                conform_dialog.dismiss();
                activity.finish();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }
}
