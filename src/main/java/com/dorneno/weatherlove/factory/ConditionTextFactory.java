/*
 * Translates numeric weather condition codes into string resource ids for the condition text. The
 * codes sit in a SparseIntArray filled once in an instance initializer, and several codes share
 * one text, as 119 and 122 both give cloudy. Both lookups rely on SparseIntArray.get returning 0
 * for a missing key and treat that 0 as "unmapped", falling back to the no-data string.
 */
package com.dorneno.weatherlove.factory;

import android.content.Context;
import android.util.SparseIntArray;

import com.dorneno.weatherlove.R;

public final class ConditionTextFactory {
	
	/**
	 * Resource id that stands for an unknown code.
	 */
	public static final int DEFAULT_WWO_CONDITION = R.string.no_data;

	private static final SparseIntArray wwoConditionCodes = new SparseIntArray() {
		{

			put(113, R.string.weather_clear);
			put(116, R.string.weather_partly_cloudy);
			put(119, R.string.weather_cloudy);
			put(122, R.string.weather_cloudy);
			put(143, R.string.weather_fog);
			put(176, R.string.weather_partly_cloudy_with_showers);
			put(179, R.string.weather_mostly_cloudy_with_flurries);
			put(182, R.string.weather_freezing_rain);
			put(185, R.string.weather_freezing_rain);
			put(200, R.string.weather_mostly_cloudy_with_thunder_showers);

			put(227, R.string.weather_flurries);
			put(230, R.string.weather_snow);
			put(248, R.string.weather_fog);
			put(260, R.string.weather_fog);
			put(263, R.string.weather_partly_cloudy_with_showers);
			put(266, R.string.weather_showers);
			put(281, R.string.weather_freezing_rain);
			put(284, R.string.weather_freezing_rain);
			put(293, R.string.weather_mostly_cloudy_with_showers);
			put(296, R.string.weather_showers);

			put(299, R.string.weather_showers);
			put(302, R.string.weather_rain);
			put(305, R.string.weather_showers);
			put(308, R.string.weather_rain);
			put(311, R.string.weather_freezing_rain);
			put(314, R.string.weather_freezing_rain);
			put(317, R.string.weather_freezing_rain);
			put(320, R.string.weather_cloudy_with_flurries);
			put(323, R.string.weather_cloudy_with_flurries);
			put(326, R.string.weather_flurries);

			put(329, R.string.weather_mostly_cloudy_with_snow);
			put(332, R.string.weather_snow);
			put(335, R.string.weather_mostly_cloudy_with_snow);
			put(338, R.string.weather_snow);
			put(350, R.string.weather_ice);
			put(353, R.string.weather_mostly_cloudy_with_thunder_showers);
			put(356, R.string.weather_showers);
			put(359, R.string.weather_showers);
			put(362, R.string.weather_sleet);
			put(365, R.string.weather_sleet);
			put(368, R.string.weather_flurries);
			put(371, R.string.weather_snow);
			put(374, R.string.weather_freezing_rain);
			put(377, R.string.weather_thunderstorms_with_sleet);
			put(386, R.string.weather_partly_sunny_with_thunder_showers);
			put(389, R.string.weather_thunderstorms);

			put(392, R.string.weather_mostly_cloudy_with_flurries);
			put(395, R.string.weather_snow);

		}
	};

	////////////////////////////////////////////////////////////
	// Static
	///////////////////////////////////////////////////////////

	public static final int getWWOCondition(int conditionCode) {
		// Returns an id rather than text: 113 gives weather_clear, while an unmapped code such as
		// 100 reads 0 and becomes no_data; Android resource ids are nonzero, so 0 can only mean a
		// missing key.
		int condition = wwoConditionCodes.get(conditionCode);
		if (condition == 0) {
			condition = R.string.no_data;
		}
		return condition;
	}
	
	
	/**
	 * Same lookup, resolved to localized text through the context; an unmapped code gives the
	 * no-data string.
	 */
	public static final String getWWOCondition(Context context,int conditionCode) {
		int condition = wwoConditionCodes.get(conditionCode);
		if (condition == 0) {
			return context.getString(R.string.no_data);
		}
		return context.getString(wwoConditionCodes.get(conditionCode));
	}


}
