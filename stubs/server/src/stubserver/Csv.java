// Part of the stand-in server that replaces the weather API, geocoding API and photo search hosts for this project.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Reads the data files: comma-separated, no quoting, the first line is the header, lines starting
 * with '#' and blank lines are skipped. Errors name the file and line.
 */
final class Csv {

	/** One data line, read by column name. */
	static final class Line {
		private final String where;
		private final Map<String, Integer> columns;
		private final String[] cells;

		private Line(String where, Map<String, Integer> columns, String[] cells) {
			this.where = where;
			this.columns = columns;
			this.cells = cells;
		}

		String text(String column) {
			Integer index = columns.get(column);
			if (index == null) {
				throw new IllegalArgumentException(where + ": no column " + column);
			}
			return cells[index].trim();
		}

		double number(String column) {
			String text = text(column);
			try {
				return Double.parseDouble(text);
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException(where + ": " + column + " is not a number: '" + text + "'");
			}
		}

		/** NaN when the cell is empty. */
		double optionalNumber(String column) {
			return text(column).isEmpty() ? Double.NaN : number(column);
		}

		IllegalArgumentException error(String message) {
			return new IllegalArgumentException(where + ": " + message);
		}
	}

	static <T> List<T> read(File file, Function<Line, T> parser) throws IOException {
		List<T> result = new ArrayList<>();
		Map<String, Integer> columns = null;
		int lineNumber = 0;
		for (String text : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			lineNumber++;
			if (text.isBlank() || text.trim().startsWith("#")) {
				continue;
			}
			String[] cells = text.split(",", -1);
			if (columns == null) {
				columns = new HashMap<>();
				for (int i = 0; i < cells.length; i++) {
					columns.put(cells[i].trim(), i);
				}
				continue;
			}
			String where = file.getName() + " line " + lineNumber;
			if (cells.length != columns.size()) {
				throw new IllegalArgumentException(where + ": " + cells.length + " fields, the header has " + columns.size());
			}
			result.add(parser.apply(new Line(where, columns, cells)));
		}
		return result;
	}

	private Csv() {
	}
}
