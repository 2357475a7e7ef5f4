/*
 * Binds each LabelDetail's detail text into a card row. Each bind also hides the thumbnail and
 * puts an info icon in the chevron slot.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.List;

/**
 * Reuses the item_card_jenis_izin layout for LabelDetail details.
 */
public class PermitInfoAdapter extends RecyclerView.Adapter<PermitInfoAdapter.PermitInfoViewHolder> {
    /**
     * The adapter keeps the caller's list itself, not a copy, and reads it on every bind, so
     * outside changes show only after a notify call.
     */
    private List<LabelDetail> items;

    public PermitInfoAdapter(List<LabelDetail> items) {
        this.items = items;
    }

    @Override
    public PermitInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_card_jenis_izin, parent, false);

        return new PermitInfoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PermitInfoViewHolder holder, int position) {
        holder.title.setText(items.get(position).getDetail());
        // GONE rather than INVISIBLE lets the title take the thumbnail's space; it is set on every
        // bind because recycled holders keep earlier view state.
        holder.thumb.setVisibility(View.GONE);
        holder.chevron.setImageResource(R.drawable.ic_info_outline_black_24dp);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three views once per inflated row so binds skip repeated findViewById.
     */
    public class PermitInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView thumb, chevron;

        public PermitInfoViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.txtTitle);
            thumb = itemView.findViewById(R.id.imgThumb);
            chevron = itemView.findViewById(R.id.imgChevron);
        }
    }
}
