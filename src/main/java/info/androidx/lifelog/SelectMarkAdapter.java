/*
 * Adapter that supplies the 62 mark icons listed in mThumbIds as square image views. getView
 * reuses a recycled ImageView when one is passed in and otherwise builds a new one. getItem
 * returns null, so callers map a selected position to its drawable through the public mThumbIds
 * array instead.
 */
package info.androidx.lifelog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class SelectMarkAdapter extends BaseAdapter {
    private Context mContext;

    public SelectMarkAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        // The count always equals the array length, so adding a drawable to mThumbIds adds a cell.
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // The position doubles as the id, so the id is also the index into mThumbIds.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // Each new cell is 60 × 60 pixels with 10 pixels of padding on every side, leaving a
            // 40 × 40 area for the cropped image.
            imageView.setLayoutParams(new AbsListView.LayoutParams(60, 60));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(10, 10, 10, 10);
        } else {
            imageView = (ImageView) convertView;
        }
        // The image is set on both new and recycled views, so a reused view never keeps an earlier
        // icon.
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }

    /**
     * Public and static so other code can turn a selected position into a drawable id. The entry
     * order defines each position.
     */
    public static final Integer[] mThumbIds = {
        R.drawable.dmark1, R.drawable.dmark2,
        R.drawable.dmark3, R.drawable.dmark4,
        R.drawable.dmark5, R.drawable.dmark6,
        R.drawable.dmark7, R.drawable.dmark8,
        R.drawable.dmark9, R.drawable.dmark10,
        R.drawable.dmark11, R.drawable.dmark12,
        R.drawable.dmark13, R.drawable.dmark14,
        R.drawable.dmark15, R.drawable.dmark16,
        R.drawable.dmark17, R.drawable.dmark18,
        R.drawable.dmark19, R.drawable.dmark20,
        R.drawable.dmark21, R.drawable.dmark22,
        R.drawable.dmark23, R.drawable.dmark24,
        R.drawable.dmark25, R.drawable.dmark26,
        R.drawable.dmark27, R.drawable.dmark28,
        R.drawable.dmark29, R.drawable.dmark30,
        R.drawable.dmark31, R.drawable.dmark32,
        R.drawable.dmark33, R.drawable.dmark34,
        R.drawable.dmark35, R.drawable.dmark36,
        R.drawable.dmark37, R.drawable.dmark38,
        R.drawable.dmark39, R.drawable.dmark40,
        R.drawable.dmark41, R.drawable.dmark42,
        R.drawable.dmark43, R.drawable.dmark44,
        R.drawable.dmark45, R.drawable.dmark46,
        R.drawable.dmark47, R.drawable.dmark48,
        R.drawable.dmark49, R.drawable.dmark50,
        R.drawable.dmark51, R.drawable.dmark52,
        R.drawable.dmark53, R.drawable.dmark54,
        R.drawable.dmark55, R.drawable.dmark56,
        R.drawable.dmark57, R.drawable.dmark58,
        R.drawable.dmark59, R.drawable.dmark60,
        R.drawable.dmark61, R.drawable.dmark62
    };
}
