/*
 * Lists menu entries with an icon and a label, filters them by a typed keyword, and reports taps.
 * items holds the full list and filteredItems the one shown; both start as the same list. The
 * filter matches labels away from the UI thread, and publishResults swaps filteredItems and
 * refreshes. Counting, binding and clicks all read filteredItems.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

public class SubMenuAdapter extends RecyclerView.Adapter implements Filterable{

    OnMenuClickListener listener;

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;

        public MenuViewHolder(@NonNull View v) {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.thumb_menu);
            title = (TextView) v.findViewById(R.id.title_menu);
            // The listener is set once per holder, and the position is looked up when the click
            // happens.
            v.setOnClickListener(view -> onItemClicked(view));
        }

        private void onItemClicked(View view){
            int position = getAdapterPosition();
            // Ignores clicks on a row with no adapter position; otherwise it indexes
            // filteredItems, so the reported item is the one shown.
            if (position != RecyclerView.NO_POSITION) listener.onMenuItemClick(filteredItems.get(position));
        }
    }

    List<CodeLabel> items;
    List<CodeLabel> filteredItems;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((SubMenuAdapter.MenuViewHolder) holder, position);
    }

    public SubMenuAdapter(List<CodeLabel> items, OnMenuClickListener listener) {
        this.items = items;
        this.filteredItems = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @NonNull
    public SubMenuAdapter.MenuViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_menu, parent, false);
        return new SubMenuAdapter.MenuViewHolder(view);
    }

    public void bindItem(@NonNull SubMenuAdapter.MenuViewHolder holder, int position) {
        holder.title.setText(filteredItems.get(position).getLabel());
        // The code value is used as a drawable resource id.
        holder.thumbnail.setImageResource(filteredItems.get(position).getCode());
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty keyword brings back the full list.
                String keyword = charSequence.toString();
                List<CodeLabel> result;
                if(keyword.isEmpty())
                    result = items;
                else{
                    List<CodeLabel> filteredList = new ArrayList<>();
                    for(CodeLabel row : items){
                        // Case-insensitive substring match: the keyword "Hot" keeps both "Hotel"
                        // and "Photo shots".
                        if(row.getLabel().toLowerCase().contains(keyword.toLowerCase())){
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                // performFiltering runs on a worker thread, so it only builds the result and
                // leaves filteredItems alone.
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the UI thread, where swapping the shown list and
                // notifying can happen.
                filteredItems = (ArrayList<CodeLabel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface OnMenuClickListener{
        void onMenuItemClick(CodeLabel item);
    }

}
