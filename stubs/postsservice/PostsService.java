/*
 * STAND-IN for the app's posts web service (get_posts.php), which cannot be had here. A small local
 * HTTP server that answers the app's GET from the data file posts.json beside it. Tests and the
 * start run it on a free local port and point the app at it with the system property posts.url.
 */
package postsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * GET /get_posts.php?timestamp=T answers
 * {"success": true, "timestamp": now, "posts": [the posts newer than T], "post_categories": [all]}.
 * A post's timestamp is the server's start time less its age_minutes in the data. GET /images/NAME
 * serves the image file NAME from the data folder.
 */
public class PostsService {

	private final File folder;
	private final JSONArray data;
	private final long startTime = System.currentTimeMillis();
	private final HttpServer server;

	/**
	 * Starts serving the data folder's posts.json on a free port of this machine.
	 */
	public PostsService(File folder) throws Exception {
		this.folder = folder;
		data = new JSONObject(new String(Files.readAllBytes(new File(folder, "posts.json").toPath()),
				StandardCharsets.UTF_8)).getJSONArray("posts");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/get_posts.php", this::getPosts);
		server.createContext("/images/", this::getImage);
		server.start();
	}

	/**
	 * The posts URL, with "#" where the app puts its last timestamp.
	 */
	public String getPostsUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/get_posts.php?timestamp=#";
	}

	private void getPosts(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		try {
			long after = Long.parseLong(query.replaceFirst("^.*\\btimestamp=([^&]*).*$", "$1"));
			String answer = answer(after, exchange.getRequestHeaders().getFirst("Host"));
			send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(exchange, 400, "{\"success\": false}".getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private String answer(long after, String host) throws JSONException {
		JSONArray posts = new JSONArray();
		JSONArray postCategories = new JSONArray();
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			long id = item.getLong("id");
			long timestamp = startTime - item.getLong("age_minutes") * 60000;
			if (timestamp > after) {
				String image = item.optString("image");
				posts.put(new JSONObject().put("id", id).put("title", item.getString("title"))
						.put("description", item.getString("description")).put("html", item.getString("html"))
						.put("link", item.getString("link"))
						.put("image_url", image.isEmpty() ? "" : "http://" + host + "/images/" + image)
						.put("youtube_id", item.optString("youtube_id")).put("timestamp", timestamp));
			}
			JSONArray categories = item.getJSONArray("categories");
			for (int c = 0; c < categories.length(); c++) {
				postCategories.put(new JSONObject().put("p", id).put("c", categories.getLong(c)));
			}
		}

		return new JSONObject().put("success", true).put("timestamp", System.currentTimeMillis())
				.put("posts", posts).put("post_categories", postCategories).toString();
	}

	private void getImage(HttpExchange exchange) throws IOException {
		File image = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
		if (image.isFile()) {
			send(exchange, 200, Files.readAllBytes(image.toPath()));
		} else {
			send(exchange, 404, new byte[0]);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
