// Stand-in for Firebase phone auth: no SMS; issues a random 6-digit code, logs it and keeps it here.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    public static final Map<String, String> codes = Collections.synchronizedMap(new HashMap<>());
    public static final Map<String, String> codesByPhone = Collections.synchronizedMap(new HashMap<>());
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final SecureRandom random = new SecureRandom();

    public static PhoneAuthProvider getInstance() { return instance; }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public void verifyPhoneNumber(String phone, long timeout, TimeUnit unit, Activity activity, OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phone, timeout, unit, new Handler(Looper.getMainLooper())::post, callbacks);
    }

    public void verifyPhoneNumber(String phone, long timeout, TimeUnit unit, Executor executor, OnVerificationStateChangedCallbacks callbacks) {
        if (phone == null || !phone.matches("\\+[1-9][0-9]{6,14}")) {
            executor.execute(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect.")));
            return;
        }
        // Unlike Firebase, no SMS is sent and the timeout is ignored. The code goes only to the
        // log and the two maps, and onVerificationCompleted is never called.
        String code = String.format("%06d", random.nextInt(1000000));
        String id = UUID.randomUUID().toString();
        codes.put(id, code);
        codesByPhone.put(phone, code);
        Log.i("PhoneAuthProvider", "verification code for " + phone + ": " + code);
        executor.execute(() -> callbacks.onCodeSent(id, new ForceResendingToken()));
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
