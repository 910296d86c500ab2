/*
 * Search screen for picking data-tree items by keyword. Edits in the box start a delayed search
 * through OptionSearch, whose callback getKeyword stores the keyword and reloads page 1, while the
 * keyboard action searches at once. getData runs DataTreeSelectorDataManager.search on an io
 * thread and fills the adapter on the main thread. The config and the checked items live in the
 * DataTreeSelectorDataHolder singleton: checkbox changes are passed to it and the selected count
 * is re-read from it. onCreate must run initView, initData, initAdapter and then build the manager
 * before onResume triggers the first load.
 */
package com.ralvalor.datatree;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ralvalor.common.util.OptionSearch;
import com.ralvalor.common.util.StatusBarUtil;
import com.ralvalor.datatree.adapter.DataTreeSelectorListAdapter;
import com.ralvalor.datatree.bean.DataNode;
import com.ralvalor.datatree.bean.DataTreeItem;
import com.ralvalor.datatree.bean.DataTreeSelectorConfig;
import com.ralvalor.datatree.model.DataTreeSelectorDataManager;
import com.ralvalor.eoa.commonwidget.widget.CommonButton;
import com.ralvalor.eoa.commonwidget.widget.CommonToolBar;
import com.ralvalor.eoa.commonwidget.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 组织架构搜索选人界面
 */
