/*
 * Stand-in for the HListView of the HListView library (it.sephiroth.android.library.widget),
 * which no Maven registry serves.
 * Here it is a small horizontal list: it makes one view for every item of its ListAdapter (the
 * forecast lists hold tens of items, so nothing is recycled), lays them out left to right, each
 * at its own width and the list's height, scrolls them by touch drag and fling, and passes a tap
 * on an item to the OnItemClickListener. It rebuilds its views when the adapter's data changes,
 * reusing the old item views as convertView.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class HListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private final List<Integer> childViewTypes = new ArrayList<Integer>();
	private int contentWidth;

	private final OverScroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;

	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildChildren();
		}

		@Override
		public void onInvalidated() {
			rebuildChildren();
		}
	};

	private final OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			int position = indexOfChild(view);
			if (adapter != null && position >= 0 && position < adapter.getCount() && adapter.isEnabled(position)) {
				performItemClick(view, position, adapter.getItemId(position));
			}
		}
	};

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		scroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		setWillNotDraw(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		removeAllViewsInLayout();
		childViewTypes.clear();
		scroller.forceFinished(true);
		scrollTo(0, 0);
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		rebuildChildren();
	}

	/** Makes (or rebinds) one child per adapter item, reusing the child at the same position. */
	private void rebuildChildren() {
		int count = adapter == null ? 0 : adapter.getCount();
		List<View> oldChildren = new ArrayList<View>(getChildCount());
		for (int i = 0; i < getChildCount(); i++) {
			oldChildren.add(getChildAt(i));
		}
		List<Integer> oldTypes = new ArrayList<Integer>(childViewTypes);
		removeAllViewsInLayout();
		childViewTypes.clear();

		for (int position = 0; position < count; position++) {
			int type = adapter.getItemViewType(position);
			View convertView = null;
			if (position < oldChildren.size() && type != Adapter.IGNORE_ITEM_VIEW_TYPE
					&& oldTypes.get(position) == type) {
				convertView = oldChildren.get(position);
			}
			View child = adapter.getView(position, convertView, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = generateDefaultLayoutParams();
			}
			child.setOnClickListener(itemClickListener);
			addViewInLayout(child, position, params, true);
			childViewTypes.add(type);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int paddingH = getPaddingLeft() + getPaddingRight();
		int paddingV = getPaddingTop() + getPaddingBottom();
		int count = getChildCount();

		int innerHeight;
		if (heightMode == MeasureSpec.EXACTLY) {
			innerHeight = Math.max(0, heightSize - paddingV);
		} else {
			// The list wraps its items: the tallest item gives the height all items then get.
			int heightSpec = heightMode == MeasureSpec.AT_MOST
					? MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - paddingV), MeasureSpec.AT_MOST)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			innerHeight = 0;
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				ViewGroup.LayoutParams params = child.getLayoutParams();
				int childHeightSpec = params.height >= 0
						? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : heightSpec;
				child.measure(childWidthSpec(params, widthSize - paddingH), childHeightSpec);
				innerHeight = Math.max(innerHeight, child.getMeasuredHeight());
			}
		}

		int totalWidth = paddingH;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			ViewGroup.LayoutParams params = child.getLayoutParams();
			int childHeight = params.height >= 0 ? params.height : innerHeight;
			child.measure(childWidthSpec(params, widthSize - paddingH),
					MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
			totalWidth += child.getMeasuredWidth();
		}

		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(totalWidth, widthSize);
		} else {
			width = totalWidth;
		}
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize : innerHeight + paddingV;
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
	}

	/** An item is as wide as it wants to be; a match_parent item is as wide as the list. */
	private static int childWidthSpec(ViewGroup.LayoutParams params, int listInnerWidth) {
		if (params.width >= 0) {
			return MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
		}
		if (params.width == ViewGroup.LayoutParams.MATCH_PARENT && listInnerWidth > 0) {
			return MeasureSpec.makeMeasureSpec(listInnerWidth, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int width = child.getMeasuredWidth();
			child.layout(left, top, left + width, top + child.getMeasuredHeight());
			left += width;
		}
		contentWidth = left + getPaddingRight();
		int clamped = clampScroll(getScrollX());
		if (clamped != getScrollX()) {
			scrollTo(clamped, 0);
		}
	}

	private int getMaxScrollX() {
		return Math.max(0, contentWidth - getWidth());
	}

	private int clampScroll(int x) {
		return Math.max(0, Math.min(x, getMaxScrollX()));
	}

	// Horizontal scroll range, so that canScrollHorizontally answers right and a parent ViewPager
	// leaves the drag to this list while it can still scroll that way.
	@Override
	protected int computeHorizontalScrollRange() {
		return Math.max(contentWidth, getWidth());
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return getScrollX();
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		return getWidth();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int x = clampScroll(scroller.getCurrX());
			if (x != getScrollX()) {
				scrollTo(x, 0);
			}
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = event.getY();
			dragging = false;
			obtainVelocityTracker().addMovement(event);
			if (!scroller.isFinished()) {
				// A touch during a fling stops it, and the finger goes on scrolling.
				scroller.forceFinished(true);
				startDrag();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			obtainVelocityTracker().addMovement(event);
			if (!dragging && isHorizontalDrag(event)) {
				lastX = event.getX();
				startDrag();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		obtainVelocityTracker().addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Only reached when no item took the touch, e.g. below a short item.
			scroller.forceFinished(true);
			downX = lastX = event.getX();
			downY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && isHorizontalDrag(event)) {
				lastX = event.getX();
				startDrag();
			}
			if (dragging) {
				float x = event.getX();
				int target = clampScroll(getScrollX() + (int) (lastX - x));
				if (target != getScrollX()) {
					scrollTo(target, 0);
				}
				lastX = x;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging && velocityTracker != null) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getXVelocity();
				if (Math.abs(velocity) > minFlingVelocity && getMaxScrollX() > 0) {
					scroller.fling(getScrollX(), 0, -velocity, 0, 0, getMaxScrollX(), 0, 0);
					postInvalidateOnAnimation();
				}
			}
			endDrag();
			return true;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			return true;
		default:
			return true;
		}
	}

	private boolean isHorizontalDrag(MotionEvent event) {
		float dx = Math.abs(event.getX() - downX);
		float dy = Math.abs(event.getY() - downY);
		return dx > touchSlop && dx > dy;
	}

	private void startDrag() {
		dragging = true;
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	private void endDrag() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private VelocityTracker obtainVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		return velocityTracker;
	}
}
