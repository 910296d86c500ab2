/*
 * Keeps one process-wide selector config and selection, which both screens reach through
 * getInstance. The selection is a LinkedHashMap keyed by type and id, so a node put twice appears
 * only once and getResultData returns nodes in insertion order. initResultData seeds the map from
 * the config's preselected nodes, check changes add or remove single entries, and setResultData
 * replaces the whole map. The limit check compares the map's size to the config's maximum.
 */
package com.ralvalor.datatree;

import com.blankj.utilcode.util.ToastUtils;
import com.ralvalor.datatree.bean.DataNode;
import com.ralvalor.datatree.bean.DataTreeItem;
import com.ralvalor.datatree.bean.DataTreeSelectorConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class DataTreeSelectorDataHolder {
    /**
     * Created by the first getInstance call and kept from then on.
     */
    private static DataTreeSelectorDataHolder dataHolder;
    private DataTreeSelectorConfig selectorConfig = new DataTreeSelectorConfig();
    private LinkedHashMap<String, DataNode> resultData = new LinkedHashMap<>();

    public static DataTreeSelectorDataHolder getInstance() {
        if (dataHolder == null) {
            dataHolder = new DataTreeSelectorDataHolder();
        }
        return dataHolder;
    }

    public DataTreeSelectorConfig getSelectorConfig() {
        return selectorConfig;
    }

    public void setSelectorConfig(DataTreeSelectorConfig selectorConfig) {
        this.selectorConfig = selectorConfig;
    }

    public List<DataNode> getResultData() {
        // Returns a new list, so callers can change it without touching the map.
        return new ArrayList<>(resultData.values());
    }

    public void initResultData() {
        resultData.clear();
        List<DataNode> selectedData = selectorConfig.getSelectedData();
        // With no preselected nodes, the selection stays empty after the clear.
        if (selectedData == null) {
            return;
        }
        for (DataNode node : selectedData) {
            resultData.put(genKey(node), node);
        }
    }

    public void setResultData(List<DataNode> nodeList) {
        resultData.clear();
        for (DataNode node : nodeList) {
            resultData.put(genKey(node), node);
        }
    }

    public String genKey(DataNode node) {
        // Type and id joined by an underscore; type dept with id 7 gives dept_7.
        return node.getType() + "_" + node.getId();
    }

    public void dataTreeItemCheckedChange(DataTreeItem item, boolean checked) {
        if (checked) {
            resultData.put(item.getKey(), item.getData());
        } else {
            resultData.remove(item.getKey());
        }
    }

    public boolean isDataTreeItemChecked(String key) {
        return resultData.containsKey(key);
    }

    public int getSelectedDataCount() {
        return resultData.size();
    }

    public boolean isOutLimit() {
        // Reaching the limit counts as out: with a maximum of 5 and 5 selected this is true, so
        // select all stops before a sixth.
        return getSelectedDataCount() >= selectorConfig.getMaxCount();
    }

    public void showOutLimitTip() {
        int maxSelectedCount = selectorConfig.getMaxCount();
        String outLimitTips = String.format(Locale.getDefault(), "最多只能选择%d个", maxSelectedCount);
        ToastUtils.showShort(outLimitTips);
    }
}
