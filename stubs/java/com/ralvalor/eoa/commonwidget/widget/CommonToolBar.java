// Stand-in for the maker's shared widget library (not served): the calls this project makes.
package com.ralvalor.eoa.commonwidget.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.eoa.commonwidget.R;

/**
 * A title between a left back button and, where the layout gives its text (app:rightText), a
 * right button. Taps go to the OnToolBarButtonClickListener; without one, the left button closes the
 * screen.
 */
public class CommonToolBar extends LinearLayout {

    private final TextView tvTitle;

    private OnToolBarButtonClickListener listener;

    public CommonToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        // This stub always adds the left button, with fixed text.
        addButton(R.id.common_widget_toolbar_left, "返回", ToolBarButtonType.LEFT_FIRST_BUTTON);
        tvTitle = new TextView(context);
        tvTitle.setId(R.id.common_widget_toolbar_title);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(18);
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // This stub reads only app:rightText from the layout and ignores any other attribute given
        // there.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonToolBar);
        String rightText = a.getString(R.styleable.CommonToolBar_rightText);
        a.recycle();
        if (rightText != null) {
            addButton(R.id.common_widget_toolbar_right, rightText, ToolBarButtonType.RIGHT_FIRST_BUTTON);
        }
    }

    private void addButton(int id, String text, final ToolBarButtonType type) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        // This padding is in raw pixels, while the minimum height above is scaled by screen
        // density.
        button.setPadding(32, 16, 32, 16);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, type);
                } else if (type == ToolBarButtonType.LEFT_FIRST_BUTTON && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(button);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setBarButtonClickListener(OnToolBarButtonClickListener listener) {
        this.listener = listener;
    }
}
