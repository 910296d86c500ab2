// Stand-in for the maker's shared widget library (not served): the calls this project makes.
package com.ralvalor.eoa.commonwidget.widget.divider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers between the rows of a vertical list, inset by the MarginProvider.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerItemDecoration {

    private MarginProvider marginProvider;

    @Override
    void setOffsets(Rect outRect, int before, int after) {
        outRect.set(0, before, 0, after);
    }

    @Override
    void setDividerBounds(Rect bounds, View child, RecyclerView parent, int position, boolean first) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        if (first) {
            bounds.set(left, child.getTop() - firstSize, right, child.getTop());
            return;
        }
        if (marginProvider != null) {
            left += marginProvider.dividerLeftMargin(position, parent);
            right -= marginProvider.dividerRightMargin(position, parent);
        }
        // The MarginProvider insets only the dividers after items. The first divider always spans
        // the full padded width.
        bounds.set(left, child.getBottom(), right, child.getBottom() + size);
    }

    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    public static class Builder {

        private final Context context;

        private final HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            decoration.color = color;
            return this;
        }

        public Builder sizeResId(int sizeResId) {
            decoration.size = context.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        public Builder showFirstDivider(int size, int color) {
            decoration.firstSize = size;
            decoration.firstColor = color;
            return this;
        }

        public Builder marginProvider(MarginProvider marginProvider) {
            decoration.marginProvider = marginProvider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return decoration;
        }
    }
}
