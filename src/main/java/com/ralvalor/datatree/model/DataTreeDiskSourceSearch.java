/*
 * Searches the static node list in the config for a non-empty keyword and returns every node whose
 * name or keyword field contains it, with checked flags taken from DataTreeSelectorDataHolder.
 * Parent keys and pageNo are ignored, so all matches across the tree come back in one list, in the
 * order of the static list.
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
public class DataTreeDiskSourceSearch implements IDataTreeDataSource {

    @Override
    public List<DataTreeItem> getData(String pKey, String keyword, DataTreeSelectorConfig.DataConfig dataConfig, int pageNo) {
        List<DataTreeItem> resultList = new ArrayList<>();

        // 获取全部数据源
        List<DataNode> ds = dataConfig.getSimpleData();
        // Matching is a case-sensitive substring test on name or keyword; e.g. keyword "ana"
        // matches name "Banana" but not "ANA". Empty or null fields never match.
        for (DataNode node : ds) {
            // 名称包含关键字 or 搜索关键字包含关键字 => 找到相关匹配
            boolean isTarget = (!TextUtils.isEmpty(node.getName()) && node.getName().contains(keyword)) ||
                    (!TextUtils.isEmpty(node.getKeyword()) && node.getKeyword().contains(keyword));

            if (!isTarget) continue;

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
        // Handles searches only: static data must be present and the keyword non-empty.
        return CollectionUtils.isNotEmpty(simpleData) && !TextUtils.isEmpty(keyword);
    }
}
