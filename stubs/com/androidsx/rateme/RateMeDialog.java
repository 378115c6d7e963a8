/*
 * Stand-in for the RateMe library's dialog (not served here): asks the user to rate the app on its
 * store page, or to send feedback by email, in the colours given to the Builder.
 */
package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {
    private static final String PACKAGE = "package";
    private static final String NAME = "name";
    private static final String EMAIL = "email";
    private static final String BODY_BACKGROUND = "body_background";
    private static final String BODY_TEXT = "body_text";
    private static final String HEADER_BACKGROUND = "header_background";
    private static final String HEADER_TEXT = "header_text";
    private static final String RATE_BACKGROUND = "rate_background";

    public static class Builder {
        private final Bundle arguments = new Bundle();

        public Builder(String appPackageName, String appName) {
            arguments.putString(PACKAGE, appPackageName);
            arguments.putString(NAME, appName);
        }

        public Builder enableFeedbackByEmail(String email) {
            arguments.putString(EMAIL, email);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            arguments.putInt(BODY_BACKGROUND, color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            arguments.putInt(BODY_TEXT, color);
            return this;
        }

        public Builder setHeaderBackgroundColor(int color) {
            arguments.putInt(HEADER_BACKGROUND, color);
            return this;
        }

        public Builder setHeaderTextColor(int color) {
            arguments.putInt(HEADER_TEXT, color);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            arguments.putInt(RATE_BACKGROUND, color);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(arguments);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView header = new TextView(getActivity());
        header.setText("Rate " + arguments.getString(NAME));
        header.setPadding(padding, padding, padding, padding);
        header.setTextSize(20);
        header.setBackgroundColor(arguments.getInt(HEADER_BACKGROUND));
        header.setTextColor(arguments.getInt(HEADER_TEXT));
        TextView body = new TextView(getActivity());
        body.setText("If you enjoy this app, please take a moment to rate it.");
        body.setPadding(padding, padding, padding, padding);
        body.setBackgroundColor(arguments.getInt(BODY_BACKGROUND));
        body.setTextColor(arguments.getInt(BODY_TEXT));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setCustomTitle(header)
                .setView(body)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String id = arguments.getString(PACKAGE);
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                        }
                    }
                });
        if (arguments.getString(EMAIL) != null) {
            builder.setNegativeButton("Feedback", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + arguments.getString(EMAIL)))
                            .putExtra(Intent.EXTRA_SUBJECT, arguments.getString(NAME)));
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .setBackgroundColor(getArguments().getInt(RATE_BACKGROUND));
    }
}
