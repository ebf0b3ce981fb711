// Part of the stand-in server that replaces the weather API, geocoding API and photo search hosts for this project.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import stubserver.StubServer.Reply;

/**
 * The photo search: /v1/photos/search?term=TEXT lists, in the order of photos.csv (file,words),
 * every photo that has one of the term's words among its words (case-insensitive), each with an
 * image_url on this server; /photo?file=NAME serves the image file from the photos folder. A data
 * directory without photos.csv has no photos.
 */
final class PhotoApi {

	private final File dataDir;
	private final Supplier<String> baseUrl;

	PhotoApi(File dataDir, Supplier<String> baseUrl) {
		this.dataDir = dataDir;
		this.baseUrl = baseUrl;
	}

	Reply search(Map<String, String> query) throws IOException {
		Set<String> terms = words(query.getOrDefault("term", ""));
		List<Object> photos = new ArrayList<>();
		File list = new File(dataDir, "photos.csv");
		if (list.isFile()) {
			for (String[] photo : Csv.read(list, line -> new String[] { line.text("file"), line.text("words") })) {
				Set<String> words = words(photo[1]);
				words.retainAll(terms);
				if (!words.isEmpty()) {
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("id", photos.size() + 1);
					item.put("name", photo[0]);
					item.put("image_url", baseUrl.get() + "/photo?file=" + photo[0]);
					photos.add(item);
				}
			}
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("current_page", 1);
		reply.put("total_pages", 1);
		reply.put("total_items", photos.size());
		reply.put("photos", photos);
		return Reply.json(Json.write(reply));
	}

	Reply image(Map<String, String> query) throws IOException {
		String name = query.getOrDefault("file", "");
		File file = new File(new File(dataDir, "photos"), name);
		if (name.isEmpty() || name.contains("/") || name.contains("\\") || !file.isFile()) {
			return Reply.text(404, "no photo: " + name);
		}
		String type = name.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
		return new Reply(200, type, Files.readAllBytes(file.toPath()));
	}

	private static Set<String> words(String text) {
		Set<String> words = new HashSet<>();
		for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
			if (!word.isEmpty()) {
				words.add(word);
			}
		}
		return words;
	}
}