public class DataTreeSelectorSearchActivity extends AppCompatActivity
        implements View.OnClickListener, OptionSearch.IFinishListener, OnRefreshLoadMoreListener
        , TextWatcher, TextView.OnEditorActionListener, DataTreeSelectorListAdapter.OnDataTreeSelectorListItemListener {

    CommonToolBar commonToolBar;
    //搜索框
    EditText etSearchInput;
    // 右侧清除按钮
    ImageView ivInputClear;

    //列表刷新容器
    SmartRefreshLayout layoutRefresh;
    //列表
    RecyclerView rvDataTreeList;
    //已选择数量及列表
    TextView tvSelectedCount;
    //确定按钮
    CommonButton btnSelectOk;

    /**
     * Created in initAdapter with forwarding to child nodes switched off, so search results can
     * only be checked or unchecked.
     */
    private DataTreeSelectorListAdapter selectorListAdapter;// 适配器

    //数据配置
    private DataTreeSelectorConfig mSelectorConfig;
    //数据处理
    private DataTreeSelectorDataManager mDataManager;

    // 延时搜索帮助类
    private OptionSearch mOptionSearch;

    // 关键词
    private String mKeyword = "";

    // 页码
    private int mPageNo = 1;

    // 进行中的搜索
    private Subscription mSubscription;


    /**
     * initView must come first because initData writes the title and refresh flags into views it
     * binds. The data manager is built last since it needs mSelectorConfig from initData.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.datatree_activity_selector_search);
        initView();
        initData();
        initAdapter();
        mDataManager = new DataTreeSelectorDataManager(mSelectorConfig.getDataConfig());
    }

    private void initView() {
        commonToolBar = findViewById(R.id.toolbar_data_tree_selector_search);
        etSearchInput = findViewById(R.id.et_search);
        etSearchInput.addTextChangedListener(this);
        etSearchInput.setOnEditorActionListener(this);
        ivInputClear = findViewById(R.id.iv_search_clear);
        ivInputClear.setOnClickListener(this);
        layoutRefresh = findViewById(R.id.layout_refresh);
        rvDataTreeList = findViewById(R.id.rv_data_tree_list);

        tvSelectedCount = findViewById(R.id.tv_selected_count);
        tvSelectedCount.setOnClickListener(this);

        btnSelectOk = findViewById(R.id.btn_select_ok);
        btnSelectOk.setOnClickListener(this);

        StatusBarUtil.setPaddingSmart(this, commonToolBar);
        StatusBarUtil.darkMode(this);

        layoutRefresh.setOnRefreshLoadMoreListener(this);

        initRecyclerView();
    }

    private void initRecyclerView() {
        rvDataTreeList.setLayoutManager(new LinearLayoutManager(this));
        // Every divider is inset 80dp from the left edge and 0 from the right, because the margin
        // provider below returns fixed values whatever the position.
        rvDataTreeList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#FFE6E6E6"))
                .showFirstDivider(getResources().getDimensionPixelSize(R.dimen.common_widget_base_8),
                        ContextCompat.getColor(this, R.color.common_widget_activity_default_bg_color_C2_1))
                .sizeResId(R.dimen.datatree_divider_height)
                .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    @Override
                    public int dividerLeftMargin(int position, RecyclerView parent) {
                        return ConvertUtils.dp2px(80);
                    }

                    @Override
                    public int dividerRightMargin(int position, RecyclerView parent) {
                        return 0;
                    }
                })
                .build());
    }

    /**
     * Runs on first show and whenever the user comes back, for example from the selected-items
     * screen, so both the count label and page 1 of the current keyword are reloaded each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 刷新已选择数量
        int count = DataTreeSelectorDataHolder.getInstance().getSelectedDataCount();
        tvSelectedCount.setText(String.format(Locale.getDefault(), "已选择：%d", count));
        // 加载数据
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An in-flight search is unsubscribed so its result or error callback is no longer
        // delivered to this activity's views.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private void initData() {
        // The config comes from the holder singleton and must be set before this screen opens; if
        // getSelectorConfig returns null, the next line throws NullPointerException.
        mSelectorConfig = DataTreeSelectorDataHolder.getInstance().getSelectorConfig();
        commonToolBar.setTitle(mSelectorConfig.getToolbarTitle());

        List<DataNode> simpleDataList = mSelectorConfig.getDataConfig().getSimpleData();
        // When the config carries a non-empty local node list, pull-to-refresh and load-more are
        // both disabled, so the page number is never advanced past 1.
        boolean localData = CollectionUtils.isNotEmpty(simpleDataList);
        layoutRefresh.setEnableRefresh(!localData);
        layoutRefresh.setEnableLoadMore(!localData);
    }

    private void initAdapter() {
        selectorListAdapter = new DataTreeSelectorListAdapter(this);
        // With canNext false the arrow stays hidden and row taps never reach onClickDataTreeItem.
        selectorListAdapter.setCanNext(false);
        selectorListAdapter.setListener(this);
        rvDataTreeList.setAdapter(selectorListAdapter);
    }

    public void onClickSelectedCount() {
        Navigator.navigate2DataTreeSelected(this);
    }


    /**
     * With delay, the keyword goes to one lazily created OptionSearch bound to the main looper,
     * which reports back through getKeyword; without delay, getKeyword is called directly.
     */
    public void startSearch(String keyword, boolean delay) {
        // 延时搜索
        if (delay) {
            if (mOptionSearch == null) {
                mOptionSearch = new OptionSearch(getMainLooper());
                mOptionSearch.setListener(this);
            }
            mOptionSearch.optionSearch(keyword);
        } else {
            getKeyword(keyword);
        }
    }

    @Override
    public void getKeyword(String keyword) {
        // Every keyword change, delayed or immediate, restarts from page 1.
        mKeyword = keyword;
        onRefresh();
    }

    public void onRefresh() {
        mPageNo = 1;
        getData();
    }

    public void onLoadMore() {
        // The page is advanced before fetching: after pages 1 and 2 are shown, the next load-more
        // requests page 3 and its items are appended.
        mPageNo++;
        getData();
    }

    // 加载数据
    private void getData() {
        // A search still pending is dropped, so only the latest one fills the list.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Whitespace-only keywords count as empty: "  " clears the list and stops both loading
        // indicators without calling the manager.
        if (mKeyword.trim().isEmpty()) {
            selectorListAdapter.clearDataList();
            layoutRefresh.finishRefresh();
            layoutRefresh.finishLoadMore();
            return;
        }
        // The search runs on the io scheduler and results arrive on the main thread. The keyword
        // and page are taken when getData is called.
        final String keyword = mKeyword;
        final int pageNo = mPageNo;
        mSubscription = Observable.fromCallable(new Callable<List<DataTreeItem>>() {
            @Override
            public List<DataTreeItem> call() throws Exception {
                return mDataManager.search(keyword, pageNo);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DataTreeItem>>() {
                    @Override
                    public void call(List<DataTreeItem> dataTreeItemList) {
                        // Uses the captured page, not mPageNo: page 1 replaces the list, and any
                        // later page is appended after what is already shown.
                        if (pageNo == 1) {
                            selectorListAdapter.clearDataList();
                        }
                        selectorListAdapter.addDataList(dataTreeItemList);
                        // Both indicators are finished because the same method serves
                        // pull-to-refresh and load-more.
                        layoutRefresh.finishRefresh();
                        layoutRefresh.finishLoadMore();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Passing false marks the refresh or load-more as failed; the list keeps
                        // its previous contents.
                        layoutRefresh.finishRefresh(false);
                        layoutRefresh.finishLoadMore(false);
                    }
                });
    }

    /**
     * 点击节点列表项监听
     *
     * @param item 节点数据
     */
    @Override
    public void onClickDataTreeItem(DataTreeItem item) {
    }

    @Override
    public void onDataTreeItemCheckedChange(DataTreeItem item, boolean isChecked) {
        // The holder records the change first, then the label is re-read from it, so it shows the
        // holder's total rather than only the rows checked in this list.
        DataTreeSelectorDataHolder.getInstance().dataTreeItemCheckedChange(item, isChecked);
        int count = DataTreeSelectorDataHolder.getInstance().getSelectedDataCount();
        tvSelectedCount.setText(String.format(Locale.getDefault(), "已选择：%d", count));
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // SmartRefreshLayout callbacks delegate to the no-argument versions, which onResume and
        // getKeyword also use.
        onLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        onRefresh();
    }

    /**
     * 执行搜索
     * 根据搜索框里的内容定时搜索
     *
     * @param delay 是否延时
     */
    private void startSearch(boolean delay) {
        // The clear icon follows the raw text, so a space-only entry shows the icon even though
        // getData treats it as empty.
        String keyword = etSearchInput.getText().toString();
        startSearch(keyword, delay);
        if (TextUtils.isEmpty(keyword)) {
            ivInputClear.setVisibility(View.GONE);
        } else {
            ivInputClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_search_clear) {
            // Clearing the text fires afterTextChanged, which runs a delayed search with an empty
            // keyword and so clears the list.
            etSearchInput.setText("");
        } else if (viewId == R.id.tv_selected_count) {
            onClickSelectedCount();
        } else if (viewId == R.id.btn_select_ok) {
            // Confirm only closes the screen; the chosen items are already held by
            // DataTreeSelectorDataHolder.
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //无需实现
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //无需实现
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit, including a programmatic setText, schedules a delayed search.
        startSearch(true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action, whatever its actionId, searches immediately and is consumed by
        // returning true.
        startSearch(false);
        return true;
    }
}
