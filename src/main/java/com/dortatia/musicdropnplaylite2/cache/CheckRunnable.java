/*
 * Worker-thread link check, started when IdleState handles a login.
 */
package com.dortatia.musicdropnplaylite2.cache;

final class CheckRunnable implements Runnable {
    final TrackCache owner;
    final CacheState state;
    private String name;
    private String data;

    CheckRunnable(TrackCache _owner, String _name, String _data, CacheState _state){
        owner = _owner;
        name = _name;
        data = _data;
        state = _state;
    }

    public final void run(){
        boolean linkedState = owner.storage.isLinked();

        // Only a true result is posted back; when storage is not linked nothing is posted, so no
        // connectivity event follows.
        if (linkedState){
            owner.uiHandler.post(new NotifyStateRunnable(this, linkedState));
        }
    }
}
