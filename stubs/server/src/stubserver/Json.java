// Part of the stand-in server that replaces the weather API, geocoding API and photo search hosts for this project.
package stubserver;

import java.util.List;
import java.util.Map;

/** Writes maps (in their own order), lists, strings and numbers as JSON. */
final class Json {

	static String write(Object value) {
		StringBuilder out = new StringBuilder();
		write(out, value);
		return out.toString();
	}

	private static void write(StringBuilder out, Object value) {
		if (value instanceof Map<?, ?> map) {
			out.append('{');
			String comma = "";
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				out.append(comma);
				write(out, String.valueOf(entry.getKey()));
				out.append(':');
				write(out, entry.getValue());
				comma = ",";
			}
			out.append('}');
		} else if (value instanceof List<?> list) {
			out.append('[');
			String comma = "";
			for (Object item : list) {
				out.append(comma);
				write(out, item);
				comma = ",";
			}
			out.append(']');
		} else if (value instanceof String text) {
			out.append('"');
			for (char c : text.toCharArray()) {
				if (c == '"' || c == '\\') {
					out.append('\\').append(c);
				} else if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
			out.append('"');
		} else {
			out.append(value);
		}
	}

	private Json() {
	}
}
