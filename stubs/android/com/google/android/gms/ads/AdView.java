/*
 * Stand-in for the Google Mobile Ads AdView, which no Maven registry serves.
 * Here there is no ad network: loadAd shows a plain grey "Ad" box in place of a banner and then
 * tells the AdListener, on the main thread, that it was loaded (onAdLoaded). pause/resume only
 * hold back that call; destroy removes the box.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

	/** Height of the placeholder box, the height of a standard phone banner */
	private static final int PLACEHOLDER_HEIGHT_DP = 50;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener adListener;
	private TextView placeholder;
	private boolean loadedPending;
	private boolean paused;
	private boolean destroyed;

	private final Runnable notifyLoaded = new Runnable() {
		@Override
		public void run() {
			if (destroyed || paused || !loadedPending) {
				return;
			}
			loadedPending = false;
			if (adListener != null) {
				adListener.onAdLoaded();
			}
		}
	};

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/**
	 * Shows the placeholder box and reports it as loaded. The report is posted, so a listener set
	 * right after this call still receives it.
	 */
	public void loadAd(AdRequest request) {
		if (destroyed) {
			return;
		}
		if (placeholder == null) {
			placeholder = new TextView(getContext());
			placeholder.setText("Ad");
			placeholder.setGravity(Gravity.CENTER);
			placeholder.setTextColor(Color.DKGRAY);
			placeholder.setBackgroundColor(Color.LTGRAY);
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PLACEHOLDER_HEIGHT_DP,
					getResources().getDisplayMetrics());
			addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
		}
		loadedPending = true;
		handler.removeCallbacks(notifyLoaded);
		handler.post(notifyLoaded);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		if (loadedPending && !destroyed) {
			handler.removeCallbacks(notifyLoaded);
			handler.post(notifyLoaded);
		}
	}

	public void destroy() {
		destroyed = true;
		loadedPending = false;
		handler.removeCallbacks(notifyLoaded);
		removeAllViews();
		placeholder = null;
	}
}
