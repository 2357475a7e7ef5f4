/*
 * Lists search results from PlaceItem entries. Each row has the title, a RatingBar set to the
 * item's rating, and the distance formatted to two decimals in km. Rows are recycled through a
 * SearchResultViewHolder cached in the view tag. The list passed to the constructor is stored by
 * reference.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private List<PlaceItem> items;
    private LayoutInflater inflater;

    public SearchResultAdapter(Context context, List<PlaceItem> items) {
        this.items = items;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id cannot distinguish results.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search, null);
            holder = new SearchResultViewHolder();
            holder.title = convertView.findViewById(R.id.title_result_search);
            holder.distance = convertView.findViewById(R.id.distance_result_search);
            holder.rating = convertView.findViewById(R.id.rating_result_search);

            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }

        holder.title.setText(items.get(position).getTitle());
        // The rating drives a RatingBar's stars here, whereas the nearby list and card adapters
        // print it as text.
        holder.rating.setRating(items.get(position).getRating());
        // Two decimals with a km suffix, so a distance of 12 shows as "12.00 km".
        holder.distance.setText(String.format("%.2f", items.get(position).getDistance()) + " km");

        return  convertView;
    }



    static class SearchResultViewHolder {
        TextView title;
        TextView distance;
        RatingBar rating;
    }
}
