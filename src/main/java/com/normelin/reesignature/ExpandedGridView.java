/*
 * Lets a grid report the full height of all its rows, so the enclosing scroll view does the
 * scrolling instead of the grid.
 */
package com.normelin.reesignature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A GridView that, once setExpanded(true), measures tall enough to show all its rows, so that it
 * can sit inside the page's scroll view.
 */
public class ExpandedGridView extends GridView {
    private boolean expanded = false;

    public ExpandedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // AT_MOST with the largest size a measure spec can hold lets the grid measure to
            // whatever height its rows need.
            int allRows = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, allRows);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Writing the measured height into the layout params keeps later layout passes at full
            // height; this needs the view to have layout params already.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
