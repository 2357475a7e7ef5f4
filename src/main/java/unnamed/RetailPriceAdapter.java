/*
 * Drives a sticky-header list in which each StickyHeader is one section, shown as a
 * row_item_besaran header row bound from the header's retail price, percentage, trend and color.
 * Each section reports no item rows and no footer, so the screen shows one header row per entry. A
 * trend string selects an arrow drawable. A color string selects one tint shared by the percentage
 * text and the trend icon, with unknown values falling back to ic_trending_none and gray. Item
 * rows would use row_item_eceran through EceranViewHolder, and each create method returns the
 * exact holder type its bind method casts to.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import org.zakariya.stickyheaders.SectioningAdapter;

import java.util.List;

public class RetailPriceAdapter extends SectioningAdapter{
    /**
     * Sections in display order; grpPos from the bind methods is an index into this list.
     */
    List<StickyHeader> items;
    /**
     * Used to look up color resources while binding.
     */
    Context context;

    public RetailPriceAdapter(List<StickyHeader> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getNumberOfSections() {
        // One section per StickyHeader; with an empty list nothing is shown.
        return items.size();
    }

    @Override
    public int getNumberOfItemsInSection(int groupPosition) {
        // With zero items in every section, each StickyHeader appears only as its header row.
        return 0;
    }

    @Override
    public boolean doesSectionHaveHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int groupPosition) {
        return false;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int type) {
        // Always returns a BesaranViewHolder, whatever the type, which onBindHeaderViewHolder
        // relies on when it casts.
        return createBesaranHolder(parent,type);

    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        // Always an EceranViewHolder, matching the cast in onBindItemViewHolder.
        return createEceranHolder(parent,type);
    }

    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        View root = new View(parent.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FooterViewHolder(root);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(ItemViewHolder viewh, int grpPos, int chiPos, int type) {
        StickyHeader header = items.get(grpPos);

        // The detail at chiPos must be a Commodity, or this cast throws ClassCastException.
        Commodity cc = (Commodity) header.getDetails().get(chiPos);

        EceranViewHolder h = (EceranViewHolder) viewh;
        h.percentText.setText(cc.getRetailPercentage());
        h.nameText.setText(cc.getName());
        // For example, retail price "15000" and unit "kg" give "15000 /kg".
        String price = cc.getRetailPrice()+" /"+cc.getUnit();
        h.priceText.setText(price);

        // The trend is switched on as a String, so null throws NullPointerException before
        // matching. Unmatched strings fall to ic_trending_none.
        switch (cc.getRetailTrend()){
            case "up":h.trendIcon.setImageResource(R.drawable.ic_trend_up);break;
            case "down":h.trendIcon.setImageResource(R.drawable.ic_trend_down);break;
            case "still":h.trendIcon.setImageResource(R.drawable.ic_trend_still);break;
            default:h.trendIcon.setImageResource(R.drawable.ic_trending_none);break;
        }

        // Each branch, default included, sets both the text color and the icon filter, so a
        // recycled holder cannot keep an earlier row's tint. "yellow" uses orange_500.
        switch (cc.getRetailColor()){
            case "blue":
                h.percentText.setTextColor(ContextCompat.getColor(context,R.color.blue_600));
                h.trendIcon.setColorFilter(ContextCompat.getColor(context,R.color.blue_600));
                break;
            case "green":
                h.percentText.setTextColor(ContextCompat.getColor(context,R.color.green_500));
                h.trendIcon.setColorFilter(ContextCompat.getColor(context,R.color.green_500));
                break;
            case "yellow":
                h.percentText.setTextColor(ContextCompat.getColor(context,R.color.orange_500));
                h.trendIcon.setColorFilter(ContextCompat.getColor(context,R.color.orange_500));
                break;
            case "red":
                h.percentText.setTextColor(ContextCompat.getColor(context,R.color.red_500));
                h.trendIcon.setColorFilter(ContextCompat.getColor(context,R.color.red_500));
                break;
            default:
                h.percentText.setTextColor(ContextCompat.getColor(context,R.color.gray));
                h.trendIcon.setColorFilter(ContextCompat.getColor(context,R.color.gray));
                break;
        }

        h.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewh, int grpPos, int type) {
        // Same steps as item binding, but reading the header's retail fields, with getCommodity as
        // the price suffix instead of a unit.
        StickyHeader header = items.get(grpPos);

        BesaranViewHolder h = (BesaranViewHolder) viewh;
        h.titleText.setText(header.getName());
        h.percentText.setText(header.getRetailPercentage());

        // For example, price "15000" and commodity "A" give "15000 /A".
        String price = header.getRetailPrice()+" /"+header.getCommodity();
        h.priceText.setText(price);

        // A null trend throws before any case is checked; other unmatched values get
        // ic_trending_none.
        switch (header.getRetailTrend()){
            case "up":h.trendIcon.setImageResource(R.drawable.ic_trend_up);break;
            case "down":h.trendIcon.setImageResource(R.drawable.ic_trend_down);break;
            case "still":h.trendIcon.setImageResource(R.drawable.ic_trend_still);break;
            default:h.trendIcon.setImageResource(R.drawable.ic_trending_none);break;
        }

        // Tinting both views in every branch clears the color left by a reused header; unmatched
        // values become gray.
        switch (header.getRetailColor()){
            case "blue":
                h.percentText.setTextColor(ContextCompat.getColor(context,R.color.blue_600));
                h.trendIcon.setColorFilter(ContextCompat.getColor(context,R.color.blue_600));
                break;
            case "green":
                h.percentText.setTextColor(ContextCompat.getColor(context,R.color.green_500));
                h.trendIcon.setColorFilter(ContextCompat.getColor(context,R.color.green_500));
                break;
            case "yellow":
                h.percentText.setTextColor(ContextCompat.getColor(context,R.color.orange_500));
                h.trendIcon.setColorFilter(ContextCompat.getColor(context,R.color.orange_500));
                break;
            case "red":
                h.percentText.setTextColor(ContextCompat.getColor(context,R.color.red_500));
                h.trendIcon.setColorFilter(ContextCompat.getColor(context,R.color.red_500));
                break;
            default:
                h.percentText.setTextColor(ContextCompat.getColor(context,R.color.gray));
                h.trendIcon.setColorFilter(ContextCompat.getColor(context,R.color.gray));
                break;
        }
    }

    public EceranViewHolder createEceranHolder(ViewGroup parent, int type){
        // Not attached on inflation, because the RecyclerView inserts the row; the parent only
        // supplies the layout params.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_eceran, parent,false);

        EceranViewHolder h = new EceranViewHolder(root);

        return h;
    }

    public BesaranViewHolder createBesaranHolder(ViewGroup parent, int type){
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_besaran, parent,false);

        BesaranViewHolder h = new BesaranViewHolder(root);

        return h;
    }


    /**
     * Looks up the row_item_eceran views once, using ids distinct from the header's, such as
     * commodity_name and the _traditional suffixes.
     */
    public class EceranViewHolder extends SectioningAdapter.ItemViewHolder {

        TextView nameText, percentText, priceText;
        ImageView trendIcon;
        LinearLayout rowLayout;

        public EceranViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.commodity_name);
            priceText = itemView.findViewById(R.id.commodity_price_traditional);
            trendIcon = itemView.findViewById(R.id.img_trending_traditional);
            percentText = itemView.findViewById(R.id.text_percentage_traditional);
            rowLayout = itemView.findViewById(R.id.layout_level_one);
        }

    }

    /**
     * Its own copy of the header holder, which reads the same ids from row_item_besaran as the
     * merchant adapter's holder.
     */
    public class BesaranViewHolder extends SectioningAdapter.HeaderViewHolder {

        TextView titleText, percentText, priceText;
        ImageView trendIcon;
        LinearLayout rowLayout;

        public BesaranViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.txt_level_zero);
            priceText = itemView.findViewById(R.id.commodity_price);
            trendIcon = itemView.findViewById(R.id.img_trending);
            percentText = itemView.findViewById(R.id.text_percentage);
            rowLayout = itemView.findViewById(R.id.layout_level_zero);
        }
    }
}
