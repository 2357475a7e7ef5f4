// Stand-in for Play Services' GooglePlayServicesRepairableException (thrown when Play Services can't serve a request).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
