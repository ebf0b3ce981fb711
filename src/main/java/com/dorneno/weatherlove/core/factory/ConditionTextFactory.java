/*
 * Maps integer weather condition codes to string resource ids for condition descriptions, with
 * R.string.no_data as the fallback for any unlisted code. One overload returns the resource id,
 * and the other resolves it to text through a Context. Both read the same static table, which is
 * filled once when the class loads.
 */
package com.dorneno.weatherlove.core.factory;

import android.content.Context;
import android.util.SparseIntArray;

import com.dorneno.weatherlove.core.R;

public final class ConditionTextFactory {
	
	/**
	 * Fallback returned for any code absent from the table.
	 */
	public static final int	DEFAULT_WWO_CONDITION		= R.string.no_data;


	/**
	 * Filled by the instance initializer of an anonymous subclass. Several codes share one
	 * resource: 395, 371, 338, 332 and 230 all give weather_snow.
	 */
	private static final SparseIntArray wwoConditionCodes = new SparseIntArray() {
		
		{
			put( 395, R.string.weather_snow );
			put( 392, R.string.weather_mostly_cloudy_with_flurries );
			put( 389, R.string.weather_thunderstorms );
			put( 386, R.string.weather_partly_sunny_with_thunder_showers );
			put( 377, R.string.weather_thunderstorms_with_sleet );
			put( 374, R.string.weather_freezing_rain );
			put( 371, R.string.weather_snow );
			put( 368, R.string.weather_flurries );
			put( 365, R.string.weather_sleet );
			put( 362, R.string.weather_sleet );
			put( 359, R.string.weather_showers );
			put( 356, R.string.weather_showers );
			put( 353, R.string.weather_mostly_cloudy_with_thunder_showers );
			put( 350, R.string.weather_ice );
			put( 338, R.string.weather_snow );
			put( 335, R.string.weather_mostly_cloudy_with_snow );
			put( 332, R.string.weather_snow );
			put( 329, R.string.weather_mostly_cloudy_with_snow );
			put( 326, R.string.weather_flurries );
			put( 323, R.string.weather_cloudy_with_flurries );
			put( 320, R.string.weather_cloudy_with_flurries );
			put( 317, R.string.weather_freezing_rain );
			put( 314, R.string.weather_freezing_rain );
			put( 311, R.string.weather_freezing_rain );
			put( 308, R.string.weather_rain );
			put( 305, R.string.weather_showers );
			put( 302, R.string.weather_rain );
			put( 299, R.string.weather_showers );
			put( 296, R.string.weather_showers );
			put( 293, R.string.weather_mostly_cloudy_with_showers );
			put( 284, R.string.weather_freezing_rain );
			put( 281, R.string.weather_freezing_rain );
			put( 266, R.string.weather_showers );
			put( 263, R.string.weather_partly_cloudy_with_showers );
			put( 260, R.string.weather_fog );
			put( 248, R.string.weather_fog );
			put( 230, R.string.weather_snow );
			put( 227, R.string.weather_flurries );
			put( 200, R.string.weather_mostly_cloudy_with_thunder_showers );
			put( 185, R.string.weather_freezing_rain );
			put( 182, R.string.weather_freezing_rain );
			put( 179, R.string.weather_mostly_cloudy_with_flurries );
			put( 176, R.string.weather_partly_cloudy_with_showers );
			put( 143, R.string.weather_fog );
			put( 122, R.string.weather_cloudy );
			put( 119, R.string.weather_cloudy );
			put( 116, R.string.weather_partly_cloudy );
			put( 113, R.string.weather_clear );
		}
	};
	
	
	/**
	 * SparseIntArray.get returns 0 for an absent key, and 0 is never a valid resource id, so 0
	 * marks an unknown code. For example, 113 gives R.string.weather_clear, while 100 gives
	 * R.string.no_data.
	 */
	public static final int getWWOCondition( int wwoCode ) {

		final int WWO_CONDITION = ConditionTextFactory.wwoConditionCodes.get( wwoCode );
		
		return WWO_CONDITION == 0 ? ConditionTextFactory.DEFAULT_WWO_CONDITION : WWO_CONDITION;
	}
	/**
	 * Same lookup as the int overload, but returns the localized text; for 122 it returns the
	 * weather_cloudy string in the context's locale.
	 */
	public static final String getWWOCondition( Context context, int wwoCode ) {

		final int WWO_CONDITION = ConditionTextFactory.wwoConditionCodes.get( wwoCode );
		
		return WWO_CONDITION == 0 ? context.getString( ConditionTextFactory.DEFAULT_WWO_CONDITION )
									: context.getString( ConditionTextFactory.wwoConditionCodes.get( wwoCode ) );
	}

}
