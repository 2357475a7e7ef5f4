/*
 * Renders a list of Itinerary items as a vertical timeline. Each row has a title, a dot marker
 * tinted with the primary colour, and an image that Picasso loads through ImageTransform.
 * getItemViewType asks TimelineView for a line style based on the position and the total count.
 * That type reaches the holder constructor, where marker.initLine draws the line once for each
 * created holder. Taps report the row position to the OnTimelineClickListener set through
 * setOnTimelineClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.github.vipulasri.timelineview.TimelineView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Itinerary> timelines;
    private OnTimelineClickListener listener;

    class TimelineViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TimelineView marker;
        CardView card;
        ImageView image;

        public TimelineViewHolder(View itemView, int viewType) {
            super(itemView);

            title = itemView.findViewById(R.id.text_timeline_title);
            marker = itemView.findViewById(R.id.time_marker);
            card = itemView.findViewById(R.id.card_timeline);
            image = itemView.findViewById(R.id.img_iti);

            // The line shape is fixed here and never set again in bind, so a holder keeps the line
            // style of the view type it was created for.
            marker.initLine(viewType);
        }
    }

    public TimelineAdapter(List<Itinerary> timelines, Context context) {
        this.timelines = timelines;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on both the position and the count, and RecyclerView recycles holders
        // only among rows of the same type. This is why a single initLine call in the constructor
        // is enough.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTimelineViewHolder(parent, viewType);
    }

    public TimelineViewHolder createTimelineViewHolder(ViewGroup parent, int viewType) {
        // Each holder creation replaces the constructor's context, and the ContextCompat and
        // Picasso calls in bind then use this parent context.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_timeline, parent, false);
        return new TimelineViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared without a holder type parameter, so a cast is needed here. It
        // holds because createTimelineViewHolder builds only TimelineViewHolder instances.
        bindTimelineViewHolder((TimelineViewHolder) holder, position);
    }

    public void bindTimelineViewHolder(TimelineViewHolder holder, final int position) {
        Itinerary currentTimeline = timelines.get(position);

        holder.title.setText(currentTimeline.getTitle());

        // The drawable and colour are applied on every bind, while the line beside the marker was
        // set when the holder was created.
        holder.marker.setMarker(ContextCompat.getDrawable(context, R.drawable.dot_timeline), ContextCompat.getColor(context, R.color.primary));


        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time and called without a null check, so
                // setOnTimelineClickListener must run before the first tap.
                listener.onItemClick(position);
            }
        });
        Picasso.with(context).load(timelines.get(position).getImageUrl()).placeholder(R.drawable.img_preload).
                transform(new ImageTransform()).
                into(holder.image);
    }

    @Override
    public int getItemCount() {
        return timelines.size();
    }

    public interface OnTimelineClickListener {
        void onItemClick(int position);
    }

    public void setOnTimelineClickListener(OnTimelineClickListener listener) {
        this.listener = listener;
    }

}
