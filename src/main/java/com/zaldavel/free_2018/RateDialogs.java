package com.zaldavel.free_2018;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Dialogs that ask the user to rate the app on its store page.
 */
public class RateDialogs {

    private static final String PREFS = "rate";
    private static final String COUNT_KEY = "reminderCount";

    /**
     * Asked on leaving the main menu: Rate opens the store page, Exit closes the activity.
     */
    public static void showRateDialog(final Activity activity) {
        // Only Exit finishes the activity. Rate opens the store page and cancelling just
        // dismisses, so the activity stays open.
        rateDialog(activity)
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Counts each call and asks on every fifth one, with Rate and Later.
     */
    public static void showRateReminder(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        // Counts from 1, so calls 5, 10, 15 and so on ask. The count is stored before the check,
        // so every call advances it whether or not a dialog shows.
        int count = prefs.getInt(COUNT_KEY, 0) + 1;
        // apply() writes to disk later, but the in-memory value changes at once, so the next call
        // sees the new count.
        prefs.edit().putInt(COUNT_KEY, count).apply();
        if (count % 5 == 0) {
            // A null listener makes Later only dismiss the dialog.
            rateDialog(activity).setNegativeButton("Later", null).show();
        }
    }

    /**
     * Shared by both dialogs: cancelable, with Rate opening R.string.app_url. Callers add the
     * negative button and call show().
     */
    private static AlertDialog.Builder rateDialog(final Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy the app, please take a moment to rate it.")
                .setCancelable(true)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(activity.getString(R.string.app_url))));
                    }
                });
    }
}
