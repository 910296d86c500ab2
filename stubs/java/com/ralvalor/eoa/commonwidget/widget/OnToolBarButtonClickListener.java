// Stand-in for the maker's shared widget library (not served): the calls this project makes.
package com.ralvalor.eoa.commonwidget.widget;

import android.view.View;

public interface OnToolBarButtonClickListener {
    void onClick(View v, ToolBarButtonType type);
}
