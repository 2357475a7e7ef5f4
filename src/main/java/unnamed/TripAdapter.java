/*
 * Shows TripPlan rows with a title, a description, a price formatted with an IDR prefix, and an
 * image loaded by Picasso, showing img_preload while loading and logo on error. Taps pass only the
 * row position to the OnTripClickListener, so the caller maps that position back to its own trip
 * list. setTrips swaps the list reference and calls no notify method, so the caller must refresh
 * the list.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TripAdapter extends RecyclerView.Adapter<TripAdapter.TripViewHolder> {

    Context context;
    List<TripPlan> trips;
    private OnTripClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull TripViewHolder holder, int position) {
        bindTripViewHolder(holder, position);
    }

    @Override
    @NonNull
    public TripViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTripViewHolder(parent, viewType);
    }

    class TripViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView price;
        TextView description;
        CardView card;

        public TripViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.img_trip);
            title = itemView.findViewById(R.id.title_trip);
            // The price goes into the view with id desc_trip and the description into cat_trip, so
            // the field names follow what each view shows, not the ids.
            price = itemView.findViewById(R.id.desc_trip);
            description = itemView.findViewById(R.id.cat_trip);
            card = itemView.findViewById(R.id.card_item_trip);
        }
    }

    public TripAdapter(List<TripPlan> trips, Context context) {
        this.trips = trips;
        this.context = context;
    }

    @NonNull
    public TripViewHolder createTripViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trips, parent, false);
        return new TripViewHolder(view);
    }

    public void bindTripViewHolder(@NonNull final TripViewHolder holder, final int position) {
        // getPrice must hold a plain integer string such as "150000". A value like "150.000", a
        // null, or anything above 2147483647 makes Integer.valueOf throw NumberFormatException
        // while the row is being bound.
        String title = trips.get(position).getTitle();
        String harga = trips.get(position).getPrice();
        String desk = trips.get(position).getDescription();

        // formatted price without the ",00" decimal part
        String finalHarga = AppUtils.formatCurrencyPlain(Integer.valueOf(harga)).replace(",00", "");
        Log.d("Adapter", "harga: " + finalHarga);

        holder.title.setText(title);
        holder.price.setText("IDR " + finalHarga);
        holder.description.setText(desk);

        Log.d("KENALOG", "harga: " + trips.get(position).getImageUrl());

        Picasso.with(context).load(trips.get(position).getImageUrl()).placeholder(R.drawable.img_preload).error(R.drawable.logo).
                into(holder.image);


        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setOnTripClickListener must run
                // before the first tap on a card.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    public void setTrips(List<TripPlan> trips) {

        this.trips = trips;
    }

    public void setOnTripClickListener(OnTripClickListener listener) {
        this.listener = listener;
    }

    public interface OnTripClickListener {
        void onItemClick(int position);
    }
}
