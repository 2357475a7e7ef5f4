/*
 * Shows a fixed list of hospitals with name, address and phone, filters it as the user types, and
 * opens the dialer for a tapped row. onCreateView inflates the shared menu layout and runs
 * populateList, which fills items from the parallel arrays and attaches the adapter. It then adds
 * the text watcher that forwards each change to that adapter's filter. onItemClick takes the
 * number from the clicked row's view and hands it to dial.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class HospitalListFragment extends Fragment implements AdapterView.OnItemClickListener {
    ListView listView;
    EditText searchInput;
    private List<PlaceItem> destinations;
    private LinearLayout emptyView;
    private LatLng location = null;
    List<PuskesmasItem> items;
    PuskesmasAdapter adapter;
    ProgressBar loader;
    /**
     * names, phones and addresses are parallel: entry i of each belongs to the same hospital. The
     * arrays must be at least names.length long, because populateList indexes all three with the
     * same i.
     */
    String[] names = {"RS DR.MOEWARDI","RSU. Slamet Riyadi (DKT) ","RSUD Kota Surakarta","RSJD. Pusat","RS PKU Muhammadiyah ","RS Kasih Ibu ","RS Panti Waluyo ","RSK. Puri Waluyo","RS Kustati","RS Brayat Minulyo","RS Tri Harsi","RS Panti Kosala/dr. Oen","RSK Mata Solo"};
    String[] phones = {"(0271)637415", "(0271)714656", "(0271)632024", "(0271)641442", "(0271)714578", "(0271)714422", "(0271)712077","(0271)765188", "(0271)643013", "(0271)716646", "(0271)656903","(0271)643139","(0271)713333"};
    String[] addresses = {"Jl. Kol. Sutarto 132", "Jl. Brig.Jen. Slamet Riyadi 302", "Jl. Lumban Tobing 10 Stabelan", "Jl. Ki Hajar Dewantoro 80 Kentingan Jebres","Jl. Ronggo Warsito 130", "Jl. Brig.Jen. Slamet Riyadi 402", "Jl. Jen. Ahmad Yani No. 1-2 Surakarta","Jl. Adi Sucipto No. 167", "Jl. Kapten Mulyadi No. 249 ", "Jl. Dr. Setia Budi No. 106 ", "JL. Monginsidi No. 82","Jl. Brig.Jen. Katamso 56 ","Jl. Adi Sucipto"};
    /**
     * Static, so all instances see the value parsed by whichever one last ran onCreateView.
     */
    private static int categoryId;

    public static HospitalListFragment newInstance(String str) {
        HospitalListFragment hospitalListFragment = new HospitalListFragment();
        Bundle args = new Bundle();
        args.putString("categoryName", String.valueOf(str));
        hospitalListFragment.setArguments(args);
        return hospitalListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        location = new LatLng(0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_info, container, false);
        listView =  view.findViewById(R.id.lvMenuInfo);
        emptyView = view.findViewById(R.id.empty_data);
        searchInput = view.findViewById(R.id.edit_search);
        loader =  view.findViewById(R.id.loader);
        // The argument must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException.
        categoryId = Integer.valueOf(getArguments().getString("categoryName"));
        destinations = new ArrayList<>();
        populateList();
        listView.setOnItemClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is asynchronous. The adapter's filter decides which rows match and
                // refreshes the list when it finishes.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        return view;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Reading the shown phone text, not items.get(position), keeps the tap tied to the visible
        // row after a filter has reordered or removed entries.
        TextView temp = (TextView)v.findViewById(R.id.puskesmas_telp);
        String stuff = temp.getText().toString(); //get text from textview
        dial(stuff);
    }
    private void populateList(){
        //List Data
        items = new ArrayList<PuskesmasItem>();
        // One item per hospital. Some entries carry trailing spaces, and these are copied into the
        // items as they are.
        for (int i = 0; i < names.length; i++){
            PuskesmasItem item = new PuskesmasItem();
            item.setName(names[i]);
            item.setAddress(addresses[i]);
            item.setPhone(phones[i]);
            items.add(item);
        }
        // Created before the text watcher exists, so onTextChanged never sees a null adapter.
        adapter = new PuskesmasAdapter(getActivity(),items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Opens the dialer with the number prefilled through a "tel:" URI. No call is placed without
     * the user.
     */
    public void dial(String stuff) {
        //Dialing Feature
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + stuff));
        startActivity(intent);
    }
}
