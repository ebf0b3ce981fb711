/*
 * Redraws the 4x2 clock widget: a clock made of digit images, the date, and the current
 * temperature, city, conditions, today's high and low and a condition icon read from
 * ApplicationWeather. onStartCommand first probes a fixed list of clock activities through
 * PackageManager to choose where a tap on the digits leads, then wires the icon to WeatherActivity
 * and the weather texts and background to ForceWeatherService. The current time is split into four
 * one-character digit fields, and each field picks a number_0 to number_9 drawable for the view at
 * the matching position of digitViewIds. The finished views go to every WidgetProvider4x2_clock_v1
 * widget and the service stops itself.
 */
package com.dorneno.weatherlove.widget.four_two_clock_v1;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.ApplicationWeather;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.WeatherActivity;
import com.dorneno.weatherlove.util.IconMapper;
import com.dorneno.weatherlove.services.ForceWeatherService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UpdateWidgetService4x2v1 extends Service {
    ApplicationWeather weatherApp;
    AppWidgetManager widgetManager;
    ComponentName providerName;
    Application application;
    PendingIntent openAppIntent;
    PendingIntent forecastIntent;
    PendingIntent alarmClockIntent;
    RemoteViews views;

    IconMapper iconMapper;

    /**
     * The time and the four digit strings are rewritten on every start. Each digit field holds one
     * character from "0" to "9", which the drawable chain at the end of onStartCommand reads.
     */
    private Time time;
    String hourTens;
    String hourOnes;
    String minuteTens;
    String minuteOnes;
    String dateFormat = "d. MM. yy";;
    /**
     * Position matters: index 0 is the date text, 1 and 2 are the hour tens and ones images, and 3
     * and 4 are the minute tens and ones. The code below addresses these views only by index.
     */
    int[] digitViewIds = new int[] { R.id.tv_widget3_date, R.id.iv_widget3_h1, R.id.iv_widget3_h2,
            R.id.iv_widget3_m1, R.id.iv_widget3_m2 };

    boolean started = false;

    @Override
    public IBinder onBind(Intent arg0) {
        // Null means no binding; starts come through startService, from the provider's update
        // callback and its per-minute alarm.
        return null;
    }

    @Override
    public void onCreate() {
        // Both fields hold the same Application object; the cast succeeds only when it is an
        // ApplicationWeather.
        application = getApplication();
        weatherApp = (ApplicationWeather) getApplication();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        PackageManager packMan = getPackageManager();
        // A launcher intent that receives the component of a clock activity found on the device.
        Intent clockIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        boolean canStart = false;

        // Known alarm clock apps: label, package, activity
        String shortCuts[][] = new String[][] {

                new String[] { "HTC Alarm Clock", "com.htc.android.worldclock",
                        "com.htc.android.worldclock.WorldClockTabControl" },
                new String[] { "Standar Alarm Clock", "com.android.deskclock", "com.android.deskclock.AlarmClock" },
                new String[] { "Froyo Nexus Alarm Clock", "com.google.android.deskclock",
                        "com.android.deskclock.DeskClock" },
                new String[] { "Moto Blur Alarm Clock", "com.motorola.blur.alarmclock",
                        "com.motorola.blur.alarmclock.AlarmClock" },
                new String[] { "2.1 Alarm Clock", "com.android.alarmclock", "com.android.alarmclock.AlarmClock" },
                new String[] { "Samsung Clock", "com.sec.android.app.clockpackage",
                        "com.sec.android.app.clockpackage.ClockPackage" },
                new String[] { "Sony", "com.sonyericsson.alarm", "com.sonyericsson.alarm.Alarm" } };

        int i;

        // canStart is set on the first match and never reset, and each later entry that is found
        // calls setComponent again, so the last listed clock present on the device wins. For
        // example, if both the deskclock entry and the Samsung entry exist, the Samsung activity
        // opens. With no match, the digits open WeatherActivity.
        for (i = 0; i < shortCuts.length; i++) {

            String packageName = shortCuts[i][1];
            String className = shortCuts[i][2];

            try {
                ComponentName componentName = new ComponentName(packageName, className);
                // getActivityInfo throws NameNotFoundException when the activity is not installed;
                // the empty catch skips that entry and leaves canStart and the component as they
                // were.
                packMan.getActivityInfo(componentName, PackageManager.GET_META_DATA);
                clockIntent.setComponent(componentName);
                canStart = true;
            } catch (Exception e) {
            }

            if (canStart) {
                // alarmClockIntent is rebuilt on each pass, so only the value from the final pass
                // reaches the digit views.
                alarmClockIntent = PendingIntent.getActivity(application, 0, clockIntent, 0);
            } else {
                Intent openApp = new Intent(application, WeatherActivity.class);
                alarmClockIntent = PendingIntent.getActivity(application, 0, openApp, 0);
            }

        }

        Intent openApp = new Intent(application, WeatherActivity.class);
        openAppIntent = PendingIntent.getActivity(application, 0, openApp, 0);

        // The same variable is reused for a service intent: tapping the weather texts, their
        // holder or the background starts ForceWeatherService.
        openApp = new Intent(application, ForceWeatherService.class);
        forecastIntent = PendingIntent.getService(application, 0, openApp, 0);

        views = new RemoteViews(getPackageName(), R.layout.widget_layout4x2_clock_v1);
        widgetManager = AppWidgetManager.getInstance(this);

        // The condition icon opens the app, and the four clock digits share the clock target
        // chosen above.
        views.setOnClickPendingIntent(R.id.iv_widget3_icon, openAppIntent);
        views.setOnClickPendingIntent(R.id.iv_widget3_h1, alarmClockIntent);
        views.setOnClickPendingIntent(R.id.iv_widget3_h2, alarmClockIntent);
        views.setOnClickPendingIntent(R.id.iv_widget3_m1, alarmClockIntent);
        views.setOnClickPendingIntent(R.id.iv_widget3_m2, alarmClockIntent);

        views.setOnClickPendingIntent(R.id.tv_widget3_currentConditions, forecastIntent);
        views.setOnClickPendingIntent(R.id.tv_widget3_high, forecastIntent);
        views.setOnClickPendingIntent(R.id.tv_widget3_low, forecastIntent);
        views.setOnClickPendingIntent(R.id.ll_widget3_hlHolder, forecastIntent);

        views.setOnClickPendingIntent(R.id.fl_widget3_bg, forecastIntent);

        providerName = new ComponentName(this, WidgetProvider4x2_clock_v1.class);

        // The empty string turns the whole expression into text concatenation. If the value were
        // an int, adding the char alone would sum the two as numbers, so 7 would give 183 instead
        // of "7°".
        views.setTextViewText(R.id.tv_widget3_currentTemp, weatherApp.getIntPref("current_temp") + "" + (char) 0x00B0);
        views.setTextViewText(R.id.tv_widget3_city, weatherApp.getLocationShortName());
        views.setTextViewText(R.id.tv_widget3_currentConditions, weatherApp.getStringPref("current_condition"));
        // High and low come from today's forecast slot, index 0, shown as the localized label, a
        // colon and the value, e.g. "<label>: 14°".
        views.setTextViewText(R.id.tv_widget3_high, this.getString(R.string.high_h) + ": " + weatherApp.getIntPref("0_high") + (char) 0x00B0);
        views.setTextViewText(R.id.tv_widget3_low, this.getString(R.string.low_l) + ": " + weatherApp.getIntPref("0_low") + (char) 0x00B0);

        // The night state is read once per start and given to IconMapper before the current_icon
        // string is mapped to a drawable.
        iconMapper = new IconMapper(weatherApp.isNightTime());
        views.setImageViewResource(R.id.iv_widget3_icon, iconMapper.getIconResource(weatherApp.getStringPref("current_icon")));

        // updateDigits refers to the same array as digitViewIds, not a copy.
        int[] updateDigits = digitViewIds;

        String date;
        DateFormat dateFormat2;
        Date currentDate;
        String customPattern;

        // Any exception while building the date or clock is logged below. The views are still
        // pushed, keeping what was set before the failure and layout defaults for the rest.
        try {
            time = new Time();
            // Time.setToNow fills in the local wall-clock time, with hour 0 to 23 and minute 0 to
            // 59.
            time.setToNow();

            // The preference "0" selects the locale's short date pattern; any other value is used
            // as a SimpleDateFormat pattern, and an invalid one throws IllegalArgumentException
            // into the outer catch.
            customPattern = weatherApp.getDatePattern();

            if (customPattern.equalsIgnoreCase("0")) {
                // This fallback is used when the locale's DateFormat is not a SimpleDateFormat and
                // the cast throws.
                String datePattern = "MM/d/yyyy";
                try {
                    datePattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())).toPattern();
                } catch (Exception e) {

                }

                dateFormat2 = new SimpleDateFormat(datePattern);
            } else {
                dateFormat2 = new SimpleDateFormat(customPattern);
            }

            currentDate = new Date(System.currentTimeMillis());
            date = dateFormat2.format(currentDate);
            // digitViewIds[0] is the date text view.
            views.setTextViewText(digitViewIds[0], "" + date);

            // These are plain decimal strings without padding: 7:05 gives "7" and "5", so the
            // length checks below add the leading zero.
            String hours = time.hour + "";
            String minutes = time.minute + "";

            // 24-hour mode: the tens image always shows and the am/pm image is removed. 9:41
            // splits into 0, 9, 4, 1, and 21:05 into 2, 1, 0, 5.
            if (!weatherApp.getBooleanPref("AMPM")) {

                views.setViewVisibility(R.id.iv_widget3_h1, View.VISIBLE);
                views.setViewVisibility(R.id.iv_widget3_ampm, View.GONE);

                if (hours.length() == 1) {
                    hourTens = "0";
                    hourOnes = hours;
                } else {
                    hourTens = hours.substring(0, 1);
                    hourOnes = hours.substring(1, 2);
                }

                if (minutes.length() == 1) {
                    minuteTens = "0";
                    minuteOnes = minutes;
                } else {
                    minuteTens = minutes.substring(0, 1);
                    minuteOnes = minutes.substring(1, 2);
                }
            } else {
                // 12-hour morning: hour 0 shows as 12, hours 1 to 9 hide the tens image, and 10
                // and 11 show a leading 1. For example, 0:30 becomes 12:30 with the am image.
                if (time.hour < 12) {
                    views.setViewVisibility(R.id.iv_widget3_ampm, View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the tens slot's space, so the other digits
                    // do not shift when it hides.
                    views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                    views.setImageViewResource(R.id.iv_widget3_ampm, R.drawable.am);

                    // This is the default tens digit for single-digit hours; it still gets the
                    // number_0 drawable below, but its view is invisible in those cases.
                    hourTens = "0";

                    switch (time.hour) {

                        case 0:

                            hourTens = "1";
                            hourOnes = "2";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.VISIBLE);
                            break;
                        case 1:
                            hourOnes = "1";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 2:

                            hourOnes = "2";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 3:

                            hourOnes = "3";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 4:

                            hourOnes = "4";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 5:

                            hourOnes = "5";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 6:
                            hourOnes = "6";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 7:
                            hourOnes = "7";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 8:
                            hourOnes = "8";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 9:
                            hourOnes = "9";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 10:
                            hourTens = "1";
                            hourOnes = "0";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.VISIBLE);
                            break;
                        case 11:
                            hourTens = "1";
                            hourOnes = "1";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.VISIBLE);
                            break;

                    }

                    // Same minute split as in 24-hour mode: 8 becomes 0 and 8, and 47 becomes 4
                    // and 7.
                    if (minutes.length() == 1) {
                        minuteTens = "0";
                        minuteOnes = minutes;
                    } else {
                        minuteTens = minutes.substring(0, 1);
                        minuteOnes = minutes.substring(1, 2);
                    }

                } else {
                    // 12-hour afternoon: 12 stays 12, 13 to 21 become 1 to 9 with the tens hidden,
                    // and 22 and 23 become 10 and 11. For example, 15:07 shows 3:07 with the pm
                    // image.
                    views.setViewVisibility(R.id.iv_widget3_ampm, View.VISIBLE);
                    views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                    views.setImageViewResource(R.id.iv_widget3_ampm, R.drawable.pm);

                    hourTens = "0";

                    switch (time.hour) {

                        case 12:

                            hourTens = "1";
                            hourOnes = "2";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.VISIBLE);
                            break;
                        case 13:

                            hourOnes = "1";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 14:

                            hourOnes = "2";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 15:

                            hourOnes = "3";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 16:

                            hourOnes = "4";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 17:

                            hourOnes = "5";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 18:
                            hourOnes = "6";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 19:
                            hourOnes = "7";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 20:
                            hourOnes = "8";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 21:
                            hourOnes = "9";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.INVISIBLE);
                            break;
                        case 22:
                            hourTens = "1";
                            hourOnes = "0";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.VISIBLE);
                            break;
                        case 23:
                            hourTens = "1";
                            hourOnes = "1";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.VISIBLE);
                            break;
                        case 24:
                            hourTens = "1";
                            hourOnes = "2";
                            views.setViewVisibility(R.id.iv_widget3_h1, View.VISIBLE);
                            break;

                    }

                    if (minutes.length() == 1) {
                        minuteTens = "0";
                        minuteOnes = minutes;
                    } else {
                        minuteTens = minutes.substring(0, 1);
                        minuteOnes = minutes.substring(1, 2);
                    }
                }
            }

            // Each digit string selects one drawable. The hour tens only needs 0 to 2, since hours
            // run up to 23, or 12 in 12-hour mode. The minute tens only needs 0 to 5, since
            // minutes run up to 59.
            if (hourTens.equalsIgnoreCase("0")) {
                views.setImageViewResource(updateDigits[1], R.drawable.number_0);
            }
            if (hourTens.equalsIgnoreCase("1")) {
                views.setImageViewResource(updateDigits[1], R.drawable.number_1);
            }
            if (hourTens.equalsIgnoreCase("2")) {
                views.setImageViewResource(updateDigits[1], R.drawable.number_2);
            }

            if (hourOnes.equalsIgnoreCase("0")) {
                views.setImageViewResource(updateDigits[2], R.drawable.number_0);
            }
            if (hourOnes.equalsIgnoreCase("1")) {
                views.setImageViewResource(updateDigits[2], R.drawable.number_1);
            }
            if (hourOnes.equalsIgnoreCase("2")) {
                views.setImageViewResource(updateDigits[2], R.drawable.number_2);
            }
            if (hourOnes.equalsIgnoreCase("3")) {
                views.setImageViewResource(updateDigits[2], R.drawable.number_3);
            }
            if (hourOnes.equalsIgnoreCase("4")) {
                views.setImageViewResource(updateDigits[2], R.drawable.number_4);
            }
            if (hourOnes.equalsIgnoreCase("5")) {
                views.setImageViewResource(updateDigits[2], R.drawable.number_5);
            }
            if (hourOnes.equalsIgnoreCase("6")) {
                views.setImageViewResource(updateDigits[2], R.drawable.number_6);
            }
            if (hourOnes.equalsIgnoreCase("7")) {
                views.setImageViewResource(updateDigits[2], R.drawable.number_7);
            }
            if (hourOnes.equalsIgnoreCase("8")) {
                views.setImageViewResource(updateDigits[2], R.drawable.number_8);
            }
            if (hourOnes.equalsIgnoreCase("9")) {
                views.setImageViewResource(updateDigits[2], R.drawable.number_9);
            }

            // Minutes
            if (minuteTens.equalsIgnoreCase("0")) {
                views.setImageViewResource(updateDigits[3], R.drawable.number_0);
            }
            if (minuteTens.equalsIgnoreCase("1")) {
                views.setImageViewResource(updateDigits[3], R.drawable.number_1);
            }
            if (minuteTens.equalsIgnoreCase("2")) {
                views.setImageViewResource(updateDigits[3], R.drawable.number_2);
            }
            if (minuteTens.equalsIgnoreCase("3")) {
                views.setImageViewResource(updateDigits[3], R.drawable.number_3);
            }
            if (minuteTens.equalsIgnoreCase("4")) {
                views.setImageViewResource(updateDigits[3], R.drawable.number_4);
            }
            if (minuteTens.equalsIgnoreCase("5")) {
                views.setImageViewResource(updateDigits[3], R.drawable.number_5);
            }

            // Minute ones cover the full range from 0 to 9.
            if (minuteOnes.equalsIgnoreCase("0")) {
                views.setImageViewResource(updateDigits[4], R.drawable.number_0);
            }
            if (minuteOnes.equalsIgnoreCase("1")) {
                views.setImageViewResource(updateDigits[4], R.drawable.number_1);
            }
            if (minuteOnes.equalsIgnoreCase("2")) {
                views.setImageViewResource(updateDigits[4], R.drawable.number_2);
            }
            if (minuteOnes.equalsIgnoreCase("3")) {
                views.setImageViewResource(updateDigits[4], R.drawable.number_3);
            }
            if (minuteOnes.equalsIgnoreCase("4")) {
                views.setImageViewResource(updateDigits[4], R.drawable.number_4);
            }
            if (minuteOnes.equalsIgnoreCase("5")) {
                views.setImageViewResource(updateDigits[4], R.drawable.number_5);
            }
            if (minuteOnes.equalsIgnoreCase("6")) {
                views.setImageViewResource(updateDigits[4], R.drawable.number_6);
            }
            if (minuteOnes.equalsIgnoreCase("7")) {
                views.setImageViewResource(updateDigits[4], R.drawable.number_7);
            }
            if (minuteOnes.equalsIgnoreCase("8")) {
                views.setImageViewResource(updateDigits[4], R.drawable.number_8);
            }
            if (minuteOnes.equalsIgnoreCase("9")) {
                views.setImageViewResource(updateDigits[4], R.drawable.number_9);
            }

        } catch (Exception ex) {
             // The exception text is passed to logEvent, and execution continues to the widget
             // update below.
             weatherApp.logEvent("Error", "UpdateWidgetService4x2v1" , ex.toString());
        }

        // This runs on both the normal and the error path and updates every instance of the clock
        // provider.
        widgetManager.updateAppWidget(providerName, views);

        // Because the service stops after each pass, the next per-minute start creates it again
        // and onCreate runs again.
        stopSelf();

        return Service.START_STICKY;
    }

}
