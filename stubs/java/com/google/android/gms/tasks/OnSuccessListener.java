/*
 * Stand-in for Play services' OnSuccessListener (used only with the push stand-in).
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
