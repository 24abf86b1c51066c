// Stand-in for Firebase Auth's sign-in result (only used as a type).
package com.google.firebase.auth;

/**
 * No getUser or other members here, unlike Firebase Auth's AuthResult.
 */
public interface AuthResult {
}
