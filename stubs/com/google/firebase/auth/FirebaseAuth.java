// Stand-in for Firebase Auth (not served by Maven Central): nobody is signed in through it here, so signing out has nothing to end.
package com.google.firebase.auth;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
        // no signed-in Firebase user here
    }
}
