/*
 * Returns a share url lookup to the state machine on the UI thread, and remembers successful urls
 * for later requests.
 */
package com.dortatia.musicdropnplaylite2.cache;

final class DeliverUrlRunnable implements Runnable {
    private String url;
    private LoadRunnable task;

    DeliverUrlRunnable(LoadRunnable _ref, String _url){
        task = _ref;
        url = _url;
    }

    public final void run(){
        String _result = null;
        // A null url is neither stored nor wrapped, so the current state receives null and decides
        // how to report it.
        if (url != null){
            _result = (task.cached) ? task.owner.buildLocalUrl(url, task.path) : url;
            // The raw remote url is stored rather than the proxy url, so a later hit can wrap it
            // either way.
            task.owner.entries.put(
                    task.path,
                    new CacheEntry(task.owner, url)
            );
        }

        if (task.owner.getState() == task.state)
            task.owner.getState().onFile((task.cached) ? _result : url, task.callback);
    }
}
