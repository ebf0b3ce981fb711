// Part of the stand-in server that replaces the weather API, geocoding API and photo search hosts for this project.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.time.DateTimeException;
import java.time.ZoneId;
import java.util.List;

/** One line of places.csv: name,country,latitude,longitude,timezone. */
record Place(String name, String country, double latitude, double longitude, ZoneId zone) {

	static List<Place> load(File dataDir) throws IOException {
		return Csv.read(new File(dataDir, "places.csv"), line -> {
			ZoneId zone;
			try {
				zone = ZoneId.of(line.text("timezone"));
			} catch (DateTimeException e) {
				throw line.error("unknown timezone '" + line.text("timezone") + "'");
			}
			return new Place(line.text("name"), line.text("country"),
					line.number("latitude"), line.number("longitude"), zone);
		});
	}

	/** "Vienna, Austria" */
	String address() {
		return name + ", " + country;
	}

	/** Great-circle distance in km (haversine, mean earth radius). */
	double distanceKm(double lat, double lon) {
		double dLat = Math.toRadians(lat - latitude);
		double dLon = Math.toRadians(lon - longitude);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/** The nearest place, or null when there is none. */
	static Place nearest(List<Place> places, double lat, double lon) {
		Place best = null;
		for (Place place : places) {
			if (best == null || place.distanceKm(lat, lon) < best.distanceKm(lat, lon)) {
				best = place;
			}
		}
		return best;
	}

	/** "48.2,16.37" as {lat, lon}, or null when missing, malformed or out of range. */
	static double[] parseLatLng(String text) {
		if (text == null) {
			return null;
		}
		String[] parts = text.split(",");
		if (parts.length != 2) {
			return null;
		}
		try {
			double lat = Double.parseDouble(parts[0].trim());
			double lon = Double.parseDouble(parts[1].trim());
			return Math.abs(lat) <= 90 && Math.abs(lon) <= 180 ? new double[] { lat, lon } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
