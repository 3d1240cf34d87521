package com.elvodex.healthandfitness;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvodex.healthandfitness.activity.MainActivity;

import java.io.File;
import java.time.Duration;

import postsservice.PostsService;

/**
 * Points the app at the posts stand-in (started once for the whole run) and waits for fetches.
 */
public class PostsServiceRule {

	private static final String POSTS_URL = "posts.url";
	private static String url;

	/**
	 * Starts the stand-in on its first call and points GetPosts at it.
	 */
	public static void usePostsService() throws Exception {
		if (url == null) {
			url = new PostsService(new File("stubs/postsservice")).getPostsUrl();
		}
		System.setProperty(POSTS_URL, url);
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
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
