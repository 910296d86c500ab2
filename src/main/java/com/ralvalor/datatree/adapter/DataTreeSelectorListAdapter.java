/*
 * Binds DataTreeItem rows, each wrapping a DataNode plus a checked flag, and turns taps into
 * listener callbacks. The checkbox toggles the item's flag unless adding would pass the
 * DataTreeSelectorDataHolder limit, then reports onDataTreeItemCheckedChange. The row content and
 * arrow report onClickDataTreeItem only for unchecked nodes that have selectable children while
 * canNext is on.
 */
package com.ralvalor.datatree.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvalor.common.glide.GlideCircleTransform;
import com.ralvalor.datatree.DataTreeSelectorDataHolder;
import com.ralvalor.datatree.R;
import com.ralvalor.datatree.bean.DataNode;
import com.ralvalor.datatree.bean.DataTreeItem;
import com.ralvalor.eoa.commonwidget.adapter.multiple.RvCommonAdapter;
import com.ralvalor.eoa.commonwidget.adapter.multiple.RvViewHolder;

/**
 * Data tree selector list adapter
 * 组织架构选人列表适配器
 *
 */
public class DataTreeSelectorListAdapter extends RvCommonAdapter<DataTreeItem> {

    /**
     * Defaults to true; when false, no row shows the arrow or forwards clicks, whatever the node
     * allows.
     */
    private boolean canNext = true;

    private OnDataTreeSelectorListItemListener listener;

    public void setCanNext(boolean canNext) {
        this.canNext = canNext;
    }

    public void setListener(OnDataTreeSelectorListItemListener listener) {
        this.listener = listener;
    }

    public interface OnDataTreeSelectorListItemListener {
        /**
         * 点击列表项数据回调
         *
         * @param item 节点数据
         */
        void onClickDataTreeItem(DataTreeItem item);

        /**
         * 多选节点选择变化回调
         *
         * @param item      节点数据
         * @param isChecked 选择状态
         */
        void onDataTreeItemCheckedChange(DataTreeItem item, boolean isChecked);
    }

    public DataTreeSelectorListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId(int viewType) {
        return R.layout.datatree_layout_list_item;
    }

    @Override
    public void onBindView(RvViewHolder viewHolder, final DataTreeItem item, int position) {
        ImageView cbSelect = viewHolder.getView(R.id.ckb_data_tree);
        ImageView ivIcon = viewHolder.getView(R.id.iv_icon);
        TextView tvName = viewHolder.getView(R.id.tv_name);
        TextView tvDesc = viewHolder.getView(R.id.tv_desc);
        ImageView ivNext = viewHolder.getView(R.id.iv_next);
        View llContent = viewHolder.getView(R.id.ll_content);

        DataNode dataNode = item.getData();

        if (dataNode.isCanSelect()) {
            cbSelect.setVisibility(View.VISIBLE);
            cbSelect.setSelected(item.isChecked());
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space in the row.
            cbSelect.setVisibility(View.INVISIBLE);
        }

        setNodeIcon(ivIcon, dataNode);

        tvName.setText(dataNode.getName());
        // 描述
        if (TextUtils.isEmpty(dataNode.getDesc())) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(dataNode.getDesc());
        }
        // 是否显示向右箭头
        if (!canNext || !dataNode.isHasChildren() || !dataNode.isCanSelectChildNode()) {
            ivNext.setVisibility(View.GONE);
        } else {
            ivNext.setVisibility(View.VISIBLE);
        }

        cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the state before the toggle; dealNodeCheckedChange uses it to tell a
                // check from an uncheck.
                dealNodeCheckedChange(v, item, item.isChecked());
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealNodeClick(item);
            }
        });

        // Row content and arrow share one handler.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealNodeClick(item);
            }
        });
    }

    private void dealNodeCheckedChange(View v, DataTreeItem item, boolean isChecked) {
        // Only checking is limited; unchecking always goes through. When the holder reports the
        // limit reached, a tip is shown and neither the item nor the view changes.
        if (!isChecked) {// 不去掉已选，判断是否超限
            DataTreeSelectorDataHolder dataHolder = DataTreeSelectorDataHolder.getInstance();
            if (dataHolder.isOutLimit()) {
                dataHolder.showOutLimitTip();
                return;
            }
        }

        // The item flag is flipped first and the view's selected state is copied from it, so the
        // listener gets the new state: an unchecked item reports true.
        item.setChecked(!item.isChecked());
        v.setSelected(item.isChecked());

        if (listener != null) {
            listener.onDataTreeItemCheckedChange(item, item.isChecked());
        }
    }

    private void dealNodeClick(DataTreeItem item) {
        // Checked nodes cannot be opened, so a node is never drilled into while it is itself
        // selected.
        if (item.isChecked()) {
            return;
        }
        DataNode dataNode = item.getData();

        if (!canNext || !dataNode.isHasChildren() || !dataNode.isCanSelectChildNode()) {
            return;
        }

        if (listener != null) {
            listener.onClickDataTreeItem(item);
        }
    }

    /**
     * Same mapping as the selected-list adapter: "1" and "2" share a drawable, "4" loads the
     * node's own icon circle-cropped with a fallback, and any unmatched type loads the icon
     * directly.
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
