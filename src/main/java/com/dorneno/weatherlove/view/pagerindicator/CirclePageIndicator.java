/*
 * Draws a pager position indicator as a row of circles, one per page of the bound ViewPager's
 * adapter. Binding registers this view as the pager's page-change listener. The three page
 * callbacks update the selected page and the scroll page and offset, redraw, and forward each
 * event to an optional listener. onMeasure asks only for the row's size. onDraw centres the row,
 * drawing the outlined circles first and the filled current circle last, at the scroll page plus
 * its offset.
 */
package com.dorneno.weatherlove.view.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of circles, one per page of the bound ViewPager, centred in the view. The current page is a
 * filled circle that slides along while the pager scrolls; the other pages are dimmer circles
 * with an outline. Colours and sizes are fixed here (no XML attributes). Touches are not handled.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private static final int FILL_COLOR = 0xFF33B5E5;
	private static final int PAGE_COLOR = 0x4033B5E5;
	private static final int STROKE_COLOR = 0xB333B5E5;

	/**
	 * Sizes are in dp and are turned into pixels in init. At density 2 the radius is 8 px, the gap
	 * 16 px and the stroke 2 px.
	 */
	private static final float RADIUS_DP = 4f;
	private static final float GAP_DP = 8f;
	private static final float STROKE_DP = 1f;

	private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float radius;
	private float gap;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	/**
	 * currentPage is the selected page. scrollPage and pageOffset are where the filled circle is
	 * drawn, following the pager's scroll.
	 */
	private int currentPage;
	private int scrollPage;
	private float pageOffset;
	/**
	 * Tracked so onPageSelected can tell a jump made while idle from a selection during a drag or
	 * settle.
	 */
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;

	public CirclePageIndicator(Context context) {
		super(context);
		init(context);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		radius = RADIUS_DP * density;
		gap = GAP_DP * density;

		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setColor(FILL_COLOR);

		paintPage.setStyle(Paint.Style.FILL);
		paintPage.setColor(PAGE_COLOR);

		paintStroke.setStyle(Paint.Style.STROKE);
		paintStroke.setStrokeWidth(STROKE_DP * density);
		paintStroke.setColor(STROKE_COLOR);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing. A different pager replaces the old one, which
		// stops sending its events here.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		// The pager must be non-null and already have an adapter, since the page count comes from
		// it.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		// The drawn position starts on the pager's current page with no offset.
		currentPage = viewPager.getCurrentItem();
		scrollPage = currentPage;
		pageOffset = 0;
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		// The fields are set right away, so the drawing matches the new item before the pager
		// reports anything.
		viewPager.setCurrentItem(item);
		currentPage = item;
		scrollPage = item;
		pageOffset = 0;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// The page count sets the width, so a change needs a new layout as well as a redraw.
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// positionOffset runs from 0 to 1 toward the next page. Page 1 at 0.5 draws the filled
		// circle halfway between the second and third circles.
		scrollPage = position;
		pageOffset = positionOffset;
		invalidate();

		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			// A jump without scrolling (setCurrentItem without smooth scroll) sends no
			// onPageScrolled to settle on, so the drawn position is set here.
			scrollPage = position;
			pageOffset = 0;
		}
		invalidate();

		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		// When scrolling settles, the drawn position snaps to the selected page and drops any
		// leftover offset.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			scrollPage = currentPage;
			pageOffset = 0;
			invalidate();
		}

		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	private int getPageCount() {
		if (viewPager == null) {
			return 0;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		// No pager or no adapter means zero circles.
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		float stroke = paintStroke.getStrokeWidth();

		// The width is the circles, the gaps between them and one stroke width. At density 2 with
		// three pages and no padding this is 3*16 + 2*16 + 2 = 82 px. Math.max stops zero pages
		// from subtracting a gap.
		int wantedWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * gap + stroke);
		// The height is one circle plus a stroke: at density 2, 16 + 2 = 18 px.
		int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + stroke);

		// resolveSize lets an exact or at-most size from the parent take precedence over the
		// wanted size.
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
				resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int count = getPageCount();
		if (count == 0) {
			return;
		}

		float step = 2 * radius + gap;
		float rowWidth = count * 2 * radius + (count - 1) * gap;
		int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();

		// The row is centred in the space inside the padding, and firstX is the centre of the
		// first circle. With the 80 px row above and an inner width of 100 px, firstX is the left
		// padding plus 10 plus 8.
		float firstX = getPaddingLeft() + (innerWidth - rowWidth) / 2f + radius;
		float centerY = getPaddingTop() + innerHeight / 2f;

		// The page circles shrink by half a stroke because the outline is drawn centred on the
		// circle's edge; this keeps it within the radius.
		float pageRadius = radius - paintStroke.getStrokeWidth() / 2f;

		for (int i = 0; i < count; i++) {
			float x = firstX + i * step;
			canvas.drawCircle(x, centerY, pageRadius, paintPage);
			canvas.drawCircle(x, centerY, pageRadius, paintStroke);
		}

		int page = scrollPage;
		float offset = pageOffset;
		// When the adapter has shrunk below the saved page, the fill goes on the last circle with
		// no offset.
		if (page >= count) {
			page = count - 1;
			offset = 0;
		}
		// With a step of 24 px, page 1 at offset 0.5 places the fill 36 px to the right of the
		// first centre.
		float currentX = firstX + (page + offset) * step;
		// Drawn last so the filled circle covers the page circles it passes over.
		canvas.drawCircle(currentX, centerY, radius, paintFill);
	}
}
