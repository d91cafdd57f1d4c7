package com.inqbarna.tablefixheaders.adapters;

import android.view.View;

/**
 * Stand-in for the tablefixheaders library's adapter type, which no reachable registry serves.
 * Row -1 is the header row and column -1 the first column.
 */
public abstract class BaseTableAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract View getView(int row, int column);

    public abstract int getWidth(int column);

    public abstract int getHeight(int row);
}
