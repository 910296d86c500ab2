// Stand-in for the maker's shared widget library (not served): the calls this project makes.
package com.ralvalor.eoa.commonwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ErrorRetryView extends FrameLayout {

    public ErrorRetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
