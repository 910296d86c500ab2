// Stand-in for the maker's shared widget library (not served): the calls this project makes.
package com.ralvalor.eoa.commonwidget.listener;

import android.view.View;

public interface OnRecycleViewItemClickListener<T> {
    void onItemClick(View view, T data, int position);
}
