/*
 * Shows one button that opens the CategoryPager activity for a fixed category, passing device
 * coordinates stored earlier as strings. onCreate parses the coordinates once, and each click puts
 * them into the extras together with the category. The keys "lat", "lng" and "category" are the
 * ones CategoryPagerFragment.onCreate reads from its host activity's intent.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.viewpager.CategoryPager;

public class PuskesmasFragment extends Fragment {
    RelativeLayout puskesmasButton;
    /**
     * Static, so it is shared by all instances, and is set from the "categoryName" argument in
     * onCreateView.
     */
    static int categoryId;
    private double latitude, longitude;
    public static PuskesmasFragment newInstance(String str) {
        PuskesmasFragment puskesmasFragment = new PuskesmasFragment();
        Bundle args = new Bundle();
        args.putString("categoryName", String.valueOf(str));
        puskesmasFragment.setArguments(args);

        return puskesmasFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so both stored values must be present and numeric before
        // this fragment is created.
        latitude = Double.parseDouble(AppUtils.loadString(getActivity(), "latitude"));
        longitude = Double.parseDouble(AppUtils.loadString(getActivity(), "longitude"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faskes, container, false);
        puskesmasButton = view.findViewById(R.id.lay_puskesmas);
        categoryId = Integer.valueOf(getArguments().getString("categoryName"));
        // The same bundle is reused on every click, and putting the same keys again replaces the
        // earlier values.
        final Bundle args = new Bundle();

        puskesmasButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                args.putDouble("lat", latitude);
                args.putDouble("lng", longitude);
                args.putInt("category", 20);
                startActivity(new Intent(getActivity(), CategoryPager.class).putExtras(args));
            }
        });
        return view;
    }
}
