/*
 * Builds AlertDialogs with a message and two buttons that report back through
 * OnDialogActionListener. Nothing is shown here; the caller shows the returned dialog.
 */
package com.netease.im.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Builds the simple alert dialogs of the live screens.
 */
public class EasyAlertDialogHelper {

    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    /**
     * A dialog with a message and OK / Cancel buttons; an empty title shows none. Not shown yet.
     */
    public static AlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                                   CharSequence okStr, CharSequence cancelStr, boolean cancelable,
                                                   final OnDialogActionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // When cancelable, the back key closes the dialog without calling either listener method,
        // since only the two buttons report.
        builder.setCancelable(cancelable);
        builder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null listener is allowed; the button then only closes the dialog.
                if (listener != null) {
                    listener.doOkAction();
                }
            }
        });
        builder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.doCancelAction();
                }
            }
        });
        return builder.create();
    }
}
