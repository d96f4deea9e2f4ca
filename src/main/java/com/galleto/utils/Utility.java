package com.galleto.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.galleto.R;

public class Utility {

    // Set to make ChannelFragment load its list again when it resumes.
    public static boolean FRAGMENT_REFRESH = false;
    public static ProgressDialog mDialog;

    // The YouTube channels whose videos are listed, in this order.
    public static String[] getChannelId() {
        return new String[]{"YOUR_YOUTUBE_CHANNEL_ID_1", "YOUR_YOUTUBE_CHANNEL_ID_2", "YOUR_YOUTUBE_CHANNEL_ID_3"};
    }

    public static void ShowProgress(Context context) {
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(context.getString(R.string.loading));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public static void CloseProgress() {
        mDialog.dismiss();
    }

    public static void ShowAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
