/*
 * Inflates the recommendation screen and sets its four hotel rating bars to fixed values of 2 to 5
 * stars. It fills the matching price texts from the fragment arguments and, only for a four-day
 * trip, writes the same package name into all four descriptions. The arguments must be set before
 * the view is created, because getArguments() is used without a null check.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;

public class RecommendationFragment extends Fragment {

    RatingBar hotelStars4, hotelStars5, hotelStars3, hotelStars2;
    RobotoTextView priceStar4, priceStar5, priceStar3, priceStar2;


    RobotoTextView packageDesc1, packageDesc2, packageDesc3, packageDesc4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommendation, container, false);

        // The 2-star bar uses the id with no numeric suffix, while the other bars use ids ending
        // in their star count.
        hotelStars2 = view.findViewById(R.id.bintang_hotel);
        hotelStars3 = view.findViewById(R.id.bintang_hotel_3);
        hotelStars4 = view.findViewById(R.id.bintang_hotel_4);
        hotelStars5 = view.findViewById(R.id.bintang_hotel_5);

        priceStar2 = view.findViewById(R.id.harga_bintang_2);
        priceStar3 = view.findViewById(R.id.harga_bintang_3);
        priceStar4 = view.findViewById(R.id.harga_bintang_4);
        priceStar5 = view.findViewById(R.id.harga_bintang_5);

        packageDesc1 = view.findViewById(R.id.desc_paket_1);
        packageDesc2 = view.findViewById(R.id.desc_paket_2);
        packageDesc3 = view.findViewById(R.id.desc_paket_3);
        packageDesc4 = view.findViewById(R.id.desc_paket_4);


        // Ratings are constants for each row and are never taken from the arguments.
        hotelStars2.setRating(2);
        hotelStars3.setRating(3);
        hotelStars4.setRating(4);
        hotelStars5.setRating(5);

        // Bundle.getInt returns 0 when the key is missing, so an absent duration skips the
        // description branch below.
        int lamaHari = getArguments().getInt("lamaHari");

        priceStar2.setText(getArguments().getString("hargaBintang2"));
        priceStar3.setText(getArguments().getString("hargaBintang3"));
        priceStar4.setText(getArguments().getString("hargaBintang4"));
        priceStar5.setText(getArguments().getString("hargaBintang5"));

        // Any other duration, for example 3, leaves all four descriptions with whatever text the
        // layout gives them.
        if(lamaHari == 4) {
            packageDesc1.setText(getArguments().getString("namaPaket"));
            packageDesc2.setText(getArguments().getString("namaPaket"));
            packageDesc3.setText(getArguments().getString("namaPaket"));
            packageDesc4.setText(getArguments().getString("namaPaket"));
        }

        return view;
    }
}
