/*
 * Renders one city's weather and a clock into the 4x2 two-city clock widget. fillData copies the
 * location name, time-zone offset, condition code, sunrise and sunset and three temperatures from
 * the cursor's current row into a Data holder. drawView then paints the background, icon, text and
 * numbers into image views of the inflated root through the RemoteViews, draws the clock for that
 * city's offset and wires the click intents. The cursor must already sit on a row; neither method
 * moves or closes it.
 */
package com.dorneno.weatherlove.widget.widget4x2.clock.twocity;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.BitmapFactory;
import com.dorneno.weatherlove.factory.ClockFactory;
import com.dorneno.weatherlove.factory.ConditionTextFactory;
import com.dorneno.weatherlove.factory.IconFactory;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.UnitsFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;
import com.dorneno.weatherlove.view.fonts.FontCustom;

public class Widget4x2ClockTwoCityFactory {


    /**
     * Display values for one city, filled by fillData from a single cursor row and read only by
     * drawView; timeZoneOffset stays zero unless the theme shows local time.
     */
    protected static class Data {
        private int timeZoneOffset;
        private String city;
        private String date;
        private int conditionResId;
        private String condition;
        private String temp;
        private String tempHigh;
        private String tempLow;
    }


    /**
     * The theme, font, colour and pixel text sizes are resolved first, then each element is
     * painted in turn; the cursor row is read once through fillData, so all drawn values come from
     * the same row.
     */
    public static void drawView(RemoteViews views, View root, Cursor cursor, WidgetTheme widgetTheme) {

        Context context = root.getContext();

        WidgetThemeBackground widgetBackground = widgetTheme.getWidgetBackground();
        WidgetThemeBasic widgetBasic = widgetTheme.getWidgetBasic();

        Data d = fillData(context, cursor, widgetTheme.getWidgetBasic());
        Resources res = context.getResources();


        ImageView ivConditionRes = (ImageView) root.findViewById(R.id.widget_4x2_clock_twocity_condition_res);
        ImageView ivCondition = (ImageView) root.findViewById(R.id.widget_4x2_clock_twocity_condition);
        ImageView ivCity = (ImageView) root.findViewById(R.id.widget_4x2_clock_twocity_city);
        ImageView ivDate = (ImageView) root.findViewById(R.id.widget_4x2_clock_twocity_date);
        ImageView ivTemp = (ImageView) root.findViewById(R.id.widget_4x2_clock_twocity_temp);
        ImageView ivTempHigh = (ImageView) root.findViewById(R.id.widget_4x2_clock_twocity_temp_high);
        ImageView ivTempLow = (ImageView) root.findViewById(R.id.widget_4x2_clock_twocity_temp_low);

        Typeface textFont = FontCustom.getFont(context, widgetBackground.getTextFont());
        int textColor = widgetBackground.getTextColor();
        int textSizeCity = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_twocity_text_size_city);
        int textSizeCondition = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_twocity_text_size_condition);
        int textSizeTemp = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_twocity_text_size_temp);
        int textSizeTempHighLow = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_twocity_text_size_temp_highlow);
        int textSizeDate = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_twocity_text_size_date);
        boolean textShadow = widgetBackground.isShowTextShadow();


        BitmapFactory.drawWidgetBackground(views, root, widgetBackground);
        // The icon is a drawable resource id that fillData picked from the condition code, the
        // theme's icon set and whether it is day or night.
        BitmapFactory.drawResource(views, ivConditionRes, d.conditionResId);

        BitmapFactory.drawText(views, ivCity, d.city, textFont, textColor, textSizeCity, textShadow);
        BitmapFactory.drawText(views, ivCondition, d.condition, textFont, textColor, textSizeCondition, textShadow);
        BitmapFactory.drawText(views, ivDate, d.date, textFont, textColor, textSizeDate, textShadow);


        // The temperature strings were already formatted by UnitsFactory.addTempUnit in fillData;
        // the high and the low share one text size.
        BitmapFactory.drawNumber(views, ivTemp, d.temp, textFont, textColor, textSizeTemp, textShadow);
        BitmapFactory.drawNumber(views, ivTempHigh, d.tempHigh, textFont, textColor, textSizeTempHighLow, textShadow);
        BitmapFactory.drawNumber(views, ivTempLow, d.tempLow, textFont, textColor, textSizeTempHighLow, textShadow);


        // Clock geometry is read from the dimension resources named for the one-city layout; these
        // are pixel sizes, widened to float for the width and height arguments.
        int clockSize = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_clock_size);
        float clockWidth = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_clock_width);
        float clockHeight = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_clock_height);
        float clockRootWidth = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_clock_root_width);
        float clockRootHeight = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_clock_root_height);

        View viewRoot = root.findViewById(R.id.clock_root);
        // The clock gets the offset from fillData, which is zero when the theme does not show
        // local time.
        ClockFactory.drawClock(res, views, viewRoot, clockWidth, clockHeight, clockRootWidth, clockRootHeight, clockSize, widgetTheme, d.timeZoneOffset);

        // Click handlers are attached only when views is non-null; the drawing calls above receive
        // views exactly as passed.
        if (views != null) {

            // Tapping the widget body forces a data update, the condition icon uses the weather
            // activity intent, and the clock fires the click intent configured in the theme.
            views.setOnClickPendingIntent(R.id.widget_4x2_clock_twocity_root, IntentFactory.getPendingIntentUpdateServiceForced(context));
            views.setOnClickPendingIntent(R.id.widget_4x2_clock_twocity_condition_res, IntentFactory.getWeatherActivityPendingIntent(context));

            views.setOnClickPendingIntent(R.id.clock_root, IntentFactory.getPendingClickIntent(context, widgetBasic.getClickIntent()));

        }


    }

    /**
     * Reads columns by name; getColumnIndex gives -1 for an absent column, so the cursor's
     * projection must include lo_name, lo_timeZoneOffset, co_conditionCode, as_sunrise, as_sunset,
     * co_temp, fd_maxTemp and fd_minTemp.
     */
    private static Data fillData(Context context, Cursor cursor, WidgetThemeBasic widgetThemeBasic) {
        Data d = new Data();


        // CITY
        d.city = cursor.getString(cursor.getColumnIndex("lo_name"));

        // DATE & TIME
        long now = System.currentTimeMillis();

        // With local time on, the location's offset is added straight to the millisecond clock
        // before the date is formatted, so an offset of 3600000 moves the shown date one hour
        // ahead of system time; the same offset is kept for the clock.
        if (widgetThemeBasic.isShowLocalTime()) {
            d.timeZoneOffset = cursor.getInt(cursor.getColumnIndex("lo_timeZoneOffset"));
            now += d.timeZoneOffset;
        } else {
            d.timeZoneOffset = 0;
        }

        d.date = SystemData.getDate(context, widgetThemeBasic.getDateFormat(), now);

        // CONDITIONS
        int conditionCode = cursor.getInt(cursor.getColumnIndex("co_conditionCode"));
        String condition = context.getString(ConditionTextFactory.getWWOCondition(conditionCode));

        long sunrise = cursor.getLong(cursor.getColumnIndex("as_sunrise"));
        long sunset = cursor.getLong(cursor.getColumnIndex("as_sunset"));
        // Day or night is judged from the unshifted system time against the stored sunrise and
        // sunset, not from the offset-adjusted value used for the date.
        boolean isDayTime = Utilities.isDayTime(System.currentTimeMillis(), sunrise, sunset);

        d.conditionResId = IconFactory.getWeatherIcon(conditionCode, widgetThemeBasic.getIconSet(), isDayTime);
        d.condition = condition;


        // TEMPERATURE
        boolean imperialUnits = widgetThemeBasic.isShowImperialUnits();
        // co_temp, fd_maxTemp and fd_minTemp are read as ints and each formatted with the theme's
        // imperial-units flag.
        d.temp = UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("co_temp")), imperialUnits);
        d.tempHigh = UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_maxTemp")), imperialUnits);
        d.tempLow = UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_minTemp")), imperialUnits);

        return d;
    }


}
