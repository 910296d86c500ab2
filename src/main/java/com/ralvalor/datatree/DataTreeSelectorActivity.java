/*
 * Lets the user walk a tree level by level, check nodes and keep the selection in
 * DataTreeSelectorDataHolder. On creation it reads the holder's config, resets the holder's
 * selection to the configured preselected nodes and builds a data manager; each resume then
 * reloads the current level from page 1. mCurrentParentNode picks the level: when it is null the
 * root key built from the config is loaded, otherwise the node's own key, and the path bar above
 * the list tracks the nodes entered. Loads run through RxJava on the io scheduler, and a new load
 * replaces any still pending. Every check change is written to the holder at once, so the count
 * text and anything reading the holder see it immediately.
 */
package com.ralvalor.datatree;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralvalor.common.util.StatusBarUtil;
import com.ralvalor.datatree.adapter.DataTreeSelectorListAdapter;
import com.ralvalor.datatree.bean.DataNode;
import com.ralvalor.datatree.bean.DataTreeItem;
import com.ralvalor.datatree.bean.DataTreeSelectorConfig;
import com.ralvalor.datatree.model.DataTreeSelectorDataManager;
import com.ralvalor.eoa.commonwidget.adapter.CommonPathViewAdapter;
import com.ralvalor.eoa.commonwidget.bean.PathInfo;
import com.ralvalor.eoa.commonwidget.listener.OnRecycleViewItemClickListener;
import com.ralvalor.eoa.commonwidget.widget.CommonButton;
import com.ralvalor.eoa.commonwidget.widget.CommonToolBar;
import com.ralvalor.eoa.commonwidget.widget.CustomDialog;
import com.ralvalor.eoa.commonwidget.widget.ErrorRetryView;
import com.ralvalor.eoa.commonwidget.widget.OnToolBarButtonClickListener;
import com.ralvalor.eoa.commonwidget.widget.ToolBarButtonType;
import com.ralvalor.eoa.commonwidget.widget.divider.HorizontalDividerItemDecoration;
import com.ralvalor.eoa.commonwidget.widget.divider.VerticalDividerItemDecoration;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DataTreeSelectorActivity extends AppCompatActivity implements OnToolBarButtonClickListener,
        View.OnClickListener, OnRefreshLoadMoreListener, DataTreeSelectorListAdapter.OnDataTreeSelectorListItemListener {
    CommonToolBar toolBar;
    View layoutSearch;
    RecyclerView rvPathList;
    SmartRefreshLayout layoutRefresh;
    RecyclerView rvDataTreeList;
    ErrorRetryView errorRetryView;
    TextView tvSelectedCount;
    TextView tvSelectAll;
    CommonButton btnSelectOk;
    private DataTreeSelectorListAdapter selectorListAdapter;
    private CommonPathViewAdapter<DataNode> pathViewAdapter;
    /**
     * Null means the root level; set by tapping a list item or a path entry.
     */
    private DataNode mCurrentParentNode;
    private DataTreeSelectorConfig mSelectorConfig;
    private DataTreeSelectorDataManager mDataManager;
    /**
     * Page for the next request; refresh resets it to 1 and load-more increases it.
     */
    private int mPageNo = 1;
    /**
     * The pending load, if any; each new request replaces it, and it is unsubscribed on destroy.
     */
    private Subscription mSubscription;
    private CustomDialog dialogConfirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datatree_activity_selector);
        initView();
        mSelectorConfig = DataTreeSelectorDataHolder.getInstance().getSelectorConfig();
        // Without a data config there is nothing to load, so the screen closes before the holder
        // is reset or the manager is built.
        if (mSelectorConfig.getDataConfig() == null) {
            finish();
            return;
        }
        // Resets the holder's selection to the config's preselected nodes, discarding whatever an
        // earlier session left there.
        DataTreeSelectorDataHolder.getInstance().initResultData();
        initData();
        initAdapter();
        // The manager exists before onResume, whose refresh is the first call that uses it.
        mDataManager = new DataTreeSelectorDataManager(mSelectorConfig.getDataConfig());
    }

    private void initView() {
        toolBar = findViewById(R.id.toolbar_data_tree_selector);
        layoutSearch = findViewById(R.id.layout_search);
        layoutSearch.setOnClickListener(this);
        rvPathList = findViewById(R.id.rv_path_list);
        layoutRefresh = findViewById(R.id.layout_refresh);
        rvDataTreeList = findViewById(R.id.rv_data_tree_list);
        errorRetryView = findViewById(R.id.view_error);
        tvSelectedCount = findViewById(R.id.tv_selected_count);
        tvSelectedCount.setOnClickListener(this);
        tvSelectAll = findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(this);
        btnSelectOk = findViewById(R.id.btn_select_ok);
        btnSelectOk.setOnClickListener(this);
        StatusBarUtil.setPaddingSmart(this, toolBar);
        StatusBarUtil.darkMode(this);
        toolBar.setBarButtonClickListener(this);
        layoutRefresh.setOnRefreshLoadMoreListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The path bar scrolls horizontally and has zero-size dividers apart from a leading first
        // divider.
        rvPathList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPathList.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .size(0)
                .showFirstDivider(getResources().getDimensionPixelSize(R.dimen.common_widget_base_8),
                        ContextCompat.getColor(this, R.color.common_widget_activity_default_bg_color_C2_1))
                .build());
        rvDataTreeList.setLayoutManager(new LinearLayoutManager(this));
        rvDataTreeList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#FFE6E6E6"))
                .showFirstDivider(getResources().getDimensionPixelSize(R.dimen.common_widget_base_8),
                        ContextCompat.getColor(this, R.color.common_widget_activity_default_bg_color_C2_1))
                .sizeResId(R.dimen.datatree_divider_height)
                .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    public int dividerLeftMargin(int position, RecyclerView parent) {
                        // Item dividers start 80dp in from the left edge.
                        return ConvertUtils.dp2px(80.0F);
                    }

                    public int dividerRightMargin(int position, RecyclerView parent) {
                        return 0;
                    }
                })
                .build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        int count = DataTreeSelectorDataHolder.getInstance().getSelectedDataCount();
        tvSelectedCount.setText(String.format(Locale.getDefault(), "已选择：%d", count));
        // onResume also runs right after onCreate, so this refresh loads the first page; when the
        // screen shows again, the count above picks up any selection rewritten elsewhere in the
        // holder.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            // Stops a pending load so its callback does not touch the list after the screen is
            // gone.
            mSubscription.unsubscribe();
        }
    }

    private void initData() {
        toolBar.setTitle(mSelectorConfig.getToolbarTitle());
        List<DataNode> simpleDataList = mSelectorConfig.getDataConfig().getSimpleData();
        // Local data needs no refresh or paging
        boolean localData = CollectionUtils.isNotEmpty(simpleDataList);
        // When the config supplies simple data, pull-to-refresh and load-more are both turned off.
        layoutRefresh.setEnableRefresh(!localData);
        layoutRefresh.setEnableLoadMore(!localData);
    }

    private void initAdapter() {
        selectorListAdapter = new DataTreeSelectorListAdapter(this);
        selectorListAdapter.setListener(this);
        rvDataTreeList.setAdapter(selectorListAdapter);
        pathViewAdapter = new CommonPathViewAdapter<>(this);
        pathViewAdapter.setRoot("首页");
        pathViewAdapter.setCanBackToRoot(false);
        pathViewAdapter.setItemClickListener(new OnRecycleViewItemClickListener<PathInfo<DataNode>>() {
            @Override
            public void onItemClick(View view, PathInfo<DataNode> data, int position) {
                // Position 0 is the root entry, so tapping it, or any position at or below 0, goes
                // back to the root level.
                if (position <= 0) {
                    mCurrentParentNode = null;
                } else {
                    mCurrentParentNode = data.getData();
                }
                // Reloads the chosen level from page 1.
                onRefresh();
            }
        });
        rvPathList.setAdapter(pathViewAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClickBack() {
        if (dialogConfirm == null) {
            // Created once and reused; back and outside touches cannot dismiss it.
            dialogConfirm = new CustomDialog(this);
            dialogConfirm.setCancelable(false);
            dialogConfirm.setCanceledOnTouchOutside(false);
        }
        // Avoids stacking a second prompt over one already showing.
        if (dialogConfirm.isShowing()) {
            return;
        }
        dialogConfirm.setMessage("确认取消选择？");
        dialogConfirm.setOkButton(R.string.common_widget_ok, new View.OnClickListener() {
            public void onClick(View v) {
                dialogConfirm.dismiss();
                // Confirming resets the holder to the preselected nodes, so checks made here are
                // dropped, and the screen finishes without setting RESULT_OK.
                DataTreeSelectorDataHolder.getInstance().initResultData();
                finish();
            }
        });
        dialogConfirm.setCancelButton(R.string.common_widget_cancel, new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only closes the dialog and keeps the user on this screen.
                dialogConfirm.dismiss();
            }
        });
        dialogConfirm.show();
    }

    public void onClickSelectedCount() {
        Navigator.navigate2DataTreeSelected(this);
    }

    public void onClickSearch() {
        Navigator.navigate2DataTreeSelectorSearch(this);
    }

    /**
     * Only items whose state differs are toggled, and each toggle goes through the holder. The
     * loop stops as soon as the limit is reached, and the item that reached it stays checked; with
     * the limit already reached, nothing more is checked. For example, with a maximum of 5 and 3
     * already selected, only two more items get checked.
     */
    public void onClickSelectAll(boolean isSelected) {
        // Nothing to toggle when there is no adapter or it holds no items.
        if (selectorListAdapter == null || selectorListAdapter.getItemCount() == 0) {
            return;
        }
        DataTreeSelectorDataHolder dataHolder = DataTreeSelectorDataHolder.getInstance();
        List<DataTreeItem> listData = selectorListAdapter.getListData();
        for (DataTreeItem item : listData) {
            if (isSelected == item.isChecked())
                continue;
            // Checked before toggling, so once the limit is already met no further item gets
            // checked.
            if (isSelected && dataHolder.isOutLimit()) {
                dataHolder.showOutLimitTip();
                break;
            }
            item.setChecked(isSelected);
            // Goes through the listener method, so the holder and the count text are updated for
            // each item.
            onDataTreeItemCheckedChange(item, item.isChecked());
            if (dataHolder.isOutLimit()) {
                dataHolder.showOutLimitTip();
                break;
            }
        }
        // A single redraw after the loop shows every toggle made.
        selectorListAdapter.notifyDataSetChanged();
    }

    public void onRefresh() {
        // Page 1 makes the load callback clear the list before adding.
        mPageNo = 1;
        if (mCurrentParentNode == null) {
            getRootData();
            return;
        }
        getData();
    }

    public void onLoadMore() {
        // Increased before loading, so the callback appends this page to the existing list.
        mPageNo++;
        if (mCurrentParentNode == null) {
            getRootData();
            return;
        }
        getData();
    }

    private void getRootData() {
        long rootId = mSelectorConfig.getDataConfig().getRootId();
        String rootType = mSelectorConfig.getDataConfig().getRootType();
        // Builds a root key of the form type_id; a type of dept with id 7 gives dept_7, the same
        // shape genKey builds for nodes. Locale.ROOT keeps the number in ASCII digits.
        String pKey = String.format(Locale.ROOT, "%s_%d", rootType, rootId);
        getData(pKey);
    }

    private void getData() {
        DataNode dataNode = mCurrentParentNode;
        // Reuses the path entry already held for this node, or else creates a new one named after
        // the node.
        PathInfo<DataNode> pathInfo = pathViewAdapter.findPathInfoByData(dataNode);
        if (pathInfo == null) {
            pathInfo = new PathInfo<>(dataNode);
            pathInfo.setPathName(dataNode.getName());
        }
        pathViewAdapter.jump2Position(dataNode.getName(), pathInfo);
        // Scrolls to the last path entry so the newest one is in view.
        rvPathList.scrollToPosition(rvPathList.getAdapter().getItemCount() - 1);
        // The holder builds the child query key from the node's type and id.
        String pKey = DataTreeSelectorDataHolder.getInstance().genKey(dataNode);
        getData(pKey);
    }

    private void getData(final String pKey) {
        // The fetch runs on the io scheduler and the list is updated on the main thread. A request
        // still pending is dropped, so only the latest one fills the list.
        final int pageNo = mPageNo;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = Observable.fromCallable(new Callable<List<DataTreeItem>>() {
            @Override
            public List<DataTreeItem> call() throws Exception {
                return mDataManager.getData(pKey, pageNo);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<DataTreeItem>>() {
            @Override
            public void call(List<DataTreeItem> dataTreeItemList) {
                // The first page replaces the list; later pages are appended to it.
                if (pageNo == 1) {
                    selectorListAdapter.clearDataList();
                }
                selectorListAdapter.addDataList(dataTreeItemList);
                // Both are finished because either a refresh or a load-more may be running; 100 is
                // a delay in milliseconds.
                layoutRefresh.finishRefresh(100);
                layoutRefresh.finishLoadMore(100);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Passing false marks the refresh or load as failed; the list keeps its current
                // content.
                layoutRefresh.finishRefresh(false);
                layoutRefresh.finishLoadMore(false);
            }
        });
    }

    @Override
    public void onClickDataTreeItem(DataTreeItem item) {
        // Drills down: the tapped node becomes the parent, and its children load from page 1.
        mCurrentParentNode = item.getData();
        onRefresh();
    }

    @Override
    public void onDataTreeItemCheckedChange(DataTreeItem item, boolean checked) {
        // The holder is updated first so the count shown includes this change.
        DataTreeSelectorDataHolder.getInstance().dataTreeItemCheckedChange(item, checked);
        int count = DataTreeSelectorDataHolder.getInstance().getSelectedDataCount();
        tvSelectedCount.setText(String.format(Locale.getDefault(), "已选择：%d", count));
    }

    public void onClick(View v, ToolBarButtonType type) {
        if (type == ToolBarButtonType.LEFT_FIRST_BUTTON) {
            onClickBack();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_search) {
            onClickSearch();
        } else if (id == R.id.tv_select_all) {
            // Flips the view's selected state and passes on the new state, so taps alternate
            // between select all and deselect all.
            tvSelectAll.setSelected(!tvSelectAll.isSelected());
            onClickSelectAll(tvSelectAll.isSelected());
        } else if (id == R.id.tv_selected_count) {
            onClickSelectedCount();
        } else if (id == R.id.btn_select_ok) {
            // The selection stays in the holder as it is; nothing is reset on this path.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both refresh-layout callbacks forward to the methods of the same name with no arguments.
        onLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        onRefresh();
    }
}
