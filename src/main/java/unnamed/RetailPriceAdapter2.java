/*
 * Lists commodity prices in sections for a sticky-header RecyclerView, using each Commodity's
 * traditional price, percentage, trend and colour. Counts come from the groups list and each
 * StickyHeader's details. The create methods inflate row_item_eceran and row_header_komoditas rows
 * into the inner holders, and the bind methods cast back to those holders to set text, icons and
 * tints. Sections report no header and always a footer, so each one is its items followed by an
 * empty view. Taps on an item's level-one layout are forwarded, with the bound Commodity, to the
 * listener given to setClickListener.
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

public class RetailPriceAdapter2 extends SectioningAdapter {

    /**
     * Kept as the same list object the caller passed in. RetailPriceFragment passes this same list
     * to its flat adapter as well.
     */
    List<StickyHeader> groups;
    Context context;
    /**
     * Null until setClickListener runs, and the row click handler calls it without a check.
     */
    ItemClickListener clickListener;

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Every header holder is a HeaderHolder, which lets the header bind method cast without
        // checking.
        return createHeaderHolder(parent, viewType);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Only stores its arguments. The click listener is supplied separately, after construction.
     */
    public RetailPriceAdapter2(List<StickyHeader> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public int getNumberOfSections() {
        // Section count equals the number of groups, so an empty list shows nothing.
        return groups.size();
    }

    @Override
    public int getNumberOfItemsInSection(int groupPosition) {
        // A group's details list gives its row count. Every entry must be a Commodity for the cast
        // in onBindItemViewHolder.
        return groups.get(groupPosition).getDetails().size();
    }

    @Override
    public boolean doesSectionHaveHeader(int groupPosition) {
        // No section has a header row, so items start each section directly.
        return false;
    }

    @Override
    public boolean doesSectionHaveFooter(int groupPosition) {
        // Each section ends with the empty view built in onCreateFooterViewHolder.
        return true;
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView decides when the row is
        // added.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_eceran, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        // The footer view is created in code and has no children or content.
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FooterViewHolder(view);
    }

    public HeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
        // HeaderHolder looks up this layout's ids for traditional price, trend and percentage.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_header_komoditas, parent, false);
        return new HeaderHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int groupPosition, int childPosition, int flatPosition) {

        // The detail at childPosition is cast to Commodity and made final for the click listener.
        // A different type throws ClassCastException.
        final Commodity commodity = (Commodity) groups.get(groupPosition).getDetails().get(childPosition);
        // Holds because createItemHolder only builds ItemHolder.
        final ItemHolder itemHolder = (ItemHolder) holder;

        itemHolder.percentageText.setText(commodity.getTraditionalPercentage());
        itemHolder.nameText.setText(commodity.getName());
        // Traditional price and unit are joined with " /", so 8500 and kg read "8500 /kg".
        itemHolder.priceText.setText(commodity.getTraditionalPrice() + " /" + commodity.getUnit());

        // Exact-match keys choose the arrow icon; any other text gets the no-trend icon. A null
        // trend throws NullPointerException from the String switch.
        switch (commodity.getTraditionalTrend()) {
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

        // The same resolved colour goes to the text and, as a colour filter, to the icon. The gray
        // default makes every bind reset the tint a recycled row had before.
        switch (commodity.getTraditionalColor()) {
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

        // The listener is replaced on each bind, so taps on reused rows report the Commodity they
        // now display.
        itemHolder.levelOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickListener is looked up when the tap happens, not when the row is bound.
                clickListener.onItemClick(v, commodity);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int groupPosition, int flatPosition) {
        // Header binding reads every value from the StickyHeader, not from its details.
        StickyHeader group = groups.get(groupPosition);
        HeaderHolder headerHolder = (HeaderHolder) holder;
        headerHolder.levelText.setText(group.getName());

        // The group-level price is hidden for these commodities
        if (group.getName().equalsIgnoreCase("Daging Ayam")) {
            // INVISIBLE hides the price but keeps its space, so header text stays in the same
            // place as on headers with a price.
            headerHolder.priceLayout.setVisibility(View.INVISIBLE);
        } else if (group.getName().equalsIgnoreCase("Telur Ayam")) {
            headerHolder.priceLayout.setVisibility(View.INVISIBLE);
        } else if (group.getName().equalsIgnoreCase("Bawang Merah")) {
            headerHolder.priceLayout.setVisibility(View.INVISIBLE);
        } else if (group.getName().equalsIgnoreCase("Bawang Putih")) {
            headerHolder.priceLayout.setVisibility(View.INVISIBLE);
        } else {
            // This reset is required because header holders are recycled. A holder last used for a
            // hidden name would otherwise stay hidden.
            headerHolder.priceLayout.setVisibility(View.VISIBLE);
        }

        // Regency fills the percentage field. Market and commodity are joined with " /" for the
        // price field.
        headerHolder.percentageText.setText(group.getRegency());
        headerHolder.priceText.setText(group.getMarket() + " /" + group.getCommodity());

        // The group's province string is matched against the same trend keys the items use.
        switch (group.getProvince()) {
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

        // The group's date string selects the tint, using the colour mapping of the item rows.
        switch (group.getDate()) {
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
     * Views are found once per holder. Every id must exist in row_item_eceran, or the matching
     * field stays null and binding throws.
     */
    public class ItemHolder extends ItemViewHolder {

        TextView nameText, priceText, percentageText;
        ImageView trendIcon;
        LinearLayout levelOneLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.commodity_name);
            priceText = (TextView) itemView.findViewById(R.id.commodity_price_traditional);
            trendIcon = (ImageView) itemView.findViewById(R.id.img_trending_traditional);
            percentageText = (TextView) itemView.findViewById(R.id.text_percentage_traditional);
            // The click target for the whole item row.
            levelOneLayout = (LinearLayout) itemView.findViewById(R.id.layout_level_one);
        }
    }

    /**
     * Header views reuse the item row's traditional-price ids, so header and item binding look
     * alike.
     */
    public class HeaderHolder extends HeaderViewHolder {

        TextView levelText;
        LinearLayout priceLayout;
        TextView priceText, percentageText;
        ImageView trendIcon;

        public HeaderHolder(View itemView) {
            super(itemView);
            levelText = (TextView) itemView.findViewById(R.id.txt_level_zero);
            priceText = (TextView) itemView.findViewById(R.id.commodity_price_traditional);
            trendIcon = (ImageView) itemView.findViewById(R.id.img_trending_traditional);
            percentageText = (TextView) itemView.findViewById(R.id.text_percentage_traditional);
            // The container hidden for the four listed group names.
            priceLayout = (LinearLayout) itemView.findViewById(R.id.lay_price_eceran);
        }
    }

    /**
     * Receives the tapped view together with the Commodity bound to it.
     */
    public interface ItemClickListener {
        void onItemClick(View view, Commodity commodity);
    }

    /**
     * A single listener slot; each call overwrites the previous listener.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
