/*
 * Binds TaxpayerInfo entries to RecyclerView rows showing a name, an optional category, a
 * thumbnail and the distance in kilometres from a saved user position. Each bind parses the item's
 * coordinate strings, falling back to a fixed default point when they are empty, match listed text
 * values or fail to parse, then measures against the latitude and longitude read through
 * AppUtils.loadString. Taps go by position to the listener given to setOnItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UmkmTokoAdapter extends RecyclerView.Adapter<UmkmTokoAdapter.UmkmViewHolder> {
    List<TaxpayerInfo> items;
    private Context context;
    private UmkmItemClickListener listener;

    public UmkmTokoAdapter(Context context, List<TaxpayerInfo> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public UmkmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toko_umkm, parent, false);
        return new UmkmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UmkmViewHolder holder, final int position) {
        String merkTxt = items.get(position).getName();
        String imageUrl = items.get(position).getImageUrl();
        // An empty URL shows the logo without starting a request; the URL must not be null, since
        // equalsIgnoreCase is called on it.
        if (imageUrl.equalsIgnoreCase("")){
            holder.thumbView.setImageResource(R.drawable.logo);
        } else {
            Picasso.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.img_preload)
                    .error(R.drawable.logo)
                    .into(holder.thumbView);
        }


        String katPros = items.get(position).getCategory();
        // These starting values are always overwritten by one of the branches below.
        double lat= 0.0, lofft=0.0;
        String latItem = items.get(position).getLatitude();
        String loffItem = items.get(position).getLongitude();

        // Known non-numeric coordinate values fall back to a default location
        if (!latItem.equalsIgnoreCase("")
                && !loffItem.equalsIgnoreCase("")
                && !latItem.toLowerCase().equalsIgnoreCase("Sample Housing Estate Lot 9 North Quarter Example Town")
                && !loffItem.toLowerCase().equalsIgnoreCase("Example Trading Ltd")
                && !latItem.toLowerCase().equalsIgnoreCase("Surakarta")
                && !loffItem.toLowerCase().equalsIgnoreCase("Tegal kembang")
                && !latItem.toLowerCase().equalsIgnoreCase("Placeholder Road 4 Demo Village Sample City")
                && !latItem.toLowerCase().equalsIgnoreCase("sondakan")
                && !loffItem.toLowerCase().equalsIgnoreCase("sondakan")
                && !latItem.toLowerCase().equalsIgnoreCase("Serengan")
                && !loffItem.toLowerCase().equalsIgnoreCase("Serengan"))

        {
            // Any other value that is not numeric also falls back to the default location.
            try {
                // Latitude is parsed first, but if either value fails both are reset to the
                // default, so a pair like "-7.57" and "abc" is never half used, while "-7.57" and
                // "110.82" are used as parsed.
                lat = Double.parseDouble(latItem);
                lofft = Double.parseDouble(loffItem);
            } catch (NumberFormatException e) {
                lat = -7.5603067;
                lofft = 110.807958;
            }
        } else {
            // Reached when either string is empty or matches one of the listed text values.
            lat = -7.5603067;
            lofft = 110.807958;
        }

        // The saved user coordinates must parse as numbers, since Double.parseDouble throws
        // NumberFormatException on text and NullPointerException on null, and either stops the
        // bind.
        double latUsr = Double.parseDouble(AppUtils.loadString(context, "latitude"));
        double lofftUsr = Double.parseDouble(AppUtils.loadString(context, "longitude"));
        double distData = AppUtils.distanceMeters(new LatLng(latUsr, lofftUsr), new LatLng(lat, lofft));

        // distData is treated as metres: 1534 becomes 1.534, which the two-decimal format prints
        // as 1.53, or 1,53 where the default locale uses a comma as the decimal mark.
        double in_km = distData / 1000;
        String str = String.format("%.2f", in_km);


        holder.namaView.setText(merkTxt);
        // VISIBLE is set back explicitly because a recycled row may have been hidden by an earlier
        // item with no category.
        if (katPros.equalsIgnoreCase(""))
            holder.kategoriView.setVisibility(View.GONE);
        else {
            holder.kategoriView.setVisibility(View.VISIBLE);
            holder.kategoriView.setText(katPros);
        }
        holder.jarakView.setText(str+"km");

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, and the listener must already be set
                // through setOnItemClickListener, since it is called without a null check.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(UmkmItemClickListener listener){
        this.listener  = listener;
    }

    public void setItems(List<TaxpayerInfo> contactInfoList){
        items = contactInfoList;
    }

    public interface UmkmItemClickListener{
        void onItemClick(int position);
    }

    class UmkmViewHolder extends RecyclerView.ViewHolder{

        RobotoTextView  namaView, jarakView, hargaView, kategoriView;
        LinearLayout  layout;
        ImageView thumbView;

        public UmkmViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.lay_item_toko);
            namaView = itemView.findViewById(R.id.text_nama_toko);
            jarakView = itemView.findViewById(R.id.text_jarak_toko);
            hargaView = itemView.findViewById(R.id.text_harga_produk);
            kategoriView = itemView.findViewById(R.id.text_kategori_toko);
            thumbView = itemView.findViewById(R.id.thumb_toko);
        }
    }

}
