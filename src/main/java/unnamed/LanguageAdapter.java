/*
 * Builds language choice rows from two parallel arrays, matched by index. titles gives each row's
 * label and flags gives a drawable resource for its flag image. The count comes from titles alone,
 * so flags must hold at least as many entries as titles. Rows are recycled through a
 * LanguageViewHolder stored in the view tag.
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

public class LanguageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] titles;
    private int[] flags;

    public LanguageAdapter(Context context, int[] flags, String[] title) {
        inflater = LayoutInflater.from(context);
        this.titles = title;
        this.flags = flags;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string at the position; the flag resource is not exposed through this
        // method.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguageViewHolder holder = null;
        if (convertView == null) {
            holder = new LanguageViewHolder();
            convertView = inflater.inflate(R.layout.item_select_lang, null);
            holder.titleView = convertView.findViewById(R.id.title_lang);
            holder.flag = convertView.findViewById(R.id.thumb_flag);

            convertView.setTag(holder);
        } else {
            holder = (LanguageViewHolder) convertView.getTag();
        }
        holder.titleView.setText(titles[position]);
        // The flag is applied as the image view's background rather than as its source drawable.
        holder.flag.setBackgroundResource(flags[position]);

        return convertView;
    }


    static class LanguageViewHolder {
        TextView titleView;
        ImageView flag;
    }
}
