/*
 * Builds a horizontally scrolling row of TextView tabs from the bound pager's adapter and keeps
 * them in step with the pager. Binding registers this view as the page-change listener and
 * rebuilds the tabs. setCurrentItem styles the selected tab, schedules a scroll that centres it
 * and resets the underline. The page callbacks move the underline during scrolls and forward each
 * event to an optional listener. The inner TabLayout holds the tabs and draws the underline,
 * interpolated between the two tabs a scroll is crossing.
 */
package com.dorneno.weatherlove.view.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of text tabs, one per page of the bound ViewPager, titled with the adapter's
 * getPageTitle. Tapping a tab selects its page. The selected tab is bold and underlined, and is
 * scrolled to the middle of the view when it changes. The underline uses the theme's colorAccent
 * when the theme sets one. No XML attributes.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
	private static final int DEFAULT_UNDERLINE_COLOR = 0xFF33B5E5;
	/**
	 * Alpha of the tabs that are not selected; the selected tab is fully opaque.
	 */
	private static final float UNSELECTED_ALPHA = 0.7f;

	private final TabLayout tabLayout;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	/**
	 * Last selected index. The underline returns to it when the pager goes idle.
	 */
	private int selectedTabIndex;
	/**
	 * The pending centring scroll, null once it has run. It is kept so that a newer selection or
	 * detaching from the window can cancel it.
	 */
	private Runnable tabSelector;

	private final OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (viewPager != null) {
				// Tabs are added in page order, so a tab's child index is its page index.
				viewPager.setCurrentItem(tabLayout.indexOfChild(view));
			}
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// When the tabs are narrower than the view, they are stretched to fill it.
		setFillViewport(true);

		// The underline colour is resolved once, from the theme of the context the view is built
		// with.
		tabLayout = new TabLayout(context, resolveUnderlineColor(context));
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private static int resolveUnderlineColor(Context context) {
		TypedValue value = new TypedValue();
		// resolveAttribute with true follows references. Only a resolved colour int is used, so a
		// colour state list or a missing attribute falls back to the default.
		if (context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorAccent, value, true)
				&& value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			return value.data;
		}
		return DEFAULT_UNDERLINE_COLOR;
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
		// The pager must be non-null and have an adapter, which supplies the tab count and titles.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		// Rebuilds the tabs and selects the pager's current page.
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
		// Saved before the pager moves. With a new item the pager calls onPageSelected, which
		// re-enters this method once. That inner call asks for the page that is already current,
		// so the pager sends nothing further.
		selectedTabIndex = item;
		viewPager.setCurrentItem(item);

		int count = tabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			boolean selected = (i == item);
			tab.setSelected(selected);
			// Bold text and full alpha mark the selected tab, and setSelected updates the view's
			// selected state to match.
			tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
			tab.setAlpha(selected ? 1f : UNSELECTED_ALPHA);
			if (selected) {
				// Only the selected tab is scrolled into the middle.
				animateToTab(i);
			}
		}
		// The underline snaps under the new tab at once, without waiting for scroll callbacks.
		tabLayout.setIndicatorPosition(item, 0f);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// The row is cleared first, so a rebuild never duplicates tabs. With no pager the row
		// stays empty.
		tabLayout.removeAllViews();
		if (viewPager == null) {
			return;
		}

		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// A null title gives an empty tab, so each index still matches its page.
			addTab(title == null ? "" : title);
		}

		if (count > 0) {
			// Selection is restored only when there are tabs to style. setCurrentItem also passes
			// the item on to the pager again.
			setCurrentItem(viewPager.getCurrentItem());
		}
		requestLayout();
	}

	private void addTab(CharSequence text) {
		Context context = getContext();
		float density = context.getResources().getDisplayMetrics().density;
		// 16 dp and 12 dp, truncated to whole pixels: at density 1.5 that is 24 and 18 px.
		int paddingHorizontal = (int) (16 * density);
		int paddingVertical = (int) (12 * density);

		TextView tab = new TextView(context);
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine(true);
		tab.setEllipsize(TextUtils.TruncateAt.END);
		tab.setAllCaps(true);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
		tab.setFocusable(true);
		tab.setClickable(true);
		tab.setOnClickListener(tabClickListener);

		// Natural width plus an equal share of any room left over.
		tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f));
	}

	private void animateToTab(final int position) {
		// A pending scroll for an earlier selection is dropped, so only the latest one runs.
		if (tabSelector != null) {
			removeCallbacks(tabSelector);
		}
		tabSelector = new Runnable() {
			@Override
			public void run() {
				View tab = tabLayout.getChildAt(position);
				if (tab != null) {
					// This scroll offset puts the tab's middle at the view's middle. A 120 px tab
					// at left 600 in a 400 px view gives 600 - 140 = 460, so the tab shows from
					// 140 to 260. The scroll view clamps results that go past either end.
					int scrollPos = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
					smoothScrollTo(scrollPos, 0);
				}
				// Cleared once run, so attaching again does not repeat a finished scroll.
				tabSelector = null;
			}
		};
		// Posted, so the tab widths are known when this runs after the first layout.
		post(tabSelector);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A scroll that was still waiting when the view left the window is posted again.
		if (tabSelector != null) {
			post(tabSelector);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The pending scroll is removed so it does not run while the view is detached; the field
		// keeps it for reposting.
		if (tabSelector != null) {
			removeCallbacks(tabSelector);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Moves the underline part of the way toward the next tab as the pager scrolls.
		tabLayout.setIndicatorPosition(position, positionOffset);

		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);

		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// After a scroll settles, the underline rests fully under the selected tab and drops
			// any leftover offset.
			tabLayout.setIndicatorPosition(selectedTabIndex, 0f);
		}

		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	/**
	 * Holds the tabs and draws the underline below the selected one. While the pager scrolls the
	 * underline moves and resizes between the two tabs involved.
	 */
	private static class TabLayout extends LinearLayout {
		private final Paint underlinePaint = new Paint();
		private final int underlineHeight;

		private int position;
		private float offset;

		TabLayout(Context context, int underlineColor) {
			super(context);
			setOrientation(HORIZONTAL);
			// LinearLayout skips onDraw unless this is cleared, and the underline is drawn there.
			setWillNotDraw(false);
			underlinePaint.setColor(underlineColor);
			// 3 dp truncated to pixels: 6 px at density 2.
			underlineHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
		}

		void setIndicatorPosition(int position, float offset) {
			this.position = position;
			this.offset = offset;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// No tab at the position, as with an empty row, means nothing is drawn.
			View tab = getChildAt(position);
			if (tab == null) {
				return;
			}
			float left = tab.getLeft();
			float right = tab.getRight();

			View next = getChildAt(position + 1);
			// Both edges move toward the next tab's edges by the offset. Tab 1 at 100..200, tab 2
			// at 200..350 and offset 0.25 give 125..237.5.
			if (next != null && offset > 0f) {
				left += (next.getLeft() - left) * offset;
				right += (next.getRight() - right) * offset;
			}

			// The underline runs along the bottom of the layout and is underlineHeight tall.
			canvas.drawRect(left, getHeight() - underlineHeight, right, getHeight(), underlinePaint);
		}
	}
}
