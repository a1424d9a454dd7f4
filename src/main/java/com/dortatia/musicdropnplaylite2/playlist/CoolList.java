package com.dortatia.musicdropnplaylite2.playlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.R;

import java.lang.reflect.Method;

/**
 * Wrapper list used to manage complex ListView touch events. 
 */
public class CoolList extends ListView {
	// remove styles
	private static final int FLING = 0;
	/**
	 * Remove modes. A _removeMode of -1 matches none of them, and the drag image is then pinned at
	 * x = 0.
	 */
	private static final int SLIDE = 1;
	private static final int TRASH = 2;

	// various listeners
	private PlaybackListener _dragListener;
	private OnItemMoveListener _dropListener;
	ChangeListener _removeListener;
	private GestureDetector _gestureDetector;

	// drag values
	private int _removeMode = -1;
	private int _dragPos;			// which item is being dragged
	int _srcDragPos;	    // where was the dragged item originally
	private int _dragPointX;	    // at what offset inside the item did the user grab it
	private int _dragPointY;    
	private int _xOffset;		        // the difference between screen coordinates and coordinates in this view
	private int _yOffset;
	private WindowManager _windowManager;
	private WindowManager.LayoutParams _windowParams;
	private int _upperBound;
	private int _lowerBound;
	private int _height;
	Rect _tempRect = new Rect();
	private Bitmap _dragBitmap;
	private final int _touchSlop;
	private int _itemHeightNormal;
	private int _itemHeightExpanded;
	private int _itemHeightHalf;
	ImageView _dragView;
	private Drawable _trashcan;

	private MainController _masterCtrl;

	/**
	 * Default constructor. Initiates styles, list dimensions and motion event listeners.
	 * @param context The context for this view.
	 * @param attrs The attributes for this view.
	 */
	public CoolList(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// set styles
		_removeMode = context.getSharedPreferences("Music", 3).getInt("deletemode", -1);
		
		// set up motion event listeners
		_touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Resources res = getResources();
		_itemHeightNormal = res.getDimensionPixelSize(R.dimen.normal_height);
		// Half a row height, used by getItemForPosition to probe above the drag image.
		_itemHeightHalf = _itemHeightNormal/2;
		_itemHeightExpanded = res.getDimensionPixelSize(R.dimen.expanded_height);
	}

	/**
	 * Adjusts the scroll bounds of the list.
	 * @param y The y coordinate of the motion event.
	 */
	private void adjustScrollBounds(int y) {
		// Bounds only snap to the thirds once the finger passes them. Example: height 900, touch
		// at y = 200, slop 16 gives an upper bound of 184, which becomes 300 once y reaches 300.
		if (y >= _height / 3) {
			_upperBound = _height / 3;
		}
		if (y <= _height * 2 / 3) {
			_lowerBound = _height * 2 / 3;
		}
	}

	/**
	 * Expand selected views.
	 */
	private void doExpansion() {
		// Converts the adapter position to a child index. Below the source row the gap shifts one
		// further, because the collapsed source row still takes a slot.
		int childAtDragPos = _dragPos - getFirstVisiblePosition();
		if (_dragPos > _srcDragPos) {
			childAtDragPos++;
		}
		
		// index of the first item after the header views
		int firstItem = getHeaderViewsCount();
		View srcView = getChildAt(_srcDragPos - getFirstVisiblePosition());
		int i = 0;
		while (true) {
			View donor = getChildAt(i);
			if (donor == null) {
				break;
			}
			int height = _itemHeightNormal;
			int visibility = View.VISIBLE;
			// The target is among the header rows, so the gap opens at the first non-header row.
			if (_dragPos < firstItem && i == firstItem) {
				// dragging above the first item
				if (donor.equals(srcView)) {
					visibility = View.INVISIBLE;
				} else {
					height = _itemHeightExpanded;
				}
			} else if (donor.equals(srcView)) {
				// this is the view being dragged
				if (_dragPos != _srcDragPos && getPositionForView(donor) != getCount()-1) {
					height = 1;
				} else {
					visibility = View.INVISIBLE;
				}
			} else if (i == childAtDragPos && _dragPos >= firstItem && _dragPos < getCount()-1) {
				height = _itemHeightExpanded;
			}
			ViewGroup.LayoutParams params = donor.getLayoutParams();
			params.height = height;
			donor.setLayoutParams(params);
			donor.setVisibility(visibility);
			i++;
		}
	}

