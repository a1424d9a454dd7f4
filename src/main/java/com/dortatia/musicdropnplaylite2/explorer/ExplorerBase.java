/*
 * Base type holding a reference to the file explorer screen.
 */
package com.dortatia.musicdropnplaylite2.explorer;

public abstract class ExplorerBase {
    FileExplorer explorer;
}
