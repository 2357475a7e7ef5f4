/*
 * Shows hotels as RecyclerView rows and opens DaftarRoomActivity for the tapped one.
 * onBindViewHolder reads the Hotel at the position and a Room from its room list. It fills name,
 * address, contact, star rating, price and official or partner status. It also installs a click
 * listener that packs the hotel and room fields into a Bundle for the next screen. The list is
 * held by reference, and setHotels replaces it without notifying the RecyclerView.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.membership.DaftarRoomActivity;
import com.prineria.solodestinationnew.utils.RobotoTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HotelAdapter extends RecyclerView.Adapter<HotelAdapter.HotelViewHolder> {

    private Context context;
    private List<Hotel> hotels;

    public HotelAdapter(Context context, List<Hotel> hotels) {
        this.hotels = hotels;
        this.context = context;
    }

    @Override
    public HotelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_daftar_hotel, parent, false);

        return new HotelAdapter.HotelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HotelViewHolder holder, final int position) {
        final int hotelId = hotels.get(position).getId();
        // The hotel's first room stands for it (its price is the one shown); a hotel without rooms has none.
        final RoomItem firstRoom = hotels.get(position).getRooms().size() > 0 ? hotels.get(position).getRooms().get(0) : new RoomItem();
        final int roomId = firstRoom.getId();
        final String roomName = firstRoom.getName();
        final String hotelName = hotels.get(position).getName();
        String hotelImage = hotels.get(position).getImageUrl();
        final String roomPrice = firstRoom.getPrice() == null ? "0" : firstRoom.getPrice();
        // The price string must be a plain decimal such as "350000", which parses to 350000.0; any
        // other text throws NumberFormatException.
        Double priceMi = Double.valueOf(roomPrice);
        int hotelStatus = hotels.get(position).getStatus();

        holder.nameView.setText(hotels.get(position).getName());
        holder.addressView.setText(hotels.get(position).getAddress());
        holder.contactView.setText(hotels.get(position).getContactPerson());
        // The star count sets both how many stars are drawn and how many are filled, so a 4-star
        // hotel shows exactly four filled stars.
        holder.ratingBar.setNumStars(hotels.get(position).getStars());
        holder.ratingBar.setRating(hotels.get(position).getStars());

        // With at least one room, the formatted price and the per-room label are shown; otherwise
        // the price slot shows placeholder text and the label becomes INVISIBLE, keeping its
        // space. Both branches must set visibility because a recycled holder keeps the state of
        // the row it last showed.
        if (hotels.get(position).getRooms().size() > 0) {
            holder.priceView.setText(AppUtils.formatCurrencyPlain(priceMi));
            holder.roomCountView.setVisibility(View.VISIBLE);
        } else {
            holder.priceView.setText("Ruangan belum tersedia");
            holder.roomCountView.setVisibility(View.INVISIBLE);
        }

        // The Glide chain receives the hotel image URL and a RequestOptions built from img_preload,
        // DiskCacheStrategy.NONE and skipMemoryCache(true), and ends with the thumbnail view.
        Glide.with(context)
                .load(hotelImage)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.img_preload)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(holder.thumbView);

        // Status 0 is labelled Official Hotel; every other value, not just 1, is labelled Partner
        // Hotel.
        if (hotelStatus == 0) {
            holder.statusView.setText("Official Hotel");
        } else {
            holder.statusView.setText("Partner Hotel");
        }

        // The listener captures the final locals computed above, so a tap sends this row's values;
        // each rebind installs a new listener holding the new row's values.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                // The hotel id travels as a String under idHotel while the room id is an int under
                // idRoom, so the receiving activity must read each with the matching getter type.
                data.putString("idHotel", ""+hotelId);
                data.putString("namaHotel", hotelName);
                data.putInt("idRoom",roomId);
                data.putString("namaRoom",roomName);
                data.putString("hargaRoom", roomPrice);
                // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed to the constructor
                // should be an Activity for this start to succeed.
                context.startActivity(new Intent(context,DaftarRoomActivity.class).putExtras(data));
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }

    public class HotelViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbView;
        private RobotoTextView nameView;
        private RobotoTextView addressView;
        private RobotoTextView contactView;
        private RatingBar ratingBar;
        private RobotoTextView priceView;
        private RobotoTextView statusView;
        private RobotoTextView roomCountView;
        private LinearLayout itemLayout;

        public HotelViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb_hotel);
            nameView = itemView.findViewById(R.id.text_nama_hotel);
            addressView = itemView.findViewById(R.id.text_alamat_hotel);
            contactView = itemView.findViewById(R.id.text_contact_person);
            ratingBar = itemView.findViewById(R.id.bintang_hotel);
            priceView = itemView.findViewById(R.id.text_harga);
            statusView = itemView.findViewById(R.id.text_status_hotel);
            roomCountView = itemView.findViewById(R.id.text_per_kamar);
            itemLayout = itemView.findViewById(R.id.lay_item_hotel);
        }
    }

    /**
     * Swaps the list reference only; notify the adapter afterwards so the rows and getItemCount
     * reflect the new list.
     */
    public void setHotels(List<Hotel> hotels) {
        this.hotels = hotels;
    }
}
