/*
 * Lists a commodity's wholesale price series from the "seriesMerchant" fragment argument through
 * PriceHistoryAdapter2. The RecyclerView is set up in onCreateView and given its adapter in
 * onViewCreated, after the view exists.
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

public class WholesaleMerchantFragment extends Fragment {

    RecyclerView recyclerView;
    PriceHistoryAdapter2 adapter;

    ArrayList<Series> seriesMerchant = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_harga_pedagang_besar, container, false);

        // Uses its own recycler id, m_recycler_view_merchant, unlike the other price fragments
        // that look up m_recycler_view.
        recyclerView = view.findViewById(R.id.m_recycler_view_merchant);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null. The list read from the arguments is handed to the
        // adapter with no copy made.
        seriesMerchant = getArguments().getParcelableArrayList("seriesMerchant");
        adapter = new PriceHistoryAdapter2(getActivity(), seriesMerchant);
        recyclerView.setAdapter(adapter);
    }
}
