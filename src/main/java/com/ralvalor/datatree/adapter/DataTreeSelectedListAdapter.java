/*
 * Binds each selected DataNode to a list-item row with an icon, name, optional description and an
 * always-visible clear button. A tap on that button is reported through onDataTreeItemDelete; the
 * adapter itself removes nothing.
 */
package com.ralvalor.datatree.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvalor.common.glide.GlideCircleTransform;
import com.ralvalor.datatree.R;
import com.ralvalor.datatree.bean.DataNode;
import com.ralvalor.eoa.commonwidget.adapter.multiple.RvCommonAdapter;
import com.ralvalor.eoa.commonwidget.adapter.multiple.RvViewHolder;

/**
 * Data tree selected list adapter
 * 组织架构已选列表适配器
 *
 */
public class DataTreeSelectedListAdapter extends RvCommonAdapter<DataNode> {

    /**
     * Optional; when no listener is set, taps on the clear button are ignored.
     */
    private OnDataTreeSelectedListItemListener listener;

    public void setListener(OnDataTreeSelectedListItemListener listener) {
        this.listener = listener;
    }

    public interface OnDataTreeSelectedListItemListener {
        /**
         * 删除列表项数据回调
         *
         * @param item 节点数据
         */
        void onDataTreeItemDelete(DataNode item);
    }

    public DataTreeSelectedListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId(int viewType) {
        return R.layout.datatree_layout_list_item;
    }

    @Override
    public void onBindView(RvViewHolder viewHolder, final DataNode item, int position) {
        ImageView ivIcon = viewHolder.getView(R.id.iv_icon);
        TextView tvName = viewHolder.getView(R.id.tv_name);
        TextView tvDesc = viewHolder.getView(R.id.tv_desc);
        ImageView ivClear = viewHolder.getView(R.id.iv_clear);

        setNodeIcon(ivIcon, item);

        tvName.setText(item.getName());
        // 描述
        if (TextUtils.isEmpty(item.getDesc())) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(item.getDesc());
        }

        // Set visible on every bind because this row layout is the same one the selector list
        // adapter uses.
        ivClear.setVisibility(View.VISIBLE);
        // A new listener is attached on each bind, so the captured item is always the node
        // currently shown in a recycled row.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDataTreeItemDelete(item);
                }
            }
        });
    }

    /**
     * Picks a drawable by the node's type string: "1" and "2" share one, "3" and "5" each have
     * their own, "4" loads the node's icon circle-cropped with a fallback drawable for loading and
     * errors, and any other type loads the icon as is. A null type throws NullPointerException in
     * the string switch.
     */
    private void setNodeIcon(ImageView ivIcon, DataNode item) {
        switch (item.getType()) {
            case "1":
            case "2":
                Glide.with(mContext).load(R.drawable.datatree_ic_department).into(ivIcon);
                break;
            case "3":
                Glide.with(mContext).load(R.drawable.datatree_ic_role).into(ivIcon);
                break;
            case "4":
                Glide.with(mContext).load(item.getIcon()).bitmapTransform(
                        new GlideCircleTransform())
                        .placeholder(R.drawable.datatree_ic_person)
                        .error(R.drawable.datatree_ic_person)
                        .into(ivIcon);
                break;
            case "5":
                Glide.with(mContext).load(R.drawable.datatree_ic_work_group).into(ivIcon);
                break;
            default:
                Glide.with(mContext).load(item.getIcon()).into(ivIcon);
                break;
        }
    }
}
