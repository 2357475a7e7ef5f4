/*
 * Shows commodities in sections for the sticky-headers SectioningAdapter. Each SeriesGroup in
 * items becomes one section: its header shows the group name and its rows are the group's
 * Commodity2 entries. The library asks for section and row counts, then creates holders through
 * the on-create overrides, which hand off to the inflating helpers. It then binds each holder by
 * group and child position. Row taps go to the listener set through setOnItemClickListener, and
 * setItems must be followed by refresh for the view to pick up a new list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import org.zakariya.stickyheaders.SectioningAdapter;

import java.util.List;

public class CommodityAdapter extends SectioningAdapter {

    Context context;
    /**
     * The outer list gives the sections and each getItems list gives that section's rows. Both are
     * read on every count and bind, so they must not change between refresh calls.
     */
    List<SeriesGroup> items;
    /**
     * A row tap calls this field with no null check, so setOnItemClickListener must run before any
     * row can be tapped.
     */
    CommodityClickListener listener;

    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int type) {
        return createHeaderViewHolder(parent, type);
    }

    @Override
    public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        return createItemViewHolder(parent, type);
    }

    public CommodityAdapter(List<SeriesGroup> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getNumberOfSections() {
        return items.size();
    }

    /**
     * An empty group still yields a section holding only its header, because every section has a
     * header and none has a footer.
     */
    @Override
    public int getNumberOfItemsInSection(int groupPosition) {
        return items.get(groupPosition).getItems().size();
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_komoditas, parent, false);
        return new ItemHolder(itemView);
    }

    /**
     * doesSectionHaveFooter returns false for every section, so this blank full-width view only
     * fills the abstract method and is not expected to be shown.
     */
    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        View itemView = new View(parent.getContext());
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FooterViewHolder(itemView);
    }

    public HeaderHolder createHeaderViewHolder(ViewGroup parent, int headerType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header_komoditas, parent, false);

        return new HeaderHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(ItemViewHolder c, int groupPosition, int childPosition, int flatPosition) {
        // childPosition indexes the group's own list, and the library keeps it below
        // getNumberOfItemsInSection for that group.
        final Commodity2 commodity = items.get(groupPosition).getItems().get(childPosition);
        ItemHolder holder = (ItemHolder) c;

        holder.nameView.setText(commodity.getName());
        // Price and unit are joined with " /", so price 12000 and unit kg show as "12000 /kg".
        holder.priceView.setText(commodity.getPrice() + " /" + commodity.getUnit());

        // Trend words are matched exactly and case-sensitively, so a value such as "Up" falls to
        // the no-trend icon. A null trend throws, because a Java string switch rejects null.
        switch (commodity.getTrend()) {
            case "still":
                holder.trendIcon.setImageResource(R.drawable.ic_trend_still);
                break;
            case "up":
                holder.trendIcon.setImageResource(R.drawable.ic_trend_up);
                break;
            case "down":
                holder.trendIcon.setImageResource(R.drawable.ic_trend_down);
                break;
            default:
                holder.trendIcon.setImageResource(R.drawable.ic_trending_none);
        }

        // A fresh listener is attached on each bind and captures this row's commodity. A recycled
        // holder therefore reports the item it shows now, not the one it showed before.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCommodityClick(view, commodity);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder h, int groupPosition, int flatPosition) {
        int y = groupPosition;
        SeriesGroup group = items.get(y);
        HeaderHolder holder = (HeaderHolder) h;
        holder.levelText.setText(group.getName());
    }

    public class ItemHolder extends ItemViewHolder {
        TextView nameView;
        TextView priceView;
        ImageView trendIcon;
        LinearLayout rowLayout;

        public ItemHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.commodity_name);
            priceView = itemView.findViewById(R.id.commodity_price);
            trendIcon = itemView.findViewById(R.id.img_trending);
            rowLayout = itemView.findViewById(R.id.layout_level_one);
        }
    }

    public class HeaderHolder extends HeaderViewHolder {
        TextView levelText;

        public HeaderHolder(View itemView) {
            super(itemView);

            levelText = itemView.findViewById(R.id.txt_level_zero);
        }
    }

    public interface CommodityClickListener {
        void onCommodityClick(View view, Commodity2 model);
    }

    public void setOnItemClickListener(CommodityClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the list reference. Call refresh afterwards so section counts and bound rows
     * match the new data.
     */
    public void setItems(List<SeriesGroup> items) {
        this.items = items;
    }

    public void refresh() {
        notifyAllSectionsDataSetChanged();
    }
}
