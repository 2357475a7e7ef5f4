/*
 * Adapts a list of queue counters to tiles inflated from item_loket_antrian. The click handler is
 * attached once, when each holder is created, and reads the holder's position at tap time. A
 * recycled tile therefore needs no new listener, and the listener may be set before or after
 * holders exist.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.List;

/**
 * The grid of queue counters: each tile shows the counter's name, the number now served and how
 * many are still waiting; a tap reports the tile's position.
 */
public class QueueCounterAdapter extends RecyclerView.Adapter<QueueCounterAdapter.CounterHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<QueueCounter> items;
    private Context context;
    private OnItemClickListener listener;

    public QueueCounterAdapter(List<QueueCounter> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Only swaps the reference, so the caller must notify the adapter; otherwise RecyclerView lays
     * out with a stale count and may index past the end of a shorter list.
     */
    public void setItems(List<QueueCounter> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CounterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        // attachToRoot is false because RecyclerView adds the view itself.
        return new CounterHolder(LayoutInflater.from(context).inflate(R.layout.item_loket_antrian, parent, false));
    }

    @Override
    public void onBindViewHolder(CounterHolder holder, int position) {
        QueueCounter counter = items.get(position);
        holder.name.setText(counter.getCounterName());
        holder.queue.setText(counter.getQueue());
        // The concatenation turns the int into text, so 4 is shown as "Sisa 4". Passing the bare
        // int to setText would make TextView treat it as a resource id.
        holder.remaining.setText("Sisa " + counter.getRemaining());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CounterHolder extends RecyclerView.ViewHolder {
        TextView name, queue, remaining;

        public CounterHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_nama_loket);
            queue = itemView.findViewById(R.id.text_antrian_loket);
            remaining = itemView.findViewById(R.id.text_sisa_loket);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps while the holder has no position, such as during a removal, so
                    // the listener never receives NO_POSITION (-1).
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
