// Stand-in for the maker's shared widget library (not served): the calls this project makes.
package com.ralvalor.eoa.commonwidget.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog with a message and OK and cancel buttons, whose text and click listener are set by
 * setOkButton and setCancelButton.
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public void setOkButton(int textResId, View.OnClickListener listener) {
        setOkButton(getContext().getString(textResId), listener);
    }

    public void setOkButton(String text, View.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, onClick(listener));
    }

    public void setCancelButton(int textResId, View.OnClickListener listener) {
        setCancelButton(getContext().getString(textResId), listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, onClick(listener));
    }

    private DialogInterface.OnClickListener onClick(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(getButton(which));
            }
        };
    }
}
