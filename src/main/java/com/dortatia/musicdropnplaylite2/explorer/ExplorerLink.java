/*
 * ExplorerBase subtype whose constructor binds it to a given explorer.
 */
package com.dortatia.musicdropnplaylite2.explorer;

public final class ExplorerLink
extends ExplorerBase {
    ExplorerLink(FileExplorer fileExplorer) {
        super();
        this.explorer = fileExplorer;
    }
}