	/**
	 * Move the drag view.
	 * @param x The x coordinate of the motion event.
	 * @param y The y coordinate of the motion event.
	 */
	private void dragView(int x, int y) {
		if (_removeMode == SLIDE) {
			// fade the drag image as it slides right
			float alpha = 1.0f;
			int width = _dragView.getWidth();
			if (x > width / 2) {
				// Example: width 400 and x = 300 gives 100 / 200 = 0.5; at x = width the alpha
				// reaches 0.
				alpha = ((float)(width - x)) / (width / 2);
			}
			_windowParams.alpha = alpha;
		}
		if (_removeMode == FLING || _removeMode == TRASH) {
			_windowParams.x = x - _dragPointX + _xOffset;
		} else {
			_windowParams.x = 0;
		}
		_windowParams.y = y - _dragPointY + _yOffset;
		
		// redraw
		_windowManager.updateViewLayout(_dragView, _windowParams);	
		if (_trashcan != null) {
			// update trashcan
			int width = _dragView.getWidth();
			// Trash levels: the bottom quarter of the list is 2, right of a quarter of the image
			// width is 1, and anything else is 0.
			if (y > getHeight() * 3 / 4) {
				_trashcan.setLevel(2);
			} else if (width > 0 && x > width / 4) {
				_trashcan.setLevel(1);
			} else {
				_trashcan.setLevel(0);
			}
		}
	}

	/**
	 * Finds the item at the specified position.
	 * @param y The y coordinate its at.
	 */
	private int getItemForPosition(int y) {
		// Probes half a row above the top edge of the drag image. Hits at or above the source row
		// shift down by one. A miss above the list maps to 0, and a miss below stays -1.
		int adjusted_y = y - _dragPointY - _itemHeightHalf;
		int pos = myPointToPosition(0, adjusted_y);
		if (pos >= 0) {
			if (pos <= _srcDragPos) {
				pos += 1;
			}
		} else if (adjusted_y < 0) {
			pos = 0;
		}
		return pos;
	}

	/**
	 * Converts a point on the list to a position index.
	 * @param x The x coordinate of the motion event.
	 * @param y The y coordinate of the motion event.
	 */
	private int myPointToPosition(int x, int y) {
		// Each retry adds a row height, so the recursion ends once y is no longer negative.
		if (y < 0) {
			// when dragging off the top of the list, the y is reported as negative
			// retry one item lower and step back one position
			int pos = myPointToPosition(x, y + _itemHeightNormal);
			if (pos > 0) {
				return pos - 1;
			}
		}
		Rect frame = _tempRect;
		int i = getChildCount() - 1;
		// Returns the adapter position of the child hit, or -1 when no child contains the point.
		while (i >= 0) {
			View child = getChildAt(i);
			child.getHitRect(frame);
			if (frame.contains(x, y)) {
				return i + getFirstVisiblePosition();
			}
			i--;
		}
		return -1;
	}

