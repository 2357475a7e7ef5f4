/*
 * Shows categories as grid cards with a label and an icon chosen from keywords in the name,
 * supports text search through Filterable, and reports taps with the Category itself. Two lists
 * are kept: allItems, the unfiltered source, and filteredItems, which binding, counting and clicks
 * all read. At construction both point to the same list. The Filter from getFilter rebuilds
 * filteredItems from allItems on each query, and publishResults refreshes the grid with
 * notifyDataSetChanged.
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

public class CategoryGridAdapter extends RecyclerView.Adapter<CategoryGridAdapter.CategoryViewHolder>implements Filterable {

    /**
     * Source for every filter pass; the adapter never modifies it.
     */
    List<Category> allItems;
    /**
     * Currently visible subset; it is the very same list as allItems whenever the query is empty.
     */
    List<Category> filteredItems;
    OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category);
    }

    public CategoryGridAdapter(List<Category> items, OnCategoryClickListener listener) {
        this.allItems =  items;
        this.filteredItems = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_kategori_aspirasi, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        //set category label and icon
        String category = filteredItems.get(position).getName();
        holder.labelView.setText(category);

        // The first branch whose keyword appears in the lowercased name wins, so order matters: a
        // name containing both "pajak" and "pasar" gets the public-service icon because pajak is
        // tested first. Each matches() with .* on both sides acts as a contains test, though .
        // does not cross line breaks.
        if(category.toLowerCase().matches(".*perhubungan.*") || category.toLowerCase().matches(".*traffic.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_perhubungan);
        } else if(category.toLowerCase().matches(".*pekerjaan.*") || category.toLowerCase().matches(".*drainase.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_pekerjaan_umum);
        } else if(category.toLowerCase().matches(".*pajak.*") || category.toLowerCase().matches(".*pbb.*")
                || category.toLowerCase().matches(".*admin.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_layanan_publik);
        } else if(category.toLowerCase().matches(".*pdam.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_pdam);
        } else if(category.toLowerCase().matches(".*pariwisata.*") || category.toLowerCase().matches(".*event.*")
                || category.toLowerCase().matches(".*seni.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_pariwisata);
        } else if(category.toLowerCase().matches(".*kesehatan.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_kesehatan);
        } else if(category.toLowerCase().matches(".*tenagakerja.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_ketenagakerjaan);
        } else if(category.toLowerCase().matches(".*iklan.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_periklanan);
        } else if(category.toLowerCase().matches(".*resah.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_ketertiban);
        } else if(category.toLowerCase().matches(".*pkl.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_pkakilima);
        } else if(category.toLowerCase().matches(".*pegawai.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_kepegawaian);
        } else if(category.toLowerCase().matches(".*bantuan.*") || category.toLowerCase().matches(".*berdaya.*")
                || category.toLowerCase().matches(".*jam.*") || category.toLowerCase().matches(".*bos.*")){
            // Short keywords such as "jam" and "bos" match as substrings, so any name containing
            // those letters gets this icon unless an earlier branch matched.
            holder.iconView.setImageResource(R.drawable.ic_asp_bansos);
        } else if(category.toLowerCase().matches(".*pendidikan.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_pendidikan);
        } else if(category.toLowerCase().matches(".*pembinaan.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_pembinaan_pengawasan);
        } else if(category.toLowerCase().matches(".*lingkungan.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_lingkungan_hidup);
        } else if(category.toLowerCase().matches(".*energi.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_energi);
        } else if(category.toLowerCase().matches(".*perijinan.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_izin_imb);
        } else if(category.toLowerCase().matches(".*pasar.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_pasar);
        } else if(category.toLowerCase().matches(".*perlindungan.*")){
            holder.iconView.setImageResource(R.drawable.ic_perlindungan_anak);
        }  else {
            // Fallback for names with no keyword, including an empty name.
            holder.iconView.setImageResource(R.drawable.ic_report_aspirasi);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the grid shrinks while a search is active.
        return filteredItems.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView labelView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            this.iconView = itemView.findViewById(R.id.iconKategori);
            this.labelView = itemView.findViewById(R.id.textKategori);

            // getAdapterPosition is read at tap time and indexes filteredItems, so the Category
            // passed matches the card shown even after a filter changed the rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onCategoryClick(filteredItems.get(position));
                    }
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filter runs performFiltering on a worker thread; here it only builds the
                // result, and publishResults assigns filteredItems on the main thread.
                String keyword = charSequence.toString();
                List<Category> result;

                // An empty query restores the full list.
                if(keyword.isEmpty()) {
                    result = allItems;

                } else {
                    List<Category> filteredList = new ArrayList<>();

                    for(Category category : allItems) {
                        // Matching is a case-insensitive substring test, e.g. the query "kes"
                        // keeps "Kesehatan".
                        if(category.getName().toLowerCase().contains(keyword.toLowerCase())
                                || category.getName().contains(charSequence)) {
                            filteredList.add(category);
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
                // The cast expects an ArrayList; for an empty query the value is allItems, so the
                // list given to the constructor must be an ArrayList or ClassCastException
                // follows.
                filteredItems = (ArrayList<Category>) filterResults.values;
                // A full refresh is used because the new subset can differ from the previous one
                // at any position.
                notifyDataSetChanged();
            }
        };
    }

}
