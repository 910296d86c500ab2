// Stand-in for the maker's shared widget library (not served): the calls this project makes.
package com.ralvalor.eoa.commonwidget.adapter.multiple;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RvViewHolder extends RecyclerView.ViewHolder {

    public RvViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
