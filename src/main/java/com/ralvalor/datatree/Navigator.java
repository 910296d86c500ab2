/*
 * Static helpers that open the search screen and the selected-items screen from a given activity
 * through ActivityUtils, passing no extras.
 */
package com.ralvalor.datatree;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * 组件内页面起转发
 *
 */
public class Navigator {
    /**
     * 组织架构搜索界面
     */
    public static void navigate2DataTreeSelectorSearch(Activity activity) {
        ActivityUtils.startActivity(activity, DataTreeSelectorSearchActivity.class);
    }

    public static void navigate2DataTreeSelected(Activity activity) {
        ActivityUtils.startActivity(activity, DataTreeSelectedActivity.class);
    }

}
