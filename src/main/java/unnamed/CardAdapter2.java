/*
 * Binds a list of PlaceItem objects to grid cards in a RecyclerView. onCreateViewHolder inflates
 * item_card_grid, and CardViewHolder looks up its five views once. onBindViewHolder then fills the
 * title, distance, description and thumbnail for each position, and getItemCount reports the list
 * size. The list is held by reference, and setItems swaps it without notifying the RecyclerView,
 * so the caller must trigger a refresh afterwards.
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

public class CardAdapter2 extends RecyclerView.Adapter<CardAdapter2.CardViewHolder> {

    Context context;
    /**
     * Backing list read on every bind and count; it is stored as given, so later changes made by
     * the owner appear at the next bind.
     */
    private List<PlaceItem> items;



    public CardAdapter2(Context context, List<PlaceItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the view itself while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_grid, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        //set text
        holder.titleView.setText(items.get(position).getTitle());
        // The distance is rounded to two decimals, e.g. 1.234 becomes "1.23 km"; String.format
        // uses the default locale, so the decimal separator may be a comma.
        holder.distanceView.setText(String.format("%.2f", items.get(position).getDistance()) + " km");
        // The description is parsed as HTML, so tags in it are rendered as styling rather than
        // shown as text.
        holder.descriptionView.setText(Html.fromHtml(items.get(position).getDescription()));

        //set thumbnail
        Picasso.with(context).load(items.get(position).getImageUrl())
                .error(R.drawable.logo)
                .into(holder.thumbView, new Callback() {
                    // The loader is hidden only when the callback's onSuccess() runs; onError() is
                    // empty, so on that path the loader stays visible.
                    @Override
                    public void onSuccess() {
                        holder.loaderView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        TextView titleView;
        TextView descriptionView;
        TextView distanceView;
        ProgressBar loaderView;

        /**
         * Each view is looked up once per holder, so rebinding a recycled row does no further
         * findViewById calls.
         */
        public CardViewHolder(@NonNull View itemView) {
            super(itemView);

            distanceView = itemView.findViewById(R.id.txt_distance);
            titleView = itemView.findViewById(R.id.title_location);
            descriptionView = itemView.findViewById(R.id.desc_location);
            thumbView = itemView.findViewById(R.id.thumb_location);
            loaderView = itemView.findViewById(R.id.loader);

        }
    }

    /**
     * Replaces the list reference only; call a notify method afterwards or the shown rows and item
     * count can fall out of step with the new list.
     */
    public void setItems(List<PlaceItem> items) {
        this.items = items;
    }
}
