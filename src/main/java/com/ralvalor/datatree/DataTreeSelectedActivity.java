/*
 * Shows the current selection from DataTreeSelectorDataHolder as a list where the user can delete
 * single nodes or clear them all, and writes the edited list back to the holder only on
 * completion. The adapter holds its own copy of the holder's result list. Deletes and clears
 * change only that copy and the toolbar count. Back, from either the key or the toolbar's left
 * button, asks for confirmation when the count differs from the holder's. The right toolbar button
 * saves directly, and saving replaces the holder's whole selection.
 */
package com.ralvalor.datatree;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.ralvalor.common.util.StatusBarUtil;
import com.ralvalor.datatree.adapter.DataTreeSelectedListAdapter;
import com.ralvalor.datatree.bean.DataNode;
import com.ralvalor.eoa.commonwidget.widget.CommonToolBar;
import com.ralvalor.eoa.commonwidget.widget.CustomDialog;
import com.ralvalor.eoa.commonwidget.widget.ErrorRetryView;
import com.ralvalor.eoa.commonwidget.widget.OnToolBarButtonClickListener;
import com.ralvalor.eoa.commonwidget.widget.ToolBarButtonType;
import com.ralvalor.eoa.commonwidget.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataTreeSelectedActivity extends AppCompatActivity implements OnToolBarButtonClickListener,
        View.OnClickListener, DataTreeSelectedListAdapter.OnDataTreeSelectedListItemListener {
    CommonToolBar toolBar;
    RecyclerView rvDataTreeList;
    ErrorRetryView errorRetryView;
    TextView tvDataTreeClear;
    /**
     * Working copy of the selection; its item count drives both the title and the change check.
     */
    private DataTreeSelectedListAdapter selectedListAdapter;
    /**
     * Created on the first back press that finds changes, then reused for later ones.
     */
    private CustomDialog dialogConfirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datatree_activity_selected);
        initView();
        selectedListAdapter = new DataTreeSelectedListAdapter(this);
        selectedListAdapter.setListener(this);
        // Work on a copy so changes are only applied on completion
        List<DataNode> clone = new ArrayList<>(DataTreeSelectorDataHolder.getInstance().getResultData());
        selectedListAdapter.addDataList(clone);
        rvDataTreeList.setAdapter(selectedListAdapter);
        // Sets the title once the copied list is in place, so the title starts with the holder's
        // count.
        notifyCount();
    }

    private void initView() {
        toolBar = findViewById(R.id.toolbar_data_tree_selector);
        rvDataTreeList = findViewById(R.id.rv_data_tree_list);
        errorRetryView = findViewById(R.id.view_error);
        tvDataTreeClear = findViewById(R.id.tv_data_tree_clear);
        tvDataTreeClear.setOnClickListener(this);
        StatusBarUtil.setPaddingSmart(this, toolBar);
        StatusBarUtil.darkMode(this);
        toolBar.setBarButtonClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        rvDataTreeList.setLayoutManager(new LinearLayoutManager(this));
        // Dividers are inset 48dp from the left and run flush to the right, with an extra first
        // divider of base-8 height in the background colour.
        rvDataTreeList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#FFE6E6E6"))
                .showFirstDivider(getResources().getDimensionPixelSize(R.dimen.common_widget_base_8),
                        ContextCompat.getColor(this, R.color.common_widget_activity_default_bg_color_C2_1))
                .sizeResId(R.dimen.datatree_divider_height)
                .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    public int dividerLeftMargin(int position, RecyclerView parent) {
                        return ConvertUtils.dp2px(48.0F);
                    }

                    public int dividerRightMargin(int position, RecyclerView parent) {
                        return 0;
                    }
                })
                .build());
    }

    private void notifyCount() {
        int count = selectedListAdapter.getItemCount();
        // Formats the count into the title with the default locale; with 3 items left, 3 takes the
        // place of %d.
        toolBar.setTitle(String.format(Locale.getDefault(), "\u5DF2\u9009\u62E9(%d)", count));
    }

    /**
     * Changes are judged by size alone: the working copy's count against the holder's selected
     * count.
     */
    private boolean isSelectedDataChanged() {
        int count = selectedListAdapter.getItemCount();
        return count != DataTreeSelectorDataHolder.getInstance().getSelectedDataCount();
    }

    @Override
    public void onDataTreeItemDelete(DataNode item) {
        // Only the working copy shrinks; the holder stays as it was until completion.
        selectedListAdapter.removeData(item);
        notifyCount();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that the same confirmation as the toolbar's back button runs
        // instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View v, ToolBarButtonType type) {
        switch (type) {
            case LEFT_FIRST_BUTTON:
                onClickBack();
                break;
            case RIGHT_FIRST_BUTTON:
                onClickComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_data_tree_clear) {
            onClickClear();
        }
    }

    private void onClickBack() {
        if (isSelectedDataChanged()) {
            // One dialog instance that back and outside touches cannot dismiss, so the user must
            // pick one of its buttons.
            if (dialogConfirm == null) {
                dialogConfirm = new CustomDialog(this);
                dialogConfirm.setCancelable(false);
                dialogConfirm.setCanceledOnTouchOutside(false);
            }
            // A repeated back press while the dialog is up does nothing, rather than setting the
            // buttons again.
            if (dialogConfirm.isShowing()) {
                return;
            }
            dialogConfirm.setMessage("\u5DF2\u9009\u6570\u636E\u6709\u53D8\u66F4\uFF0C\u662F\u5426\u4FDD\u5B58\uFF1F");
            dialogConfirm.setOkButton("\u786E\u5B9A", new View.OnClickListener() {
                public void onClick(View v) {
                    dialogConfirm.dismiss();
                    // OK saves through onClickComplete, which also finishes the screen.
                    onClickComplete();
                }
            });
            dialogConfirm.setCancelButton("\u53D6\u6D88", new View.OnClickListener() {
                public void onClick(View v) {
                    dialogConfirm.dismiss();
                    // Cancel leaves without saving, so the working copy's changes are dropped.
                    finish();
                }
            });
            dialogConfirm.show();
        } else {
            // The sizes match, so there is nothing to save.
            finish();
        }
    }

    private void onClickComplete() {
        // Uses the same size check as back; when the sizes match, the holder keeps its data.
        if (isSelectedDataChanged()) {
            List<DataNode> nodeList = selectedListAdapter.getListData();
            // setResultData clears the holder's map and rebuilds it, keyed by type and id.
            DataTreeSelectorDataHolder.getInstance().setResultData(nodeList);
        }
        finish();
    }

    private void onClickClear() {
        // Empties only the working copy; completing afterwards saves an empty selection if the
        // holder had any nodes.
        selectedListAdapter.clearDataList();
        notifyCount();
    }
}
