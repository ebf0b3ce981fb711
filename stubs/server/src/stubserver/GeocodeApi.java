// Part of the stand-in server that replaces the weather API, geocoding API and photo search hosts for this project.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Reply;

/**
 * /maps/api/geocode/xml: latlng=LAT,LNG gives the nearest place of places.csv (any distance),
 * address=TEXT every place whose "name, country" contains the text (case-insensitive).
 */
final class GeocodeApi {

	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

	private final File dataDir;

	GeocodeApi(File dataDir) {
		this.dataDir = dataDir;
	}

	Reply geocode(Map<String, String> query) throws IOException {
		List<Place> places = Place.load(dataDir);
		List<Place> found = new ArrayList<>();
		String address = query.get("address");
		if (query.containsKey("latlng")) {
			double[] latLng = Place.parseLatLng(query.get("latlng"));
			Place place = latLng == null ? null : Place.nearest(places, latLng[0], latLng[1]);
			if (place != null) {
				found.add(place);
			}
		} else if (address != null && !address.isBlank()) {
			String text = address.trim().toLowerCase(Locale.ROOT);
			for (Place place : places) {
				if (place.address().toLowerCase(Locale.ROOT).contains(text)) {
					found.add(place);
				}
			}
		}
		if (found.isEmpty()) {
			return Reply.xml(HEAD + "<GeocodeResponse><status>ZERO_RESULTS</status></GeocodeResponse>\n");
		}
		// The app's parser wants long_name before the types of a component, and the locality
		// component before the country one.
		StringBuilder xml = new StringBuilder(HEAD).append("<GeocodeResponse><status>OK</status>\n");
		for (Place place : found) {
			xml.append("<result><type>locality</type><type>political</type>")
					.append("<formatted_address>").append(escape(place.address())).append("</formatted_address>")
					.append(component(place.name(), "locality"))
					.append(component(place.country(), "country"))
					.append("<geometry><location><lat>").append(number(place.latitude()))
					.append("</lat><lng>").append(number(place.longitude()))
					.append("</lng></location></geometry></result>\n");
		}
		return Reply.xml(xml.append("</GeocodeResponse>\n").toString());
	}

	private static String component(String name, String type) {
		return "<address_component><long_name>" + escape(name) + "</long_name><short_name>" + escape(name)
				+ "</short_name><type>" + type + "</type><type>political</type></address_component>";
	}

	private static String number(double value) {
		return BigDecimal.valueOf(value).toPlainString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
