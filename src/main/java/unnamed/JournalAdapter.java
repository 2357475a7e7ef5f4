/*
 * Feeds journal entries to an AdapterView through BaseAdapter. Each row shows a shortened title,
 * time, date, a thumbnail and a bottom divider. getView reuses convertView and keeps a
 * JournalViewHolder in its tag, so findViewById runs only when a new row is inflated.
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
import com.squareup.picasso.Picasso;

import java.util.List;

public class JournalAdapter extends BaseAdapter {

    /**
     * Scratch field that each getView call overwrites with the shortened title; it carries nothing
     * from one row to the next.
     */
    private String title;
    private List<Journal> journals;
    private LayoutInflater inflater;
    Context context;

    public JournalAdapter(Context context, List<Journal> journals) {
        this.journals = journals;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return journals.size();
    }

    @Override
    public Object getItem(int i) {
        return journals.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        JournalViewHolder holder;

        if(convertView == null) {
            // Inflating with a null parent means the layout_* attributes on the root of
            // item_journal are not applied from a parent.
            convertView = inflater.inflate(R.layout.item_journal, null);
            holder = new JournalViewHolder();
            holder.titleView = convertView.findViewById(R.id.title_check_in);
            holder.timeView = convertView.findViewById(R.id.time_check_in);
            holder.dateView = convertView.findViewById(R.id.tgl_check_in);
            holder.thumbView = convertView.findViewById(R.id.thumb_check_in);
            holder.lineView = convertView.findViewById(R.id.line_bottom);

            // Storing the holder in the tag lets a recycled convertView recover its child views in
            // the else branch.
            convertView.setTag(holder);

        }else {
            holder = (JournalViewHolder) convertView.getTag();
        }

        title = journals.get(position).getTitle();

        // Titles longer than 20 characters are cut to their first 20 plus "...", so a 25-character
        // title shows 20 characters and the ellipsis; titles of 20 or fewer appear whole.
        if(title.length() > 20) {
            title = title.substring(0, 20) + "...";
        }else {
            title = title;
        }

        holder.titleView.setText(title);
        holder.timeView.setText(journals.get(position).getTime());
        holder.dateView.setText(journals.get(position).getDate());

        // The Picasso chain gets the entry's image URL, ic_default_image and a CircleCropTransform,
        // with the thumbnail view as the final argument.
        Picasso.with(context).load(journals.get(position).getImageUrl())
                .placeholder(R.drawable.ic_default_image)
                .transform(new CircleCropTransform())
                .into(holder.thumbView);

        // The divider is hidden only on the last row; the VISIBLE branch is needed because a
        // recycled view may last have been the final row.
        if(position + 1 == journals.size()) {
            holder.lineView.setVisibility(View.GONE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        AppUtils.logMessage("Posisi ", ""+position);

        return convertView;
    }

    static class JournalViewHolder {
        TextView titleView;
        TextView timeView;
        TextView dateView;
        ImageView thumbView;
        View lineView;
    }
}
