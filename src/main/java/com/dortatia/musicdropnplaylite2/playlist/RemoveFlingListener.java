package com.dortatia.musicdropnplaylite2.playlist;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that ends a drag when the dragged item is flung to the right.
 */
final class RemoveFlingListener extends GestureDetector.SimpleOnGestureListener {
	private CoolList list;

	/**
	 * Default constructor
	 * @param list The list whose view the motion event is being detected on.
	 */
	RemoveFlingListener(CoolList list) {
		this.list = list;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (list._dragView != null) {
			// Removal needs a rightward fling faster than 1000 px/s, released past two thirds of
			// the drag image width. No move is reported.
			if (velocityX > 1000) {
				Rect r = list._tempRect;
				list._dragView.getDrawingRect(r);
				if (e2.getX() > r.right * 2 / 3) {
					// fast fling right with release near the right edge of the drag view
					list.stopDragging();
					list.unExpandViews(true);
				}
			}
			// flings while dragging are consumed
			return true;
		}
		return false;
	}
}
