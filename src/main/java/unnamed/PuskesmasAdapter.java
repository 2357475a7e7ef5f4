/*
 * Lists PuskesmasItem entries with name, info and phone, and supports search through a Filter. The
 * filter keeps items whose name contains the query, ignoring case. Two list references are held:
 * items is the full source, and filteredItems is what getView and getCount read. Both start as the
 * same list. Each filter run builds its result from items, so successive queries search the full
 * list rather than the previous result. publishResults then swaps in filteredItems and notifies
 * the view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

public class PuskesmasAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    List<PuskesmasItem> items;
    List<PuskesmasItem> filteredItems;
    public PuskesmasAdapter(Context context, List<PuskesmasItem> items){
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.filteredItems = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PuskesmasViewHolder holder =null;
        if (convertView == null) {
            holder = new PuskesmasViewHolder();
            convertView = inflater.inflate(R.layout.item_puskesmas, null);
            holder.name = convertView.findViewById(R.id.puskesmas_name);
            holder.info = convertView.findViewById(R.id.puskesmas_info);
            holder.phone = convertView.findViewById(R.id.puskesmas_telp);
            ImageView thumb = convertView.findViewById(R.id.rspuskesmas_img);
            convertView.setTag(holder);
        } else {
            holder = (PuskesmasViewHolder) convertView.getTag();
        }

        holder.name.setText(filteredItems.get(position).getName());
        holder.info.setText(filteredItems.get(position).getInfo());
        holder.phone.setText(filteredItems.get(position).getPhone());

        return convertView;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the PuskesmasItem at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when a filter changes which items are shown.
        return position;
    }

    static class PuskesmasViewHolder{
        TextView name;
        TextView info;
        TextView phone;
    }

    @Override
    public Filter getFilter(){
        return new Filter(){
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<PuskesmasItem> result;
                // An empty query returns the full source list itself, so clearing the search
                // restores every item.
                if (charString.isEmpty()){
                    result = items;
                } else {
                    List<PuskesmasItem> filteredList = new ArrayList<>();
                    for (PuskesmasItem item: items){
                        // Both sides are lowercased before the substring test. For example, the
                        // query "ab" matches names "Abc" and "cAB" but not "a b".
                        if (item.getName().toLowerCase().contains(charString.toLowerCase())){
                            filteredList.add(item);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // filteredItems is replaced as a whole and the source items list is left
                // unchanged; notifyDataSetChanged then makes the list re-read the count and rows.
                filteredItems = (ArrayList<PuskesmasItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
