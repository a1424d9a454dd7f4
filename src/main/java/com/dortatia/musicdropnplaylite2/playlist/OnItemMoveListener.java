package com.dortatia.musicdropnplaylite2.playlist;

/**
 * Callback for moving a list item to another position
 */
public interface OnItemMoveListener 
{
    /**
     * The item at the specified index was moved to a new location
     */
    public abstract void onMove(int indexFrom, int indexTo);
}
