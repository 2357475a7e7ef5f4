/*
 * Shows one page of an intro sequence, with the layout chosen by the stage string passed to
 * newInstance. Only the "finish" page has a button. That button either requests a set of runtime
 * permissions through PermissionFragment or goes straight to MainActivityNew. Once granted, or
 * when the request is skipped, it stores a preference and starts the main activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prineria.solodestinationnew.MainActivityNew;
import com.prineria.solodestinationnew.R;

public class ShowcaseFragment extends PermissionFragment {

    /**
     * Set directly by newInstance, and read back from the arguments when the system rebuilds the
     * fragment through its no-argument constructor.
     */
    private String stage;
    Button showcaseButton;
    Context context;

    /**
     * Stage is String.valueOf(value), so a null value becomes the text "null". Stage is also kept
     * in the arguments, so it is restored if the system recreates the fragment.
     */
    public static ShowcaseFragment newInstance(String value) {
        ShowcaseFragment showcaseFragment = new ShowcaseFragment();
        showcaseFragment.stage = String.valueOf(value);
        Bundle args = new Bundle();
        args.putString("stage", showcaseFragment.stage);
        showcaseFragment.setArguments(args);
        return showcaseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = null;
        // Kept for the button's click listener, which passes it to hasPermission.
        context = getActivity();
        // After recreation the field is null and only the arguments hold the stage. If there are
        // no arguments, stage stays null and the next line throws NullPointerException.
        if (stage == null && getArguments() != null) stage = getArguments().getString("stage");

        // Matching ignores case, so "Welcome" and "WELCOME" both choose showcase_first.
        if (stage.equalsIgnoreCase("welcome")) {
            view = inflater.inflate(R.layout.showcase_first, container, false);

        } else if (stage.equalsIgnoreCase("deskripsi")) {
            view = inflater.inflate(R.layout.showcase_second, container, false);

        } else if (stage.equalsIgnoreCase("360")) {
            view = inflater.inflate(R.layout.showcase_third, container, false);

        } else if (stage.equalsIgnoreCase("finish")) {
            view = inflater.inflate(R.layout.showcase_end, container, false);
            showcaseButton = view.findViewById(R.id.btn_masuk_showcase);
            showcaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request runs only when neither fine location nor phone state is held. If
                    // either one is held, the main activity opens at once.
                    if (!hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                            && !hasPermission(context, "android.permission.READ_PHONE_STATE"))
                        askPermissions();
                    else openMainActivity();
                }
            });
        }


        // A stage matching none of the four names leaves view null, so this returns null.
        return view;
    }

    /**
     * Asks for five permissions in one call. The callback decides whether the intro ends or the
     * user stays on this page.
     */
    private void askPermissions() {
        requestRuntimePermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CAMERA",
                "android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE"
        }, new PermissionCallback() {
            @Override
            public void onGranted() {
                openMainActivity();
            }

            @Override
            public void onDenied(String deniedPermission) {
                // Nothing else happens on denial, so the user stays on the finish page and can tap
                // the button again.
                AppUtils.showLongToast(getActivity(), "Permission Denied");
            }
        });
    }

    /**
     * Also used directly by the button when the permission request is skipped.
     */
    public void openMainActivity() {
        // Hands AppUtils.saveString a fixed key and value before leaving the intro.
        AppUtils.saveString(getActivity(), "marvel", "Dr. Strange");
        this.startActivity(new Intent(getActivity(), MainActivityNew.class));
        // Finishing the host activity takes the intro off the back stack, so Back from the main
        // activity does not return here.
        getActivity().finish();
    }
}
