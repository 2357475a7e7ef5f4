/*
 * Renders PlaceItem entries as nearby-place rows for a list widget, with a title, distance in km,
 * a plain-text description, a rating and a thumbnail fetched by Picasso. Rows are recycled through
 * a NearbyViewHolder tag. Each row has two description views and two rating wrappers, and the
 * item's rating decides which pair is visible. A nonzero rating shows the rating wrapper with the
 * first description, while zero shows the no-rating wrapper with the second. currentTitle and
 * currentDescription are overwritten on every getView call, so they only hold the last bound row's
 * values.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.jsoup.Jsoup;

public class NearbyListAdapter extends BaseAdapter {
    private List<PlaceItem> items;
    private LayoutInflater inflater;

    Context context;
    private String currentTitle;
    private String currentDescription;

    public NearbyListAdapter(Context context, List<PlaceItem> items) {
        this.items = items;
        this.context = context;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NearbyViewHolder holder = null;
        if (convertView == null) {
            holder = new NearbyViewHolder();
            convertView = inflater.inflate(R.layout.item_nearby_new_design, null);
            holder.title = convertView.findViewById(R.id.title_near);
            holder.distance = convertView.findViewById(R.id.distance_near);
            holder.description = convertView.findViewById(R.id.description_near);
            holder.nearbyDescription = convertView.findViewById(R.id.description_nearby);
            holder.rating = convertView.findViewById(R.id.rating_near);
            holder.thumb = convertView.findViewById(R.id.img_thumb_near);
            holder.ratingWrapper = convertView.findViewById(R.id.wrapper_rating);
            holder.noRatingWrapper = convertView.findViewById(R.id.wrapper_no_rating);
            convertView.setTag(holder);
        } else {
            holder = (NearbyViewHolder) convertView.getTag();
        }
        currentTitle = items.get(position).getTitle();
        currentDescription = items.get(position).getDescription() ;
        // Strip HTML markup from the description
        currentDescription = Jsoup.parse(currentDescription).text();

        holder.title.setText(currentTitle);
        // Formats to two decimals in the default locale. For example, 1.2345 becomes "1.23 km",
        // and a locale that uses a comma separator gives "1,23 km".
        holder.distance.setText(String.format("%.2f",items.get(position).getDistance())+" km");
        holder.description.setText(currentDescription);
        holder.nearbyDescription.setText(currentDescription);
        // Both branches set all four views. This matters because a recycled row otherwise keeps
        // whatever visibility its previous item left.
        if (items.get(position).getRating() != 0) {
            holder.ratingWrapper.setVisibility(View.VISIBLE);
            holder.noRatingWrapper.setVisibility(View.GONE);
            holder.description.setVisibility(View.VISIBLE);
            holder.nearbyDescription.setVisibility(View.GONE);
        } else {
            holder.ratingWrapper.setVisibility(View.GONE);
            holder.noRatingWrapper.setVisibility(View.VISIBLE);
            holder.description.setVisibility(View.GONE);
            holder.nearbyDescription.setVisibility(View.VISIBLE);
        }
        // The rating text is set for every row, including one whose rating is zero.
        holder.rating.setText(""+items.get(position).getRating());

        // The placeholder shows while the image loads. Picasso ties the request to the target
        // view, so a recycled thumbnail is pointed at the new URL.
        Picasso.with(context).load(items.get(position).getImageUrl())
                .placeholder(R.drawable.img_preload).into(holder.thumb);
        return convertView;
    }
    static class NearbyViewHolder{
        TextView title;
        TextView distance;
        TextView description;
        TextView nearbyDescription;
        TextView rating;
        ImageView thumb;
        LinearLayout ratingWrapper;
        LinearLayout noRatingWrapper;

    }
}
