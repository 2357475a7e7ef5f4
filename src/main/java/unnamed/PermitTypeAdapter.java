/*
 * Shows the value of each KeyValueItem as a permit card title in a RecyclerView; keys are never
 * displayed.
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

public class PermitTypeAdapter extends RecyclerView.Adapter<PermitTypeAdapter.PermitViewHolder> {
    /**
     * The adapter keeps the caller's list itself, not a copy, so rows reflect changes to it only
     * after a notify call.
     */
    private List<KeyValueItem> items;

    public PermitTypeAdapter(List<KeyValueItem> items) {
        this.items = items;
    }

    @Override
    public PermitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_card_jenis_izin, parent, false);

        return new PermitViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PermitViewHolder holder, int position) {
        // Only the title is bound; the thumbnail keeps whatever the layout defines.
        holder.title.setText(items.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the title and thumbnail lookups once per inflated row.
     */
    public class PermitViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView thumb;

        public PermitViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.txtTitle);
            thumb = itemView.findViewById(R.id.imgThumb);
        }
    }
}
