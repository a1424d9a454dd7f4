/*
 * Callback that receives the playlist that has been selected.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.Playlist;

public interface PlaylistListener {
    void onPlaylistSelected(Playlist playlist);
}
