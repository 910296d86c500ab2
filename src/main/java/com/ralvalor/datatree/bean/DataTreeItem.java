/*
 * Holds one tree entry for the selector: a data node, its checked flag, and a key that the builder
 * gets from DataTreeSelectorDataHolder for that node, so each source can look up whether the entry
 * was checked earlier.
 */
package com.ralvalor.datatree.bean;

import com.ralvalor.datatree.DataTreeSelectorDataHolder;

public class DataTreeItem {

    private DataNode dataNode;

    private boolean checked;

    private String key;

    public DataNode getData() {
        return dataNode;
    }

    public void setData(DataNode dataNode) {
        this.dataNode = dataNode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public static class Builder {

        public DataNode data;

        public Builder setData(DataNode data) {
            this.data = data;
            return this;
        }

        /**
         * The key is computed once here from the builder's data. Calling setData on the built item
         * later does not refresh it, so the key and the node can drift apart.
         */
        public DataTreeItem build() {
            DataTreeItem item = new DataTreeItem();
            item.setData(this.data);
            item.setKey(genKey());
            return item;
        }

        public String genKey() {
            return DataTreeSelectorDataHolder.getInstance().genKey(this.data);
        }

    }
}
