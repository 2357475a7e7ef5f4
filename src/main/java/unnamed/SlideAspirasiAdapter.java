/*
 * Shows aspiration cards whose width is three quarters of the screen. Each card is captioned with
 * the item's date and shows an image from a URL built from a unit name. bindItem measures the
 * display through the Activity the adapter was given and sizes the wrapper. It then takes the unit
 * name from the first attachment or from the item itself, and loads the image with Glide. A card
 * tap reports its bind-time position to the listener registered through setOnSlideClickListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SlideAspirasiAdapter extends RecyclerView.Adapter {

    List<AspirasiItem> items;
    Context context;

    /**
     * Unset until setOnSlideClickListener is called; card clicks call it with no null check, so it
     * must be registered before any card can be tapped.
     */
    private OnSlideClickListener listener;

    /**
     * Receives the position of the tapped card.
     */
    public interface OnSlideClickListener{
        void onSlideClick(int position);
    }

    public SlideAspirasiAdapter(List<AspirasiItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public class SlideViewHolder extends RecyclerView.ViewHolder {
        LinearLayout wrapper;
        CardView card;
        ImageView image;
        RobotoTextView title;

        public SlideViewHolder(View itemView) {
            super(itemView);
            wrapper = (LinearLayout) itemView.findViewById(R.id.wrapper_item_slide);
            card = (CardView) itemView.findViewById(R.id.card_item_slideshow);
            image = (ImageView) itemView.findViewById(R.id.img_slideshow);
            title = (RobotoTextView) itemView.findViewById(R.id.title_slideshow);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SlideAspirasiAdapter.SlideViewHolder) holder, position);
    }

    public SlideAspirasiAdapter.SlideViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_aspirasi, parent, false);
        return new SlideAspirasiAdapter.SlideViewHolder(view);
    }

    public void bindItem(SlideAspirasiAdapter.SlideViewHolder holder, final int position) {

        AspirasiItem data = items.get(position);

        /*
            Aturan bobotan 75 : 25
        */

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The display size was read through the Activity cast above, so this adapter needs an
        // Activity as its context.
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // A quarter of the screen width; multiplying before dividing keeps integer precision. With
        // widthPixels 1080 this is 27000 / 100 = 270, so the wrapper gets 1080 - 270 = 810 pixels,
        // the 75 share of the rule above.
        int ukuranKotak = ((25*displayMetrics.widthPixels)/100);

        Log.d(".widthP", "onBindViewHolder: "+displayMetrics.widthPixels);
        Log.d(".widthP", "onBindViewHolder: "+(25*displayMetrics.widthPixels)/100);

        // The wrapper's LayoutParams are replaced on every bind, and its height follows the
        // content.
        holder.wrapper.setLayoutParams(new LinearLayout.LayoutParams((width-ukuranKotak), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The caption shows the item's date, not a title.
        String title = data.getDate();

        String unitname = "";

        // The unit name comes from the first attachment when there is one, otherwise from the
        // item; whichever is used must be non-null, because equals is called on it.
        if(data.getAttachments().size() == 0){
            if(data.getUnit().equals("x")){
                unitname = "x";
            }else{
                unitname = data.getUnit();
            }
        }else{
            if(data.getAttachments().get(0).getUnitName().equals("x")){
                unitname = "x";
            } else{
                unitname = data.getAttachments().get(0).getUnitName();
            }
        }

        // The URL depends only on the unit name, so items with the same unit load the same image.
        String urlThumb = ApiUrls2.getSiteUrl(unitname);

        Log.d("AdapterSlider", "Filename:" + unitname);
        Log.d("AdapterSlider", "urlThumb:" + urlThumb);

        holder.title.setText(title);

        // The disk cache is off and the memory cache is skipped, so every bind fetches the image
        // again; the error drawable shows if the fetch fails.
        Glide.with(context).load(urlThumb)
                .apply(new RequestOptions().placeholder(R.drawable.img_preload).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.drawable.img_no_photo_asp).skipMemoryCache(true)).into(holder.image);

        // Captures the position as it was at bind time rather than reading getAdapterPosition when
        // clicked.
        holder.card.setOnClickListener(view -> listener.onSlideClick(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnSlideClickListener(OnSlideClickListener listener){
        this.listener = listener;
    }

    /**
     * Replaces the reference only; the caller must trigger a refresh.
     */
    public void setItems(List<AspirasiItem> items){
        this.items = items;
    }

}
