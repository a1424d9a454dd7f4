package com.dortatia.musicdropnplaylite2.core.state;

import com.dortatia.musicdropnplaylite2.service.MediaSource;

/**
 * Waits for a value and ignores clear events. After one is stored, only a clear is acted on.
 */
public final class ValueState
        extends State {

    private StateMachine owner;

    ValueState(StateMachine sm) {
        owner = sm;
    }

    @Override
    final void onValue(MediaSource source)

    // the player became populated
    {
        // store the value
        owner.value = source;

        // move on to the clear state
        ClearState cleared = new ClearState(owner);
        owner.setState(cleared);
    }
}
