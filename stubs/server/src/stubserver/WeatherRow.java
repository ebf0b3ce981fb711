// Part of the stand-in server that replaces the weather API, geocoding API and photo search hosts for this project.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;

/**
 * One line of weather.csv. The time is the place's local time; the five marine values are NaN when
 * their cells are empty.
 */
record WeatherRow(String place, LocalDateTime time, double tempC, int weatherCode, String condition,
		double windKmph, double windDirDegree, double precipMM, double humidity, double pressure,
		double cloudcover, double visibility, double chanceofrain,
		double waterTempC, double swellHeightM, double swellDir, double swellPeriodSecs, double sigHeightM) {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static List<WeatherRow> load(File dataDir) throws IOException {
		return Csv.read(new File(dataDir, "weather.csv"), line -> {
			LocalDateTime time;
			try {
				time = LocalDateTime.parse(line.text("time"), TIME);
			} catch (DateTimeParseException e) {
				throw line.error("time is not yyyy-MM-dd HH:mm: '" + line.text("time") + "'");
			}
			return new WeatherRow(line.text("place"), time, line.number("tempC"),
					(int) line.number("weatherCode"), line.text("condition"),
					line.number("windKmph"), line.number("windDirDegree"), line.number("precipMM"),
					line.number("humidity"), line.number("pressure"), line.number("cloudcover"),
					line.number("visibility"), line.number("chanceofrain"),
					line.optionalNumber("waterTempC"), line.optionalNumber("swellHeightM"),
					line.optionalNumber("swellDir"), line.optionalNumber("swellPeriodSecs"),
					line.optionalNumber("sigHeightM"));
		});
	}

	boolean hasMarine() {
		return !Double.isNaN(waterTempC) && !Double.isNaN(swellHeightM) && !Double.isNaN(swellDir)
				&& !Double.isNaN(swellPeriodSecs) && !Double.isNaN(sigHeightM);
	}
}
