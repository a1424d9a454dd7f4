package com.dortatia.musicdropnplaylite2.core.state;

import com.dortatia.musicdropnplaylite2.service.MediaSource;

/**
 * Base state of StateMachine. Both events default to no-ops, so each state ignores the event it
 * does not handle.
 */
public abstract class State {

    // invoked by the state machine
    void onClear()

    // the player became clear
    {
    }

    // invoked by the state machine
    void onValue(MediaSource source)

    // the player became populated
    {
    }
}
