/*
 * Shows a list of requirement texts in a RecyclerView, one inflated row per IndexedText, with
 * alternating row backgrounds so adjacent entries are easy to tell apart. The adapter keeps the
 * caller's list and context. onCreateViewHolder inflates a row, and the holder looks up its views
 * once. onBindViewHolder then fills the title and picks the background from the row's position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.List;

public class PermitRequirementAdapter extends RecyclerView.Adapter<PermitRequirementAdapter.RequirementHolder> {

    /**
     * The caller's list is kept as passed, so its size drives getItemCount and its order sets the
     * row order.
     */
    private List<IndexedText> items;
    private Context context;

    public PermitRequirementAdapter(Context context, List<IndexedText> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RequirementHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_syarat_permohonan, parent, false);
        return new RequirementHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RequirementHolder holder, int position) {
        IndexedText indexedText = items.get(position);

        holder.titleText.setText(indexedText.getText());

        // Rows are numbered from 1. Position 0 gives num 1 (odd, white), position 1 gives num 2
        // (even, amber), and so on.
        int num = position + 1; //ini nilai number-nya, mulai dari 1
        if (num % 2 == 1) {
            holder.itemLayout.setBackgroundColor(Color.WHITE);
        } else {
            holder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.amber_50));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RequirementHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private ImageView thumbImage;
        private LinearLayout itemLayout;

        public RequirementHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.txtTitle);
            thumbImage = (ImageView) itemView.findViewById(R.id.imgThumb);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.layItem);
        }
    }
}
