/*
 * Listener with separate callbacks for a success outcome and a failure outcome.
 */
package com.dortatia.musicdropnplaylite2;

public interface TwoStateListener {
    public void onSucceeded();
    public void onFailed();
}
