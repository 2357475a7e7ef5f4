/*
 * Binds ContactInfo items to RecyclerView rows showing an image, a title and a price, and sizes
 * each row from the screen width at bind time. There is no click handling, and setItems swaps the
 * backing list without notifying.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProdukAdapter extends RecyclerView.Adapter<ProdukAdapter.ProdukViewHolder> {
    List<ContactInfo> items;
    Context context;

    public ProdukAdapter(List<ContactInfo> items, Context context){
        this.items = items;
        this.context = context;
    }

    @Override
    public ProdukViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_produk, parent, false);
        return new ProdukViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProdukViewHolder holder, final int position) {
        // The metrics are read again on every bind, and the cast means the context given to the
        // constructor must be an Activity or a ClassCastException is thrown.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Integer arithmetic truncates: a width of 1080 px gives 270, so the wrapper is 810 px
        // wide, and 1081 px gives 27025 / 100 = 270 as well.
        int widthMar = (width * 25) / 100;
        Log.d(".widthP", "onBindViewHolder: " + displayMetrics.widthPixels);
        Log.d(".widthP", "onBindViewHolder: " + (displayMetrics.widthPixels * 25) / 100);

        // Each item takes three quarters of the screen width
        holder.wrapper.setLayoutParams(new LinearLayout.LayoutParams(width - widthMar, ViewGroup.LayoutParams.WRAP_CONTENT));

        final String imgUrl = items.get(position).getImageUrl();
        final String titles = items.get(position).getTitle();
        final String price = items.get(position).getPrice();
        holder.titleView.setText(titles);
        // The price string is shown as given after the prefix, with no number formatting or
        // separator; a null price would display as Rpnull through string concatenation.
        holder.priceView.setText("Rp"+price);

        // The load runs asynchronously, and the placeholder fills a reused row's image view until
        // the new picture arrives, so the earlier item's image does not stay visible meanwhile.
        Picasso.with(context)
                .load(imgUrl)
                .placeholder(R.drawable.img_preload)
                .error(R.drawable.img_no_photo)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ContactInfo> contactInfoList){
        items = contactInfoList;
    }

    class ProdukViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        RobotoTextView titleView, priceView;
        LinearLayout wrapper;

        public ProdukViewHolder(View itemView) {
            super(itemView);
            wrapper = itemView.findViewById(R.id.wrapper_item_produk);
            titleView =  itemView.findViewById(R.id.title_produks);
            priceView =  itemView.findViewById(R.id.harga_produks);
            imageView = itemView.findViewById(R.id.img_produks);
        }
    }

}
