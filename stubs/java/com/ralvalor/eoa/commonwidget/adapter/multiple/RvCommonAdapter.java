// Stand-in for the maker's shared widget library (not served): the calls this project makes.
package com.ralvalor.eoa.commonwidget.adapter.multiple;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: rows are inflated from getLayoutResId and bound by onBindView.
 * Each change of the list redraws it.
 */
public abstract class RvCommonAdapter<T> extends RecyclerView.Adapter<RvViewHolder> {

    protected Context mContext;

    private final List<T> mDataList = new ArrayList<>();

    public RvCommonAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayoutResId(int viewType);

    public abstract void onBindView(RvViewHolder viewHolder, T item, int position);

    @NonNull
    @Override
    public RvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RvViewHolder(LayoutInflater.from(mContext).inflate(getLayoutResId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RvViewHolder holder, int position) {
        onBindView(holder, mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getListData() {
        return mDataList;
    }

    public void addDataList(List<T> dataList) {
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void clearDataList() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void removeData(T data) {
        mDataList.remove(data);
        notifyDataSetChanged();
    }
}
