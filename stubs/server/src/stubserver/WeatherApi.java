// Part of the stand-in server that replaces the weather API, geocoding API and photo search hosts for this project.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

import stubserver.StubServer.Reply;

/**
 * tz.ashx, weather.ashx and marine.ashx: JSON computed from the request, places.csv and
 * weather.csv. The place is the one of places.csv nearest to q=lat,lon within 50 km.
 */
final class WeatherApi {

	private static final String NO_LOCATION = "Unable to find any matching weather location to the query submitted!";
	private static final double MAX_DISTANCE_KM = 50;
	private static final int DEFAULT_DAYS = 5;
	private static final int MARINE_DAYS = 7;

	private static final DateTimeFormatter LOCAL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter LOCAL_OBS = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", Locale.US);
	private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

	private static final String[] POINTS = { "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
			"S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW" };
	private static final Set<Integer> FOG = Set.of(143, 248, 260);
	private static final Set<Integer> THUNDER = Set.of(200, 386, 389, 392, 395);
	private static final Set<Integer> SNOW = Set.of(179, 182, 185, 227, 230, 281, 284, 311, 314, 317, 320,
			350, 392, 395);

	private final File dataDir;

	WeatherApi(File dataDir) {
		this.dataDir = dataDir;
	}

	/** time_zone: the place's local time and UTC offset (hours) now. */
	Reply timeZone(Map<String, String> query) throws IOException {
		double[] latLng = Place.parseLatLng(query.get("q"));
		Place place = find(latLng);
		if (place == null) {
			return noLocation();
		}
		ZonedDateTime now = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(place.zone());
		Map<String, Object> data = request(latLng);
		data.put("time_zone", List.of(map("localtime", now.format(LOCAL_TIME),
				"utcOffset", Double.toString(now.getOffset().getTotalSeconds() / 3600.0))));
		return Reply.json(Json.write(map("data", data)));
	}

	Reply weather(Map<String, String> query) throws IOException {
		return forecast(query, false);
	}

	Reply marine(Map<String, String> query) throws IOException {
		return forecast(query, true);
	}

	/**
	 * The current condition is the latest row at or before the place's local now (the earliest
	 * row when all lie ahead); days start at the place's local date of now. The day list does
	 * not depend on tp, so the tp=3 and tp=24 replies pair up by index.
	 */
	private Reply forecast(Map<String, String> query, boolean marine) throws IOException {
		double[] latLng = Place.parseLatLng(query.get("q"));
		Place place = find(latLng);
		if (place == null) {
			return noLocation();
		}
		List<WeatherRow> rows = new ArrayList<>();
		for (WeatherRow row : WeatherRow.load(dataDir)) {
			if (row.place().equalsIgnoreCase(place.name()) && (!marine || row.hasMarine())) {
				rows.add(row);
			}
		}
		if (rows.isEmpty()) {
			return noLocation();
		}
		rows.sort(Comparator.comparing(WeatherRow::time));
		LocalDateTime now = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(place.zone()).toLocalDateTime();
		WeatherRow current = rows.stream().filter(row -> !row.time().isAfter(now)).reduce((a, b) -> b).orElse(rows.get(0));

		int maxDays = marine ? MARINE_DAYS : numOfDays(query.get("num_of_days"));
		boolean daily = "24".equals(query.get("tp"));
		List<Object> days = new ArrayList<>();
		rows.stream().map(row -> row.time().toLocalDate()).distinct()
				.filter(date -> !date.isBefore(now.toLocalDate())).limit(maxDays)
				.forEach(date -> days.add(day(place, date, rowsOn(rows, date), daily, marine)));

		Map<String, Object> data = request(latLng);
		if (!marine) {
			data.put("current_condition", List.of(current(place, current)));
		}
		data.put("weather", days);
		return Reply.json(Json.write(map("data", data)));
	}

