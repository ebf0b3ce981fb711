/*
 * Stand-in for the AdapterView of the HListView library (it.sephiroth.android.library.widget),
 * which no Maven registry serves.
 * Here it is the small generic base of HListView: a ViewGroup fed by an adapter of type T that
 * passes item clicks to its OnItemClickListener.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class AdapterView<T extends Adapter> extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener onItemClickListener;

	public AdapterView(Context context) {
		super(context);
	}

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/** Passes a click on the item view at position to the listener; true if there was one. */
	public boolean performItemClick(View view, int position, long id) {
		if (onItemClickListener == null) {
			return false;
		}
		onItemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}
