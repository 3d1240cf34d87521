/*
 * Exercises DatabaseHelper through its static calls. It covers the table layout made by the
 * creation script and the rollback and retry of a failed creation. It also covers upserts that
 * keep user flags, replacement of categories, and deletion of posts left without a category. List
 * order and updates of unknown ids are checked too. Small helpers build post and category lists,
 * filling only the fields the queries need.
 */
package com.elvodex.healthandfitness.helper;

import static com.elvodex.healthandfitness.Services.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvodex.healthandfitness.model.Post;
import com.elvodex.healthandfitness.model.PostCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void databaseIsMadeFromTheScriptWithColumnsInReadOrder() {
		assertEquals(Arrays.asList("ID", "Title", "Description", "HTML", "Link", "ImageURL", "YoutubeID", "Timestamp",
				"Read", "Favorite"), columns("Post"));
		assertEquals(Arrays.asList("PostID", "CategoryID"), columns("PostCategory"));
	}

	@Test
	public void failedCreationIsRolledBackAndRetried() {
		// The database file is opened by its name before the helper touches it, so the helper
		// finds the blocking index already in place.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("elvodex.db", 0, null);
		// An index named Post makes the script's CREATE TABLE Post fail.
		db.execSQL("CREATE TABLE x (a)");
		db.execSQL("CREATE INDEX Post ON x (a)");
		try {
			DatabaseHelper.getPosts(0, false);
			fail();
		} catch (RuntimeException expected) {
		}
		// Version 0 after the failure shows the creation was rolled back. Once the index is
		// dropped, the next call builds the tables and returns an empty list.
		assertEquals(0, db.getVersion());
		db.execSQL("DROP INDEX Post");
		db.close();
		assertEquals(0, DatabaseHelper.getPosts(0, false).size());
	}

	@Test
	public void insertOrReplaceKeepsReadAndFavorite() {
		// Re-inserting id 1 replaces the title and timestamp, but read and favorite, set to 1 in
		// between, stay 1.
		DatabaseHelper.insertOrUpdatePosts(posts(post(1, "Old", 100)));
		DatabaseHelper.updateReadForPost(1, 1);
		DatabaseHelper.updateFavoriteForPost(1, 1);
		DatabaseHelper.insertOrUpdatePosts(posts(post(1, "New", 200)));

		Post post = DatabaseHelper.getPost(1);
		assertEquals("New", post.title);
		assertEquals(200, post.timestamp);
		assertEquals(1, post.read);
		assertEquals(1, post.favorite);
	}

	@Test
	public void categoriesAreReplacedAndPostsWithoutOneDeleted() {
		DatabaseHelper.insertOrUpdatePosts(posts(post(1, "A", 100), post(2, "B", 200)));
		DatabaseHelper.insertPostCategories(categories(1, 0, 2, 0));
		// This category list replaces the earlier one, so post 2 loses category 0 and leaves that
		// list; deleteOldPosts then removes it as a post without a category.
		DatabaseHelper.insertPostCategories(categories(1, 0));
		assertEquals(Arrays.asList(1L), ids(DatabaseHelper.getPosts(0, false)));

		DatabaseHelper.deleteOldPosts();
		assertNull(DatabaseHelper.getPost(2));
		assertEquals("A", DatabaseHelper.getPost(1).title);
	}

	@Test
	public void postsComeNewestFirstOnceEachAndFavoritesFromEveryCategory() {
		DatabaseHelper.insertOrUpdatePosts(posts(post(1, "A", 100), post(2, "B", 300), post(3, "C", 200)));
		// Post 2 is in categories 0 and 1 but is listed once. Category 0 gives 2 then 1
		// (timestamps 300, 100). With -1 and favorites true, posts 2 and 3 come from both
		// categories, newest first (300, 200).
		DatabaseHelper.insertPostCategories(categories(1, 0, 2, 0, 2, 1, 3, 1));
		DatabaseHelper.updateFavoriteForPost(2, 1);
		DatabaseHelper.updateFavoriteForPost(3, 1);

		assertEquals(Arrays.asList(2L, 1L), ids(DatabaseHelper.getPosts(0, false)));
		assertEquals(Arrays.asList(2L, 3L), ids(DatabaseHelper.getPosts(-1, true)));
	}

	@Test
	public void updatesOfAnUnknownPostAreFalse() {
		// Id 99 matches no row, so both updates return false.
		assertFalse(DatabaseHelper.updateReadForPost(99, 1));
		assertFalse(DatabaseHelper.updateFavoriteForPost(99, 1));
	}

	private static List<String> columns(String table) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		List<String> columns = new ArrayList<String>();
		while (c.moveToNext()) {
			columns.add(c.getString(c.getColumnIndex("name")));
		}
		c.close();
		DatabaseManager.getInstance().closeDatabase();
		return columns;
	}

	private static Post post(long id, String title, long timestamp) {
		Post post = new Post();
		post.id = id;
		post.title = title;
		// Every text field is an empty string, so the posts differ only in id, title and
		// timestamp.
		post.description = post.html = post.link = post.imageUrl = post.youtubeId = "";
		post.timestamp = timestamp;
		return post;
	}

	private static ArrayList<Post> posts(Post... posts) {
		return new ArrayList<Post>(Arrays.asList(posts));
	}

	/**
	 * Pairs of post id and category id.
	 */
	private static ArrayList<PostCategory> categories(long... pairs) {
		ArrayList<PostCategory> categories = new ArrayList<PostCategory>();
		for (int i = 0; i < pairs.length; i += 2) {
			PostCategory category = new PostCategory();
			category.postId = pairs[i];
			category.categoryId = pairs[i + 1];
			categories.add(category);
		}
		return categories;
	}
}
