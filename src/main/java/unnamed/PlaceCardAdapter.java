/*
 * Shows PlaceItem entries as cards in a RecyclerView, each with a title, distance in km, an
 * HTML-rendered description, a rating and a thumbnail loaded by Picasso. Each card also has a
 * ProgressBar loader. The Picasso callback hides it once the image request finishes, whether it
 * succeeds or fails. The holder is an inner, non-static class that looks up its six views once,
 * when the card is inflated.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PlaceCardAdapter extends RecyclerView.Adapter<PlaceCardAdapter.PlaceCardViewHolder>{
    private List<PlaceItem> cards;
    Context context;
    public PlaceCardAdapter(Context context, List<PlaceItem> cards) {
        this.context = context;
        this.cards = cards;
    }

    @NonNull
    @Override
    public PlaceCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_card, parent, false);
        return new PlaceCardViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(@NonNull final PlaceCardViewHolder holder, int position) {
        holder.titleView.setText(cards.get(position).getTitle());
        // Two decimal places, so a distance of 0.5 shows as "0.50 km".
        holder.distanceView.setText(String.format("%.2f", cards.get(position).getDistance()) + " km");
        holder.descriptionView.setText(Html.fromHtml(cards.get(position).getDescription()));
        // Prefixing an empty string converts the rating to text, so setText shows the number's
        // characters rather than treating a number as a resource id.
        holder.ratingView.setText("" + cards.get(position).getRating());

        // On a failed load the logo drawable is shown instead, and the loader spinner is hidden
        // after either outcome.
        Picasso.with(context).load(cards.get(position).getImageUrl()).error(R.drawable.logo).into(holder.thumbView,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.loader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        holder.loader.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Caches the card's views so onBindViewHolder only sets values and starts the image load.
     */
    public class PlaceCardViewHolder extends RecyclerView.ViewHolder {

        TextView distanceView;
        TextView titleView;
        TextView descriptionView;
        TextView ratingView;
        ImageView thumbView;
        ProgressBar loader;


        public PlaceCardViewHolder(@NonNull View itemView) {
            super(itemView);

            distanceView = itemView.findViewById(R.id.txt_distance);
            titleView = itemView.findViewById(R.id.title_location);
            descriptionView = itemView.findViewById(R.id.desc_location);
            ratingView = itemView.findViewById(R.id.rating_loc);
            thumbView = itemView.findViewById(R.id.thumb_location);
            loader = itemView.findViewById(R.id.loader);



        }
    }
}
