/*
 * Runs whenever Firebase refreshes this app instance's messaging token. It fetches the new token,
 * logs it and stores it through AppUtils under "fcm_id", replacing any earlier value.
 */
package com.prineria.solodestinationnew.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import unnamed.AppUtils;

public class MCityFirebaseInstanceIDService extends FirebaseInstanceIdService {
    String token;

    @Override
    public void onTokenRefresh() {
        token = FirebaseInstanceId.getInstance().getToken();

        Log.d("MyFirebaseIIDService", "Refreshed token: " + token);

        AppUtils.saveString(this, "fcm_id", token);
    }
}