	private Map<String, Object> current(Place place, WeatherRow row) {
		ZonedDateTime time = row.time().atZone(place.zone());
		boolean isDay = Sun.of(place, row.time().toLocalDate()).isUp(time);
		// weatherIconUrl always carries an empty value here and in each hourly entry, whereas the
		// public weather API sends an icon image URL.
		return map("observation_time", time.withZoneSameInstant(ZoneOffset.UTC).format(CLOCK),
				"localObsDateTime", time.format(LOCAL_OBS),
				"isdaytime", isDay ? "yes" : "no",
				"temp_C", whole(row.tempC()),
				"temp_F", fahrenheit(row.tempC()),
				"weatherCode", String.valueOf(row.weatherCode()),
				"weatherIconUrl", List.of(map("value", "")),
				"weatherDesc", List.of(map("value", row.condition())),
				"windspeedMiles", miles(row.windKmph()),
				"windspeedKmph", whole(row.windKmph()),
				"winddirDegree", String.valueOf(degrees(row.windDirDegree())),
				"winddir16Point", point16(row.windDirDegree()),
				"precipMM", oneDecimal(row.precipMM()),
				"humidity", whole(row.humidity()),
				"visibility", whole(row.visibility()),
				"pressure", whole(row.pressure()),
				"cloudcover", whole(row.cloudcover()),
				"FeelsLikeC", whole(feelsLike(row)),
				"FeelsLikeF", fahrenheit(feelsLike(row)));
	}

	private Map<String, Object> day(Place place, LocalDate date, List<WeatherRow> rows, boolean daily, boolean marine) {
		Sun sun = Sun.of(place, date);
		List<Object> hourly = new ArrayList<>();
		if (daily) {
			boolean isDay = sun.isUp(date.atTime(12, 0).atZone(place.zone()));
			hourly.add(hour(dailyRow(rows, date), "24", "0", date.toString(), isDay, marine));
		} else {
			for (int h = 0; h < 24; h += 3) {
				ZonedDateTime slot = date.atTime(h, 0).atZone(place.zone());
				ZonedDateTime utc = slot.withZoneSameInstant(ZoneOffset.UTC);
				hourly.add(hour(nearest(rows, date.atTime(h, 0)), String.valueOf(h * 100),
						hhmm(utc.toLocalTime()), utc.toLocalDate().toString(), sun.isUp(slot), marine));
			}
		}
		double max = max(rows, WeatherRow::tempC);
		double min = rows.stream().mapToDouble(WeatherRow::tempC).min().getAsDouble();
		// Moonrise and moonset are fixed texts for every day, whereas the public weather API gives
		// the moon's times. Only sunrise and sunset are computed, by Sun.
		return map("date", date.toString(),
				"maxtempC", whole(max),
				"maxtempF", fahrenheit(max),
				"mintempC", whole(min),
				"mintempF", fahrenheit(min),
				"astronomy", List.of(map("sunrise", sun.riseText(), "sunset", sun.setText(),
						"moonrise", "No moonrise", "moonset", "No moonset")),
				"hourly", hourly);
	}

