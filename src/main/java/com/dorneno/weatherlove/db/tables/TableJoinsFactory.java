package com.dorneno.weatherlove.db.tables;

/**
 * Both joins use INNER JOIN, so a theme missing its basic row or either background row is left
 * out. The background table is joined twice, split by isClockBackground 0 and 1 under separate
 * aliases.
 */
public class TableJoinsFactory extends com.dorneno.weatherlove.core.db.tables.TableJoinsFactory {

	/**
	 * Joins the widgetTheme table to its basic data, its widget background
	 * and its clock background.
	 */
	public static final String JOIN_WIDGET_THEME = "widgetTheme AS twt_"
			+ " INNER JOIN widgetThemeBasic AS twtb_ ON twtb_fkWidgetTheme = twt_._id"
			+ " INNER JOIN widgetThemeBackground AS twtbg_ ON twtbg_fkWidgetTheme = twt_._id"
			+ " AND twtbg_isClockBackground = 0 "
			+ " INNER JOIN widgetThemeBackground AS twtbgc_ ON twtbgc_fkWidgetTheme = twt_._id"
			+ " AND twtbgc_isClockBackground = 1";

	/**
	 * Joins the widgets table to its widgetTheme, the theme's basic data,
	 * its widget background and its clock background.
	 */
	public final static String JOIN_WIDGET_SETTINGS = "widgets AS tw_"
			+ " INNER JOIN widgetTheme AS twt_ ON twt_fkWidgets = tw_._id"
			+ " INNER JOIN widgetThemeBasic AS twtb_ ON twtb_fkWidgetTheme = twt_._id"
			+ " INNER JOIN widgetThemeBackground AS twtbg_ ON twtbg_fkWidgetTheme = twt_._id"
			+ " AND twtbg_isClockBackground = 0 "
			+ " INNER JOIN widgetThemeBackground AS twtbgc_ ON twtbgc_fkWidgetTheme = twt_._id"
			+ " AND twtbgc_isClockBackground = 1";
}
