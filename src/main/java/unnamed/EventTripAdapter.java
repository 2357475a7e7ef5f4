/*
 * Binds a list of IncludedEvent items into RecyclerView cards, each showing the event title and
 * its image, which Picasso loads through ImageTransform and shows img_preload in its place while
 * loading. The RecyclerView callbacks only delegate to the public create and bind helpers, which
 * do the work. A tap on a card is reported as its row position to the OnEventClickListener
 * registered with setOnEventClickListener, so the adapter itself decides nothing about what a tap
 * does. The list is kept by reference, so the caller's changes to it show up in getItemCount.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventTripAdapter extends RecyclerView.Adapter<EventTripAdapter.EventViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<IncludedEvent> events;
    private OnEventClickListener listener;

    class EventViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        CardView card;
        ImageView image;

        public EventViewHolder(View itemView, int viewType) {
            super(itemView);

            title = itemView.findViewById(R.id.text_event_title);
            card = itemView.findViewById(R.id.card_event);
            image = itemView.findViewById(R.id.img_event);

        }
    }

    public EventTripAdapter(List<IncludedEvent> events, Context context) {
        this.events = events;
        this.context = context;
    }

    @Override
    @NonNull
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createEventViewHolder(parent, viewType);
    }

    @NonNull
    public EventViewHolder createEventViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder creation replaces the constructor's context with the parent's. Binding
        // always follows creation, so Picasso in bind uses this parent context.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_event_trip_list, parent, false);
        return new EventViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, final int position) {
        bindEventViewHolder(holder, position);
    }

    public void bindEventViewHolder(@NonNull EventViewHolder holder, final int position) {
        IncludedEvent currentEvent = events.get(position);

        holder.title.setText(currentEvent.getTitle());
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read when the tap happens, not when the row is bound, so
                // it may be registered after the list is shown. It must be set before the first
                // tap, because it is called without a null check.
                listener.onItemClick(position);
            }
        });
        Picasso.with(context).load(events.get(position).getImageUrl()).placeholder(R.drawable.img_preload).
                transform(new ImageTransform()).
                into(holder.image);
    }


    @Override
    public int getItemCount() {
        return events.size();
    }

    public interface OnEventClickListener {
        void onItemClick(int position);
    }

    public void setOnEventClickListener(OnEventClickListener listener) {
        this.listener = listener;
    }

}