	/** One "hourly" entry, with the keys in the order of the API's replies. */
	private Map<String, Object> hour(WeatherRow row, String time, String utcTime, String utcDate, boolean isDay, boolean marine) {
		double t = row.tempC();
		double wind = row.windKmph();
		long rain = Math.round(row.chanceofrain());
		long cloud = Math.round(row.cloudcover());
		int code = row.weatherCode();
		boolean snow = SNOW.contains(code) || (code >= 323 && code <= 338) || (code >= 362 && code <= 377);
		double heatIndex = heatIndex(t, row.humidity());
		double dewPoint = dewPoint(t, row.humidity());
		double windChill = windChill(t, wind);
		Map<String, Object> hour = map("time", time,
				"UTCtime", utcTime,
				"UTCdate", utcDate,
				"isdaytime", isDay ? "yes" : "no",
				"tempC", whole(t),
				"tempF", fahrenheit(t),
				"windspeedMiles", miles(wind),
				"windspeedKmph", whole(wind),
				"winddirDegree", String.valueOf(degrees(row.windDirDegree())),
				"winddir16Point", point16(row.windDirDegree()),
				"weatherCode", String.valueOf(code),
				"weatherIconUrl", List.of(map("value", "")),
				"weatherDesc", List.of(map("value", row.condition())),
				"precipMM", oneDecimal(row.precipMM()),
				"humidity", whole(row.humidity()),
				"visibility", whole(row.visibility()),
				"pressure", whole(row.pressure()),
				"cloudcover", String.valueOf(cloud),
				"HeatIndexC", whole(heatIndex),
				"HeatIndexF", fahrenheit(heatIndex),
				"DewPointC", whole(dewPoint),
				"DewPointF", fahrenheit(dewPoint),
				"WindChillC", whole(windChill),
				"WindChillF", fahrenheit(windChill),
				"WindGustMiles", miles(1.5 * wind),
				"WindGustKmph", whole(1.5 * wind),
				"FeelsLikeC", whole(feelsLike(row)),
				"FeelsLikeF", fahrenheit(feelsLike(row)),
				"chanceofrain", String.valueOf(rain),
				"chanceofremdry", String.valueOf(100 - rain),
				"chanceofwindy", wind >= 40 ? "100" : "0",
				"chanceofovercast", String.valueOf(cloud),
				"chanceofsunshine", String.valueOf(100 - cloud),
				"chanceoffrost", t <= 0 ? "100" : "0",
				"chanceofhightemp", t >= 30 ? "100" : "0",
				"chanceoffog", FOG.contains(code) ? "100" : "0",
				"chanceofsnow", snow ? String.valueOf(rain) : "0",
				"chanceofthunder", THUNDER.contains(code) ? String.valueOf(rain) : "0");
		if (marine) {
			hour.put("sigHeight_m", oneDecimal(row.sigHeightM()));
			hour.put("swellHeight_m", oneDecimal(row.swellHeightM()));
			hour.put("swellHeight_ft", oneDecimal(row.swellHeightM() * 3.28084));
			hour.put("swellDir", String.valueOf(degrees(row.swellDir())));
			hour.put("swellDir16Point", point16(row.swellDir()));
			hour.put("swellPeriod_secs", oneDecimal(row.swellPeriodSecs()));
			hour.put("waterTemp_C", whole(row.waterTempC()));
			hour.put("waterTemp_F", fahrenheit(row.waterTempC()));
		}
		return hour;
	}

	/**
	 * The tp=24 values of a day: condition of the row nearest to noon, maximum temperature, wind
	 * and chance of rain, summed precipitation, mean directions, other values the mean.
	 */
	private static WeatherRow dailyRow(List<WeatherRow> rows, LocalDate date) {
		WeatherRow noon = nearest(rows, date.atTime(12, 0));
		return new WeatherRow(noon.place(), noon.time(), max(rows, WeatherRow::tempC), noon.weatherCode(),
				noon.condition(), max(rows, WeatherRow::windKmph), direction(rows, WeatherRow::windDirDegree),
				rows.stream().mapToDouble(WeatherRow::precipMM).sum(), mean(rows, WeatherRow::humidity),
				mean(rows, WeatherRow::pressure), mean(rows, WeatherRow::cloudcover),
				mean(rows, WeatherRow::visibility), max(rows, WeatherRow::chanceofrain),
				mean(rows, WeatherRow::waterTempC), mean(rows, WeatherRow::swellHeightM),
				direction(rows, WeatherRow::swellDir), mean(rows, WeatherRow::swellPeriodSecs),
				mean(rows, WeatherRow::sigHeightM));
	}

	private static List<WeatherRow> rowsOn(List<WeatherRow> rows, LocalDate date) {
		return rows.stream().filter(row -> row.time().toLocalDate().equals(date)).toList();
	}

	private static WeatherRow nearest(List<WeatherRow> rows, LocalDateTime time) {
		return Collections.min(rows, Comparator.comparing(
				(WeatherRow row) -> Duration.between(time, row.time()).abs()));
	}

	private static double max(List<WeatherRow> rows, ToDoubleFunction<WeatherRow> value) {
		return rows.stream().mapToDouble(value).max().getAsDouble();
	}

	private static double mean(List<WeatherRow> rows, ToDoubleFunction<WeatherRow> value) {
		return rows.stream().mapToDouble(value).average().getAsDouble();
	}

