/*
 * Shows a retail price list that switches between the grouped RetailPriceAdapter2 view and a
 * RetailPriceAdapter view built from the same groups, using two floating buttons of which one is
 * shown at a time. onCreateView sets up the RecyclerView and buttons. onViewCreated then reads the
 * groups, series lists and query strings from the fragment arguments, attaches the grouped adapter
 * and wires the listeners. Tapping a grouped item opens SeriesHargaActivity with that commodity's
 * id, name and series, plus the strings from the arguments.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.pihps.SeriesHargaActivity;

import java.util.ArrayList;
import java.util.List;

public class RetailPriceFragment extends Fragment {

    RecyclerView recyclerView;
    FloatingActionButton besaranFab, detailFab;
    /**
     * Null until the flat view is first chosen, then rebuilt on each switch to it.
     */
    RetailPriceAdapter flatAdapter;
    /**
     * The grouped adapter currently in use. The scroll listener compares the attached adapter
     * against this field by reference.
     */
    RetailPriceAdapter2 retailAdapter;

    /**
     * The same list object is given to both adapters; the empty initial list is replaced in
     * onViewCreated.
     */
    List<StickyHeader> commodityGroups = new ArrayList<>();
    ArrayList<Series> retailSeries = new ArrayList<>();
    ArrayList<Series> merchantSeries = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_harga_eceran, container, false);

        recyclerView = (RecyclerView)rootView.findViewById(R.id.m_recycler_view);
        besaranFab = (FloatingActionButton)rootView.findViewById(R.id.fab_sort_besaran);
        detailFab = (FloatingActionButton)rootView.findViewById(R.id.fab_sort_detail);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The grouped view is shown first, so only the button that leads to the other view starts
        // visible.
        detailFab.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be set: without them getArguments() returns null and this line throws. A
        // missing "stickys" key leaves the list null, which fails when the adapter counts
        // sections.
        commodityGroups = getArguments().getParcelableArrayList("stickys");

        getArguments().getInt("id");
        getArguments().getString("commodity");
        // These values are final so the click listeners can capture them and pass them on
        // unchanged.
        final String date = getArguments().getString("date");
        final String type = getArguments().getString("tipe");
        final String market = getArguments().getString("market");
        final String regency = getArguments().getString("regency");

        retailSeries = getArguments().getParcelableArrayList("series");
        merchantSeries = getArguments().getParcelableArrayList("seriesMerchant");

        retailAdapter = new RetailPriceAdapter2(commodityGroups, getActivity());
        recyclerView.setAdapter(retailAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

            // Because retailAdapter is compared by reference, scrolling up never shows the button
            // while the flat adapter is attached. The detail button reassigns retailAdapter, so
            // the check still matches the new grouped adapter.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Scrolling up shows the button while the grouped view is active; scrolling down
                // hides it.
                if (dy < 0 && !besaranFab.isShown() && recyclerView.getAdapter() == retailAdapter)
                    besaranFab.show();
                else if(dy > 0 && besaranFab.isShown())
                    besaranFab.hide();

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The bundle uses the same key names this fragment reads from its own arguments.
        retailAdapter.setClickListener(new RetailPriceAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, Commodity commodity) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", commodity.getId());
                bundle.putString("commodity", commodity.getName());
                bundle.putString("tipe", type);
                bundle.putString("market", market);
                bundle.putString("regency", regency);
                bundle.putString("date", date);
                // Both casts require the commodity's series lists to be ArrayList instances; any
                // other List type throws ClassCastException.
                bundle.putParcelableArrayList("series", (ArrayList<Series>) commodity.getSeries());
                bundle.putParcelableArrayList("seriesMerchant", (ArrayList<Series>) commodity.getSeriesMerchant());
                startActivity(new Intent(getActivity(), SeriesHargaActivity.class)
                        .putExtras(bundle));
            }
        });

        // A new RetailPriceAdapter over the same groups replaces the grouped one, and the two
        // buttons swap visibility.
        besaranFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailFab.setVisibility(View.VISIBLE);
                besaranFab.setVisibility(View.GONE);

                flatAdapter = new RetailPriceAdapter(commodityGroups, getActivity());
                recyclerView.setAdapter(flatAdapter);
            }
        });

        detailFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailFab.setVisibility(View.GONE);
                besaranFab.setVisibility(View.VISIBLE);

                // A fresh grouped adapter has no listener, so one is attached again below.
                // Assigning the field keeps the scroll listener's check pointed at the adapter now
                // shown.
                retailAdapter = new RetailPriceAdapter2(commodityGroups, getActivity());
                recyclerView.setAdapter(retailAdapter);
                retailAdapter.setClickListener(new RetailPriceAdapter2.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, Commodity commodity) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", commodity.getId());
                        bundle.putString("commodity", commodity.getName());
                        bundle.putString("tipe", type);
                        bundle.putString("market", market);
                        bundle.putString("regency", regency);
                        bundle.putString("date", date);
                        bundle.putParcelableArrayList("series", (ArrayList<Series>) commodity.getSeries());
                        bundle.putParcelableArrayList("seriesMerchant", (ArrayList<Series>) commodity.getSeriesMerchant());
                        startActivity(new Intent(getActivity(), SeriesHargaActivity.class)
                                .putExtras(bundle));
                    }
                });
            }
        });
    }
}
