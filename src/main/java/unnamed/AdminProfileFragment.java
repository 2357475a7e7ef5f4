/*
 * Shows the user profile stored as a JSON string under "asp_udata", and signs the user out.
 * onCreateView inflates the layout, binds the four text views and the logout row, then parses the
 * stored string and hands it to populateProfile, which fills the views from the "result" array.
 * The logout click clears the login flag and the stored user and group values, then finishes the
 * hosting activity. Parse errors are caught and only printed or logged, so the views keep what
 * they had.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prineria.solodestinationnew.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminProfileFragment extends Fragment{
    private String tag;
    TextView usernameView, realNameView, emailView, unitView;
    LinearLayout logoutLayout;
    /**
     * Built up by populateProfile and shown both in unitView and in the toast.
     */
    String unitsText = "";

    public AdminProfileFragment(){}
    public static AdminProfileFragment newInstance(String tag){
        AdminProfileFragment fragment = new AdminProfileFragment();
        // A space is appended to the given tag, so "admin" is stored as "admin ".
        fragment.tag = tag+" ";
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profil_admin_aspirasi, container, false);
        usernameView = (TextView) rootView.findViewById(R.id.text_username);
        realNameView = (TextView) rootView.findViewById(R.id.text_realname);
        emailView = (TextView) rootView.findViewById(R.id.txt_email);
        unitView =(TextView) rootView.findViewById(R.id.txt_unit);
        logoutLayout = (LinearLayout) rootView.findViewById(R.id.layout_logout);
        // Sets "asp_islogin" to false and removes the four stored strings before finishing, so the
        // next screen does not find this profile's data.
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.saveBoolean(getActivity(), "asp_islogin", false);
                AppUtils.removeString(getActivity(), "asp_udata");
                AppUtils.removeString(getActivity(), "asp_auid");
                AppUtils.removeString(getActivity(), "asp_groupid");
                AppUtils.removeString(getActivity(), "asp_groupname");
                getActivity().finish();
            }
        });
        Log.d("ProfileFragment", ""+AppUtils.loadString(getActivity(), "asp_udata"));
        try {
            // A malformed stored value throws JSONException, which is printed here and leaves the
            // views as inflated.
            populateProfile(new JSONObject(AppUtils.loadString(getActivity(), "asp_udata")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootView;
    }
    /**
     * Reads the "result" array of the stored object. A missing "result" key or a missing field
     * throws JSONException, which is caught below and logged, and views set before the failure
     * keep their values. With an empty array nothing is set and no toast appears.
     */
    private void populateProfile(JSONObject objectResponse){
        Log.d("ProfileFragment", "parsed");
        JSONArray parent;
        JSONObject objProfile, objUnit;
        int j;
        unitsText = "";
        try {
            if (objectResponse.getJSONArray("result").length() > 0){
                parent = objectResponse.getJSONArray("result");
                // Each entry overwrites the username, name and email views, so with several
                // entries the last one's values stay visible, while unitsText keeps growing across
                // them.
                for (int i = 0; i < parent.length(); i++) {
                    objProfile = parent.getJSONObject(i);
                    usernameView.setText(objProfile.getString("username"));
                    realNameView.setText(objProfile.getString("name"));
                    emailView.setText(objProfile.getString("email"));
                    JSONArray jsonColumns = objProfile.getJSONArray("units");
                    // With more than one unit, each is listed on its own numbered line ("1.
                    // A<br>2. B<br>..."). A single unit is shown alone, and an empty units
                    // array throws and is logged below.
                    if (jsonColumns.length()>1){
                        for (j = 0; j < jsonColumns.length(); j++) {
                            objUnit = jsonColumns.getJSONObject(j);
                            // unitsText starts empty in each populateProfile; text appended by
                            // earlier entries stays in front of later ones.
                            unitsText+= (j+1)+". "+objUnit.getString("unit_name")+"<br>";
                        }
                    } else {
                        objUnit = jsonColumns.getJSONObject(0);
                        unitsText+= objUnit.getString("unit_name");
                    }
                    // Html.fromHtml turns each <br> into a line break, so "1. A<br>2. B<br>" shows
                    // as two lines.
                    unitView.setText(Html.fromHtml(unitsText));
                }
                // Shown once after the loop with the whole accumulated unit text.
                Toast.makeText(getActivity(), "unit: "+unitsText, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            Log.d("ProfileFragment", "parsingError: "+e);
        }
    }

}
