/*
 * Picks widget resources and settings for the home-screen widgets. It maps each widget kind to a
 * layout, and chooses background and border drawables from a theme's rounding, border type and
 * border height. It also tells which widget kind an app widget id belongs to by the class name of
 * its provider, and builds a list of launchable apps with labels and icons, headed by a default
 * entry. Every member is static and keeps no state, so calls need no order.
 */
package com.dorneno.weatherlove.factory;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.struct.StructClickIntent;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.widget.widget1x1.simple.Widget1x1SimpleProvider;
import com.dorneno.weatherlove.widget.widget2x1.simple.Widget2x1SimpleProvider;
import com.dorneno.weatherlove.widget.widget4x1.clock.onecity.Widget4x1ClockOneCityProvider;
import com.dorneno.weatherlove.widget.widget4x1.simple.Widget4x1SimpleProvider;
import com.dorneno.weatherlove.widget.widget4x2.clock.lockscreen.Widget4x2ClockLockscreenProvider;
import com.dorneno.weatherlove.widget.widget4x2.clock.onecity.Widget4x2ClockOneCityProvider;
import com.dorneno.weatherlove.widget.widget4x2.clock.twocity.Widget4x2ClockTwoCityProvider;
import com.dorneno.weatherlove.widget.widget4x4.simple.Widget4x4SimpleProvider;

import java.util.ArrayList;
import java.util.List;

public class WidgetFactory {
    // supported widget sizes
    public static enum WidgetSize{
	/**
	 * findWidgetSize only ever yields the eight kinds whose provider class it checks, never
	 * WIDGET_4X1_CONTROL or WIDGET_4X4_CALENDAR.
	 */
	WIDGET_1X1_SIMPLE, WIDGET_4X1_CONTROL, WIDGET_2X1_SIMPLE, WIDGET_4X1_SIMPLE,
	WIDGET_4X1_CLOCK_ONE_CITY, WIDGET_4X2_CLOCK_ONE_CITY, WIDGET_4X2_CLOCK_LOCKSCREEN, WIDGET_4X2_CLOCK_TWO_CITY,
	WIDGET_4X4_SIMPLE, WIDGET_4X4_CALENDAR
    };
    
    /**
     * Holds a pair of drawable resource ids for a widget's background and border; 0 means none was
     * chosen. Only getWidgetBackgroundRes sets the private fields, which it can reach because it
     * is in the enclosing class.
     */
    public static final class BgResource{
	private int backgroundResId = 0;
	private int borderResId = 0;
	
	public int getBackgroundResId() {
	    return backgroundResId;
	}
	
	public int getBorderResId() {
	    return borderResId;
	}
    }
    
    /**
     * Returns a layout resource for each of the ten kinds; the default branch only applies to
     * constants added later. A null argument throws NullPointerException at the switch, so a null
     * result from findWidgetSize must be checked before it is passed here.
     */
    public static final int getResId(WidgetSize widgetType) {
	switch (widgetType) {
	case WIDGET_1X1_SIMPLE:
	    return R.layout.widget_1x1_simple;
	case WIDGET_4X1_CONTROL:
	    return R.layout.widget_1x1_control;
	case WIDGET_2X1_SIMPLE:
	    return R.layout.widget_2x1_simple;
	case WIDGET_4X1_SIMPLE:
	    return R.layout.widget_4x1_simple;
	case WIDGET_4X1_CLOCK_ONE_CITY:
	    return R.layout.widget_4x1_clock_onecity;
	case WIDGET_4X4_SIMPLE:
	    return R.layout.widget_4x4_simple;
	case WIDGET_4X4_CALENDAR:
	    return R.layout.widget_1x1_simple;
	case WIDGET_4X2_CLOCK_ONE_CITY:
	    return R.layout.widget_4x2_clock_onecity;
	case WIDGET_4X2_CLOCK_LOCKSCREEN:
	    return R.layout.widget_4x2_clock_lockscreen;
	case WIDGET_4X2_CLOCK_TWO_CITY:
	    return R.layout.widget_4x2_clock_twocity;
	default:
	    return R.layout.widget_initial;
	}
    }
    
