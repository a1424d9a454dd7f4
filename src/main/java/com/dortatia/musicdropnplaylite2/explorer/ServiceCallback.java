package com.dortatia.musicdropnplaylite2.explorer;

import com.dortatia.musicdropnplaylite2.BooleanStatusListener;
import com.dortatia.musicdropnplaylite2.LocalService;

final class ServiceCallback
implements BooleanStatusListener {
    private FileExplorer explorer;
    private LocalService service;

    ServiceCallback(FileExplorer fileExplorer, LocalService localService) {
        this.explorer = fileExplorer;
        this.service = localService;
    }

    @Override
    public final void onStatus(boolean status) {
        // Registered when the playing song is removed. It stops playback, clearing the current
        // song, only on a true status.
        if (status) {
            this.service.requestStop(true);
        }
    }
}
