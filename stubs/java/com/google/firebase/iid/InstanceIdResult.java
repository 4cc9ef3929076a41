/*
 * Stand-in for Firebase's InstanceIdResult (push is a host service): holds the push token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
