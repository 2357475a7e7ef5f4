/*
 * Fills a RecyclerView with cards for a list of FeatureItem objects, using a single view type.
 * onCreateViewHolder inflates a card through inflateViewHolder, and onBindViewHolder hands each
 * position to bindItem. bindItem sets the title and a description stripped of HTML, then loads the
 * image with Picasso. All bindings share the list and context, and setItems can swap the list.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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

import org.jsoup.Jsoup;

public class FeaturedEventAdapter extends RecyclerView.Adapter {


    public FeaturedEventAdapter(List<FeatureItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Holds a card's child views, looked up once when the row is inflated so later binds only
     * write into them.
     */
    public class FeaturedViewHolder extends RecyclerView.ViewHolder {
        LinearLayout wrapper;
        CardView card;
        ImageView image;
        RobotoTextView title;
        RobotoTextView description;

        public FeaturedViewHolder(@NonNull View itemView) {
            super(itemView);
            wrapper = (LinearLayout) itemView.findViewById(R.id.wrapper_item_slide);
            card = (CardView) itemView.findViewById(R.id.card_item_slideshow);
            image = (ImageView) itemView.findViewById(R.id.img_slideshow);
            title = (RobotoTextView) itemView.findViewById(R.id.title_slideshow);
            description = (RobotoTextView) itemView.findViewById(R.id.desc_slideshow);
        }
    }

    List<FeatureItem> items;
    Context context;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns FeaturedViewHolder.
        bindItem((FeaturedEventAdapter.FeaturedViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // items must be non-null; there is no empty fallback here.
        return items.size();
    }

    @NonNull
    public FeaturedEventAdapter.FeaturedViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_featured_event, parent, false);
        return new FeaturedEventAdapter.FeaturedViewHolder(view);
    }

    public void bindItem(@NonNull FeaturedEventAdapter.FeaturedViewHolder holder, int position) {

        FeatureItem data = items.get(position);

        String title = data.getTitle();
        String img = data.getImage();
        String descTemp = data.getDescription();

        // Jsoup parses the description as HTML and keeps only its text, so "<p>Old
        // <b>town</b></p>" is shown as "Old town".
        String desc = Jsoup.parse(descTemp).text();

        Log.d("SlideBanner", "img: " + img);

        holder.title.setText(title);
        holder.description.setText(desc);

        // The placeholder shows while the image loads, and the error drawable replaces it if the
        // fetch fails.
        Picasso.with(context).load(img)
                .placeholder(R.drawable.img_preload)
                .error(R.drawable.img_no_photo).into(holder.image);
    }

    /**
     * Only the reference changes and no notify call is made, so the caller must trigger a refresh
     * for the new list to appear.
     */
    public void setItems(List<FeatureItem> items){
        this.items = items;
    }
}
