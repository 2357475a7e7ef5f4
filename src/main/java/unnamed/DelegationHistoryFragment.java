/*
 * Inflates a fixed layout as this fragment's view and adds no behaviour; passing false to inflate
 * leaves attaching the view to the container to the fragment manager.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prineria.solodestinationnew.R;

public class DelegationHistoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_data_riwayat_delegasi_ulang,container,false);

        return v;
    }
}
