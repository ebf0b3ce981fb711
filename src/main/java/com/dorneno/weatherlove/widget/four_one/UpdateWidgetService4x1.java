/*
 * Fills the 4x1 forecast widget from cached preference values and pushes it to every placed copy
 * of the widget. Each start builds a new RemoteViews in which today and the three following days
 * each get a day label, a "low°/high°" text and an icon, and each of the four icons opens
 * WeatherActivity when tapped. The finished views go to AppWidgetManager for the WidgetProvider4x1
 * component, and then the service stops itself, so nothing carries over from one start to the
 * next.
 */
package com.dorneno.weatherlove.widget.four_one;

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
import com.dorneno.weatherlove.util.IconMapper;

public class UpdateWidgetService4x1 extends Service {
    ApplicationWeather weatherApp;
    AppWidgetManager widgetManager;
    ComponentName providerName;
    Application application;
    PendingIntent openAppIntent;
    RemoteViews views;
    IconMapper iconMapper;

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service runs only through startService, as
        // WidgetProvider4x1 does.
        return null;
    }

    @Override
    public void onCreate() {
        // Both fields hold the same Application object; the cast succeeds only when the running
        // Application is an ApplicationWeather, which supplies every value read below.
        application = getApplication();
        weatherApp = (ApplicationWeather) getApplication();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent openApp = new Intent(application, WeatherActivity.class);
        openAppIntent = PendingIntent.getActivity(application, 0, openApp, 0);

        // A fresh RemoteViews on each start, so no setting from an earlier pass survives into this
        // one.
        views = new RemoteViews(getPackageName(), R.layout.widget_layout4x1);
        widgetManager = AppWidgetManager.getInstance(this);

        views.setOnClickPendingIntent(R.id.iv_widget2, openAppIntent);
        views.setOnClickPendingIntent(R.id.iv_widget2_d1, openAppIntent);
        views.setOnClickPendingIntent(R.id.iv_widget2_d2, openAppIntent);
        views.setOnClickPendingIntent(R.id.iv_widget2_d3, openAppIntent);

        providerName = new ComponentName(this, WidgetProvider4x1.class);

        // Keys carry the day index as a prefix: 0 is today and 1 to 3 are the following days. With
        // 0_low 3 and 0_high 11 the temperature line reads "3°/11°".
        views.setTextViewText(R.id.tv_widget2_current_conditions, weatherApp.getStringPref("0_day"));
        views.setTextViewText(R.id.tv_widget2_currentTemp, String.valueOf(weatherApp.getIntPref("0_low")) + "\u00b0/"
                + weatherApp.getIntPref("0_high") + "\u00b0");
        views.setTextViewText(R.id.tv_widget2_d1, weatherApp.getStringPref("1_day"));
        views.setTextViewText(R.id.tv_widget2_d1_temp, String.valueOf(weatherApp.getIntPref("1_low")) + "\u00b0/"
                + weatherApp.getIntPref("1_high") + "\u00b0");
        views.setTextViewText(R.id.tv_widget2_d2, weatherApp.getStringPref("2_day"));
        views.setTextViewText(R.id.tv_widget2_d2_temp, String.valueOf(weatherApp.getIntPref("2_low")) + "\u00b0/"
                + weatherApp.getIntPref("2_high") + "\u00b0");
        views.setTextViewText(R.id.tv_widget2_d3, weatherApp.getStringPref("3_day"));
        views.setTextViewText(R.id.tv_widget2_d3_temp, String.valueOf(weatherApp.getIntPref("3_low")) + "\u00b0/"
                + weatherApp.getIntPref("3_high") + "\u00b0");

        // The flag is fixed to false here, while the clock widget passes isNightTime().
        iconMapper = new IconMapper(false);
        // Each N_icon preference string is turned into a drawable resource id by IconMapper.
        views.setImageViewResource(R.id.iv_widget2, iconMapper.getIconResource(weatherApp.getStringPref("0_icon")));
        views.setImageViewResource(R.id.iv_widget2_d1, iconMapper.getIconResource(weatherApp.getStringPref("1_icon")));
        views.setImageViewResource(R.id.iv_widget2_d2, iconMapper.getIconResource(weatherApp.getStringPref("2_icon")));
        views.setImageViewResource(R.id.iv_widget2_d3, iconMapper.getIconResource(weatherApp.getStringPref("3_icon")));

        // Updating by component name applies the same views to all instances of this provider.
        widgetManager.updateAppWidget(providerName, views);

        // All the work above runs synchronously, so the service can stop as soon as the views are
        // handed to AppWidgetManager.
        stopSelf();

        return Service.START_STICKY;
    }

}
