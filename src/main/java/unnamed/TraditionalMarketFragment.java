/*
 * Lists a commodity's price series from the "series" fragment argument through
 * PriceHistoryListAdapter. The view is built in onCreateView and filled in onViewCreated, so the
 * adapter is set only after the RecyclerView exists.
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

public class TraditionalMarketFragment extends Fragment {

    RecyclerView recyclerView;
    PriceHistoryListAdapter adapter;

    ArrayList<Series> series = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_harga_pasar_tradisional, container, false);

        recyclerView = view.findViewById(R.id.m_recycler_view);
        // Fixed size lets the RecyclerView skip a relayout of itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null. A missing key gives null, which is passed on to the
        // adapter as it is.
        series = getArguments().getParcelableArrayList("series");

        // The adapter gets the list read from the arguments, with no copy made.
        adapter = new PriceHistoryListAdapter(getActivity(), series);
        recyclerView.setAdapter(adapter);
    }
}
