/*
 * Fills one list row per HospitalInfo for a ListView-style BaseAdapter. getView inflates
 * item_list_spgdt once per recycled view and caches its seventeen TextViews in a ViewHolder stored
 * as the view's tag. It then copies the hospital's name, a "time ago" update line, capacity and
 * available counts from the first four rooms, and seven text fields into those views. The adapter
 * shares the caller's list and holds no copy of it, so changes to that list show up on the next
 * getView.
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

public class HospitalRoomAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Built once in the constructor from the same Context and reused for every row's update line.
     */
    TimeAgoFormatter formatter;
    Context context;
    List<HospitalInfo> hospitals;

    public HospitalRoomAdapter(Context context, List<HospitalInfo> data) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.hospitals = data;
        this.formatter = new TimeAgoFormatter(context);
    }

    @Override
    public int getCount() {
        return hospitals.size();
    }

    @Override
    public Object getItem(int i) {
        return hospitals.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers get no stable per-row id from this adapter.
        return 0;
    }

    /**
     * Caches the findViewById results so a recycled row skips the lookups. Its fields are filled
     * only when a new view is inflated.
     */
    static class ViewHolder {
        TextView nameView;
        TextView updateView;
        TextView capacity1View, available1View, capacity2View,
                available2View, capacity3View, available3View,
                capacityVipView, availableVipView, vkView,
                icuView, iccuView, ambulanceView, ventilatorView,
                doctorOnDutyView, specialistView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = convertView;

        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // views are looked up once.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_list_spgdt, null);
            holder.nameView = view.findViewById(R.id.txtRsName);
            holder.updateView = view.findViewById(R.id.txtUpdate);
            holder.capacity1View = view.findViewById(R.id.txtKap1);
            holder.capacity2View = view.findViewById(R.id.txtKap2);
            holder.capacity3View = view.findViewById(R.id.txtKap3);
            holder.capacityVipView = view.findViewById(R.id.txtKapVIP);
            holder.available1View = view.findViewById(R.id.txtKsg1);
            holder.available2View = view.findViewById(R.id.txtKsg2);
            holder.available3View = view.findViewById(R.id.txtKsg3);
            holder.availableVipView = view.findViewById(R.id.txtKsgVIP);
            holder.vkView = view.findViewById(R.id.txtVK);
            holder.icuView = view.findViewById(R.id.txtICU);
            holder.iccuView = view.findViewById(R.id.txtICCU);
            holder.ambulanceView = view.findViewById(R.id.txtAmbulance);
            holder.ventilatorView = view.findViewById(R.id.txtVentilator);
            holder.doctorOnDutyView = view.findViewById(R.id.txtDrJaga);
            holder.specialistView = view.findViewById(R.id.txtDrSp);
            // The tag carries the holder with the view, so the else branch can get it back when
            // the same view is recycled.
            view.setTag(holder);
        } else {
            // A recycled view already has its holder, but all the text below is set again because
            // the view last showed another position.
            holder = (ViewHolder) view.getTag();
        }

        holder.nameView.setText(hospitals.get(position).getName());
        // For example, if formatTimeAgo returns "5 minutes ago", the line reads "Update : 5
        // minutes ago".
        holder.updateView.setText("Update : " + formatter.formatTimeAgo(hospitals.get(position).getUpdatedAt()));
        // Rooms 0, 1, 2 and 3 fill the class 1, 2, 3 and VIP columns in that order. A list with
        // fewer than four rooms throws IndexOutOfBoundsException here or on the following lines.
        // Both values are Strings, so setText shows them as text.
        holder.capacity1View.setText(hospitals.get(position).getRooms().get(0).getCapacity());
        holder.available1View.setText(hospitals.get(position).getRooms().get(0).getAvailable());
        holder.capacity2View.setText(hospitals.get(position).getRooms().get(1).getCapacity());
        holder.available2View.setText(hospitals.get(position).getRooms().get(1).getAvailable());
        holder.capacity3View.setText(hospitals.get(position).getRooms().get(2).getCapacity());
        holder.available3View.setText(hospitals.get(position).getRooms().get(2).getAvailable());
        holder.capacityVipView.setText(hospitals.get(position).getRooms().get(3).getCapacity());
        holder.availableVipView.setText(hospitals.get(position).getRooms().get(3).getAvailable());
        // The remaining views get the hospital's address, phone, category, grade, owner, email and
        // note, one field each, in the order of the assignments below.
        holder.vkView.setText(hospitals.get(position).getAddress());
        holder.icuView.setText(hospitals.get(position).getPhone());
        holder.iccuView.setText(hospitals.get(position).getCategory());
        holder.ambulanceView.setText(hospitals.get(position).getGrade());
        holder.ventilatorView.setText(hospitals.get(position).getOwner());
        holder.doctorOnDutyView.setText(hospitals.get(position).getEmail());
        holder.specialistView.setText(hospitals.get(position).getNote());

        return view;
    }
}
