/*
 * Displays a fixed directory of entries with name, address and phone number, narrows it as the
 * user types, and launches the dialer for the chosen row. onCreateView runs populateList first, so
 * the adapter exists before the text watcher can call its filter. Three parallel arrays supply the
 * data, and onItemClick takes the number from the clicked row's TextView rather than from the
 * backing list. categoryId is static, so it holds the value from whichever instance last created
 * its view.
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

public class PuskesmasListFragment extends Fragment implements AdapterView.OnItemClickListener {
    ListView listView;
    EditText searchInput;
    private List<PlaceItem> destinations;
    private LinearLayout emptyView;
    private LatLng location = null;
    List<PuskesmasItem> items;
    PuskesmasAdapter adapter;
    ProgressBar loader;
    /**
     * The arrays line up by index: names[i], phones[i] and addresses[i] form one entry.
     * populateList reads all three up to names.length, so phones and addresses need at least that
     * many elements.
     */
    String[] names = {"Pajang","Penumping","Purwosari","Jayengan","Kratonan","Gajahan","Sangkrah","Purwodiningratan","Ngoresan","Sibela","Pucangsawit","Nusukan","Manahan","Gilingan","Banyuanyar","Setabelan","Gambirsari"};
    String[] phones = {"(0271)714594","(0271)714832", "(0271)716333", "(0271)641257", "(0271)655539", "(0271)654077", "(0271)655061","(0271)647545", "(0271)646919", "(0271)854252", "(0271)648990","(0271)717736","(0271)719313","(0271)637025","(0271)711244","(0271)641033","(0271)7060514"};
    String[] addresses = {"Jl. Sidoluhur no. 29 Songgalan RT 03/IV","Jl. Ki Ageng Mangir Gg. II Penumping","Jl. Flamboyan Dalam no. 2 RT 002/XI","Kartopuran RT 12 / V","Jl. Pringgodani no. 34 (57113)","Jl. Veteran no. 46 (57115)","Jl. S. Indragiri RT 04 RW I (57119)","Jl. Suryo no. 49 (57128)","Jl. Kartika IV no. 2 RT 03 RW 18","Jl. Sibela Timur no. 1, Perum. Mojosongo","Jl. Waringin no. 1 RT 03 RW 13 Pucangsawit","Jl. Sriwijaya Utara III / 5 (57135)","Jl. Srigunting VII / 11 (57139)","Bibis Wetan RT 03 / 19","Jl. Bone Utama no. 38","Jl. D.I. Panjaitan no. 5","Jl. Kelud Barat RT 06 RW 13 Kadipiro "};
    /**
     * Shared across instances because it is static. It is overwritten each time any instance
     * creates its view.
     */
    private static int categoryId;

    public static PuskesmasListFragment newInstance(String str) {
        PuskesmasListFragment puskesmasListFragment = new PuskesmasListFragment();
        Bundle args = new Bundle();
        args.putString("categoryName", String.valueOf(str));
        puskesmasListFragment.setArguments(args);
        return puskesmasListFragment;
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
        loader =  view.findViewById(R.id.loader);
        searchInput = view.findViewById(R.id.edit_search);
        // Throws NumberFormatException if "categoryName" is not a decimal integer string.
        categoryId = Integer.valueOf(getArguments().getString("categoryName"));
        destinations = new ArrayList<>();
        populateList();
        listView.setOnItemClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the complete current text on every change. The adapter's filter works off
                // the main thread and updates the list when done.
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
    private void populateList(){
        //List Data
        items = new ArrayList<PuskesmasItem>();
        // Walks names in order, so the list shows entries in array order until a filter is
        // applied.
        for (int i = 0; i<names.length; i++){
            PuskesmasItem item = new PuskesmasItem();
            item.setName(names[i]);
            item.setAddress(addresses[i]);
            item.setPhone(phones[i]);
            items.add(item);
        }
        // Setting the adapter here, ahead of the text watcher, guarantees adapter is non-null when
        // onTextChanged first fires.
        adapter = new PuskesmasAdapter(getActivity(),items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Takes the number from the row view itself, because after filtering the position no
        // longer indexes items reliably.
        TextView temp = (TextView)v.findViewById(R.id.puskesmas_telp);
        String stuff = temp.getText().toString(); //get text from textview
        dial(stuff);
    }
    /**
     * ACTION_DIAL shows the number in the dialer without calling it. The text is passed after
     * "tel:" unchanged.
     */
    public void dial(String stuff) {
        //Dialing Feature
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + stuff));
        startActivity(intent);
    }
}
