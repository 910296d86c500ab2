package com.ralvalor.datatree.bean;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * What the host hands to DataTreeSelectorDataHolder before it starts the selector: the title, the
 * selection limit, the preselected nodes and where the tree comes from.
 */
public class DataTreeSelectorConfig {

    private String toolbarTitle;

    /**
     * Left unset, the selection has no limit.
     */
    private int maxCount = Integer.MAX_VALUE;

    private List<DataNode> selectedData;

    private DataConfig dataConfig;

    public String getToolbarTitle() {
        return toolbarTitle;
    }

    public void setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<DataNode> getSelectedData() {
        return selectedData;
    }

    public void setSelectedData(List<DataNode> selectedData) {
        this.selectedData = selectedData;
    }

    public DataConfig getDataConfig() {
        return dataConfig;
    }

    public void setDataConfig(DataConfig dataConfig) {
        this.dataConfig = dataConfig;
    }

    /**
     * Static nodes in simpleData, or, without them, a server at url that each level and search is
     * posted to with the headers and postData. The tree opens on the children of
     * "rootType_rootId".
     */
    public static class DataConfig {

        private List<DataNode> simpleData;

        private String url;

        private Map<String, String> headers;

        private JSONObject postData;

        private long rootId;

        private String rootType;

        public List<DataNode> getSimpleData() {
            return simpleData;
        }

        public void setSimpleData(List<DataNode> simpleData) {
            this.simpleData = simpleData;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        public JSONObject getPostData() {
            return postData;
        }

        public void setPostData(JSONObject postData) {
            this.postData = postData;
        }

        public long getRootId() {
            return rootId;
        }

        public void setRootId(long rootId) {
            this.rootId = rootId;
        }

        public String getRootType() {
            return rootType;
        }

        public void setRootType(String rootType) {
            this.rootType = rootType;
        }
    }
}
