// Stand-in for the maker's shared widget library (not served): the calls this project makes.
package com.ralvalor.eoa.commonwidget.widget.divider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers between the entries of a horizontal list.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerItemDecoration {

    @Override
    void setOffsets(Rect outRect, int before, int after) {
        outRect.set(before, 0, after, 0);
    }

    @Override
    void setDividerBounds(Rect bounds, View child, RecyclerView parent, int position, boolean first) {
        if (first) {
            bounds.set(child.getLeft() - firstSize, child.getTop(), child.getLeft(), child.getBottom());
        } else {
            bounds.set(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
        }
    }

    public static class Builder {

        private final VerticalDividerItemDecoration decoration = new VerticalDividerItemDecoration();

        /**
         * This stub ignores the context, and the builder has no colour setter. Dividers after
         * items therefore keep colour 0 and are painted fully transparent.
         */
        public Builder(Context context) {
        }

        public Builder size(int size) {
            decoration.size = size;
            return this;
        }

        public Builder showFirstDivider(int size, int color) {
            decoration.firstSize = size;
            decoration.firstColor = color;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return decoration;
        }
    }
}
