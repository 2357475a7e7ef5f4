/*
 * Shows categories as circular home-screen items, each with an icon picked from keywords in the
 * name, and passes the tapped row's position to an OnCircleCategoryClickListener. The listener is
 * set through setOnCategoryClickListener rather than the constructor and must be in place before a
 * tap. setItems replaces the list without notifying the RecyclerView.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.List;

public class CategoryCircleAdapter extends RecyclerView.Adapter<CategoryCircleAdapter.CircleViewHolder> {

    private List<Category> items;
    private OnCircleCategoryClickListener listener;
    Context context;

    public CategoryCircleAdapter(List<Category> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_kategori_circle, parent, false);

        return new CategoryCircleAdapter.CircleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CircleViewHolder holder, final int position) {
        //cek icon kategori
        Category category = items.get(position);
        // kate and name hold the same value; kate drives the icon choice and name fills the label.
        String kate = category.getName();

        String name = category.getName();

        // Same keyword chain as CategoryGridAdapter with an extra "ukur" branch. The first match
        // wins, so a name with both "pdam" and "kesehatan" gets the pdam icon.
        if(kate.toLowerCase().matches(".*perhubungan.*") || kate.toLowerCase().matches(".*traffic.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_perhubungan);
        } else if(kate.toLowerCase().matches(".*pekerjaan.*") || kate.toLowerCase().matches(".*drainase.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_pekerjaan_umum);
        } else if(kate.toLowerCase().matches(".*pajak.*") || kate.toLowerCase().matches(".*pbb.*")
                || kate.toLowerCase().matches(".*admin.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_layanan_publik);
        } else if(kate.toLowerCase().matches(".*pdam.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_pdam);
        } else if(kate.toLowerCase().matches(".*pariwisata.*") || kate.toLowerCase().matches(".*event.*")
                || kate.toLowerCase().matches(".*seni.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_pariwisata);
        } else if(kate.toLowerCase().matches(".*kesehatan.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_kesehatan);
        } else if(kate.toLowerCase().matches(".*tenagakerja.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_ketenagakerjaan);
        } else if(kate.toLowerCase().matches(".*iklan.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_periklanan);
        } else if(kate.toLowerCase().matches(".*resah.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_ketertiban);
        } else if(kate.toLowerCase().matches(".*pkl.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_pkakilima);
        } else if(kate.toLowerCase().matches(".*pegawai.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_kepegawaian);
        } else if(kate.toLowerCase().matches(".*bantuan.*") || kate.toLowerCase().matches(".*berdaya.*")
                || kate.toLowerCase().matches(".*jam.*") || kate.toLowerCase().matches(".*bos.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_bansos);
        } else if(kate.toLowerCase().matches(".*pendidikan.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_pendidikan);
        } else if(kate.toLowerCase().matches(".*pembinaan.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_pembinaan_pengawasan);
        } else if(kate.toLowerCase().matches(".*lingkungan.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_lingkungan_hidup);
        } else if(kate.toLowerCase().matches(".*energi.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_energi);
        } else if(kate.toLowerCase().matches(".*perijinan.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_izin_imb);
        } else if(kate.toLowerCase().matches(".*pasar.*")){
            holder.iconView.setImageResource(R.drawable.ic_asp_pasar);
        } else if(kate.toLowerCase().matches(".*ukur.*")){
            // Only this adapter gives "ukur" its own icon; in CategoryGridAdapter such a name
            // falls through to the default unless another keyword matches.
            holder.iconView.setImageResource(R.drawable.ic_asp_tertib_ukur);
        } else if(kate.toLowerCase().matches(".*perlindungan.*")){
            holder.iconView.setImageResource(R.drawable.ic_perlindungan_anak);
        } else {
            // Default icon when no keyword matches, including an empty name.
            holder.iconView.setImageResource(R.drawable.ic_report_aspirasi);
        }

        holder.nameView.setText(name);

        // The click target is the wrapper layout; the caller receives the current adapter position and must
        // look the Category up in the same list it last passed in.
        holder.wrapperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read without a null check, so a tap before
                // setOnCategoryClickListener throws NullPointerException.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onItemSelected(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CircleViewHolder extends RecyclerView.ViewHolder {

        LinearLayout wrapperLayout;
        ImageView iconView;
        TextView nameView;

        public CircleViewHolder(View itemView) {
            super(itemView);

            wrapperLayout = itemView.findViewById(R.id.wrapper_item_kategori_home);
            iconView = itemView.findViewById(R.id.img_kategori);
            nameView = itemView.findViewById(R.id.text_nama_kategori);
        }
    }

    /**
     * A single listener serves every row; replacing it affects existing rows too, because onClick
     * reads the field at tap time.
     */
    public void setOnCategoryClickListener(OnCircleCategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference only; notify the adapter afterwards so counts and rows match the
     * new list.
     */
    public void setItems(List<Category> items) {
        this.items = items;
    }

    /**
     * Receives the adapter position of the tapped circle item.
     */
    public interface OnCircleCategoryClickListener {
        void onItemSelected(int position);
    }
}
