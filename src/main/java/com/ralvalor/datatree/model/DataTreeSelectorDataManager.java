/*
 * Picks a data source for each request and forwards the call to it. Browsing by parent key and
 * searching by keyword both go through getDataSource, which tries the registered source classes in
 * order and uses the first one that accepts the keyword and config.
 */
package com.ralvalor.datatree.model;

import com.ralvalor.datatree.bean.DataTreeItem;
import com.ralvalor.datatree.bean.DataTreeSelectorConfig;

import java.util.LinkedList;
import java.util.List;

/**
 * 处理数据源
 * - 静态数据源中获取
 * - 网络请求中获取
 *
 */
public class DataTreeSelectorDataManager {

    /**
     * Order matters, because the first source whose isMyTask accepts wins. The conditions do not
     * overlap: no static data picks the cloud source, static data with an empty keyword picks the
     * disk source, and otherwise the disk search is used.
     */
    private static final List<Class<? extends IDataTreeDataSource>> DATA_SOURCE = new LinkedList<>();

    static {
        DATA_SOURCE.add(DataTreeDiskSource.class);
        DATA_SOURCE.add(DataTreeDiskSourceSearch.class);
        DATA_SOURCE.add(DataTreeCloudSource.class);
    }

    private DataTreeSelectorConfig.DataConfig dataConfig;

    public DataTreeSelectorDataManager(DataTreeSelectorConfig.DataConfig dataConfig) {
        this.dataConfig = dataConfig;
    }

    public List<DataTreeItem> getData(String pKey, int pageNo) {
        // A null keyword rules out the search source, so browsing uses the static data by parent
        // key, or the server when there is none.
        IDataTreeDataSource dataSource = getDataSource(null);

        return  dataSource.getData(pKey, null, dataConfig, pageNo);
    }

    public List<DataTreeItem> search(String keyword, int pageNo) {
        IDataTreeDataSource dataSource = getDataSource(keyword);
        // With static data and an empty keyword this picks DataTreeDiskSource, whose null pKey
        // matches no node, so the result is an empty list.
        return dataSource.getData(null, keyword, dataConfig, pageNo);
    }

    private IDataTreeDataSource getDataSource(String keyword) {
        // 找到对应的数据源处理
        IDataTreeDataSource dataSource = null;
        for (Class<? extends IDataTreeDataSource> sourceClass : DATA_SOURCE) {
            IDataTreeDataSource source = null;
            try {
                // New instances are made on every call through the no-argument constructor. A
                // class that fails to instantiate is skipped.
                source = sourceClass.newInstance();
            } catch (Exception e) {
            }

            if (source == null) continue;

            if (source.isMyTask(keyword, dataConfig)) {
                dataSource = source;
                break;
            }
        }

        return dataSource;
    }

}