	/** Mean of directions in degrees, as the direction of the summed unit vectors. */
	private static double direction(List<WeatherRow> rows, ToDoubleFunction<WeatherRow> value) {
		double x = rows.stream().mapToDouble(row -> Math.cos(Math.toRadians(value.applyAsDouble(row)))).sum();
		double y = rows.stream().mapToDouble(row -> Math.sin(Math.toRadians(value.applyAsDouble(row)))).sum();
		return Math.toDegrees(Math.atan2(y, x));
	}

	/** Wind chill (Environment Canada) when temp <= 10 C and wind > 4.8 km/h, else the temperature. */
	private static double windChill(double t, double wind) {
		if (t > 10 || wind <= 4.8) {
			return t;
		}
		double v = Math.pow(wind, 0.16);
		return 13.12 + 0.6215 * t - 11.37 * v + 0.3965 * t * v;
	}

	/** Heat index (Rothfusz regression) when temp >= 27 C, else the temperature. */
	private static double heatIndex(double t, double humidity) {
		if (t < 27) {
			return t;
		}
		double f = t * 9 / 5 + 32;
		double r = humidity;
		double hi = -42.379 + 2.04901523 * f + 10.14333127 * r - 0.22475541 * f * r - 0.00683783 * f * f
				- 0.05481717 * r * r + 0.00122874 * f * f * r + 0.00085282 * f * r * r - 0.00000199 * f * f * r * r;
		return (hi - 32) * 5 / 9;
	}

	/** Dew point by the Magnus formula. */
	private static double dewPoint(double t, double humidity) {
		double gamma = Math.log(Math.max(humidity, 1) / 100) + 17.62 * t / (243.12 + t);
		return 243.12 * gamma / (17.62 - gamma);
	}

	private static double feelsLike(WeatherRow row) {
		double t = row.tempC();
		if (t <= 10 && row.windKmph() > 4.8) {
			return windChill(t, row.windKmph());
		}
		return heatIndex(t, row.humidity());
	}

	private static String whole(double value) {
		return Long.toString(Math.round(value));
	}

	private static String fahrenheit(double celsius) {
		return whole(celsius * 9 / 5 + 32);
	}

	private static String miles(double kmph) {
		return whole(kmph / 1.609);
	}

	private static String oneDecimal(double value) {
		return String.format(Locale.US, "%.1f", value);
	}

	private static long degrees(double value) {
		return Math.floorMod(Math.round(value), 360);
	}

	private static String point16(double degrees) {
		return POINTS[Math.floorMod(Math.round(degrees / 22.5), 16)];
	}

	/** HHmm as a number ("0", "300", "2330"); 00:01..00:59 keep three digits ("030"). */
	private static String hhmm(LocalTime time) {
		int value = time.getHour() * 100 + time.getMinute();
		return value > 0 && value < 100 ? String.format("%03d", value) : String.valueOf(value);
	}

	private static int numOfDays(String text) {
		try {
			return Math.max(1, Integer.parseInt(text));
		} catch (NumberFormatException e) {
			return DEFAULT_DAYS;
		}
	}

	private Place find(double[] latLng) throws IOException {
		if (latLng == null) {
			return null;
		}
		Place place = Place.nearest(Place.load(dataDir), latLng[0], latLng[1]);
		// Only a place listed in places.csv and within MAX_DISTANCE_KM of q counts here. Farther
		// coordinates get the no-location error, whereas the public weather API resolves
		// coordinates anywhere. For example, a q that lies 60 km from the nearest listed place
		// gets the error reply.
		return place != null && place.distanceKm(latLng[0], latLng[1]) <= MAX_DISTANCE_KM ? place : null;
	}

	private static Map<String, Object> request(double[] latLng) {
		String text = String.format(Locale.US, "Lat %.2f and Lon %.2f", latLng[0], latLng[1]);
		return map("request", List.of(map("type", "LatLon", "query", text)));
	}

	private static Reply noLocation() {
		return Reply.json(Json.write(map("data", map("error", List.of(map("msg", NO_LOCATION))))));
	}

	/** An ordered map from alternating keys and values. */
	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}
}
