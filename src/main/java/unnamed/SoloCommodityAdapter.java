/*
 * Shows commodities in sticky-header sections: each StickyHeader in items is one section, and its
 * getDetails list gives the Commodity rows. A row carries two price columns, traditional and
 * merchant. Each column has a price per unit, a percentage text, a trend icon and a color applied
 * to both that text and the icon. The header reuses the same column widgets, fills them from
 * StickyHeader fields, and hides its wholesale and retail blocks for four named groups. Row taps
 * go to the listener field, which has no setter here and must be assigned within the package
 * before a row is tapped.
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

public class SoloCommodityAdapter extends SectioningAdapter {

    Context context;
    /**
     * Sections are read from this list on every count and bind, so it and each getDetails list
     * must stay unchanged between adapter notifications.
     */
    List<StickyHeader> items;
    /**
     * Package-visible with no setter in this class. onClick calls it without a null check, so it
     * must hold a listener before the first tap.
     */
    SoloCommodityClickListener listener;

    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int type) {
        return createHeaderViewHolder(parent, type);
    }

    @Override
    public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        return createItemViewHolder(parent, type);
    }

    public SoloCommodityAdapter(List<StickyHeader> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getNumberOfSections() {
        return items.size();
    }

    /**
     * A section with an empty details list shows only its header, because headers are on for every
     * section and footers off.
     */
    @Override
    public int getNumberOfItemsInSection(int groupPosition) {
        return items.get(groupPosition).getDetails().size();
    }

    @Override
    public boolean doesSectionHaveHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int groupPosition) {
        return false;
    }

    public ItemHolder createItemViewHolder(ViewGroup parent, int itemType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_komoditas_solo, parent, false);
        return new ItemHolder(itemView);
    }

    /**
     * No section has a footer, so this blank full-width view only fills the abstract method.
     */
    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        View itemView = new View(parent.getContext());
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FooterViewHolder(itemView);
    }

    /**
     * Inflates the same header layout as CommodityAdapter, but binds many more of its widgets,
     * from price columns to the two toggled blocks.
     */
    public HeaderHolder createHeaderViewHolder(ViewGroup parent, int headerType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header_komoditas, parent, false);

        return new HeaderHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(ItemViewHolder c, int groupPosition, int childPosition, int flatPosition) {
        // childPosition indexes this section's details, and the library keeps it below
        // getNumberOfItemsInSection for the same group.
        final Commodity commodity = items.get(groupPosition).getDetails().get(childPosition);
        ItemHolder holder = (ItemHolder) c;

        // Percentages are shown as the raw strings from the commodity. Their text color is set
        // later by the color switches, so the text is written first and recolored after.
        holder.traditionalPercentView.setText(commodity.getTraditionalPercentage());
        holder.merchantPercentView.setText(commodity.getMerchantPercentage());

        holder.nameView.setText(commodity.getName());
        // The traditional price and the unit are joined with " /", so price 15000 with unit kg
        // shows "15000 /kg".
        holder.traditionalPriceView.setText(commodity.getTraditionalPrice() + " /" + commodity.getUnit());

        // Trend words are matched exactly and case-sensitively; anything else, such as "UP" or an
        // empty string, shows the no-trend icon. A null value throws, because a Java string switch
        // rejects null.
        switch (commodity.getTraditionalTrend()) {
            case "still":
                holder.traditionalTrendIcon.setImageResource(R.drawable.ic_trend_still);
                break;
            case "up":
                holder.traditionalTrendIcon.setImageResource(R.drawable.ic_trend_up);
                break;
            case "down":
                holder.traditionalTrendIcon.setImageResource(R.drawable.ic_trend_down);
                break;
            default:
                holder.traditionalTrendIcon.setImageResource(R.drawable.ic_trending_none);
        }

        // The merchant column reuses the commodity's single unit, so both columns always show the
        // same unit suffix.
        holder.merchantPriceView.setText(commodity.getMerchantPrice() + " /" + commodity.getUnit());

        switch (commodity.getMerchantTrend()) {
            case "still":
                holder.merchantTrendIcon.setImageResource(R.drawable.ic_trend_still);
                break;
            case "up":
                holder.merchantTrendIcon.setImageResource(R.drawable.ic_trend_up);
                break;
            case "down":
                holder.merchantTrendIcon.setImageResource(R.drawable.ic_trend_down);
                break;
            default:
                holder.merchantTrendIcon.setImageResource(R.drawable.ic_trending_none);
        }

        //Warna tulisan persentase
        switch(commodity.getTraditionalColor()){
            // Each color word sets both the percentage text color and a tint on the trend icon
            // chosen above, so the icon is recolored as well. Any unmatched word, including a
            // differently cased one, gives gray.
            case "red":
                holder.traditionalPercentView.setTextColor(ContextCompat.getColor(context, R.color.red_500));
                holder.traditionalTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.red_500));
                break;
            case "green":
                holder.traditionalPercentView.setTextColor(ContextCompat.getColor(context, R.color.green_500));
                holder.traditionalTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.green_500));
                break;
            case "yellow":
                // The word "yellow" is drawn with the orange_500 color resource.
                holder.traditionalPercentView.setTextColor(ContextCompat.getColor(context, R.color.orange_500));
                holder.traditionalTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.orange_500));
                break;
            case "blue":
                holder.traditionalPercentView.setTextColor(ContextCompat.getColor(context, R.color.blue_600));
                holder.traditionalTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.blue_600));
                break;
            default:
                holder.traditionalPercentView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.traditionalTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.gray));
                break;
        }

        // Merchant colors use the same mapping, chosen apart from the traditional ones. For
        // example, traditional "red" with merchant "blue" gives red_500 on the left and blue_600
        // on the right.
        switch(commodity.getMerchantColor()){
            case "red":
                holder.merchantPercentView.setTextColor(ContextCompat.getColor(context, R.color.red_500));
                holder.merchantTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.red_500));
                break;
            case "green":
                holder.merchantPercentView.setTextColor(ContextCompat.getColor(context, R.color.green_500));
                holder.merchantTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.green_500));
                break;
            case "yellow":
                holder.merchantPercentView.setTextColor(ContextCompat.getColor(context, R.color.orange_500));
                holder.merchantTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.orange_500));
                break;
            case "blue":
                holder.merchantPercentView.setTextColor(ContextCompat.getColor(context, R.color.blue_600));
                holder.merchantTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.blue_600));
                break;
            default:
                holder.merchantPercentView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.merchantTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.gray));
                break;
        }

        // Each bind attaches a new listener capturing this row's commodity, so a recycled holder
        // reports the item it currently shows.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick3(view, commodity);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder h, int groupPosition, int flatPosition) {
        int y = groupPosition;
        StickyHeader header = items.get(y);
        HeaderHolder holder = (HeaderHolder) h;

        holder.levelText.setText(header.getName());

        // Group names are compared ignoring case against four fixed strings. A match makes both
        // price blocks INVISIBLE, which keeps their space in the layout, so the header height does
        // not change. The else branch sets them VISIBLE again; header holders are recycled, so
        // without it a holder that once showed a matched group would stay hidden for other groups.
        if(header.getName().equalsIgnoreCase("Daging Ayam")){
            holder.wholesaleLayout.setVisibility(View.INVISIBLE);
            holder.retailLayout.setVisibility(View.INVISIBLE);
        }else if(header.getName().equalsIgnoreCase("Telur Ayam")){
            holder.wholesaleLayout.setVisibility(View.INVISIBLE);
            holder.retailLayout.setVisibility(View.INVISIBLE);
        }else if(header.getName().equalsIgnoreCase("Bawang Merah")){
            holder.wholesaleLayout.setVisibility(View.INVISIBLE);
            holder.retailLayout.setVisibility(View.INVISIBLE);
        }else if(header.getName().equalsIgnoreCase("Bawang Putih")){
            holder.wholesaleLayout.setVisibility(View.INVISIBLE);
            holder.retailLayout.setVisibility(View.INVISIBLE);
        }else{
            holder.retailLayout.setVisibility(View.VISIBLE);
            holder.wholesaleLayout.setVisibility(View.VISIBLE);
        }

        // The header's percentage fields take the header's regency and period values as plain
        // text.
        holder.traditionalPercentView.setText(header.getRegency());
        holder.merchantPercentView.setText(header.getPeriod());

        // Both header price fields end with " /" and the header's commodity value. For example,
        // market "A" and commodity "B" show "A /B" in the traditional field.
        holder.merchantPriceView.setText(header.getType() + " /" + header.getCommodity());
        holder.traditionalPriceView.setText(header.getMarket() + " /" + header.getCommodity());

        // The province value is read as a trend word with the same mapping as the rows. Any other
        // value, including a differently cased one, shows the no-trend icon.
        switch (header.getProvince()) {
            case "still":
                holder.traditionalTrendIcon.setImageResource(R.drawable.ic_trend_still);
                break;
            case "up":
                holder.traditionalTrendIcon.setImageResource(R.drawable.ic_trend_up);
                break;
            case "down":
                holder.traditionalTrendIcon.setImageResource(R.drawable.ic_trend_down);
                break;
            default:
                holder.traditionalTrendIcon.setImageResource(R.drawable.ic_trending_none);
        }

        //Warna tulisan persentase
        switch(header.getDate()){
            // The date value is read as a color word for the traditional percentage text and icon
            // tint. Unmatched values give gray, and null throws.
            case "red":
                holder.traditionalPercentView.setTextColor(ContextCompat.getColor(context, R.color.red_500));
                holder.traditionalTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.red_500));
                break;
            case "green":
                holder.traditionalPercentView.setTextColor(ContextCompat.getColor(context, R.color.green_500));
                holder.traditionalTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.green_500));
                break;
            case "yellow":
                holder.traditionalPercentView.setTextColor(ContextCompat.getColor(context, R.color.orange_500));
                holder.traditionalTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.orange_500));
                break;
            case "blue":
                holder.traditionalPercentView.setTextColor(ContextCompat.getColor(context, R.color.blue_600));
                holder.traditionalTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.blue_600));
                break;
            default:
                holder.traditionalPercentView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.traditionalTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.gray));
                break;
        }

        // The code value picks the merchant trend icon, with the same exact, case-sensitive words
        // as the rows.
        switch (header.getCode()) {
            case "still":
                holder.merchantTrendIcon.setImageResource(R.drawable.ic_trend_still);
                break;
            case "up":
                holder.merchantTrendIcon.setImageResource(R.drawable.ic_trend_up);
                break;
            case "down":
                holder.merchantTrendIcon.setImageResource(R.drawable.ic_trend_down);
                break;
            default:
                holder.merchantTrendIcon.setImageResource(R.drawable.ic_trending_none);
        }

        //Warna tulisan persentase
        switch(header.getUnit()){
            // The unit value picks the merchant color, so the merchant icon chosen from the code
            // value is tinted here.
            case "red":
                holder.merchantPercentView.setTextColor(ContextCompat.getColor(context, R.color.red_500));
                holder.merchantTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.red_500));
                break;
            case "green":
                holder.merchantPercentView.setTextColor(ContextCompat.getColor(context, R.color.green_500));
                holder.merchantTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.green_500));
                break;
            case "yellow":
                holder.merchantPercentView.setTextColor(ContextCompat.getColor(context, R.color.orange_500));
                holder.merchantTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.orange_500));
                break;
            case "blue":
                holder.merchantPercentView.setTextColor(ContextCompat.getColor(context, R.color.blue_600));
                holder.merchantTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.blue_600));
                break;
            default:
                holder.merchantPercentView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.merchantTrendIcon.setColorFilter(ContextCompat.getColor(context, R.color.gray));
                break;
        }
    }

    /**
     * Holds the row widgets found once from row_item_komoditas_solo, so each bind only sets text,
     * icons and colors without searching the view tree.
     */
    public class ItemHolder extends ItemViewHolder {
        TextView nameView;
        TextView traditionalPriceView;
        ImageView traditionalTrendIcon;
        TextView traditionalPercentView;
        TextView merchantPriceView;
        TextView merchantPercentView;
        ImageView merchantTrendIcon;
        LinearLayout rowLayout;

        public ItemHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.commodity_name);
            traditionalPriceView = itemView.findViewById(R.id.commodity_price_traditional);
            traditionalTrendIcon = itemView.findViewById(R.id.img_trending_traditional);
            traditionalPercentView = itemView.findViewById(R.id.text_percentage_traditional);
            merchantPriceView = itemView.findViewById(R.id.commodity_price_merchant);
            merchantPercentView = itemView.findViewById(R.id.text_percentage_merchant);
            merchantTrendIcon = itemView.findViewById(R.id.img_trending_merchant);
            rowLayout = itemView.findViewById(R.id.layout_level_one);
        }
    }

    /**
     * Uses the same ids as the row for the two price columns, plus the retail and wholesale blocks
     * that onBindHeaderViewHolder shows or hides by group name.
     */
    public class HeaderHolder extends HeaderViewHolder {
        TextView levelText;
        TextView traditionalPriceView;
        ImageView traditionalTrendIcon;
        TextView traditionalPercentView;
        TextView merchantPriceView;
        TextView merchantPercentView;
        ImageView merchantTrendIcon;
        LinearLayout retailLayout;
        LinearLayout wholesaleLayout;

        public HeaderHolder(View itemView) {
            super(itemView);

            levelText = itemView.findViewById(R.id.txt_level_zero);
            traditionalPriceView = itemView.findViewById(R.id.commodity_price_traditional);
            traditionalTrendIcon = itemView.findViewById(R.id.img_trending_traditional);
            traditionalPercentView = itemView.findViewById(R.id.text_percentage_traditional);
            merchantPriceView = itemView.findViewById(R.id.commodity_price_merchant);
            merchantPercentView = itemView.findViewById(R.id.text_percentage_merchant);
            merchantTrendIcon = itemView.findViewById(R.id.img_trending_merchant);
            retailLayout = itemView.findViewById(R.id.lay_price_eceran);
            wholesaleLayout = itemView.findViewById(R.id.lay_price_besar);
        }
    }

    /**
     * Receives the tapped row view and the Commodity bound to that row at the time of the tap.
     */
    public interface SoloCommodityClickListener {
        void onClick3(View view, Commodity model);
    }
}