	/**
	 * Creates the view that moves around the screen.
	 * @param bm The dragged song bitmap.
	 * @param x The x coordinate of the down event.
	 * @param y The y coordinate of the down event.
	 */
	private void startDragging(Bitmap bm, int x, int y) {
		// Releases any earlier overlay window and bitmap before a new one is added.
		stopDragging();

		_windowParams = new WindowManager.LayoutParams();
		_windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		_windowParams.x = x - _dragPointX + _xOffset;
		_windowParams.y = y - _dragPointY + _yOffset;
		_windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		_windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		_windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
		| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
		| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
		| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		_windowParams.format = PixelFormat.TRANSLUCENT;
		_windowParams.windowAnimations = 0;

		Context context = getContext();
		ImageView v = new ImageView(context);
		v.setBackgroundResource(R.drawable.playlist_tile_drag);
		v.setPadding(0, 0, 0, 0);
		v.setImageBitmap(bm);
		_dragBitmap = bm;

		// The drag image is a separate window, so it moves without relaying out the list;
		// stopDragging must remove it.
		_windowManager = (WindowManager)context.getSystemService("window");
		_windowManager.addView(v, _windowParams);
		_dragView = v;
	}

	/**
	 * Stops the movement of the moving list item.
	 */
	final void stopDragging() {
		if (_dragView != null) {
			_dragView.setVisibility(GONE);
			WindowManager wm = (WindowManager)getContext().getSystemService("window");
			wm.removeView(_dragView);
			_dragView.setImageDrawable(null);
			_dragView = null;
		}
		if (_dragBitmap != null) {
			// The bitmap handed to startDragging is recycled here and must not be used after the
			// drag ends.
			_dragBitmap.recycle();
			_dragBitmap = null;
		}
		if (_trashcan != null) {
			_trashcan.setLevel(0);
		}
	}

