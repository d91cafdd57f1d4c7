package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

/**
 * Stand-in for the tablefixheaders library's table view, which no reachable registry serves.
 * It lays out every cell that its adapter gives, the header row first and the first column on
 * the left, sized by the adapter, and scrolls both ways. The cells are made and bound the first
 * time the table is measured after setAdapter, so a hidden table binds when it is shown.
 */
public class TableFixHeaders extends ScrollView {

    private BaseTableAdapter adapter;
    private boolean built;

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseTableAdapter adapter) {
        this.adapter = adapter;
        built = false;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!built && adapter != null) {
            built = true;
            LinearLayout rows = new LinearLayout(getContext());
            rows.setOrientation(LinearLayout.VERTICAL);
            for (int row = -1; row < adapter.getRowCount(); row++) {
                LinearLayout cells = new LinearLayout(getContext());
                for (int column = -1; column < adapter.getColumnCount(); column++) {
                    cells.addView(adapter.getView(row, column), adapter.getWidth(column), adapter.getHeight(row));
                }
                rows.addView(cells);
            }
            HorizontalScrollView across = new HorizontalScrollView(getContext());
            across.addView(rows);
            removeAllViewsInLayout();
            addViewInLayout(across, -1, generateDefaultLayoutParams());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
