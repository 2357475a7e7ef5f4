/*
 * Supplies rows for a list widget from a list of Event objects, with each row showing the event's
 * id and name. getView follows the convertView pattern. It inflates a new row and caches its two
 * text views in an EventViewHolder tag only when no recycled row is passed in. Otherwise it reads
 * back the tagged holder and just resets the texts.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.List;

public class EventListAdapter extends BaseAdapter {
    private List<Event> events;
    private LayoutInflater inflater;
    Context context;
    public EventListAdapter(Context context, List<Event> eventList){
        this.context = context;
        this.events = eventList;
        inflater= LayoutInflater.from(context);
    }
    @Override
    public int getCount() {

        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventViewHolder holder = null;
        if (convertView == null) {
            // The row is inflated with a null parent, so it is not attached here; the list widget
            // attaches the returned view.
            convertView=inflater.inflate(R.layout.item_list_event, null);
            holder=new EventViewHolder();

            holder.idText = (TextView) convertView.findViewById(R.id.ID);
            holder.eventText = (TextView) convertView.findViewById(R.id.eEvent);

            convertView.setTag(holder);
        }
        else {
            holder=(EventViewHolder) convertView.getTag();
        }

        // Concatenating with an empty string turns a numeric id into text, because a bare int
        // passed to setText would be read as a string resource id instead.
        holder.idText.setText(events.get(position).getId()+"");
        holder.eventText.setText(events.get(position).getName());

        return convertView;
    }


    static class EventViewHolder {
        TextView idText;
        TextView eventText;

    }
}
