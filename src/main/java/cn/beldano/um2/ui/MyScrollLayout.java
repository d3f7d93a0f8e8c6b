/*
 * Turns touch drags into horizontal scrolling across child pages laid side by side, one layout
 * width apart. On release, a fast fling moves one page and a slow release snaps to the nearest
 * page. Leaving the second page instead ends the guide activity or opens activation. Page moves
 * are animated by a Scroller whose frames are driven by computeScroll, and each page change is
 * reported to the optional listener.
 */
package cn.beldano.um2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Scrolls pages horizontally based on scrolling and flinging gestures.
 */

public class MyScrollLayout extends ViewGroup {
    
    /**
     * Index of the page being shown; only initScroller and scrollToPage set it, and onMeasure uses
     * it to restore the scroll offset.
     */
    private int currentPage;
	private Scroller scroller;
	private int initialPage = 0;

	/**
	 * X of the last touch event that scrolled; each move measures its delta from here.
	 */
	private float lastTouchX;
	
	private OnPositionListener pageListener;

	/**
	 * Exists from ACTION_DOWN until ACTION_UP, where it is recycled and set back to null.
	 */
	private VelocityTracker velocityTracker;
	
	public MyScrollLayout(Context context) {
		super(context);
		initScroller(context);
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	public MyScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}
	
	private void initScroller(Context context){
		currentPage = initialPage;
		scroller = new Scroller(context);
	}

	public final void setPageListener(OnPositionListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	public void computeScroll() {
		// While the animation runs, each frame jumps to the interpolated position and posts
		// another redraw, which calls this method again until the Scroller finishes.
		if(scroller.computeScrollOffset()){
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// When the bounds are unchanged, children keep their earlier positions.
		if (!changed) {
			return;
		}
		
		// Children are placed left to right, each starting where the previous one ended, and GONE
		// children take no space: three visible 480px children land at 0, 480 and 960.
		int childLeft = 0;
		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, 
						childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the current page in view after a size change: page 2 at width 480 scrolls to 960.
		scrollTo(currentPage * width, 0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			  Log.i("","onTouchEvent  ACTION_DOWN");
				if(velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				}
				if (!scroller.isFinished()){ 
					scroller.abortAnimation();
				}
				lastTouchX = x;
			break;
			
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moves left: lastTouchX 300 and x 280 give delta 20,
				// scrolling content 20px right.
				int delta = (int) (lastTouchX - x);
				if (getScrollX() <= 0 && delta < 0) {
					//reach left aligned-border, not scroll anymore
					break;
				} else if (getScrollX() >= (getChildCount() - 1) * getWidth() && delta > 0) {
					//reach right aligned-border, not scroll anymore
					break;
				}

				if(velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
				// At a border this is skipped, so the reference point stays where scrolling
				// stopped.
				lastTouchX = x;
				scrollBy(delta, 0);
			break;
			
			case MotionEvent.ACTION_UP:
				int velocityX = 0;
				if(velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // Units of 1000 give pixels per second; positive means the finger moved right.
                    velocityTracker.computeCurrentVelocity(1000);
                    velocityX = (int)velocityTracker.getXVelocity();
                }
                if (velocityX > 600 && currentPage > 0) {
                  // Fling enough to move left
                	scrollToPage(currentPage - 1);
                } else if (velocityX < -600 && currentPage < getChildCount() - 1){
                  // Fling enough to move right
                	scrollToPage(currentPage + 1);
                } else {
                	final int width = getWidth();
    				// Rounds to the nearest page: width 480 and scrollX 700 give (700 + 240) / 480
    				// = 1.
    				int destPage = (getScrollX() + (width / 2)) / width;
    				// Pages 0 and 1 snap in place; a release nearest page 2 or beyond scrolls
    				// nowhere and leaves the screen instead.
    				if(destPage < 2) {
    					scrollToPage(destPage);
    				} else {
    				    if(GuidePageActivity.isLoaded) {
    				        GuidePageActivity.isLoaded = false;
                            GuidePageActivity.instance.finish();
                        } else {
    				        ActivateMainActivity.instance.openActivateActivity();
                        }
                    }
                }
				
				if(velocityTracker != null){
					velocityTracker.recycle(); 
					velocityTracker = null;
				}
			break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}

    private void scrollToPage(int page){
		// Clamps to the valid range: with three children, 5 becomes 2 and -1 becomes 0.
		final int newPage = Math.max(0, Math.min(page, getChildCount() - 1));
		// Already at the target offset, nothing animates and the listener is not called.
		if (getScrollX() != (newPage * getWidth())) {
            final int delta = newPage * getWidth() - getScrollX();
            // Duration is 2 ms per pixel, so a 480px move lasts 960 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0,Math.abs(delta) * 2);
			currentPage = newPage;
			// Starts the computeScroll frame loop.
			invalidate(); 
			if (pageListener != null) {
				pageListener.onPositionSelected(currentPage);
			}
		}
	}
	
}
