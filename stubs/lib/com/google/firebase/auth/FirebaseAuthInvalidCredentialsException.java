// Stand-in for Firebase Auth's invalid-credential (wrong code, bad phone number) exception.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    /**
     * Takes only a message; Firebase's constructor also takes an error code.
     */
    public FirebaseAuthInvalidCredentialsException(String message) { super(message); }
}
