/*
 * Fetches one page of child nodes or search results from the configured URL when no static node
 * list is set. getData posts a JSON request, parses the reply with Gson into DataTreeResponse,
 * wraps each node in a DataTreeItem and marks it checked if DataTreeSelectorDataHolder reports its
 * key as checked. Failures are logged instead of thrown, and the method returns whatever list it
 * has built, which is empty if the failure came before the node loop.
 */
package com.ralvalor.datatree.model;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.ralvalor.datatree.DataTreeSelectorDataHolder;
import com.ralvalor.datatree.bean.DataNode;
import com.ralvalor.datatree.bean.DataTreeItem;
import com.ralvalor.datatree.bean.DataTreeResponse;
import com.ralvalor.datatree.bean.DataTreeSelectorConfig;
import com.ralvalor.datatree.https.OkHttpsEngine;
import com.ralvalor.datatree.https.OkHttpsRequestParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 数据请求至云端
 *
 */
public class DataTreeCloudSource implements IDataTreeDataSource {

    @Override
    public List<DataTreeItem> getData(String pKey, String keyword, DataTreeSelectorConfig.DataConfig dataConfig, int pageNo) {
        List<DataTreeItem> resultList = new ArrayList<>();

        try {
            OkHttpsRequestParams okHttpsRequestParams = new OkHttpsRequestParams();
            okHttpsRequestParams.setUrl(dataConfig.getUrl());
            okHttpsRequestParams.setHeaders(dataConfig.getHeaders());
            // Given in seconds; OkHttpsEngine applies it to the connect timeout only.
            okHttpsRequestParams.setTimeOut(15); // 超时设置

            JSONObject request = new JSONObject();
            request.put("pKey", pKey);
            request.put("keyWord", keyword);
            request.put("pageNo", pageNo);
            // Page size is always sent as 10; pageNo is passed through as given.
            request.put("pageSize", 10);
            request.put("postData", dataConfig.getPostData());
            okHttpsRequestParams.setData(request);

            // 请求数据
            Response response = OkHttpsEngine.requestUnSafeResponse(okHttpsRequestParams);
            // On a non-2xx status the response is closed here, because no body will be read.
            if (!response.isSuccessful()) {
                LogUtils.w("数据请求失败: " + response.code() + ", " + response.message());
                response.close();
                return resultList;
            }

            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                LogUtils.w("数据出现异常: " + response.code() + ", " + response.message());
                return resultList;
            }

            // string() reads the whole body and closes it. An errorCode other than 0 is treated as
            // failure, so no items are returned.
            DataTreeResponse dataTreeResponse = GsonUtils.fromJson(responseBody.string(), DataTreeResponse.class);
            if (dataTreeResponse.getErrorCode() != 0) {
                LogUtils.w("数据出现异常: " + dataTreeResponse.getMessage());
                return resultList;
            }

            for (DataNode node : dataTreeResponse.getData()) {
                DataTreeItem treeItem = new DataTreeItem.Builder()
                        .setData(node)
                        .build();
                // Checked state comes from the shared holder by key, so an item takes whatever
                // state the holder recorded for the same key.
                boolean isChecked = DataTreeSelectorDataHolder.getInstance().isDataTreeItemChecked(treeItem.getKey());
                treeItem.setChecked(isChecked);
                resultList.add(treeItem);
            }

        } catch (Exception e) {
            // Covers network errors, JSON building and parse failures. A failure inside the loop
            // leaves the items added so far in the returned list.
            LogUtils.e("数据请求失败: " + e.getMessage());
        }
        return resultList;
    }

    /**
     * 是否处理该请求，先判断是否存在静态数据源
     */
    @Override
    public boolean isMyTask(String keyword, DataTreeSelectorConfig.DataConfig dataConfig) {
        // Chosen only when there is no static node list. The keyword is ignored, so both browsing
        // and searching go to the server.
        List<DataNode> simpleData = dataConfig.getSimpleData();
        return CollectionUtils.isEmpty(simpleData);
    }

}
