/*
 * Vertical index bar: draws letters, plus a search icon slot on top in search mode, and reports
 * the slot under the finger to a MessageCallback on touch-down and on each slot change during a
 * drag. Touch sets selectedIndex and onDraw paints that slot blue and bold until ACTION_UP resets
 * it to -1.
 */
package cn.beldano.um2.toolKits;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.beldano.um2.R;

public class MySideBar extends View {
	
	/**
	 * Touch and draw both map slot i to LETTERS[i], or LETTERS[i - 1] in search mode, so
	 * reordering changes both.
	 */
	public static String[] LETTERS = new String[] { "#", "A", "B", "C", "D",
		"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
		"R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	
	private boolean pressed = false;
	MessageCallback listener;
	public boolean searchMode = false;
	Paint paint;
	/**
	 * -1 means nothing highlighted; since no slot equals it, the first touch always reports.
	 */
	int selectedIndex;
	
	public MySideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		selectedIndex = -1;
		paint = new Paint();
	}
	
	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedIndex = -1;
		paint = new Paint();
	}
	
	public MySideBar(Context context) {
		super(context);
		selectedIndex = -1;
		paint = new Paint();
	}
	
	public final void setOnLetterChangedListener(MessageCallback listener2) {
		listener = listener2;
	}
	
	/**
	 * Maps touch height to a slot, e.g. y = 300 on a 540-pixel bar with 27 letters gives slot 15
	 * (28 slots in search mode).
	 * In search mode slot 0 reports "搜" and slot i reports LETTERS[i-1]; the touch is always
	 * consumed.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean bool = true;
		int action = event.getAction();
	    float y = event.getY();
	    int selected = selectedIndex;
	    MessageCallback listener2 = listener;
	    // Search mode has one more slot, as onDraw draws it.
	    int count = searchMode ? LETTERS.length + 1 : LETTERS.length;
	    // Truncation toward zero makes y slightly above the top, e.g. -5 on a 540-pixel bar, give
	    // 0 and report the first slot; y at or past the height fails the range check.
	    int index = (int) ( y / getHeight() * count );
	    switch (action) {
	    	case MotionEvent.ACTION_DOWN:
	    		// Only a changed slot is reported, so resting on one letter fires once.
	    		if ((selected != index) && (listener2 != null)) {
	    			if ((index >= 0) && (index < count)) {
	    				if (searchMode) {
	    					if ((index - 1 < LETTERS.length)&&((index - 1) >= 0)) {
	    						listener2.onResult(LETTERS[(index - 1)]);
	    					} else if ((index == 0)) {
	    						listener2.onResult("搜");
	    					}
	    				} else {
		    				listener2.onResult(LETTERS[index]);
	    				}
	    				selectedIndex = index;
	    				invalidate();
	    			}
	    		}
	    		break;
	    	case MotionEvent.ACTION_MOVE:
		    	if ((selected != index) && (listener2 != null)) {
		    		if ((index >= 0) && (index < count)) {
		    			if (searchMode) {
	    					if ((index - 1 < LETTERS.length) &&((index - 1) >= 0)) {
	    						listener2.onResult(LETTERS[(index - 1)]);
	    					} else if ((index == 0)) {
	    						listener2.onResult("搜");
	    					}
	    				} else {
	    					listener2.onResult(LETTERS[index]);
	    				}
	    				selectedIndex = index;
	    				invalidate();
		    		}
		    	}
		    	break;
	    	case MotionEvent.ACTION_UP:
		    	// ACTION_CANCEL falls to default, so only ACTION_UP clears the highlight.
		    	pressed = false;
		    	selectedIndex = -1;
		    	invalidate();
		    	break;
		    	default:
		    		break;
	    }
	    return bool;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pressed) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		
		int height = getHeight();
	    int width = getWidth();
	    // Integer division, e.g. 540 / 27 = 20 px, or 540 / 28 = 19 px in search mode, leaving
	    // spare pixels below the last slot.
	    int singleHeight = height / LETTERS.length;
	    int count = LETTERS.length;
	    Bitmap search = null;
	    
	    if (searchMode) {
	      search = BitmapFactory.decodeResource(getResources(), R.drawable.sidebar_search);
	      count++;
	      singleHeight = height / count;
	    }
	    
	    for (int i = 0; i < count; i++) {
	      // Set on every pass because paint.reset() at the end clears the selected slot's colour
	      // and bold.
	      paint.setAntiAlias(true);
	      paint.setTextSize(13f);
	    
	      if (i == selectedIndex) {
	        paint.setColor(Color.parseColor("#3399ff"));
	        paint.setFakeBoldText(true);
	      }
	    
	      if (!searchMode) {
	        float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2f;
	        // Baseline at the bottom of slot i plus 5 px, e.g. 20 * 1 + 5 = 25 for slot 0 with 20
	        // px slots.
	        canvas.drawText(LETTERS[i], xPos, singleHeight * (i + 1) + 5,
	            paint);
	      } else if (i > 0) {
	        float xPos = width / 2
	            - paint.measureText(LETTERS[(i - 1)]) / 2f;
	        canvas.drawText(LETTERS[(i - 1)], xPos, singleHeight * (i + 1)
	            + 5, paint);
	      } else {
	        float xPos = width / 2 - search.getWidth() / 2f;
	        canvas.drawBitmap(search, xPos, singleHeight / 2 + 5, paint);
	      }
	    
	      paint.reset();
	    }
	}
	
	/**
	 * dispatchTouchEvent never calls super, so the framework's dispatch does not reach this
	 * method.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);	
	}
}
