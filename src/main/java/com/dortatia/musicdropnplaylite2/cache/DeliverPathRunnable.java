package com.dortatia.musicdropnplaylite2.cache;

final class DeliverPathRunnable implements Runnable {
    private String path;
    private LoadRunnable task;

    DeliverPathRunnable(LoadRunnable _ref, String _path){
        task = _ref;
        path = _path;
    }

    /**
     * A non-null url is remembered for later hits even if the state has changed. The callback runs
     * only while the requesting state is current. With cached set, it receives the local proxy
     * url.
     */
    public final void run(){
        String _result = null;
        if (path != null){
            _result = (task.cached) ? task.owner.buildLocalUrl(path, task.path) : path;
            task.owner.entries.put(
                    task.path,
                    new CacheEntry(task.owner, path)
            );
        }

        if (task.owner.getState() == task.state)
            task.owner.getState().onFile((task.cached) ? _result : path, task.callback);
    }
}
