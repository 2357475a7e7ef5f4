/*
 * A fragment with one clickable layout that opens LokasiTambalBanActivity. On view creation it
 * parses the id from its arguments as an integer into a static field.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prineria.solodestinationnew.LokasiTambalBanActivity;
import com.prineria.solodestinationnew.R;

public class TireShopFragment extends Fragment {
    RelativeLayout layout;
    /**
     * Being static, this field is shared by all instances, and each view creation overwrites it.
     */
    private static int selectedId;

    /**
     * The source id is kept in the arguments, so a fragment the system recreates still has it.
     */
    public static TireShopFragment newInstance(String sourceId) {
        TireShopFragment fragment = new TireShopFragment();

        // A null id becomes the string "null".
        Bundle args = new Bundle();
        args.putString("sourceId", String.valueOf(sourceId));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tambal_ban, container, false);
        layout = (RelativeLayout) rootView.findViewById(R.id.lay_tambal_ban);

        // Integer.valueOf throws NumberFormatException for non-numeric text, including the "null"
        // stored for a null id.
        selectedId = Integer.valueOf(getArguments().getString("sourceId"));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LokasiTambalBanActivity.class));
            }
        });

        return rootView;
    }
}
