package com.dorneno.weatherlove.widget.four_four;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.ApplicationWeather;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.WeatherActivity;
import com.dorneno.weatherlove.icons.IconMapper;
import com.dorneno.weatherlove.services.ForceWeatherService;

/**
 * Responsible for updating and matching data from cache to activity display. Specifically used with
 * the 4x4 home screen widget.
 **/
public class UpdateWidgetService4x4 extends Service {

  /** Reference to the application */
  Application application;
  /** Maps the current weather icon name to a drawable resource */
  IconMapper currentIconMapper;
  /** Maps the forecast icon names to drawable resources */
  IconMapper forecastIconMapper;
  /** Instance of the application wide data cache */
  ApplicationWeather app;
  /** Access to icons, text and images on the standard layout */
  RemoteViews views;
  /** Manage updates to this layout */
  AppWidgetManager widgetManager;
  /** Stores the activity to start if the user decides to tap the widget */
  PendingIntent activityIntent;
  /** Stores the service to start if the user decides to tap the widget */
  PendingIntent serviceIntent;
  /** Component of the 4x4 widget provider */
  ComponentName widgetComponent;

  /**
   * Used only as a started service; returning null refuses binding.
   */
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    // Get a reference to the application context
    application = getApplication();

    // Get a reference to the application wide data cache
    app = (ApplicationWeather) getApplication();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Make touch interactive
    Intent activityIntentloc = new Intent(application, WeatherActivity.class);
    // Flags 0 reuse an existing matching PendingIntent, so repeated runs hand the same one to the
    // views.
    activityIntent = PendingIntent.getActivity(application, 0, activityIntentloc, 0);

    Intent serviceIntentloc = new Intent(application, ForceWeatherService.class);
    serviceIntent = PendingIntent.getService(application, 0, serviceIntentloc, 0);

    // Get all the views
    views = new RemoteViews(getPackageName(), R.layout.widget_layout4x4);
    widgetManager = AppWidgetManager.getInstance(this);

    // Assign onclick listeners to all the pieces of the widget
    views.setOnClickPendingIntent(R.id.iv_widget4_current_icon, activityIntent);
    // Icons and the background open WeatherActivity. The text block, city, condition and
    // temperature start ForceWeatherService instead.
    views.setOnClickPendingIntent(R.id.iv_widget4_weather_1, activityIntent);
    views.setOnClickPendingIntent(R.id.iv_widget4_weather_2, activityIntent);
    views.setOnClickPendingIntent(R.id.iv_widget4_weather_3, activityIntent);
    views.setOnClickPendingIntent(R.id.iv_widget4_weather_4, activityIntent);
    views.setOnClickPendingIntent(R.id.fl_widget4, activityIntent);
    views.setOnClickPendingIntent(R.id.ll_widget3_textHolder, serviceIntent);
    views.setOnClickPendingIntent(R.id.tv_widget4_city, serviceIntent);
    views.setOnClickPendingIntent(R.id.tv_widget4_condition, serviceIntent);
    views.setOnClickPendingIntent(R.id.tv_widget4_currenttemp, serviceIntent);
    // Targeting the provider component means updateAppWidget pushes these views to every placed
    // 4x4 widget at once.
    widgetComponent = new ComponentName(this, WidgetProvider4x4.class);

    // Copy data from cache to the view
    // Text
    views.setTextViewText(R.id.tv_widget4_currenttemp, new StringBuilder(String.valueOf(app
        .getIntPref("current_temp"))).append("°").toString());
    // Forecast slots 1 to 4 read keys prefixed 0_ to 3_.
    views.setTextViewText(R.id.tv_widget4_day_1, app.getStringPref("0_day"));
    views.setTextViewText(R.id.tv_widget4_day_2, app.getStringPref("1_day"));
    views.setTextViewText(R.id.tv_widget4_day_3, app.getStringPref("2_day"));
    views.setTextViewText(R.id.tv_widget4_day_4, app.getStringPref("3_day"));
    // Low comes before high, e.g. low 12 and high 21 show as "12°/21°".
    views.setTextViewText(R.id.tv_widget4_temp_1, new StringBuilder(
        String.valueOf(app.getIntPref("0_low"))).append("°/").append(app.getIntPref("0_high"))
        .append("°").toString());
    views.setTextViewText(R.id.tv_widget4_temp_2, new StringBuilder(
        String.valueOf(app.getIntPref("1_low"))).append("°/").append(app.getIntPref("1_high"))
        .append("°").toString());
    views.setTextViewText(R.id.tv_widget4_temp_3, new StringBuilder(
        String.valueOf(app.getIntPref("2_low"))).append("°/").append(app.getIntPref("2_high"))
        .append("°").toString());
    views.setTextViewText(R.id.tv_widget4_temp_4, new StringBuilder(
        String.valueOf(app.getIntPref("3_low"))).append("°/").append(app.getIntPref("3_high"))
        .append("°").toString());
    views.setTextViewText(R.id.tv_widget4_condition, app.getStringPref("current_condition"));
    views.setTextViewText(R.id.tv_widget4_city, app.getLocationShortName());

    // Make sure we show day or night images depending on the current time
    currentIconMapper = new IconMapper(app.isNightTime());
    // The forecast mapper always gets false, while the current icon's mapper follows
    // app.isNightTime(), so only the current icon changes with the time of day.
    forecastIconMapper = new IconMapper(false);

    // Get data for the icons from the cache
    views.setImageViewResource(R.id.iv_widget4_current_icon, currentIconMapper.getIconResource(app
        .getStringPref("current_icon")));
    views.setImageViewResource(R.id.iv_widget4_weather_1, forecastIconMapper.getIconResource(app
        .getStringPref("0_icon")));
    views.setImageViewResource(R.id.iv_widget4_weather_2, forecastIconMapper.getIconResource(app
        .getStringPref("1_icon")));
    views.setImageViewResource(R.id.iv_widget4_weather_3, forecastIconMapper.getIconResource(app
        .getStringPref("2_icon")));
    views.setImageViewResource(R.id.iv_widget4_weather_4, forecastIconMapper.getIconResource(app
        .getStringPref("3_icon")));

    // Finish off
    widgetManager.updateAppWidget(widgetComponent, views);
    // All work is done in this one pass, so the service stops itself right after pushing the
    // views.
    stopSelf();
    return START_STICKY;
  }
}
