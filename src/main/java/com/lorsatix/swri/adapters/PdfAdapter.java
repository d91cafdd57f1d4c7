/*
 * Supplies a list or grid with one row per entry of a fixed seven-label array, using the pdf_item
 * layout. Rows work as in the grid adapter: a row is inflated only when no recycled view arrives,
 * and each fresh inflation is logged with its position. getItem and getItemId return no data, so
 * callers act on the position alone.
 */
package com.lorsatix.swri.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsatix.swri.R;

public class PdfAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * getCount returns 7, so positions 0 to 6 index this array directly.
     */
    private String[] mText = {"نمونه برچسب انواع مواد کودی","فرم مشخصات نمونه ماده کودی","شیوه نامه","تعهد نامه"
    ,"مصوبات جلسه دوازدهم کمیته مواد کودی","فهرست آزمایشگاه های همکار و دامنه فعالیت آنها","شماره تماس آزمایشگاه های همکار"};


    public PdfAdapter(Context context) {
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
        if (convertView == null) {
            grid = layoutInflater.inflate(R.layout.pdf_item,null);
            // This logs only when a new row is inflated, not on every bind, so the log shows which
            // positions caused inflation.
            Log.d("PdfAdapter", position + "");


        }else {
            grid = convertView;
        }
        // The TextView is looked up by the grid_text id inside pdf_item, so that layout must
        // declare it; otherwise findViewById returns null and setText throws.
        text = (TextView)grid.findViewById(R.id.grid_text);
        text.setText(mText[position]);

        return grid;
    }


}
