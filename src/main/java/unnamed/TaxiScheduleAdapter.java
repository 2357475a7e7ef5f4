/*
 * Fills a list with taxi entries taken from three parallel arrays, one row per index, and reuses
 * rows through a view holder kept in each row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

public class TaxiScheduleAdapter extends BaseAdapter {

    private String[] names;
    private String[] addresses;
    private String[] phones;
    private LayoutInflater inflater;

    public TaxiScheduleAdapter(Context context, String[] names, String[] addresses, String[] phones) {

        inflater = LayoutInflater.from(context);
        this.names = names;
        this.addresses = addresses;
        this.phones = phones;
    }

    @Override
    public int getCount() {
        // The count comes from names alone, so addresses and phones must be at least as long.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {

        TaxiViewHolder holder;

        // A new row is inflated and its text views are cached in a holder stored as the view's
        // tag; a recycled row reuses that holder without looking the views up again.
        if(converView == null){

            holder = new TaxiViewHolder();

            converView = inflater.inflate(R.layout.item_jadwal_taksi, null);
            holder.name = (TextView) converView.findViewById(R.id.taxiNama);
            holder.address = (TextView) converView.findViewById(R.id.taxiAlamat);
            holder.phone = (TextView) converView.findViewById(R.id.taxiTelpon);

            converView.setTag(holder);
        }else{
            holder = (TaxiViewHolder) converView.getTag();
        }

        // All three fields of a row come from the same index in their arrays.
        holder.name.setText(names[position]);
        holder.address.setText(addresses[position]);
        holder.phone.setText(phones[position]);

        return converView;
    }

    static class TaxiViewHolder{
        TextView name;
        TextView address;
        TextView phone;
    }
}
