/*
 * Lists fixed emergency contacts built from three parallel string arrays, lets the user filter
 * them by typing, and opens the phone dialer for a tapped row. onCreateView calls populateList,
 * which creates and attaches the adapter, before it registers the text watcher, so the filter
 * always has an adapter to call. A tap reads the number back from the row's own view, which keeps
 * dialing correct when filtering changes which item sits at a position.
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

public class EmergencyContactFragment extends Fragment implements AdapterView.OnItemClickListener {
    ListView listView;
    EditText searchInput;
    private List<PlaceItem> destinations;
    private LinearLayout emptyView;
    private LatLng location = null;
    List<PuskesmasItem> items;
    PuskesmasAdapter adapter;
    ProgressBar loader;
    /**
     * Index i of names, phones and addresses describes the same contact. The three arrays have
     * equal lengths, and populateList walks names.length entries.
     */
    String[] names = {"Gawat Darurat","Terminal Tirtonadi","SPK POLRESTA Surakarta","Polsek Banjarsari","Polsek Jebres","Polsek Laweyan","Polsek Pasar Kliwon","Polsek Serengan","Satlantas Polresta Surakarta","Pemadam Kebakaran","Gangguan Listrik PLN","Gangguan Telepon","Ambulance","RAPI Daerah Jateng","Palang Merah Indonesia","SAR UNS","Stasiun KA.Solo-Balapan","Bandarta Adi Sumarmo","Mobil Derek SATLANTAS Polresta Ska"};
    String[] phones = {"119","0271-717297", "0271-712600", "0271-644400", "0271-644506", "0271-713500", "0271-633506","0271-646502", "0271-713004","0271-655772/113","0271-722091/123","117","118","0271-620481","0271-642640","0271-636399","0271-714039","0271-780400","0271-713004"};
    /**
     * Every address is empty, so each row carries only a name and a number.
     */
    String[] addresses = {"", "", "", "","", "", "", "","", "","","","","","","","","",""};
    /**
     * Static, so every instance shares the value parsed by the most recent onCreateView.
     */
    private static int categoryId;

    public static EmergencyContactFragment newInstance(String str) {
        EmergencyContactFragment emergencyContactFragment = new EmergencyContactFragment();
        Bundle args = new Bundle();
        args.putString("categoryName", String.valueOf(str));
        emergencyContactFragment.setArguments(args);
        return emergencyContactFragment;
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
        // Integer.valueOf throws NumberFormatException unless the argument is a decimal integer
        // string.
        categoryId = Integer.valueOf(getArguments().getString("categoryName"));
        destinations = new ArrayList<>();
        populateList();
        listView.setOnItemClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change passes the whole current text to the adapter's filter. Android
                // filters run in the background and publish their results later.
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
        // Builds one item per name, in array order.
        for (int i = 0; i<names.length; i++){
            PuskesmasItem item = new PuskesmasItem();
            item.setName(names[i]);
            item.setAddress(addresses[i]);
            item.setPhone(phones[i]);
            items.add(item);
        }
        // The adapter is attached here, before the text watcher is registered, so the first
        // keystroke already finds it.
        adapter = new PuskesmasAdapter(getActivity(),items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The number is read from the tapped row's TextView rather than from items, so it matches
        // what is shown even when filtering has shifted positions.
        TextView temp = (TextView)v.findViewById(R.id.puskesmas_telp);
        String stuff = temp.getText().toString(); //get text from textview
        dial(stuff);
    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still places the
     * call. The text is appended to "tel:" exactly as shown, including any slash.
     */
    public void dial(String stuff) {
        //Dialing Feature
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + stuff));
        startActivity(intent);
    }
}
