/*
 * Lists ContactInfo2 entries in a plain RecyclerView, one item_common_data row per entry, showing
 * its name. The RecyclerView overrides forward to createItemViewHolder and bindItemViewHolder.
 * Each row reports taps by position to a CommonDataClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prineria.solodestinationnew.R;

import java.util.List;

public class CommonDataAdapter3 extends RecyclerView.Adapter {

    Context context;
    List<ContactInfo2> items;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only calls createItemViewHolder, and that
        // always returns a CommonDataViewHolder.
        CommonDataViewHolder viewHolder = (CommonDataViewHolder) holder;
        bindItemViewHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public CommonDataAdapter3(List<ContactInfo2> items, Context context) {
        this.items = items;
        this.context = context;

    }

    @NonNull
    public CommonDataViewHolder createItemViewHolder(@NonNull ViewGroup parent, int itemType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_data, parent, false);

        return new CommonDataViewHolder(itemView);
    }

    public void bindItemViewHolder(@NonNull CommonDataViewHolder holder, int position) {
        // The listener is replaced on every bind, so a recycled row reports the position it was
        // last bound to.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is private and nothing in this class sets it, so a tap is
                // ignored while it is null.
                if (listener != null) {
                    listener.onClick4(position);
                }
            }
        });

        // position runs from 0 to getItemCount() minus one, so it indexes items directly.
        holder.nameText.setText(items.get(position).getName());
    }

    public interface CommonDataClickListener {
        void onClick4(int position);
    }

    private CommonDataClickListener listener;


    /**
     * Swaps the list without any notify call, so the caller must notify the adapter before the
     * view shows the new entries.
     */
    public void setItems(List<ContactInfo2> items) {
        this.items = items;
    }
}
