/*
 * Lists a hotel's rooms with name, formatted price and image, and reports taps on each row's
 * select button to an OnRoomClickListener as the row position. The listener is set separately
 * through setOnRoomClickListener. It must be in place before the first tap, because onClick calls
 * it directly. setRooms swaps the list without notifying the RecyclerView.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomViewHolder> {

    private List<RoomItem> rooms;
    private Context context;
    private OnRoomClickListener listener;

    public RoomAdapter(Context context, List<RoomItem> rooms) {
        this.rooms = rooms;
        this.context = context;
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_daftar_ruang_hotel, parent, false);

        return new RoomAdapter.RoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, final int position) {
        rooms.get(position).getId();
        rooms.get(position).getHotelId();
        String roomImage = rooms.get(position).getImageUrl();
        // The price string must parse as a decimal, e.g. "250000" becomes 250000.0 before
        // formatting; other text throws NumberFormatException.
        Double priceRoom = Double.valueOf(rooms.get(position).getPrice());

        holder.nameView.setText(rooms.get(position).getName());
        holder.priceView.setText(AppUtils.formatCurrencyPlain(priceRoom));

        Glide.with(context)
                .load(roomImage)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.img_preload)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(holder.thumbView);

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the index captured when this row was bound, so it matches the list only
                // until items are inserted or removed without a rebind.
                listener.onRoomSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public class RoomViewHolder extends RecyclerView.ViewHolder {

        private RobotoTextView nameView;
        private RobotoTextView priceView;
        private Button selectButton;
        private ImageView thumbView;

        public RoomViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.text_nama_room);
            priceView = itemView.findViewById(R.id.text_harga);
            selectButton = itemView.findViewById(R.id.btn_pilih);
            thumbView = itemView.findViewById(R.id.thumb_hotel);

        }
    }

    /**
     * Only one listener is kept for all rows; a later call replaces it for existing rows too,
     * because onClick reads the field at tap time.
     */
    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.listener = listener;

    }

    /**
     * Replaces the list reference only; the adapter must be notified afterwards for rows and
     * counts to follow.
     */
    public void setRooms(List<RoomItem> rooms) {
        this.rooms = rooms;
    }

    /**
     * Receives the adapter position of the row whose select button was tapped.
     */
    public interface OnRoomClickListener {
        void onRoomSelected(int position);
    }
}
