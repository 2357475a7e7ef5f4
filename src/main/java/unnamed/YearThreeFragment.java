/*
 * Lists the third PriceGroup from the "years" fragment argument. Each of that group's items is
 * copied into a new InflationRecord, and the records are shown through HistoryPriceAdapter. It
 * reuses the fragment_year1 layout, and its setup matches the other year fragments apart from the
 * group index.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prineria.solodestinationnew.R;

import java.util.ArrayList;

public class YearThreeFragment extends Fragment {

    RecyclerView recyclerView;
    HistoryPriceAdapter adapter;
    ArrayList<PriceGroup> years = new ArrayList<>();
    /**
     * Refilled on each onViewCreated and cleared first, because the field survives view
     * recreation.
     */
    ArrayList<InflationRecord> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_year1, container, false);
        recyclerView = view.findViewById(R.id.m_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The "years" list must hold at least three groups, or get(2) throws
        // IndexOutOfBoundsException.
        years = getArguments().getParcelableArrayList("years");
        // Without clearing, a fragment returning from the back stack would append a second copy of
        // the records.
        if (items.size() > 0) items.clear();

        // Copies each item of group 2 field by field into a new InflationRecord, so the adapter
        // gets its own list of records in the same order.
        for (int i = 0; i < years.get(2).getItems().size(); i++) {
            items.add(new InflationRecord(years.get(2).getItems().get(i).getId(),
                    years.get(2).getItems().get(i).getName(),
                    years.get(2).getItems().get(i).getYear(),
                    years.get(2).getItems().get(i).getMonth(),
                    years.get(2).getItems().get(i).getValue(),
                    years.get(2).getItems().get(i).getIndex(),
                    years.get(2).getItems().get(i).getMonthly(),
                    years.get(2).getItems().get(i).getYearToDate(),
                    years.get(2).getItems().get(i).getYearly(),
                    years.get(2).getItems().get(i).getNote()));
        }
        adapter = new HistoryPriceAdapter(items, getActivity());
        recyclerView.setAdapter(adapter);
    }
}
