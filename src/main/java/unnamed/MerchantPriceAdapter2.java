/*
 * Shows commodity prices grouped into sections for a sticky-header RecyclerView, using the
 * merchant price, percentage, trend and colour of each Commodity. The SectioningAdapter base reads
 * section and item counts from the groups list, then calls the create and bind methods. The create
 * methods inflate rows into the inner holders, and the bind methods cast back to those holders to
 * fill them. Sections report no header, so each section is drawn as its items followed by an empty
 * footer view. A tap on an item row is passed, with its Commodity, to the single listener given to
 * setClickListener.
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

public class MerchantPriceAdapter2 extends SectioningAdapter {

    /**
     * One StickyHeader per section. The caller's list is kept by reference, not copied, and every
     * count and bind reads it directly.
     */
    List<StickyHeader> groups;
    /**
     * Used only to resolve colour resources while binding.
     */
    Context context;
    /**
     * Stays null until setClickListener is called. It is read at tap time, so a tap while it is
     * still null throws NullPointerException.
     */
    ItemClickListener clickListener;

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createHeaderHolder, so every header holder is a HeaderHolder and the cast
        // in onBindHeaderViewHolder holds.
        return createHeaderHolder(parent, viewType);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * No listener is set here, so callers follow construction with setClickListener.
     */
    public MerchantPriceAdapter2(List<StickyHeader> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public int getNumberOfSections() {
        // One section per StickyHeader, so an empty list gives no rows and no footers.
        return groups.size();
    }

    @Override
    public int getNumberOfItemsInSection(int groupPosition) {
        // The count is the size of that group's details list. Each detail is later cast to
        // Commodity, so the list must hold only Commodity objects.
        return groups.get(groupPosition).getDetails().size();
    }

    @Override
    public boolean doesSectionHaveHeader(int groupPosition) {
        // Returning false for every section gives no section a header row, so each section starts
        // directly with its first item.
        return false;
    }

    @Override
    public boolean doesSectionHaveFooter(int groupPosition) {
        // Every section gets the footer built in onCreateFooterViewHolder, placed after its items.
        return true;
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_merchant, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        // The footer is a bare View with no content, built in code at full width and wrap-content
        // height instead of being inflated.
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FooterViewHolder(view);
    }

    public HeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_header_merchant, parent, false);
        return new HeaderHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int groupPosition, int childPosition, int flatPosition) {

        // Any detail that is not a Commodity throws ClassCastException here. The variable is final
        // so the click listener below can capture it.
        final Commodity commodity = (Commodity) groups.get(groupPosition).getDetails().get(childPosition);
        // This cast holds because createItemHolder returns only ItemHolder instances.
        final ItemHolder itemHolder = (ItemHolder) holder;

        itemHolder.percentageText.setText(commodity.getMerchantPercentage());
        itemHolder.nameText.setText(commodity.getName());
        // The price and unit are joined with " /", so price 12000 and unit kg show as "12000 /kg".
        // The SetTextI18n suppression covers this concatenation.
        itemHolder.priceText.setText(commodity.getMerchantPrice() + " /" + commodity.getUnit());

        // The trend string picks the icon by an exact, case-sensitive match, so "Up" falls to the
        // no-trend icon. A null string throws NullPointerException, because a String switch calls
        // hashCode.
        switch (commodity.getMerchantTrend()) {
            case "still":
                itemHolder.trendIcon.setImageResource(R.drawable.ic_trend_still);
                break;
            case "up":
                itemHolder.trendIcon.setImageResource(R.drawable.ic_trend_up);
                break;
            case "down":
                itemHolder.trendIcon.setImageResource(R.drawable.ic_trend_down);
                break;
            default:
                itemHolder.trendIcon.setImageResource(R.drawable.ic_trending_none);
                break;
        }

        // The resolved colour tints both the percentage text and the trend icon; "yellow" maps to
        // orange_500. Unknown names fall back to gray, so a recycled row never keeps the tint of
        // the row it showed before.
        switch (commodity.getMerchantColor()) {
            case "red":
                itemHolder.percentageText.setTextColor(ContextCompat.getColor(context, R.color.red_500));
                itemHolder.trendIcon.setColorFilter(ContextCompat.getColor(context, R.color.red_500));
                break;
            case "green":
                itemHolder.percentageText.setTextColor(ContextCompat.getColor(context, R.color.green_500));
                itemHolder.trendIcon.setColorFilter(ContextCompat.getColor(context, R.color.green_500));
                break;
            case "yellow":
                itemHolder.percentageText.setTextColor(ContextCompat.getColor(context, R.color.orange_500));
                itemHolder.trendIcon.setColorFilter(ContextCompat.getColor(context, R.color.orange_500));
                break;
            case "blue":
                itemHolder.percentageText.setTextColor(ContextCompat.getColor(context, R.color.blue_600));
                itemHolder.trendIcon.setColorFilter(ContextCompat.getColor(context, R.color.blue_600));
                break;
            default:
                itemHolder.percentageText.setTextColor(ContextCompat.getColor(context, R.color.gray));
                itemHolder.trendIcon.setColorFilter(ContextCompat.getColor(context, R.color.gray));
                break;
        }

        // A new listener replaces the previous one on every bind, so a recycled row always reports
        // the Commodity it currently shows.
        itemHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, commodity);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int groupPosition, int flatPosition) {
        StickyHeader group = groups.get(groupPosition);
        HeaderHolder headerHolder = (HeaderHolder) holder;
        headerHolder.levelText.setText(group.getName());

        // The group-level price is hidden for these commodities
        if (group.getName().equalsIgnoreCase("Daging Ayam")) {
            // INVISIBLE keeps the price area's space, so the header text stays in the same place
            // as on headers that show a price.
            headerHolder.priceLayout.setVisibility(View.INVISIBLE);
        } else if (group.getName().equalsIgnoreCase("Telur Ayam")) {
            headerHolder.priceLayout.setVisibility(View.INVISIBLE);
        } else if (group.getName().equalsIgnoreCase("Bawang Merah")) {
            headerHolder.priceLayout.setVisibility(View.INVISIBLE);
        } else if (group.getName().equalsIgnoreCase("Bawang Putih")) {
            headerHolder.priceLayout.setVisibility(View.INVISIBLE);
        } else {
            // This branch is needed because header holders are reused. Without it, a holder last
            // bound to one of the four hidden names would keep its price hidden.
            headerHolder.priceLayout.setVisibility(View.VISIBLE);
        }

        // The period goes into the percentage field. The price field joins type and commodity with
        // " /", the same format the item rows use.
        headerHolder.percentageText.setText(group.getPeriod());
        headerHolder.priceText.setText(group.getType() + " /" + group.getCommodity());

        // The group's unit string chooses the icon, with the same keys and fallback as item rows.
        switch (group.getUnit()) {
            case "still":
                headerHolder.trendIcon.setImageResource(R.drawable.ic_trend_still);
                break;
            case "up":
                headerHolder.trendIcon.setImageResource(R.drawable.ic_trend_up);
                break;
            case "down":
                headerHolder.trendIcon.setImageResource(R.drawable.ic_trend_down);
                break;
            default:
                headerHolder.trendIcon.setImageResource(R.drawable.ic_trending_none);
                break;
        }

        // The group's code string tints the percentage text and icon, using the item rows' colour
        // mapping.
        switch (group.getCode()) {
            case "red":
                headerHolder.percentageText.setTextColor(ContextCompat.getColor(context, R.color.red_500));
                headerHolder.trendIcon.setColorFilter(ContextCompat.getColor(context, R.color.red_500));
                break;
            case "green":
                headerHolder.percentageText.setTextColor(ContextCompat.getColor(context, R.color.green_500));
                headerHolder.trendIcon.setColorFilter(ContextCompat.getColor(context, R.color.green_500));
                break;
            case "yellow":
                headerHolder.percentageText.setTextColor(ContextCompat.getColor(context, R.color.orange_500));
                headerHolder.trendIcon.setColorFilter(ContextCompat.getColor(context, R.color.orange_500));
                break;
            case "blue":
                headerHolder.percentageText.setTextColor(ContextCompat.getColor(context, R.color.blue_600));
                headerHolder.trendIcon.setColorFilter(ContextCompat.getColor(context, R.color.blue_600));
                break;
            default:
                headerHolder.percentageText.setTextColor(ContextCompat.getColor(context, R.color.gray));
                headerHolder.trendIcon.setColorFilter(ContextCompat.getColor(context, R.color.gray));
                break;
        }
    }

    /**
     * Views are looked up once, when the holder is created, so binding does no lookups. The
     * inflated layout must contain each id, or the field stays null and binding throws.
     */
    public class ItemHolder extends ItemViewHolder {

        TextView nameText, priceText, percentageText;
        ImageView trendIcon;
        LinearLayout layout;

        public ItemHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.commodity_name);
            priceText = (TextView) itemView.findViewById(R.id.commodity_price_merchant);
            percentageText = (TextView) itemView.findViewById(R.id.text_percentage_merchant);
            trendIcon = (ImageView) itemView.findViewById(R.id.img_trending_merchant);
            // This LinearLayout receives the click for the whole item.
            layout = (LinearLayout) itemView.findViewById(R.id.layout_level_one);
        }
    }

    /**
     * The header row shares the item row's ids for price, percentage and trend, so both are filled
     * the same way.
     */
    public class HeaderHolder extends HeaderViewHolder {

        TextView levelText;
        TextView priceText, percentageText;
        LinearLayout priceLayout;
        ImageView trendIcon;

        public HeaderHolder(View itemView) {
            super(itemView);
            levelText = (TextView) itemView.findViewById(R.id.txt_level_zero);
            priceText = (TextView) itemView.findViewById(R.id.commodity_price_merchant);
            percentageText = (TextView) itemView.findViewById(R.id.text_percentage_merchant);
            trendIcon = (ImageView) itemView.findViewById(R.id.img_trending_merchant);
            // onBindHeaderViewHolder hides this container for specific group names.
            priceLayout = (LinearLayout) itemView.findViewById(R.id.lay_price_besar);
        }
    }

    /**
     * Called with the tapped view and the Commodity bound to that row.
     */
    public interface ItemClickListener {
        void onItemClick(View view, Commodity commodity);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
