// Stand-in for Firebase Auth's signed-in user (only used as a type).
package com.google.firebase.auth;

/**
 * Empty here; Firebase's FirebaseUser has getUid and other accessors.
 */
public class FirebaseUser {
}
