// Part of the stand-in server that replaces the weather API, geocoding API and photo search hosts for this project.
package stubserver;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Sunrise and sunset of one place on one local date, by the NOAA solar calculator equations
 * (zenith 90.833 degrees). Without a sunrise, polarDay tells whether the sun stays up or down.
 */
record Sun(ZonedDateTime rise, ZonedDateTime set, boolean polarDay) {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

	static Sun of(Place place, LocalDate date) {
		// Take the solar day whose noon falls on the local date (matters for zones far from
		// their meridian).
		LocalDate utcDay = date;
		double[] noon = solarNoon(utcDay, place);
		LocalDate noonDate = at(utcDay, noon[0], place).toLocalDate();
		if (!noonDate.equals(date)) {
			utcDay = utcDay.plusDays(date.isAfter(noonDate) ? 1 : -1);
			noon = solarNoon(utcDay, place);
		}
		double cosHourAngle = noon[1];
		if (cosHourAngle > 1 || cosHourAngle < -1) {
			return new Sun(null, null, cosHourAngle < -1);
		}
		double halfDay = 4 * Math.toDegrees(Math.acos(cosHourAngle));
		return new Sun(at(utcDay, noon[0] - halfDay, place), at(utcDay, noon[0] + halfDay, place), false);
	}

	/** {solar noon in minutes after 00:00 UTC of the day, cosine of the sunrise hour angle} */
	private static double[] solarNoon(LocalDate utcDay, Place place) {
		double julianDay = utcDay.toEpochDay() + 2440587.5 + 0.5 - place.longitude() / 360;
		double t = (julianDay - 2451545) / 36525;
		double meanLong = (280.46646 + t * (36000.76983 + t * 0.0003032)) % 360;
		double meanAnomaly = 357.52911 + t * (35999.05029 - 0.0001537 * t);
		double eccentricity = 0.016708634 - t * (0.000042037 + 0.0000001267 * t);
		double m = Math.toRadians(meanAnomaly);
		double center = Math.sin(m) * (1.914602 - t * (0.004817 + 0.000014 * t))
				+ Math.sin(2 * m) * (0.019993 - 0.000101 * t) + Math.sin(3 * m) * 0.000289;
		double omega = Math.toRadians(125.04 - 1934.136 * t);
		double apparentLong = Math.toRadians(meanLong + center - 0.00569 - 0.00478 * Math.sin(omega));
		double meanObliquity = 23 + (26 + (21.448 - t * (46.815 + t * (0.00059 - t * 0.001813))) / 60) / 60;
		double obliquity = Math.toRadians(meanObliquity + 0.00256 * Math.cos(omega));
		double declination = Math.asin(Math.sin(obliquity) * Math.sin(apparentLong));
		double y = Math.pow(Math.tan(obliquity / 2), 2);
		double l0 = Math.toRadians(meanLong);
		double equationOfTime = 4 * Math.toDegrees(y * Math.sin(2 * l0) - 2 * eccentricity * Math.sin(m)
				+ 4 * eccentricity * y * Math.sin(m) * Math.cos(2 * l0) - 0.5 * y * y * Math.sin(4 * l0)
				- 1.25 * eccentricity * eccentricity * Math.sin(2 * m));
		double lat = Math.toRadians(place.latitude());
		double cosHourAngle = Math.cos(Math.toRadians(90.833)) / (Math.cos(lat) * Math.cos(declination))
				- Math.tan(lat) * Math.tan(declination);
		return new double[] { 720 - 4 * place.longitude() - equationOfTime, cosHourAngle };
	}

	private static ZonedDateTime at(LocalDate utcDay, double minutes, Place place) {
		return utcDay.atStartOfDay(ZoneOffset.UTC).plusMinutes(Math.round(minutes)).withZoneSameInstant(place.zone());
	}

	boolean isUp(ZonedDateTime time) {
		return rise == null ? polarDay : !time.isBefore(rise) && time.isBefore(set);
	}

	/** "07:41 AM" or "No sunrise" */
	String riseText() {
		return rise == null ? "No sunrise" : rise.format(TIME);
	}

	String setText() {
		return set == null ? "No sunset" : set.format(TIME);
	}
}
