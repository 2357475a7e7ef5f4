/*
 * Lists point-history entries in a RecyclerView, showing each entry's date, action and points. The
 * list comes from the constructor or setItems, and each bind reads whatever list is held at that
 * moment by position.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.List;

public class PointHistoryAdapter extends RecyclerView.Adapter<PointHistoryAdapter.PointViewHolder> {
    Context context;
    /**
     * getItemCount and every bind read the list held at the moment they run.
     */
    List<PointHistoryItem> items;

    public PointHistoryAdapter(List<PointHistoryItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public PointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_history_poin, parent, false);

        return new PointViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PointViewHolder holder, int position) {
        holder.dateView.setText(items.get(position).getDate());
        holder.actionView.setText(items.get(position).getAction());
        // The point text is shown as given with a plus in front, e.g. "10" becomes "+10"; no
        // number formatting is applied.
        holder.pointView.setText("+" + items.get(position).getPoint());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only swaps the reference; rows do not redraw until the caller invokes notifyDataSetChanged
     * or a similar notify method.
     */
    public void setItems(List<PointHistoryItem> items) {
        this.items = items;
    }

    class PointViewHolder extends RecyclerView.ViewHolder {
        TextView dateView, actionView, pointView;

        public PointViewHolder(@NonNull View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.txt_tanggal_poin);
            actionView = itemView.findViewById(R.id.txt_action_poin);
            pointView = itemView.findViewById(R.id.text_poin);
        }
    }
}
