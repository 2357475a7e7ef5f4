/*
 * Backs a list widget from two parallel string arrays, where row i shows names[i] and phones[i].
 * getView inflates a row only when no recycled view is passed in, and keeps its two text views in
 * a holder stored as the view's tag so later binds skip the lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

public class EmergencyAdapter extends BaseAdapter {


    private LayoutInflater inflater;

    /**
     * The row count comes from names alone, so phones must be at least as long or binding a later
     * row throws ArrayIndexOutOfBoundsException.
     */
    private String[] names, phones;


    public EmergencyAdapter(Context context, String[] namesItem, String[] phonesItem) {
        inflater = LayoutInflater.from(context);
        this.names = namesItem;
        this.phones = phonesItem;

    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        return names[i];
    }

    @Override
    public long getItemId(int i) {
        // Ids do not tell rows apart, since every position returns the same value.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EmergencyRowHolder holder = null;

        if (convertView == null) {
            holder = new EmergencyRowHolder();

            // Inflating with a null parent means the row root's layout_ attributes from the XML
            // are not applied.
            convertView = inflater.inflate(R.layout.item_emergency_call, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.emergencyNama);
            holder.phoneView = (TextView) convertView.findViewById(R.id.emergencyTelpon);
            convertView.setTag(holder);
        } else {
            holder = (EmergencyRowHolder) convertView.getTag();
        }

        holder.nameView.setText(names[position]);

        holder.phoneView.setText(phones[position]);

        return convertView;
    }

    static class EmergencyRowHolder {

        TextView nameView;

        TextView phoneView;

    }

}
