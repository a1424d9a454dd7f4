package com.dortatia.musicdropnplaylite2.core.state;

import java.util.Stack;

/**
 * Holds a value. Further values are ignored until a clear drops it and waits again.
 */
public final class ClearState
        extends State {

    private Stack history = new Stack<>();
    private StateMachine owner;

    ClearState(StateMachine sm) {
        owner = sm;
    }

    @Override
    final void onClear()

    // the player became clear
    {
        // does not matter now
        owner.value = null;
        // wait for a new value
        owner.setState(new ValueState(owner));
    }
}
