// Stand-in for the maker's shared widget library (not served): the calls this project makes.
package com.ralvalor.eoa.commonwidget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvalor.eoa.commonwidget.R;
import com.ralvalor.eoa.commonwidget.adapter.multiple.RvCommonAdapter;
import com.ralvalor.eoa.commonwidget.adapter.multiple.RvViewHolder;
import com.ralvalor.eoa.commonwidget.bean.PathInfo;
import com.ralvalor.eoa.commonwidget.listener.OnRecycleViewItemClickListener;

import java.util.Collections;
import java.util.List;

/**
 * Horizontal breadcrumb: the root entry first, then one entry per opened level. A tap on an entry
 * cuts the path after it and tells the listener, the root being position 0.
 */
public class CommonPathViewAdapter<T> extends RvCommonAdapter<PathInfo<T>> {

    private boolean canBackToRoot = true;

    private OnRecycleViewItemClickListener<PathInfo<T>> itemClickListener;

    public CommonPathViewAdapter(Context context) {
        super(context);
    }

    public void setRoot(String rootName) {
        PathInfo<T> root = new PathInfo<>(null);
        root.setPathName(rootName);
        clearDataList();
        addDataList(Collections.singletonList(root));
    }

    /**
     * With false, a tap on the root while the path is already at the root does nothing.
     */
    public void setCanBackToRoot(boolean canBackToRoot) {
        this.canBackToRoot = canBackToRoot;
    }

    public void setItemClickListener(OnRecycleViewItemClickListener<PathInfo<T>> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PathInfo<T> findPathInfoByData(T data) {
        for (PathInfo<T> pathInfo : getListData()) {
            if (pathInfo.getData() == data) {
                return pathInfo;
            }
        }
        return null;
    }

    /**
     * Cuts the path after pathInfo when it is on the path, else appends it under the given name.
     */
    public void jump2Position(String pathName, PathInfo<T> pathInfo) {
        int position = getListData().indexOf(pathInfo);
        if (position < 0) {
            pathInfo.setPathName(pathName);
            getListData().add(pathInfo);
            notifyDataSetChanged();
        } else {
            cutAfter(position);
        }
    }

    private void cutAfter(int position) {
        List<PathInfo<T>> path = getListData();
        path.subList(position + 1, path.size()).clear();
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId(int viewType) {
        return R.layout.common_widget_path_item;
    }

    @Override
    public void onBindView(RvViewHolder viewHolder, final PathInfo<T> item, final int position) {
        TextView tvPath = (TextView) viewHolder.itemView;
        tvPath.setText(position == 0 ? item.getPathName() : "> " + item.getPathName());
        tvPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0 && !canBackToRoot && getItemCount() == 1) {
                    return;
                }
                cutAfter(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item, position);
                }
            }
        });
    }
}