    /**
     * Makes three nested choices: the rounded flag picks the rounded or square drawable family,
     * the border type picks a full outline or a bottom line, and the border height picks small,
     * large or medium. Example: rounded, LINE_BOTTOM and SMALL give widget_bg_rounded_bottom_small
     * with widget_border_rounded_bottom_small.
     */
    public static final BgResource getWidgetBackgroundRes(WidgetThemeBackground settings) {
	BgResource bgResource = new BgResource();
	if(settings.isShowRoundedBorder()){
	    switch (settings.getBorderType()) {
	    case ALL:
		switch (settings.getBorderHeight()) {
		case SMALL:
		    bgResource.backgroundResId = R.drawable.widget_bg_rounded_small;
		    bgResource.borderResId = R.drawable.widget_border_rounded_small;
		    break;
		case LARGE:
		    bgResource.backgroundResId = R.drawable.widget_bg_rounded_large;
		    bgResource.borderResId = R.drawable.widget_border_rounded_large;
		    break;
		// Any height other than SMALL or LARGE falls back to medium.
		default:
		    bgResource.backgroundResId = R.drawable.widget_bg_rounded_medium;
		    bgResource.borderResId = R.drawable.widget_border_rounded_medium;
		    break;
		}
		break;
	    case LINE_BOTTOM:
		switch (settings.getBorderHeight()) {
		case SMALL:
		    bgResource.backgroundResId = R.drawable.widget_bg_rounded_bottom_small;
		    bgResource.borderResId = R.drawable.widget_border_rounded_bottom_small;
		    break;
		case LARGE:
		    bgResource.backgroundResId = R.drawable.widget_bg_rounded_bottom_large;
		    bgResource.borderResId = R.drawable.widget_border_rounded_bottom_large;
		    break;
		default:
		    bgResource.backgroundResId = R.drawable.widget_bg_rounded_bottom_medium;
		    bgResource.borderResId = R.drawable.widget_border_rounded_bottom_medium;
		    break;
		}
		break;
	    // Any other border type sets only a plain rounded background and leaves borderResId at 0.
	    default:
		bgResource.backgroundResId = R.drawable.widget_bg_rounded;
		break;
	    }
	} else{
	    switch (settings.getBorderType()) {
	    case ALL:
		switch (settings.getBorderHeight()) {
		case SMALL:
		    bgResource.backgroundResId = R.drawable.widget_bg_small;
		    bgResource.borderResId = R.drawable.widget_border_small;
		    break;
		case LARGE:
		    bgResource.backgroundResId = R.drawable.widget_bg_large;
		    bgResource.borderResId = R.drawable.widget_border_large;
		    break;
		default:
		    bgResource.backgroundResId = R.drawable.widget_bg_medium;
		    bgResource.borderResId = R.drawable.widget_border_medium;
		    break;
		}
		break;
	    case LINE_BOTTOM:
		switch (settings.getBorderHeight()) {
		case SMALL:
		    bgResource.backgroundResId = R.drawable.widget_bg_bottom_small;
		    bgResource.borderResId = R.drawable.widget_border_bottom_small;
		    break;
		case LARGE:
		    bgResource.backgroundResId = R.drawable.widget_bg_bottom_large;
		    bgResource.borderResId = R.drawable.widget_border_bottom_large;
		    break;
		default:
		    bgResource.backgroundResId = R.drawable.widget_bg_bottom_medium;
		    bgResource.borderResId = R.drawable.widget_border_bottom_medium;
		    break;
		}
		break;
	    // As in the rounded branch, other border types get a background only and borderResId stays
	    // 0.
	    default:
		bgResource.backgroundResId = R.drawable.widget_bg;
		break;
	    }
	}
	return bgResource;
    }
    
    /**
     * Returns null when the id has no provider info, or when its provider matches none of the
     * eight provider classes checked below.
     */
    public static final WidgetSize findWidgetSize(Context context, int appWidgetId){
	final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	final AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
	if(appWidgetProviderInfo != null){
	    final ComponentName componentName = appWidgetProviderInfo.provider;
	    if(componentName.getClassName().equals(Widget1x1SimpleProvider.class.getName()))
		return WidgetSize.WIDGET_1X1_SIMPLE;
	    else if(componentName.getClassName().equals(Widget2x1SimpleProvider.class.getName()))
		return WidgetSize.WIDGET_2X1_SIMPLE;
	    else if(componentName.getClassName().equals(Widget4x1SimpleProvider.class.getName()))
		return WidgetSize.WIDGET_4X1_SIMPLE;
	    else if(componentName.getClassName().equals(Widget4x4SimpleProvider.class.getName()))
		return WidgetSize.WIDGET_4X4_SIMPLE;
	    else if(componentName.getClassName().equals(Widget4x1ClockOneCityProvider.class.getName()))
		return WidgetSize.WIDGET_4X1_CLOCK_ONE_CITY;
	    else if(componentName.getClassName().equals(Widget4x2ClockOneCityProvider.class.getName()))
		return WidgetSize.WIDGET_4X2_CLOCK_ONE_CITY;
	    else if(componentName.getClassName().equals(Widget4x2ClockLockscreenProvider.class.getName()))
		return WidgetSize.WIDGET_4X2_CLOCK_LOCKSCREEN;
	    else if(componentName.getClassName().equals(Widget4x2ClockTwoCityProvider.class.getName()))
		return WidgetSize.WIDGET_4X2_CLOCK_TWO_CITY;
	}
	return null;
    }
    
    /**
     * The entry at index 0 uses the app's own launcher icon and a null package name. Each later
     * entry stands for one activity matching MAIN with the LAUNCHER category.
     */
    public static final List<StructClickIntent> getActivityIntentList(Context context){
	// default entry first, then every installed launcher app
	final PackageManager pm = context.getPackageManager();
	Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
	mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	// This returns one ResolveInfo per matching activity, so a package with several launcher
	// activities appears several times.
	List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
	final List<StructClickIntent> list = new ArrayList<StructClickIntent>();
	Drawable appIcon = null;
	final StructClickIntent clickIntent = new StructClickIntent();
	// The default icon is loaded first because its intrinsic size sets the bounds of every app
	// icon below.
	appIcon = context.getResources().getDrawable(R.drawable.ic_launcher);
	clickIntent.setLabel(context.getString(R.string._default));
	// A null package name marks the default entry apart from the real apps.
	clickIntent.setPackageName(null);
	appIcon.setBounds(new Rect(0, 0, appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight()));
	clickIntent.setIcon(appIcon);
	list.add(clickIntent);
	for(ResolveInfo info : pkgAppsList){
	    final StructClickIntent intent = new StructClickIntent();
	    // Any failure while loading one app's label or icon, such as a NameNotFoundException when
	    // the package is gone by the time getApplicationIcon runs, drops only that entry.
	    try{
		intent.setLabel(info.activityInfo.applicationInfo.loadLabel(pm).toString());
		intent.setPackageName(info.activityInfo.applicationInfo.packageName);
		final Drawable drawable = pm.getApplicationIcon(intent.getPackageName());
		// app icons take the size of the default launcher icon
		drawable.setBounds(new Rect(0, 0, appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight()));
		intent.setIcon(drawable);
		list.add(intent);
	    } catch(Exception e){
		continue;
	    }
	}
	return list;
    }
}
