/*
 * Renders a live preview image of the home-screen widget being configured. onCreateView works out
 * a preview size in pixels from the screen width and the widget's cell shape. It inflates the
 * widget's own layout into the activity root as a hidden view and snapshots it into an ImageView
 * after its first layout pass. refreshView queries the content provider for the location's weather
 * rows and fills that hidden view through the size-specific factory. It then snapshots the view
 * again and swaps the progress bar for the image. The fields view, layout and the two size fields
 * are shared between these steps and the layout listener.
 */
package com.dorneno.weatherlove.fragment.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.LogFactory.TagType;
import com.dorneno.weatherlove.factory.WidgetFactory;
import com.dorneno.weatherlove.factory.WidgetFactory.WidgetSize;
import com.dorneno.weatherlove.struct.widget.StructWidget;
import com.dorneno.weatherlove.struct.widget.StructWidgetTheme;
import com.dorneno.weatherlove.widget.WidgetConfigureActivity;
import com.dorneno.weatherlove.widget.widget1x1.simple.Widget1x1SimpleFactory;
import com.dorneno.weatherlove.widget.widget1x1.simple.Widget1x1SimpleService;
import com.dorneno.weatherlove.widget.widget2x1.simple.Widget2x1SimpleFactory;
import com.dorneno.weatherlove.widget.widget2x1.simple.Widget2x1SimpleService;
import com.dorneno.weatherlove.widget.widget4x1.clock.onecity.Widget4x1ClockOneCityFactory;
import com.dorneno.weatherlove.widget.widget4x1.simple.Widget4x1SimpleFactory;
import com.dorneno.weatherlove.widget.widget4x1.simple.Widget4x1SimpleService;
import com.dorneno.weatherlove.widget.widget4x2.clock.lockscreen.Widget4x2ClockLockscreenFactory;
import com.dorneno.weatherlove.widget.widget4x2.clock.onecity.Widget4x2ClockOneCityFactory;
import com.dorneno.weatherlove.widget.widget4x2.clock.onecity.Widget4x2ClockOneCityService;
import com.dorneno.weatherlove.widget.widget4x2.clock.twocity.Widget4x2ClockTwoCityFactory;
import com.dorneno.weatherlove.widget.widget4x4.simple.Widget4x4SimpleFactory;
import com.dorneno.weatherlove.widget.widget4x4.simple.Widget4x4SimpleService;

public class WidgetFragment extends Fragment {

	static private final String TAG = "Weatherlove.WidgetFragment";
	
	private WidgetConfigureActivity activity;

	private ProgressBar progressBar;
	/**
	 * Shows the bitmap snapshot of the widget, not the widget layout itself.
	 */
	private ImageView layout;
	/**
	 * The inflated widget layout; it is never shown directly and is only drawn into bitmaps.
	 */
	private RelativeLayout view;
	/**
	 * After onCreateView these hold the preview size in pixels rather than the screen size; both
	 * snapshot paths size their bitmap from them.
	 */
	int screenWidth;
	int screenHeight;
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = (WidgetConfigureActivity) activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogFactory.toLog(TAG, TagType.FRAGMENT_ON_CREATE_VIEW);
		
		// The size selects both the layout to inflate and the preview proportions below.
		WidgetFactory.WidgetSize widget = activity.getWidgetSize();
		Resources r = getResources();
		DisplayMetrics dm = r.getDisplayMetrics();
		
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		
		
