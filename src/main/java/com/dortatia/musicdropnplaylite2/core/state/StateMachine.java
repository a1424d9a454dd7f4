package com.dortatia.musicdropnplaylite2.core.state;

import android.os.Handler;

import com.dortatia.musicdropnplaylite2.service.MediaSource;
import com.dortatia.musicdropnplaylite2.cache.TrackCache;

/**
 * Alternates between ValueState and ClearState, so only the first update after each clear is
 * stored in value.
 */
public final class StateMachine {

    // the latest value passed to the states
    MediaSource value;

    // essential for the flow of events
    private State state = null;
    private Handler handler = new Handler();

    /**
     * Inside update, the parameter named source hides this field.
     */
    private TrackCache source;

    public StateMachine(TrackCache src) {
        source = src;
        state = new ValueState(this);
    }

    // invoked by player
    public final void clear() {
        // notify the state about this
        state.onClear();
    }

    // invoked by player
    public final void update(MediaSource source)
    {
        // notify the state about this
        state.onValue(source);
    }

    // invoked by state
    public final void setState(State newState) {
        // Each transition builds a new state object, and the replaced one is discarded.
        state = newState;
    }
}
