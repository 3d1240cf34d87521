package com.elvodex.healthandfitness;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;

import com.elvodex.healthandfitness.activity.MainActivity;
import com.elvodex.healthandfitness.model.Post;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import postsservice.PostsService;

/**
 * The servers that tests point the app at, and waiting for the app's fetch.
 */
public class Services {

	private static String postsUrl;

	/**
	 * Points GetPosts at the posts stand-in, started on the first call.
	 */
	public static void usePostsService() throws Exception {
		if (postsUrl == null) {
			postsUrl = new PostsService(new File("stubs/postsservice")).getPostsUrl();
		}
		System.setProperty("posts.url", postsUrl);
	}

	/**
	 * Starts MainActivity against the posts stand-in and waits for its first fetch.
	 */
	public static MainActivity startMain() throws Exception {
		usePostsService();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitFetch();
		return activity;
	}

	/**
	 * Runs the main looper until the running fetch has ended.
	 */
	public static void awaitFetch() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (MainActivity.GetPostsFromWeb.inProgress && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	public static List<Long> ids(ListAdapter adapter) {
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ids.add(((Post) adapter.getItem(i)).id);
		}
		return ids;
	}

	public static List<Long> ids(List<Post> posts) {
		List<Long> ids = new ArrayList<Long>();
		for (Post post : posts) {
			ids.add(post.id);
		}
		return ids;
	}

	/**
	 * A local server that answers every request with one status and body, and keeps the last
	 * request as "METHOD query body". While gate is closed, answers wait.
	 */
	public static class Answering {
		public volatile String lastRequest;
		public final CountDownLatch gate = new CountDownLatch(1);
		private final HttpServer server;

		public Answering(int status, String body, boolean open) throws Exception {
			if (open) {
				gate.countDown();
			}
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", exchange -> {
				lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
						+ IOUtils.toString(exchange.getRequestBody(), "UTF-8");
				try {
					gate.await();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				byte[] bytes = body.getBytes("UTF-8");
				exchange.sendResponseHeaders(status, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			});
			server.start();
		}

		public String url(String path) {
			return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
		}

		/**
		 * Points GetPosts at this server.
		 */
		public Answering usedForPosts() {
			System.setProperty("posts.url", url("get_posts.php?timestamp=#"));
			return this;
		}
	}
}