	    // The preview size is derived from the screen width in widget cells. For a 1080 px wide
	    // screen: 1x1 gives 270x270, 2x1 gives 540x270, 4x1 gives 1080x270, 4x2 gives 1080x540,
	    // and 4x4 gives 1080x1080. Other sizes keep the full screen size.
	    // In landscape, width and height are swapped before the per-size values are derived.
	    if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
	    	int temp = screenHeight;
	    	screenHeight = screenWidth;
	    	screenWidth = temp;
		}
	    switch(widget) {
	    case WIDGET_1X1_SIMPLE:
	    	getResources().getDimensionPixelSize(R.dimen.widget_4x1_width);
	    	screenHeight = screenWidth / 4;
	    	screenWidth = screenWidth / 4;
	    	break;
	    case WIDGET_2X1_SIMPLE:
	    	screenHeight = screenWidth / 4;
	    	screenWidth = screenWidth / 2;
	    	break;
	    case WIDGET_4X1_SIMPLE:
	    case WIDGET_4X1_CONTROL:
	    case WIDGET_4X1_CLOCK_ONE_CITY:
	    	screenHeight = screenWidth / 4;
	    	break;
	    case WIDGET_4X2_CLOCK_ONE_CITY:
	    case WIDGET_4X2_CLOCK_TWO_CITY:
	    case WIDGET_4X2_CLOCK_LOCKSCREEN:
	    	screenHeight = screenWidth / 2;
	    	break;
	    case WIDGET_4X4_SIMPLE:
	    	screenHeight = screenWidth;
	    	break;
	    default:
	    	break;
	    }
	    
	    System.out.println("screen width: " + screenWidth);
	    System.out.println("screen height: " + screenHeight);
		
			RelativeLayout myView =
				(RelativeLayout) inflater.inflate(R.layout.fragment_configure, container, false);
		progressBar = (ProgressBar) myView.findViewById(R.id.activity_progress);
		
	
         

           
        layout = (ImageView) myView.findViewById(R.id.widget_fragent_image);
        
        // Inflated without a parent, so the root's XML width and height are not applied; the
        // explicit params on the next line fix the view at the preview size instead.
        view = (RelativeLayout) inflater.inflate(WidgetFactory.getResId(widget), null);
        view.setLayoutParams(new LayoutParams(screenWidth, screenHeight));
        
        // Once the hidden widget view is laid out, render it into the preview image and hide it
        view.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
			@Override
            public void onGlobalLayout() {
            	System.out.println("onGlobalLayout");
            	System.out.println("getWidth: " + view.getWidth());
            	System.out.println("getHeight: " + view.getHeight());
            	

            	// Bitmap.createBitmap throws for a width or height of zero or less, hence the size
            	// check before creating it.
            	if (layout != null) {
                	if (screenWidth > 0 && screenHeight > 0) {
                		Bitmap bmp = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                		Canvas canvas = new Canvas(bmp);
                		// Measuring with EXACTLY forces the view to the bitmap's size regardless
                		// of its parent. For a 2x1 widget on a 1080 px screen, it is laid out at
                		// 0,0 to 540x270 and drawn onto a 540x270 bitmap.
                		view.measure(MeasureSpec.makeMeasureSpec(canvas.getWidth(), MeasureSpec.EXACTLY),
                				MeasureSpec.makeMeasureSpec(canvas.getHeight(), MeasureSpec.EXACTLY));
                		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                		view.draw(canvas);
            			layout.setImageBitmap(bmp);
            		}
                }
                
            	// Before API 16 only the older removeGlobalOnLayoutListener name exists. Removing
            	// the listener makes the snapshot happen once instead of on every later layout
            	// pass.
            	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                	removeOnGlobalLayoutListenerCompability(view, this);
                } else {
                	 removeOnGlobalLayoutListenerJelly(view, this);
            
                }
            	
            	// GONE takes the view out of the root's layout so only the ImageView copy is
            	// visible. It stays attached, so refreshView can still measure and draw it.
            	view.setVisibility(View.GONE);
            }
        });
        
        // The widget view is added to the activity's root layout, not to this fragment's view, so
        // the activity layout must contain a RelativeLayout with this id.
        RelativeLayout aRoot = (RelativeLayout) activity.findViewById(R.id.activity_root);
        aRoot.addView(view);
       

        
		return  myView;
	}
	
	/**
	 * The NewApi lint warning is suppressed because the only caller checks for API 16 or later
	 * first.
	 */
	@SuppressLint("NewApi")
	private void removeOnGlobalLayoutListenerJelly(View v, OnGlobalLayoutListener listener){
		v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
	}

	@SuppressWarnings("deprecation")
	private void removeOnGlobalLayoutListenerCompability(View v, OnGlobalLayoutListener listener){
		v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		LogFactory.toLog(TAG, TagType.FRAGMENT_ON_VIEW_CREATED);
		
		// Called here rather than in onCreateView's return path because view, layout and
		// progressBar are all assigned by now.
		refreshView();
		
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Reads the widget data from the activity on each call, so calling it again after that data
	 * changes redraws the preview. If there is no theme or no rows, nothing is drawn and the
	 * progress bar stays visible.
	 */
	public void refreshView() {

    	
		StructWidget widget = activity.getWidgetData();
		WidgetSize widgetSize = widget.getWidgetSize();

		Uri uri = null; 
		Cursor cursor = null;
		String[] projection = null;
		// Every size queries the first location first; only the two-city and 4x4 cases issue a
		// second query later.
		final long  id = activity.getWidgetData().getLocationOneId();
		// Only WIDGET_4X1_SIMPLE uses the forecast URI here; the other listed sizes use the
		// conditions URI. A size not listed leaves uri and projection null.
		switch (widgetSize) {
		case WIDGET_1X1_SIMPLE:
			uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, id);
			projection = Widget1x1SimpleService.PROJECTION;
			break;
		case WIDGET_2X1_SIMPLE:
			uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, id);
			projection = Widget2x1SimpleService.PROJECTION;
			break;
		case WIDGET_4X1_SIMPLE:
			uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_FORECAST_BY_LOCATION  , id);
			projection = Widget4x1SimpleService.PROJECTION;
			break;
		case WIDGET_4X1_CLOCK_ONE_CITY:
			uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, id);
			projection = Widget4x2ClockOneCityService.PROJECTION;
			break;
		case WIDGET_4X2_CLOCK_ONE_CITY:
			uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, id);
			projection = Widget4x2ClockOneCityService.PROJECTION;
			
			break;
		case WIDGET_4X2_CLOCK_TWO_CITY:
			uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, id);
			projection = Widget4x2ClockOneCityService.PROJECTION;
			break;
		case WIDGET_4X2_CLOCK_LOCKSCREEN:
			uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, id);
			projection = Widget4x2ClockOneCityService.PROJECTION;
			break;
		case WIDGET_4X4_SIMPLE:
			uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, id);
			projection = Widget4x4SimpleService.PROJECTION;
			break;
		default:
			break;
		}
		
		StructWidgetTheme theme = widget.getWidgetTheme();
		
    	// Without a theme, the query and drawing are skipped entirely.
    	if (theme != null) {
    		cursor = activity.getContentResolver().query(uri, projection, null, null, null);
  			if (cursor == null) {
  				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
  			}
  			// An empty result only logs, leaving the progress bar shown and the preview image
  			// hidden.
  			if(cursor.moveToFirst()) {
  				switch (widgetSize) {
  				case WIDGET_1X1_SIMPLE:
  					Widget1x1SimpleFactory.drawView(null, view, 
      						cursor, theme);
  					progressBar.setVisibility(View.INVISIBLE);
  					layout.setVisibility(View.VISIBLE);
  					break;
  				case WIDGET_2X1_SIMPLE:
  					Widget2x1SimpleFactory.drawView(null, view, 
      						cursor, theme);
  					progressBar.setVisibility(View.INVISIBLE);
  					layout.setVisibility(View.VISIBLE);
  					break;
  				case WIDGET_4X1_SIMPLE:
  					Widget4x1SimpleFactory.drawView(null, view, 
      						cursor, theme);
  					progressBar.setVisibility(View.INVISIBLE);
  					layout.setVisibility(View.VISIBLE);
  					break;
  				case WIDGET_4X1_CLOCK_ONE_CITY:
  					Widget4x1ClockOneCityFactory.drawView(null, view,
  	  		    				cursor, theme);
  					progressBar.setVisibility(View.INVISIBLE);
  					layout.setVisibility(View.VISIBLE);

  					break;
  				case WIDGET_4X2_CLOCK_ONE_CITY:
  					Widget4x2ClockOneCityFactory.drawView(null, view,
  	  		    				cursor, theme);
  					progressBar.setVisibility(View.INVISIBLE);
  					layout.setVisibility(View.VISIBLE);

  					break;
  				// The first city is drawn by the one-city factory from the first location's row.
  				// The second location is then queried with the same projection and drawn by the
  				// two-city factory into the same view.
  				case WIDGET_4X2_CLOCK_TWO_CITY:
  					Widget4x2ClockOneCityFactory.drawView(null, view,
  	  		    				cursor, theme);
  					// Closed before the variable is reassigned, since the reassignment drops the
  					// only reference to this cursor.
  					cursor.close();
  					
  					uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, widget.getLocationTwoId());
  					cursor = activity.getContentResolver().query(uri, projection, null, null, null);
  		  			if (cursor == null) {
  		  				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
  		  			}
  					
  		  			if(cursor.moveToFirst()) {
  	  					Widget4x2ClockTwoCityFactory.drawView(null, view, 
  	  	  						cursor, theme);
  	  					progressBar.setVisibility(View.INVISIBLE);
  	  					layout.setVisibility(View.VISIBLE);
  	  					
  		  			} else {
  						LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
  		  			}	
  		  			cursor.close();
  					break;
  				case WIDGET_4X2_CLOCK_LOCKSCREEN:
  					Widget4x2ClockLockscreenFactory.drawView(null, view,
  	  		    				cursor, theme);
  					progressBar.setVisibility(View.INVISIBLE);
  					layout.setVisibility(View.VISIBLE);
  					break;
  				// The current conditions are drawn first. A forecast query for the same location,
  				// using the 4x1 simple projection, is then drawn with the 4x1 simple factory into
  				// the same 4x4 view.
  				case WIDGET_4X4_SIMPLE:
  					Widget4x4SimpleFactory.drawView(null, view, 
      						cursor, theme);
  					cursor.close();
  					

  					uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_FORECAST_BY_LOCATION, widget.getLocationOneId());
  					cursor = activity.getContentResolver().query(uri, 
  							Widget4x1SimpleService.PROJECTION, null, null, null);
  		  			if (cursor == null) {
  		  				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
  		  			}
  					
  		  			// Tests the row count rather than calling moveToFirst, so the cursor reaches
  		  			// the factory still at its initial position.
  		  			if(cursor.getCount() != 0) {
  	  					Widget4x1SimpleFactory.drawView(null, view, 
		  					      						cursor, theme);
  	  					progressBar.setVisibility(View.INVISIBLE);
  	  					layout.setVisibility(View.VISIBLE);
  		  			} else {
  		  				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
  		  			}
					break;
  				default:
  					break;
  		    	}
  				

            	// The layout listener has already been removed, so the filled-in view is
            	// snapshotted again here through the same measure, layout and draw steps as in
            	// onCreateView.
            	if (layout != null) {
                	if (screenWidth > 0 && screenHeight > 0) {
                		Bitmap bmp = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                		if(bmp != null){
                			Canvas canvas = new Canvas(bmp);
                			view.measure(MeasureSpec.makeMeasureSpec(canvas.getWidth(), MeasureSpec.EXACTLY),
                	    				MeasureSpec.makeMeasureSpec(canvas.getHeight(), MeasureSpec.EXACTLY));
                	    		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                	    		view.draw(canvas);
                				
                			layout.setImageBitmap(bmp);
                		}
                	}
                }
  				
  				// The configuration action bar is only set up after the first query returned at
  				// least one row.
  				activity.initConfigurationActionBar();
			
  			} else {
  			LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
  		
  			}
		
  			// Closes whichever cursor is held at the end; for the two-city and 4x4 cases that is
  			// the second query's cursor.
  			if (cursor != null) {
  				cursor.close();
  			}	
		}
	}


}
