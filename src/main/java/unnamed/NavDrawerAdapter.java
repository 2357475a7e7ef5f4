/*
 * Fills navigation drawer rows from parallel arrays of icon drawable resources and title strings,
 * paired by index. The count is the length of icons, so titles must be at least that long. Rows
 * reuse a NavDrawerViewHolder kept in the view's tag, and only the icon and title are reset on
 * each call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

public class NavDrawerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int[] icons;
    private String[] titles;
    public NavDrawerAdapter(Context context, int[] icons, String[] titles) {
        inflater = LayoutInflater.from(context);
        this.icons = icons;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed icon resource id at the position, not the title.
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavDrawerViewHolder holder = null;
        if (convertView == null) {
            holder = new NavDrawerViewHolder();;
            convertView = inflater.inflate(R.layout.item_nav_drawer, null);
            holder.thumb = convertView.findViewById(R.id.thumb_drawer);
            holder.title = convertView.findViewById(R.id.title_drawer);
            convertView.setTag(holder);
        } else {
            holder = (NavDrawerViewHolder) convertView.getTag();
        }

        // The icon is applied as the image view's background rather than its source image.
        holder.thumb.setBackgroundResource(icons[position]);
        holder.title.setText(titles[position]);

        return convertView;
    }

    static class NavDrawerViewHolder{
        ImageView thumb;
        TextView title;
    }
}
