/*
 * Shows a list of StickyHeader price categories that can switch between two adapters: a grouped
 * MerchantPriceAdapter2, shown first, and a MerchantPriceAdapter over the same list. Two floating
 * buttons toggle between the modes, and only one of them is visible at a time. The headers and the
 * filter values date, tipe, market and regency come from the fragment arguments. The click
 * listeners capture those values, so a tapped commodity opens SeriesHargaActivity with the same
 * filters plus that commodity's id, name and price series.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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

public class MerchantPriceFragment extends Fragment {

    RecyclerView recyclerView;
    FloatingActionButton sortPriceFab, sortDetailFab;

    /**
     * Replaced by the list read from the arguments in onViewCreated. Both adapters are built over
     * this same list.
     */
    List<StickyHeader> stickies = new ArrayList<>();
    MerchantPriceAdapter sortedAdapter;
    /**
     * Reassigned each time grouped mode is restored. The scroll listener compares the current
     * adapter with this field, so the check follows the newest instance.
     */
    MerchantPriceAdapter2 stickyAdapter;

    ArrayList<Series> series = new ArrayList<>();
    ArrayList<Series> seriesMerchant = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_harga_merchant, container, false);

        recyclerView = view.findViewById(R.id.m_recycler_view);
        sortPriceFab = view.findViewById(R.id.fab_sort_besaran);
        sortDetailFab = view.findViewById(R.id.fab_sort_detail);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Grouped mode is shown first, so only the price-sort button starts out visible.
        sortDetailFab.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null and must contain these keys, or the calls below throw or
        // yield null lists.
        stickies = getArguments().getParcelableArrayList("stickys");
        getArguments().getInt("id");
        getArguments().getString("commodity");
        // Final so the anonymous click listeners below can capture these values and pass them on
        // unchanged.
        final String date = getArguments().getString("date");
        final String tipe = getArguments().getString("tipe");
        final String market = getArguments().getString("market");
        final String regency = getArguments().getString("regency");

        series = getArguments().getParcelableArrayList("series");
        seriesMerchant = getArguments().getParcelableArrayList("seriesMerchant");

        stickyAdapter = new MerchantPriceAdapter2(stickies, getActivity());
        recyclerView.setAdapter(stickyAdapter);

        // The scroll listener shows the price-sort button on scrolling up in grouped mode and hides
        // it on scrolling down, picking the call from the scroll direction.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0 && !sortPriceFab.isShown() && recyclerView.getAdapter() == stickyAdapter) {
                    sortPriceFab.show();
                } else if (dy > 0 && sortPriceFab.isShown()) {
                    sortPriceFab.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // This listener goes to the first grouped adapter only. A later grouped adapter needs its
        // own listener, which the sortDetailFab handler sets.
        stickyAdapter.setClickListener(new MerchantPriceAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, Commodity item) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.getId());
                bundle.putString("commodity", item.getCommodity());
                bundle.putString("tipe", tipe);
                bundle.putString("market", market);
                bundle.putString("regency", regency);
                bundle.putString("date", date);
                // The cast needs getSeries and getSeriesMerchant to return ArrayList instances at
                // run time, or a ClassCastException is thrown before the activity starts.
                bundle.putParcelableArrayList("series", (ArrayList<? extends Parcelable>) item.getSeries());
                bundle.putParcelableArrayList("seriesMerchant", (ArrayList<? extends Parcelable>) item.getSeriesMerchant());
                startActivity(new Intent(getActivity(), SeriesHargaActivity.class)
                        .putExtras(bundle));
            }
        });

        // Switches to the MerchantPriceAdapter view of the same headers and swaps which button is
        // visible.
        sortPriceFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortDetailFab.setVisibility(View.VISIBLE);
                sortPriceFab.setVisibility(View.GONE);

                sortedAdapter = new MerchantPriceAdapter(stickies, getActivity());
                recyclerView.setAdapter(sortedAdapter);
            }
        });

        // Goes back to grouped mode by building a fresh MerchantPriceAdapter2 over the same
        // headers.
        sortDetailFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortDetailFab.setVisibility(View.GONE);
                sortPriceFab.setVisibility(View.VISIBLE);
                stickyAdapter = new MerchantPriceAdapter2(stickies, getActivity());
                recyclerView.setAdapter(stickyAdapter);
                // The new adapter instance has no listener yet, so the same navigation listener is
                // attached again. Without it, taps in the restored grouped mode would do nothing.
                stickyAdapter.setClickListener(new MerchantPriceAdapter2.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, Commodity item) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", item.getId());
                        bundle.putString("commodity", item.getCommodity());
                        bundle.putString("tipe", tipe);
                        bundle.putString("market", market);
                        bundle.putString("regency", regency);
                        bundle.putString("date", date);
                        bundle.putParcelableArrayList("series", (ArrayList<? extends Parcelable>) item.getSeries());
                        bundle.putParcelableArrayList("seriesMerchant", (ArrayList<? extends Parcelable>) item.getSeriesMerchant());
                        startActivity(new Intent(getActivity(), SeriesHargaActivity.class)
                                .putExtras(bundle));
                    }
                });
            }
        });
    }
}
