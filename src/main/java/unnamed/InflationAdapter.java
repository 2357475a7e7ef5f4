/*
 * Shows commodities grouped under headers in an expandable list, each commodity row comparing
 * three price periods by percentage, trend icon, price and colour. The adapter answers
 * SectioningAdapter's size questions from the MerchantGroup list and builds a header holder and a
 * child holder from two layouts. Headers get the group name; children get three periods read from
 * the row's first three price groups. Tapping a child row forwards its CommodityRow to the
 * listener set through setOnItemClickListener. Groups always have a header and never a footer.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import org.zakariya.stickyheaders.SectioningAdapter;

import java.util.List;

public class InflationAdapter extends SectioningAdapter {

    /**
     * Stays null until setOnItemClickListener is called; a child row click dereferences it
     * directly, so it must be set before rows can be tapped.
     */
    GroupClickListener listener;

    /**
     * The outer list gives the headers; each group's getItems list gives the child rows under it.
     */
    List<MerchantGroup> groups;
    Context context;

    public InflationAdapter(List<MerchantGroup> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public int getNumberOfSections() {
        return groups.size();
    }

    @Override
    public int getNumberOfItemsInSection(int groupIndex) {
        // Child count is the size of the group's item list, so a group whose getItems returns null
        // throws NullPointerException here.
        return groups.get(groupIndex).getItems().size();
    }

    @Override
    public boolean doesSectionHaveHeader(int groupIndex) {
        // Every group gets a header, whatever its index.
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int groupIndex) {
        // No group reports a footer.
        return false;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Delegates to the public factory so the concrete ChildHolder type is created in one
        // place.
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public SectioningAdapter.FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        // Builds a bare View with no content, full width and wrap-content height, wrapped in the
        // base FooterHolder.
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SectioningAdapter.FooterViewHolder(view);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    /**
     * Inflates the commodity row layout without attaching it to the parent, since RecyclerView
     * attaches rows itself.
     */
    public ChildHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_inflasi, parent, false);
        return new ChildHolder(view);
    }

    /**
     * Inflates the header layout; onBindGroupViewHolder casts the result back to GroupHolder.
     */
    public GroupHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_header_komoditas, parent, false);
        return new GroupHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder groupViewHolder, int groupIndex, int childIndex) {
        //pasangkan data dari hasil groups
        MerchantGroup group = groups.get(groupIndex);

        // The cast holds because onCreateGroupViewHolder only ever returns a GroupHolder.
        GroupHolder holder = (GroupHolder) groupViewHolder;
        holder.titleText.setText(group.getName());
        // The header's price layout is hidden for every group, so headers show only the name.
        holder.priceLayout.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(ItemViewHolder childViewHolder, int groupIndex, int childIndex, int viewType) {
        //pasangkan data dari hasil groups dan childs
        final CommodityRow row = groups.get(groupIndex).getItems().get(childIndex);
        // The cast is valid because onCreateChildViewHolder only returns ChildHolder instances.
        final ChildHolder holder = (ChildHolder) childViewHolder;

        // Period n of the row is always the first item of price group n-1. Every row therefore
        // needs at least three price groups, each with at least one item, or get throws
        // IndexOutOfBoundsException.
        holder.percentYear1Text.setText(row.getPriceGroups().get(0).getItems().get(0).getPercentage());
        holder.percentYear2Text.setText(row.getPriceGroups().get(1).getItems().get(0).getPercentage());
        holder.percentYear3Text.setText(row.getPriceGroups().get(2).getItems().get(0).getPercentage());

        holder.commodityNameText.setText(row.getCommodityName());

        // Maps the trend string to an icon. "up", "still" and "down" each get their own drawable,
        // and any other value gets the none icon. A null trend throws NullPointerException,
        // because a switch on a String calls hashCode.
        switch (row.getPriceGroups().get(0).getItems().get(0).getTrend()) {
            case "up":
                holder.trendYear1Icon.setImageResource(R.drawable.ic_trend_up);
                break;
            case "still":
                holder.trendYear1Icon.setImageResource(R.drawable.ic_trend_still);
                break;
            case "down":
                holder.trendYear1Icon.setImageResource(R.drawable.ic_trend_down);
                break;
            default:
                holder.trendYear1Icon.setImageResource(R.drawable.ic_trending_none);
        }

        // Same trend mapping for the second period, read from price group 1.
        switch (row.getPriceGroups().get(1).getItems().get(0).getTrend()) {
            case "up":
                holder.trendYear2Icon.setImageResource(R.drawable.ic_trend_up);
                break;
            case "still":
                holder.trendYear2Icon.setImageResource(R.drawable.ic_trend_still);
                break;
            case "down":
                holder.trendYear2Icon.setImageResource(R.drawable.ic_trend_down);
                break;
            default:
                holder.trendYear2Icon.setImageResource(R.drawable.ic_trending_none);
        }

        // Same trend mapping for the third period, read from price group 2.
        switch (row.getPriceGroups().get(2).getItems().get(0).getTrend()) {
            case "up":
                holder.trendYear3Icon.setImageResource(R.drawable.ic_trend_up);
                break;
            case "still":
                holder.trendYear3Icon.setImageResource(R.drawable.ic_trend_still);
                break;
            case "down":
                holder.trendYear3Icon.setImageResource(R.drawable.ic_trend_down);
                break;
            default:
                holder.trendYear3Icon.setImageResource(R.drawable.ic_trending_none);
        }

        // Prices are set as returned by getPrice, with no formatting in this adapter.
        holder.priceYear1Text.setText(row.getPriceGroups().get(0).getItems().get(0).getPrice());
        holder.priceYear2Text.setText(row.getPriceGroups().get(1).getItems().get(0).getPrice());
        holder.priceYear3Text.setText(row.getPriceGroups().get(2).getItems().get(0).getPrice());

        // Debug output of the third period's colour and price for each bound row.
        Log.d("AdapterInflasi", "Color 2021: "+row.getPriceGroups().get(2).getItems().get(0).getColor());
        Log.d("AdapterInflasi", "Price 2021: "+row.getPriceGroups().get(2).getItems().get(0).getPrice());

        // The colour string tints both the percentage text and the trend icon of the same period.
        // For example, "yellow" gives orange_500 on percentYear1Text and trendYear1Icon, and an
        // unknown value gives gray; as with the trend switch, a null colour throws. Because every
        // branch sets a colour, a recycled holder never keeps the previous row's tint.
        switch (row.getPriceGroups().get(0).getItems().get(0).getColor()) {
            case "green":
                holder.percentYear1Text.setTextColor(ContextCompat.getColor(context, R.color.green_500));
                holder.trendYear1Icon.setColorFilter(ContextCompat.getColor(context, R.color.green_500));
                break;
            case "yellow":
                holder.percentYear1Text.setTextColor(ContextCompat.getColor(context, R.color.orange_500));
                holder.trendYear1Icon.setColorFilter(ContextCompat.getColor(context, R.color.orange_500));
                break;
            case "red":
                holder.percentYear1Text.setTextColor(ContextCompat.getColor(context, R.color.red_500));
                holder.trendYear1Icon.setColorFilter(ContextCompat.getColor(context, R.color.red_500));
                break;
            case "blue":
                holder.percentYear1Text.setTextColor(ContextCompat.getColor(context, R.color.blue_600));
                holder.trendYear1Icon.setColorFilter(ContextCompat.getColor(context, R.color.blue_600));
                break;
            default:
                holder.percentYear1Text.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.trendYear1Icon.setColorFilter(ContextCompat.getColor(context, R.color.gray));
        }

        // Colour mapping for the second period, from price group 1.
        switch (row.getPriceGroups().get(1).getItems().get(0).getColor()) {
            case "green":
                holder.percentYear2Text.setTextColor(ContextCompat.getColor(context, R.color.green_500));
                holder.trendYear2Icon.setColorFilter(ContextCompat.getColor(context, R.color.green_500));
                break;
            case "yellow":
                holder.percentYear2Text.setTextColor(ContextCompat.getColor(context, R.color.orange_500));
                holder.trendYear2Icon.setColorFilter(ContextCompat.getColor(context, R.color.orange_500));
                break;
            case "red":
                holder.percentYear2Text.setTextColor(ContextCompat.getColor(context, R.color.red_500));
                holder.trendYear2Icon.setColorFilter(ContextCompat.getColor(context, R.color.red_500));
                break;
            case "blue":
                holder.percentYear2Text.setTextColor(ContextCompat.getColor(context, R.color.blue_600));
                holder.trendYear2Icon.setColorFilter(ContextCompat.getColor(context, R.color.blue_600));
                break;
            default:
                holder.percentYear2Text.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.trendYear2Icon.setColorFilter(ContextCompat.getColor(context, R.color.gray));
        }

        // Colour mapping for the third period, from price group 2.
        switch (row.getPriceGroups().get(2).getItems().get(0).getColor()) {
            case "green":
                holder.percentYear3Text.setTextColor(ContextCompat.getColor(context, R.color.green_500));
                holder.trendYear3Icon.setColorFilter(ContextCompat.getColor(context, R.color.green_500));
                break;
            case "yellow":
                holder.percentYear3Text.setTextColor(ContextCompat.getColor(context, R.color.orange_500));
                holder.trendYear3Icon.setColorFilter(ContextCompat.getColor(context, R.color.orange_500));
                break;
            case "red":
                holder.percentYear3Text.setTextColor(ContextCompat.getColor(context, R.color.red_500));
                holder.trendYear3Icon.setColorFilter(ContextCompat.getColor(context, R.color.red_500));
                break;
            case "blue":
                holder.percentYear3Text.setTextColor(ContextCompat.getColor(context, R.color.blue_600));
                holder.trendYear3Icon.setColorFilter(ContextCompat.getColor(context, R.color.blue_600));
                break;
            default:
                holder.percentYear3Text.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.trendYear3Icon.setColorFilter(ContextCompat.getColor(context, R.color.gray));
        }

        // The click handler is attached on every bind and captures this row, so a recycled holder
        // always reports the row it currently shows.
        holder.levelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, row);
            }
        });
    }

    /**
     * Replaces any earlier listener; one listener serves every child row.
     */
    public void setOnItemClickListener(GroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the reference; the caller must trigger a refresh for new groups to appear, and
     * counts are read from the new list from then on.
     */
    public void setGroups(List<MerchantGroup> groups) {
        this.groups = groups;
    }

    /**
     * Receives the tapped view and the CommodityRow bound to it.
     */
    public interface GroupClickListener {
        void onItemClick(View view, CommodityRow commodityRow);
    }

    /**
     * Holds the child row's views, looked up once per inflated row so binding does not search the
     * layout again.
     */
    public class ChildHolder extends ItemViewHolder {

        TextView commodityNameText, percentYear1Text, priceYear1Text, percentYear2Text,
                priceYear2Text, percentYear3Text, priceYear3Text;
        ImageView trendYear1Icon, trendYear2Icon, trendYear3Icon;
        LinearLayout levelLayout;

        public ChildHolder(View view) {
            super(view);
            //inisialisasi pada view-nya
            commodityNameText = (TextView) view.findViewById(R.id.commodity_name);
            priceYear1Text = (TextView) view.findViewById(R.id.commodity_price_year_1);
            priceYear2Text = (TextView) view.findViewById(R.id.commodity_price_year_2);
            priceYear3Text = (TextView) view.findViewById(R.id.commodity_price_year_3);
            percentYear1Text= (TextView) view.findViewById(R.id.text_percentage_year_1);
            percentYear2Text= (TextView) view.findViewById(R.id.text_percentage_year_2);
            percentYear3Text= (TextView) view.findViewById(R.id.text_percentage_year_3);
            trendYear1Icon = (ImageView) view.findViewById(R.id.img_trending_year_1);
            trendYear2Icon = (ImageView) view.findViewById(R.id.img_trending_year_2);
            trendYear3Icon = (ImageView) view.findViewById(R.id.img_trending_year_3);
            levelLayout = (LinearLayout) view.findViewById(R.id.layout_level_one);

        }
    }

    /**
     * Header holder: the group title and the price layout that binding hides.
     */
    public class GroupHolder extends HeaderViewHolder {

        TextView titleText;
        LinearLayout priceLayout;

        public GroupHolder(View view) {
            super(view);
            //inisialisasi pada view-nya
            titleText = (TextView) view.findViewById(R.id.txt_level_zero);
            priceLayout = (LinearLayout) view.findViewById(R.id.lay_price_eceran);
        }
    }



}
