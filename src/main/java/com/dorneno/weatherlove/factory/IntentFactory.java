package com.dorneno.weatherlove.factory;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.service.weather.NotificationServiceWeather;
import com.dorneno.weatherlove.service.weather.WidgetClockServiceWeather;
import com.dorneno.weatherlove.service.weather.WidgetServiceWeather;
import com.dorneno.weatherlove.widget.widget1x1.simple.Widget1x1SimpleService;
import com.dorneno.weatherlove.widget.widget2x1.simple.Widget2x1SimpleService;
import com.dorneno.weatherlove.widget.widget4x1.clock.onecity.Widget4x1ClockOneCityService;
import com.dorneno.weatherlove.widget.widget4x1.simple.Widget4x1SimpleService;
import com.dorneno.weatherlove.widget.widget4x2.clock.lockscreen.Widget4x2ClockLockscreenService;
import com.dorneno.weatherlove.widget.widget4x2.clock.onecity.Widget4x2ClockOneCityService;
import com.dorneno.weatherlove.widget.widget4x2.clock.twocity.Widget4x2ClockTwoCityService;
import com.dorneno.weatherlove.widget.widget4x4.simple.Widget4x4SimpleService;

import java.util.List;

public class IntentFactory extends com.dorneno.weatherlove.core.factory.IntentFactory {

  /**
   * Constants
   */
  private static final String ACTION = "IntentAction";
  private static final String TAG = "IntentFactory";

  /*//////////////////////////////////////////////////////////////*/
  /*////////////////////////// Activity //////////////////////////*/
  /*////////////////////////////////////////////////////////////*/

  /**
   * Gets the weather application
   *
   * @param context
   * @return PendingIntent
   */
  public static final PendingIntent getWeatherActivityPendingIntent(Context context) {
    return getPendingIntentActivity(context, getIntentWeatherActivity(context));
  }

  /**
   * Gets the clock application
   * 
   * @param context
   * @param packageName
   * @return PendingIntent
   */
  public static final PendingIntent getPendingClickIntent(Context context, String packageName) {
    PendingIntent pendingIntent = null;

    if (TextUtils.isEmpty(packageName)) {
      pendingIntent = getPendingIntentClockActivity(context);
    } else {
      PackageManager pm = context.getPackageManager();
      Intent intent = pm.getLaunchIntentForPackage(packageName);

      if (intent == null) {
        pendingIntent = getPendingIntentClockActivity(context);
      } else {
        pendingIntent = getPendingIntentActivity(context, intent);
      }
    }
    return pendingIntent;
  }

  /**
   * Get the Clock app
   *
   * @param context
   * @return PendingIntent
   */
  private static final PendingIntent getPendingIntentClockActivity(Context context) {
    PackageManager packageManager = context.getPackageManager();
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    boolean clockImplantFound = false;

    // One intent is reused and setComponent overwrites the previous candidate, so on a match the
    // loop leaves it pointing at the component that was found.
    for (String key : ClockFactory.CLOCK_IMPLANTS.keySet()) {
      ComponentName componentName = ClockFactory.CLOCK_IMPLANTS.get(key);
      intent.setComponent(componentName);

      List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
      if (!list.isEmpty()) {
        clockImplantFound = true;
        break;
      }
    }

    if (!clockImplantFound) {
      // LG Clock Application
      intent = packageManager.getLaunchIntentForPackage("com.lge.clock");
      if (intent != null) {
        clockImplantFound = true;
      }
    }

    if (!clockImplantFound) {
      // Sony Organizer Application
      intent = packageManager.getLaunchIntentForPackage("com.sonyericsson.organizer");
      if (intent != null) {
        clockImplantFound = true;
      }
    }

    if (!clockImplantFound) {
      // No clock application found, fall back to the weather activity
      intent = getIntentWeatherActivity(context);
    }
    return getPendingIntentActivity(context, intent);
  }

  /*//////////////////////////////////////////////////////////////*/
  /*//////////////////////// PendingIntent ///////////////////////*/
  /*////////////////////////////////////////////////////////////*/

  /**
   * Gets the pending intent of the widget clock service
   *
   * @param context
   * @return PendingIntent
   */
  public static final PendingIntent getPendingIntentWidgetClockService(Context context) {
    return getPendingIntentService(context, getIntentService(context, WidgetClockServiceWeather.class));
  }

