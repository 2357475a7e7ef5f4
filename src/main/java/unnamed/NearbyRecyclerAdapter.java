/*
 * Binds PlaceItem entries in one of two layouts, chosen once by the viewType given to the
 * constructor rather than per item. Layout 1 shows title, distance and thumbnail for every item.
 * Layout 0 shows title, thumbnail and a tag-stripped description, and caps the count at five.
 * onCreateViewHolder, onBindViewHolder and getItemCount all switch on that same field, so it must
 * be 0 or 1 for any rows to be created.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prineria.solodestinationnew.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NearbyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<PlaceItem> items;
    private Context context;
    // 0 = compact home layout, 1 = full nearby list layout
    private int viewType;
    public NearbyRecyclerAdapter(List<PlaceItem> items, Context context, int viewType){
        this.items = items;
        this.context = context;
        this.viewType = viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType parameter supplied by RecyclerView is not used; the field picks the layout,
        // and any other value returns null.
        switch (this.viewType) {
            case 1:
                View defaultViewItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_new_nearby, parent, false);
                return new NearbyHolder(defaultViewItem);
            case 0:
                View homeViewItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_nearby_home, parent, false);
                return new NearbyCompactHolder(homeViewItem);
                default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (this.viewType) {
            case 1:
                // A new holder of the concrete type is built around the bound row's itemView so
                // its views can be reached through that type.
                NearbyHolder holderDefault = new NearbyHolder(holder.itemView);
                holderDefault.titleView.setText(items.get(position).getTitle());
                holderDefault.distanceView.setText(String.format("%.2f", items.get(position).getDistance())+ " Km");
                // Items without an image URL skip loading and show the placeholder instead.
                if (items.get(position).getImageUrl() != null)
                    Picasso.with(context).load(items.get(position).getImageUrl())
                    .placeholder(R.drawable.img_preload).into(holderDefault.thumb);
                else {
                    // Cancelling first stops an earlier load aimed at a recycled thumbnail from
                    // landing after the placeholder is set.
                    Picasso.with(context).cancelRequest(holderDefault.thumb);
                    holderDefault.thumb.setImageResource(R.drawable.img_preload);
                }
                break;
            case 0:
                NearbyCompactHolder holderHome = new NearbyCompactHolder(holder.itemView);
                holderHome.titleView.setText(items.get(position).getTitle());
                if (items.get(position).getImageUrl() != null)
                    Picasso.with(context).load(items.get(position).getImageUrl())
                    .placeholder(R.drawable.img_preload).into(holderHome.thumb);
                // Html.fromHtml(...).toString() drops the tags and styling, leaving plain text for
                // the description.
                String trimmedDescInput = Html.fromHtml(items.get(position).getDescription()).toString();
                holderHome.descView.setText(trimmedDescInput);
                break;
        }

    }

    @Override
    public int getItemCount() {

        switch (viewType){
            case 1:
                return items.size();
            case 0:
                // For 8 items this returns 5; for 3 items it returns 3.
                return items.size() > 5 ? 5 : items.size();
            default:
                return 0;
        }
    }

}
