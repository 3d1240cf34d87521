/*
 * Requests posts and post-to-category links for the last stored update timestamp and saves them
 * locally. The constructor builds the URL from that timestamp, getData issues a GET and keeps the
 * JSON object, parseData fills the post and category lists plus the response's timestamp, and
 * saveData writes them through DatabaseHelper. Calls must run in that order because each step
 * reads what the previous one left, and the inherited success flag reports whether the steps so
 * far worked.
 */
package com.elvodex.healthandfitness.server;

import com.elvodex.healthandfitness.application.ElvoDex;
import com.elvodex.healthandfitness.helper.DatabaseHelper;
import com.elvodex.healthandfitness.model.Post;
import com.elvodex.healthandfitness.model.PostCategory;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class GetPosts extends WebService {
	private static final String JSON_SUCCESS = "success";
	private static final String JSON_POSTS = "posts";
	private static final String JSON_ID = "id";
	private static final String JSON_TITLE = "title";
	private static final String JSON_DESCRIPTION = "description";
	private static final String JSON_HTML = "html";
	private static final String JSON_LINK = "link";
	private static final String JSON_IMAGE_URL = "image_url";
	private static final String JSON_YOUTUBE_ID = "youtube_id";
	private static final String JSON_TIMESTAMP = "timestamp";
	private static final String JSON_POST_CATEGORIES = "post_categories";
	/**
	 * Each entry of the post_categories array links one post to one category using these
	 * single-letter keys.
	 */
	private static final String JSON_POST_ID = "p";
	private static final String JSON_CATEGORY_ID = "c";

	/**
	 * The "#" is replaced with the last update timestamp in the constructor. The system property
	 * posts.url, when set, takes its place.
	 */
	private static final String URL = "https://posts.example/get_posts.php?timestamp=#";

	private JSONObject json;

	/**
	 * Starts as the stored last-update value used in the URL; parseData replaces it with the
	 * response's top-level timestamp, which saveData persists.
	 */
	private long timestamp;

	private ArrayList<Post> posts;
	private ArrayList<PostCategory> postCategories;

	public GetPosts() {
		super(System.getProperty("posts.url", URL));

		json = null;
		timestamp = ElvoDex.Data.getLastUpdateTimestamp();

		posts = new ArrayList<Post>();
		postCategories = new ArrayList<PostCategory>();

		// replace swaps every "#" in the URL, so a posts.url value without one is used unchanged;
		// a stored timestamp of 1500 gives "...?timestamp=1500".
		url = url.replace("#", String.valueOf(timestamp));
	}

	public void getData() {
		// Null params make WebService send a GET; on any failure json stays null and success
		// becomes false.
		json = getJsonObject(null);
	}

	public void parseData() {
        // If getData failed, json is null and the first call throws NullPointerException, which
        // the catch below turns into success false. A missing key or a wrong type in any entry
        // aborts the whole parse, and entries added before that point stay in the lists.
        try {
			success = json.getBoolean(JSON_SUCCESS);
			// When the response reports failure, both lists stay empty and the field timestamp
			// keeps the stored value.
			if (success) {
				Post post;
				PostCategory postCategory;

				timestamp = json.getLong(JSON_TIMESTAMP);

				// Process posts
				JSONArray jsonPosts = json.getJSONArray(JSON_POSTS);
				int postCount = jsonPosts.length();
				for (int i = 0; i < postCount; i++) {
					JSONObject jsonPost = jsonPosts.getJSONObject(i);		

					long id = jsonPost.getLong(JSON_ID);
					String title = jsonPost.getString(JSON_TITLE);
					String description = jsonPost.getString(JSON_DESCRIPTION);
					String html = jsonPost.getString(JSON_HTML);
					String link = jsonPost.getString(JSON_LINK);
					String imageUrl = jsonPost.getString(JSON_IMAGE_URL);
					String youtubeId = jsonPost.getString(JSON_YOUTUBE_ID);
					// This local hides the field: it is the post's own time, and the field
					// timestamp set above is left untouched.
					long timestamp = jsonPost.getLong(JSON_TIMESTAMP);
					
					// Only the title is HTML-unescaped, so "A &amp; B" becomes "A & B";
					// description and html are stored exactly as received.
					title = StringEscapeUtils.unescapeHtml4(title);
					
					post = new Post();
					post.id = id;
					post.title = title;
					post.description = description;
					post.html = html;
					post.link = link;
					post.imageUrl = imageUrl;
					post.youtubeId = youtubeId;
					post.timestamp = timestamp;

					posts.add(post);	
		        }
				
				// Process post categories
				JSONArray jsonPostCategories = json.getJSONArray(JSON_POST_CATEGORIES);
				int postCategoryCount = jsonPostCategories.length();
				for (int i = 0; i < postCategoryCount; i++) {
					JSONObject jsonPostCategory = jsonPostCategories.getJSONObject(i);		

					long postId = jsonPostCategory.getLong(JSON_POST_ID);
					long categoryId = jsonPostCategory.getLong(JSON_CATEGORY_ID);		
					
					postCategory = new PostCategory();
					postCategory.postId = postId;
					postCategory.categoryId = categoryId;

					postCategories.add(postCategory);	
		        }
			}
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
	}

	/**
	 * Call only after a successful parseData; this writes whatever the lists hold and advances the
	 * stored timestamp. A failed write sets success to false and stops there: no post is deleted and
	 * the timestamp stays.
	 */
	public void saveData() {
		// && short-circuits, so if inserting posts fails the categories are never inserted.
		success = DatabaseHelper.insertOrUpdatePosts(posts)
				&& DatabaseHelper.insertPostCategories(postCategories);
		if (success) {
			DatabaseHelper.deleteOldPosts();
			
			ElvoDex.Data.setLastUpdateTimestamp(timestamp);
		}
	}
}