	/**
	 * Unhide each of the children (the view that was being stored was made invisible).
	 * @param deletion If true, restore the view selection after deletion.
	 */
	final void unExpandViews(boolean deletion) {
		int i = 0;
		while (true) {
			View v = getChildAt(i);
			if (v == null) {
				if (deletion) {
					// reset the adapter to refresh the list
					// cache selected position
					int position = getFirstVisiblePosition();
					int y = getChildAt(0).getTop();
					// Resetting the same adapter rebuilds every row; the first visible position
					// and its top offset are saved first to keep the scroll position.
					setAdapter(getAdapter());
					// restore old position
					setSelectionFromTop(position, y);
				}
				try {
					layoutChildren(); // force children to be recreated where needed
					v = getChildAt(i);
				} catch (IllegalStateException e) {
					// layout not possible right now
				}
				if (v == null) {
					// no more child views
					return;
				}				
			}
			ViewGroup.LayoutParams params = v.getLayoutParams();
			// Undoes doExpansion by giving every row normal height and visibility.
			params.height = _itemHeightNormal;
			v.setLayoutParams(params);
			v.setVisibility(View.VISIBLE);
			i++;
		}
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Created lazily and only once, and only in FLING mode with a remove listener set. A later
		// mode change does not recreate it.
		if (_removeListener != null && _gestureDetector == null) {
			if (_removeMode == FLING) {
				_gestureDetector = new GestureDetector(getContext(), new RemoveFlingListener(this));
			}
		}
		if (_dragListener != null || _dropListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int x = (int)ev.getX();
				int y = (int)ev.getY();
				int itemnumber = pointToPosition(x, y);
				if (itemnumber == AdapterView.INVALID_POSITION) {
					break;
				}
				ViewGroup item = (ViewGroup)getChildAt(itemnumber - getFirstVisiblePosition());
				_dragPointX = x - item.getLeft();
				_dragPointY = y - item.getTop();
				_xOffset = ((int)ev.getRawX()) - x;
				_yOffset = ((int)ev.getRawY()) - y;
				// dragging only starts from the left edge of the item, and not in edit mode
				if ((_masterCtrl != null && _masterCtrl.playlistScreen.isEditMode()) || (x >= 64)) {
					stopDragging();
					break;
				}
				item.setDrawingCacheEnabled(true);
				// copy of the item's drawing cache used as the drag image
				Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
				startDragging(bm, x, y);
				_dragPos = itemnumber;
				_srcDragPos = _dragPos;
				_height = getHeight();
				int touchSlop = _touchSlop;
				// Initial bounds stay at least the touch slop away from the touch point, so
				// pressing near an edge does not scroll at once.
				_upperBound = Math.min(y - touchSlop, _height / 3);
				_lowerBound = Math.max(y + touchSlop, _height * 2 / 3);
				// The down event is not intercepted; the drag is driven from onTouchEvent while
				// _dragView is set.
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (_gestureDetector != null) {
			_gestureDetector.onTouchEvent(ev);
		}
		if ((_dragListener != null || _dropListener != null) && _dragView != null) {
			int action = ev.getAction(); 
			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				Rect r = _tempRect;
				_dragView.getDrawingRect(r);
				stopDragging();

				// A SLIDE release past three quarters of the drag image width ends the drag
				// without reporting a move.
				if (_removeMode == SLIDE && ev.getX() > r.right * 3 / 4) {
					unExpandViews(true);
				} else {
					// A move is reported only when the target lies within the adapter range.
					if (_dropListener != null && _dragPos >= 0 && _dragPos < getCount()) {
						_dropListener.onMove(_srcDragPos, _dragPos);
					}
					unExpandViews(false);
				}
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int x = (int)ev.getX();
				int y = (int)ev.getY();
				dragView(x, y);
				int itemnum = getItemForPosition(y);
				if (itemnum >= 0) {
					if (action == MotionEvent.ACTION_DOWN || itemnum != _dragPos) {
						_dragPos = itemnum;
						doExpansion();
					}
					int speed = 0;
					adjustScrollBounds(y);
					if (y > _lowerBound) {
						// scroll the list up a bit
						if (getLastVisiblePosition() < getCount() - 1) {
							// Scroll step in pixels per 30 ms: 16 deep in the bottom zone,
							// otherwise 4, and 1 once the last row is visible.
							speed = y > (_height+_lowerBound) / 2 ? 16 : 4;
						} else {
							speed = 1;
						}
					} else if (y < _upperBound) {
						// scroll the list down a bit
						speed = y < _upperBound / 2 ? -16 : -4;
						// No upward scroll when the first row is already fully shown.
						if (getFirstVisiblePosition() == 0 
								&& getChildAt(0).getTop() >= getPaddingTop()) {
							speed = 0;
						}
					}
					if (speed != 0) {
						try {
		                    // Looked up by reflection; any failure, including a platform without
		                    // the method, simply skips the scroll.
		                    Method smoothScrollBy = ListView.class.getMethod("smoothScrollBy", int.class, int.class);		    
		                    if (smoothScrollBy != null) smoothScrollBy.invoke(this, new Integer(speed), new Integer(30));
		                } catch (Exception ex) {}   
					}
				}
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Sets the drag listener for this view.
	 * @param dragListener The listener being set.
	 */
	public void setDragListener(PlaybackListener dragListener) {
		_dragListener = dragListener;
	}

	/**
	 * Sets the drop listener for this view.
	 * @param dropListener The listener being set.
	 */
	public void setDropListener(OnItemMoveListener dropListener) {
		_dropListener = dropListener;
	}

	/**
	 * Sets the master controller for this view.
	 * @param masterCtrl The master controller being set.
	 */
	public void setMasterCtrl(MainController masterCtrl) {
		_masterCtrl = masterCtrl;
	}

	/**
	 * Sets the remove listener for this view.
	 * @param removeListener The listener being set.
	 */
	public void setRemoveListener(ChangeListener removeListener) {
		_removeListener = removeListener;
	}

	/**
	 * Sets the trash can for this view.
	 * @param trashcan The trashcan being set.
	 */
	public void setTrashcan(Drawable trashcan) {
		_trashcan = trashcan;
		// A trashcan forces TRASH mode, whatever delete mode was stored.
		_removeMode = TRASH;
	}
}
