// Stand-in for the maker's shared utility library (not served): the calls this project makes.
package com.ralvalor.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;

public class StatusBarUtil {

    /**
     * Adds the status bar's height to the view's top padding, so that a view drawn under a
     * transparent status bar keeps its content below the bar.
     */
    public static void setPaddingSmart(Context context, View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + BarUtils.getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Lets the screen draw under a transparent status bar with dark icons.
     */
    public static void darkMode(Activity activity) {
        BarUtils.transparentStatusBar(activity);
        BarUtils.setStatusBarLightMode(activity, true);
    }
}
