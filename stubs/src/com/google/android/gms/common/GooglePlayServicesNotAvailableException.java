// Stand-in for Play Services' GooglePlayServicesNotAvailableException (thrown when Play Services can't serve a request).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
