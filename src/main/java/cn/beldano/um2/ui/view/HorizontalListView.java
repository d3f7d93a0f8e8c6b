/*
 * Shows adapter items side by side and scrolls them horizontally, keeping only the children that
 * overlap the view. Children that scroll off are queued and handed back to the adapter for reuse.
 * Touches go through a GestureDetector whose listener calls handleDown and handleFling; a fling
 * starts the Scroller and requests a layout. Each onLayout turns the target nextX into a shift
 * from currentX, drops children that leave, adds new ones at either edge and positions them, then
 * posts another layout while the Scroller still runs. leftViewIndex and rightViewIndex bracket the
 * adapter positions on screen.
 */
package cn.beldano.um2.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表：只保留屏幕上可见的子View，滑出去的View放回队列复用。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	//列表数据
	ListAdapter adapter;
	//最左边可见项的前一个位置
	int leftViewIndex = -1;
	//最右边可见项的后一个位置
	private int rightViewIndex = 0;
	/**
	 * This is the scroll position the children were last laid out at. Each layout measures its
	 * shift from here.
	 */
	private int currentX;
	//下次布局时要滚到的位置
	int nextX;
	/**
	 * Stays at Integer.MAX_VALUE until the last adapter item has been added and its right edge is
	 * known.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * This is the x of the first child's left edge. It goes negative as items scroll off to the
	 * left.
	 */
	private int displayOffset = 0;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Views dropped by removeNonVisibleItems are kept here and passed to getView as the reuse
	 * view. poll gives null when the queue is empty.
	 */
	private Queue<View> removedViews = new LinkedList<View>();
	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	/**
	 * Read and cleared in onLayout.
	 */
	private boolean dataChanged = false;
	private DataSetObserver dataObserver = new AdapterDataObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Puts the scroll state back to the start and creates a new Scroller and GestureDetector.
	 * Children are left alone; callers remove them.
	 */
	private synchronized void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), new HorizontalGestureListener(this));
	}

	//数据变化，下次布局时重建子View
	final void markDataChanged() {
		dataChanged = true;
	}

	/**
	 * Rebuilds from position 0. The next layout refills from the adapter with no children left
	 * over.
	 */
	final synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	public void setListAdapter(ListAdapter listAdapter) {
		setAdapter(listAdapter);
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		// The old adapter is unregistered so its changes no longer reach this view.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = listAdapter;
		adapter.registerDataSetObserver(dataObserver);
		reset();
	}

	@Override
	public void setSelection(int position) {
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// Each child is measured with AT_MOST this view's current size, so no child is larger than
		// the view.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// Every child is discarded, but the old scroll position is kept as the target, so the list
		// refills at the same place. Without this, initView would leave nextX at 0.
		if (dataChanged) {
			int oldCurrentX = currentX;
			initView();
			removeAllViewsInLayout();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// The target is clamped to the range 0 to maxX, and a fling stops when it hits either end.
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// Scrolling toward larger x gives a negative dx, which moves the children left. Example:
		// currentX 0 and nextX 30 give dx -30.
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		// Another layout is requested each frame until the Scroller finishes; this is how a fling
		// animates.
		if (!scroller.isFinished()) {
			post(new LayoutRequester(this));
		}
	}

	/**
	 * The right side is filled from the last child's right edge, then the left side from the first
	 * child's left edge. With no children, both edges start at 0.
	 */
	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// Once the last item is in, maxX is the scroll position that puts its right edge
				// at the view's right edge. Example: currentX 0, rightEdge 800 and width 480 give
				// 320. It becomes 0 when all items fit.
				maxX = currentX + rightEdge - getWidth();
			}
			if (maxX < 0) {
				maxX = 0;
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		// Children are added in front while a gap remains after the shift and earlier positions
		// exist. displayOffset moves left by each width, so the first child starts there.
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// Children whose right edge would be at or left of 0 after the shift are dropped.
		// displayOffset moves right by each dropped width, so the remaining children keep their
		// places.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Children starting at or beyond the right edge after the shift are dropped, and
		// rightViewIndex moves back one for each.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// The shift is applied once here, then the children are laid end to end with their
			// tops at 0.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth + child.getPaddingRight();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, and the gesture detector always sees it too, so a fling
		// also works when it starts on a clickable item.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	//按下时停住正在进行的滚动
	final boolean handleDown() {
		scroller.forceFinished(true);
		return true;
	}

	final boolean handleFling(float velocityX) {
		synchronized (this) {
			// The velocity is negated: a finger moving left scrolls toward larger x. The result
			// stays within 0 to maxX. This is synchronized because onLayout also uses the
			// Scroller.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
