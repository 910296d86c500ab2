/*
 * Contract for one source of tree items: isMyTask says whether the source handles a given keyword
 * and config, and getData returns the items for a parent key or keyword.
 */
package com.ralvalor.datatree.model;

import com.ralvalor.datatree.bean.DataTreeItem;
import com.ralvalor.datatree.bean.DataTreeSelectorConfig;

import java.util.List;

/**
 * 数据源
 *
 */
public interface IDataTreeDataSource {

    List<DataTreeItem> getData(String pKey, String keyword, DataTreeSelectorConfig.DataConfig dataConfig, int pageNo);

    boolean isMyTask(String keyword, DataTreeSelectorConfig.DataConfig dataConfig);
}