  /**
   * Gets the pending intent of the widget service
   *
   * @param context
   * @return PendingIntent
   */
  public static final PendingIntent getPendingIntentWidgetService(Context context) {
    return getPendingIntentService(context, getIntentService(context, WidgetServiceWeather.class));
  }

  /*//////////////////////////////////////////////////////////////*/
  /*////////////////////////////// Service ///////////////////////*/
  /*////////////////////////////////////////////////////////////*/

  /**
   * Runs the service of weather notification
   *
   * @param context
   */
  public static final void startNotificationService(Context context) {
    context.startService(getIntentService(context, NotificationServiceWeather.class));
  }

  /**
   * Runs the service of weather widget clock notification
   *
   * @param context
   */
  public static final void startWidgetClockService(Context context) {
    context.startService(getIntentService(context, WidgetClockServiceWeather.class));
  }

  /**
   * Runs the service of weather widget notification
   *
   * @param context
   */
  public static final void startWidgetService(Context context) {
    context.startService(getIntentService(context, WidgetServiceWeather.class));
  }

  /**
   * Runs the service of the given weather widget type
   *
   * @param context
   * @param type
   */
  public static final void startWidgetService(Context context, WidgetFactory.WidgetSize type) {
    Intent intentService = null;

    switch (type) {
      case WIDGET_1X1_SIMPLE: {
        intentService = getIntentService(context, Widget1x1SimpleService.class);
        break;
      }
      case WIDGET_2X1_SIMPLE: {
        intentService = getIntentService(context, Widget2x1SimpleService.class);
        break;
      }
      case WIDGET_4X1_SIMPLE: {
        intentService = getIntentService(context, Widget4x1SimpleService.class);
        break;
      }
      case WIDGET_4X1_CLOCK_ONE_CITY: {
        intentService = getIntentService(context, Widget4x1ClockOneCityService.class);
        break;
      }
      case WIDGET_4X2_CLOCK_ONE_CITY: {
        intentService = getIntentService(context, Widget4x2ClockOneCityService.class);
        break;
      }
      case WIDGET_4X2_CLOCK_TWO_CITY: {
        intentService = getIntentService(context, Widget4x2ClockTwoCityService.class);
        break;
      }
      case WIDGET_4X2_CLOCK_LOCKSCREEN: {
        intentService = getIntentService(context, Widget4x2ClockLockscreenService.class);
        break;
      }
      case WIDGET_4X4_SIMPLE: {
        intentService = getIntentService(context, Widget4x4SimpleService.class);
        break;
      }
      // Sizes without a case leave the intent null, so nothing is started.
      default:
        break;
    }

    if (intentService != null) {
      context.startService(intentService);
    }
  }

  /*//////////////////////////////////////////////////////////////*/
  /*////////////////////////////// Intent ///////////////////////*/
  /*////////////////////////////////////////////////////////////*/

  /**
   * Builds the intent that opens the weather activity
   *
   * @param context
   * @return Intent Returns the intention
   */
  private static final Intent getIntentWeatherActivity(Context context) {
    // FLAG_ACTIVITY_NEW_TASK is needed because this intent is launched from outside any activity,
    // through a PendingIntent or a non-activity context.
    return new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  /**
   * Gets the pending intent that starts the given service intent
   *
   * @param context
   * @param intent
   * @return PendingIntent
   */
  private static final PendingIntent getPendingIntentService(Context context, Intent intent) {
    // Request code 0 with FLAG_UPDATE_CURRENT means asking again for an equal service intent
    // returns the existing PendingIntent with its extras replaced, not a new one.
    return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Gets the pending intent that starts the given activity intent
   *
   * @param context
   * @param intent
   * @return PendingIntent
   */
  private static final PendingIntent getPendingIntentActivity(Context context, Intent intent) {
    // The same reuse rule as for services applies. An equal activity intent yields the existing
    // PendingIntent with updated extras.
    return PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Builds the intent for the given service class
   *
   * @param context
   * @return Intent Returns the intention
   */
  private static final Intent getIntentService(Context context, Class<?> classForIntent) {
    // The action is the fully qualified class name followed by "IntentAction", which gives each
    // service its own action string.
    Intent intent = new Intent(context, classForIntent);
    intent.setAction(classForIntent.getName() + ACTION);
    return intent;
  }
}
