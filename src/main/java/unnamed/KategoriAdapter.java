/*
 * Shows category rows, each with a name and an image loaded by Picasso, with img_preload shown
 * while loading and logo shown on failure. Tapping a row builds a Bundle with the name, id and
 * image path under the keys namaKat, idKat and imgPath. It then starts KategoriTripsActivity from
 * the held context with that Bundle, so the started screen has to read exactly those keys.
 * setKategoris swaps the backing list but calls no notify method, so the caller must refresh the
 * RecyclerView itself.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.tripplan.KategoriTripsActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class KategoriAdapter extends RecyclerView.Adapter<KategoriAdapter.KategoriViewHolder> {

    Context context;
    List<KategoriItem2> kategoris;


    @Override
    public void onBindViewHolder(@NonNull KategoriViewHolder holder, int position) {
        bindKategori(holder, position);
    }

    @Override
    @NonNull
    public KategoriViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createKategoriViewHolder(parent, viewType);
    }

    class KategoriViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView title;
        ImageView image;

        public KategoriViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.lay_item_kategori_trip);
            title = itemView.findViewById(R.id.txt_kategori_trip);
            image = itemView.findViewById(R.id.menu_cat_trip);
        }
    }

    public KategoriAdapter(List<KategoriItem2> kategoris, Context context) {
        this.kategoris = kategoris;
        this.context = context;
    }

    @NonNull
    public KategoriViewHolder createKategoriViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kategori_trip, parent, false);
        return new KategoriViewHolder(view);
    }

    public void bindKategori(@NonNull KategoriViewHolder holder, final int position) {
        // The three values are copied into finals before the listener is built, so a tap sends the
        // item as it was bound and does not read the list again at tap time.
        final String name = kategoris.get(position).getName();
        final String id = kategoris.get(position).getId();
        final String imagePath = kategoris.get(position).getImagePath();
        holder.title.setText(name);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("namaKat", name);
                bundle.putString("idKat", id);
                bundle.putString("imgPath", imagePath);
                // This uses the context passed to the constructor, which is never replaced here,
                // unlike the adapters that switch to the parent's context.
                Intent intent = new Intent(context, KategoriTripsActivity.class).putExtras(bundle);
                context.startActivity(intent);
            }
        });
        Picasso.with(context).load(imagePath).placeholder(R.drawable.img_preload).error(R.drawable.logo).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return kategoris.size();
    }

    /**
     * Only the reference changes. getItemCount reports the new size once the caller notifies the
     * adapter and a new layout pass runs.
     */
    public void setKategoris(List<KategoriItem2> kategoris) {

        this.kategoris = kategoris;
    }

}
