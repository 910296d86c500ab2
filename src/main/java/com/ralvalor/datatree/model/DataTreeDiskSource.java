/*
 * Serves the children of one parent from the static node list in the config, and is used when such
 * a list exists and no keyword is given. It scans every node, keeps those whose parent key
 * matches, and sets each item's checked flag from DataTreeSelectorDataHolder.
 */
package com.ralvalor.datatree.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.ralvalor.datatree.DataTreeSelectorDataHolder;
import com.ralvalor.datatree.bean.DataNode;
import com.ralvalor.datatree.bean.DataTreeItem;
import com.ralvalor.datatree.bean.DataTreeSelectorConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理自身数据源
 *
 */
public class DataTreeDiskSource implements IDataTreeDataSource{

    @Override
    public List<DataTreeItem> getData(String pKey, String keyword, DataTreeSelectorConfig.DataConfig dataConfig, int pageNo) {
        // pageNo is ignored: all matching children are returned at once.
        List<DataTreeItem> resultList = new ArrayList<>();

        // 获取全部数据源
        List<DataNode> ds = dataConfig.getSimpleData();
        for (DataNode node : ds) {
            // The parent key is pType and pId joined by an underscore, e.g. pType "org" and pId
            // "7" give "org_7". Only nodes whose key equals pKey are kept, and a null pKey matches
            // none.
            String nodePkey = String.format("%s_%s", node.getpType(), node.getpId());
            if (!TextUtils.equals(nodePkey, pKey)) continue;

            DataTreeItem treeItem = new DataTreeItem.Builder()
                    .setData(node)
                    .build();
            boolean isChecked = DataTreeSelectorDataHolder.getInstance().isDataTreeItemChecked(treeItem.getKey());
            treeItem.setChecked(isChecked);
            resultList.add(treeItem);
        }

        return resultList;
    }

    /**
     * 是否处理该请求，先判断是否存在静态数据源
     */
    @Override
    public boolean isMyTask(String keyword, DataTreeSelectorConfig.DataConfig dataConfig) {
        List<DataNode> simpleData = dataConfig.getSimpleData();
        // Handles browsing only: static data must be present and the keyword empty or null.
        return CollectionUtils.isNotEmpty(simpleData) && TextUtils.isEmpty(keyword);
    }
}
