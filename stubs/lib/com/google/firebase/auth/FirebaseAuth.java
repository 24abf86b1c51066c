// Stand-in for Firebase Auth: a phone credential signs in when its code is the one PhoneAuthProvider issued.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() { return instance; }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> t = new TaskCompletionSource<>();
        // Checked against the in-memory code map rather than Firebase's servers, so the returned
        // task is already complete.
        String code = PhoneAuthProvider.codes.get(credential.verificationId);
        if (code != null && code.equals(credential.getSmsCode())) t.setResult(new AuthResult() {});
        else t.setException(new FirebaseAuthInvalidCredentialsException("The verification code is invalid."));
        return t.getTask();
    }
}
