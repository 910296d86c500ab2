// Stand-in for the maker's shared widget library (not served): the calls this project makes.
package com.ralvalor.eoa.commonwidget.widget.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * What the two divider decorations share: a divider of size and colour after each item but the
 * last, and a first divider of its own size and colour before the first item.
 */
abstract class FlexibleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    int size;

    int color;

    int firstSize;

    int firstColor;

    /**
     * Sets outRect to the space that the item's offsets keep before (before = size of the first
     * divider) and after it.
     */
    abstract void setOffsets(Rect outRect, int before, int after);

    /**
     * Sets bounds to the divider after the child, or with first, to the one before it.
     */
    abstract void setDividerBounds(Rect bounds, View child, RecyclerView parent, int position, boolean first);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        setOffsets(outRect, position == 0 ? firstSize : 0, position < state.getItemCount() - 1 ? size : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < state.getItemCount() - 1) {
                draw(c, bounds, child, parent, position, false, color);
            }
            if (position == 0) {
                draw(c, bounds, child, parent, position, true, firstColor);
            }
        }
    }

    private void draw(Canvas c, Rect bounds, View child, RecyclerView parent, int position, boolean first,
                      int dividerColor) {
        setDividerBounds(bounds, child, parent, position, first);
        paint.setColor(dividerColor);
        c.drawRect(bounds, paint);
    }
}
