/*
 * Stand-in for the HListView of the HListView library (it.sephiroth.android.library.widget),
 * which no Maven registry serves.
 * Here it is a small horizontal list: a framework HorizontalScrollView (which does the dragging
 * and flinging) around one row holding a view for every item of its ListAdapter (the forecast
 * lists hold tens of items, so nothing is recycled). Each item keeps its own width and gets the
 * list's height; a tap on an item goes to the OnItemClickListener. The row is rebuilt when the
 * adapter's data changes, reusing the old item views as convertView.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HListView extends AdapterView<ListAdapter> {

	private final HorizontalScrollView scrollView;
	private final LinearLayout row;
	private final List<Integer> itemViewTypes = new ArrayList<Integer>();
	private ListAdapter adapter;

	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildItems();
		}

		@Override
		public void onInvalidated() {
			rebuildItems();
		}
	};

	private final OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			int position = row.indexOfChild(view);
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
		scrollView = new HorizontalScrollView(context);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		scrollView.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		row.removeAllViews();
		itemViewTypes.clear();
		scrollView.scrollTo(0, 0);
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		rebuildItems();
	}

	/** Makes (or rebinds) one view per adapter item, reusing the view at the same position. */
	private void rebuildItems() {
		int count = adapter == null ? 0 : adapter.getCount();
		List<View> oldViews = new ArrayList<View>(row.getChildCount());
		for (int i = 0; i < row.getChildCount(); i++) {
			oldViews.add(row.getChildAt(i));
		}
		List<Integer> oldTypes = new ArrayList<Integer>(itemViewTypes);
		row.removeAllViews();
		itemViewTypes.clear();

		for (int position = 0; position < count; position++) {
			int type = adapter.getItemViewType(position);
			View convertView = null;
			if (position < oldViews.size() && type != Adapter.IGNORE_ITEM_VIEW_TYPE && oldTypes.get(position) == type) {
				convertView = oldViews.get(position);
			}
			View item = adapter.getView(position, convertView, row);
			ViewGroup.LayoutParams params = item.getLayoutParams();
			// Items are as wide as they want and, unless they give a height, as high as the list.
			int width = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.width;
			int height = params == null || params.height < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : params.height;
			item.setOnClickListener(itemClickListener);
			row.addView(item, new LinearLayout.LayoutParams(width, height));
			itemViewTypes.add(type);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(scrollView, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(resolveSize(scrollView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(scrollView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		scrollView.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
	}
}
