/*
 * Supplies a grid with one text cell per entry of a fixed five-label array. A grid_item view is
 * inflated only when no recycled view is passed in; otherwise the old one is reused. getItem and
 * getItemId return no per-position data, so callers can tell a tapped cell only by its position.
 */
package com.lorsatix.swri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsatix.swri.R;

public class GridAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Array order fixes each cell's position: getCount returns 5, and position n shows mText[n].
     */
    private String[] mText = {"گواهی نامه های معتبر","گواهی نامه های منقضی","گواهی نامه های ابطال شده","نمایش فایل های سامانه","خروج"};


    public GridAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mText.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView text;
        View grid;
        // Reusing convertView avoids inflating on every scroll; the label is set on every call, so
        // a recycled cell never keeps its old text.
        if (convertView == null) {
            grid = layoutInflater.inflate(R.layout.grid_item,null);


        }else {
            grid = convertView;
        }
        text = (TextView)grid.findViewById(R.id.grid_text);
        text.setText(mText[position]);

        return grid;
    }


}
