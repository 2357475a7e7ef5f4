/*
 * Shows a list of Province items by name in the shared item_common_data row, held by
 * CommonDataViewHolder. Each bind sets the name text and a click listener that sends the bound
 * position to the CommonDataChoiceListener field, but only if that field is non-null.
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

public class CommonDataChoiceAdapter extends RecyclerView.Adapter{

        List<Province> items;
        Context context;



        public CommonDataChoiceAdapter(List<Province> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }

        @NonNull
        public CommonDataViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_data,
                    parent, false);
            CommonDataViewHolder viewHolder = new CommonDataViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The cast holds because createHolder is the only place holders come from in this
            // adapter.
            populateHolder((CommonDataViewHolder) holder, position);

        }

        public void populateHolder(@NonNull CommonDataViewHolder holder, final int position) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The null check runs on every tap, so the listener in the field at tap time
                    // is the one called.
                    if (listener != null) listener.onItemClick(position);
                }
            });
            // The name is read again at each bind, so a changed item shows its new name once its
            // row is rebound.
            holder.nameText.setText(items.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(List<Province> items) {
            this.items = items;
        }


        private CommonDataChoiceAdapter.CommonDataChoiceListener listener;;

        public interface CommonDataChoiceListener {
            public void onItemClick(int position);

        }



}
