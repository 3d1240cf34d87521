package com.elvodex.healthandfitness.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.elvodex.healthandfitness.model.Post;
import com.elvodex.healthandfitness.model.PostCategory;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Database Helper Class with default SQLite database creation, inserting,
 * selecting...
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "elvodex.db";

	// Table Names
	public static final String TABLE_POST = "Post";
	public static final String TABLE_POST_CATEGORY = "PostCategory";

	// Common Column Names
	private static final String KEY_ID = "ID";

	// Post Column Names
	private static final String KEY_TITLE = "Title";
	private static final String KEY_DESCRIPTION = "Description";
	private static final String KEY_HTML = "HTML";
	private static final String KEY_LINK = "Link";
	private static final String KEY_IMAGE_URL = "ImageURL";
	private static final String KEY_YOUTUBE_ID = "YoutubeID";
	private static final String KEY_TIMESTAMP = "Timestamp";
	private static final String KEY_READ = "Read";
	private static final String KEY_FAVORITE = "Favorite";

	// PostCategory Column Names
	private static final String KEY_POST_ID = "PostID";
	private static final String KEY_CATEGORY_ID = "CategoryID";

	// Context
	private final Context context;

	/**
	 * The context is kept so onCreate and onUpgrade can read SQL scripts from assets.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Insert new posts or replace existing ones in Database, keeping their
	 * 'Read' and 'Favorite' values.
	 * 
	 * @param posts
	 *            ArrayList of Posts
	 * 
	 * @return false if inserting failed, true otherwise.
	 */
	public static synchronized boolean insertOrUpdatePosts(
			ArrayList<Post> posts) {
		// A null list writes nothing and still returns true. Only an exception during the insert
		// returns false.
		if (posts != null) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

			// INSERT OR REPLACE deletes the old row and inserts a fresh one. The subselects read
			// the old Read and Favorite values first, using 0 for posts not yet stored.
			String sql = "INSERT OR REPLACE INTO " + TABLE_POST + " ("
					+ KEY_ID + "," + KEY_TITLE + "," + KEY_DESCRIPTION + ","
					+ KEY_HTML + "," + KEY_LINK + "," + KEY_IMAGE_URL + ","
					+ KEY_YOUTUBE_ID + "," + KEY_TIMESTAMP + "," + KEY_READ
					+ "," + KEY_FAVORITE + ") VALUES (?,?,?,?,?,?,?,?,"
					+ "COALESCE((SELECT " + KEY_READ + " FROM " + TABLE_POST
					+ " WHERE " + KEY_ID + " = ?),0),"
					+ "COALESCE((SELECT " + KEY_FAVORITE + " FROM "
					+ TABLE_POST + " WHERE " + KEY_ID + " = ?),0));";

			// Compiled once and rebound for every post.
			SQLiteStatement statement = db.compileStatement(sql);

			// One transaction covers the whole batch, so either all posts are written or none are.
			db.beginTransaction();
			try {
				Post post;
				int posts_size = posts.size();
				for (int i = 0; i < posts_size; i++) {

					post = posts.get(i);

					statement.clearBindings();

					// posts
					statement.bindLong(1, post.id);
					// bindString throws on a null value. That aborts the batch, rolls it back and
					// returns false.
					statement.bindString(2, post.title);
					statement.bindString(3, post.description);
					statement.bindString(4, post.html);
					statement.bindString(5, post.link);
					statement.bindString(6, post.imageUrl);
					statement.bindString(7, post.youtubeId);
					statement.bindLong(8, post.timestamp);
					// Parameters 9 and 10 are the ID used by the two COALESCE subselects.
					statement.bindLong(9, post.id);
					statement.bindLong(10, post.id);

					statement.execute();
				}
				db.setTransactionSuccessful();
				// The return still runs the finally block, which commits and closes.
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The transaction commits only if setTransactionSuccessful was reached; otherwise
				// it rolls back.
				db.endTransaction();
				statement.close();
				// Every openDatabase call is paired with closeDatabase on every path.
				DatabaseManager.getInstance().closeDatabase();
			}
			return false;
		}
		return true;
	}

	/**
	 * Delete posts from Database that aren't associated with any category i.e. are old.
	 */
	public static synchronized void deleteOldPosts() {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Deletes every post that has no PostCategory row, whatever its Favorite value. The result
		// therefore depends on PostCategory being current.
		db.delete(TABLE_POST, KEY_ID + " NOT IN (SELECT " + KEY_POST_ID + " FROM "
				+ TABLE_POST_CATEGORY + ")", null);
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * Get posts for category.
	 * 
	 * @param postCategory
	 *            Post category ID.
	 * @param favoritesFromAllCategories
	 *            If we should return posts only from current category or all
	 *            favorite posts from all categories
	 * 
	 * @return ArrayList of Posts.
	 */
	public static synchronized ArrayList<Post> getPosts(int postCategory,
			boolean favoritesFromAllCategories) {

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		// Select posts query
		String selectQuery = "SELECT " + TABLE_POST + "." + KEY_ID + ", "
				+ TABLE_POST + "." + KEY_TITLE + ", " + TABLE_POST + "."
				+ KEY_DESCRIPTION + ", " + TABLE_POST + "." + KEY_HTML + ", "
				+ TABLE_POST + "." + KEY_LINK + ", " + TABLE_POST + "."
				+ KEY_IMAGE_URL + ", " + TABLE_POST + "." + KEY_YOUTUBE_ID
				+ ", " + TABLE_POST + "." + KEY_TIMESTAMP + ", " + TABLE_POST
				+ "." + KEY_READ + ", " + TABLE_POST + "." + KEY_FAVORITE
				+ " FROM " + TABLE_POST_CATEGORY + " JOIN " + TABLE_POST
				+ " ON (" + TABLE_POST_CATEGORY + "." + KEY_POST_ID + " = "
				+ TABLE_POST + "." + KEY_ID + ")";
		// In favorites mode the postCategory argument is ignored.
		if (favoritesFromAllCategories)
			selectQuery += " WHERE " + TABLE_POST + "." + KEY_FAVORITE + " = 1";
		else
			selectQuery += " WHERE " + TABLE_POST_CATEGORY + "."
					+ KEY_CATEGORY_ID + " = " + postCategory;
		// The join yields one row per category a post belongs to. GROUP BY ID collapses these to
		// one post, and posts are ordered newest first.
		selectQuery += " GROUP BY " + TABLE_POST + "." + KEY_ID + " ORDER BY "
				+ TABLE_POST + "." + KEY_TIMESTAMP + " DESC";

		Cursor c = db.rawQuery(selectQuery, null);

		ArrayList<Post> posts = new ArrayList<Post>();

		// An empty result gives an empty list, never null.
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					Post post = new Post();
					// The column indexes follow the order of the SELECT list above.
					post.id = c.getLong(0);
					post.title = c.getString(1);
					post.description = c.getString(2);
					post.html = c.getString(3);
					post.link = c.getString(4);
					post.imageUrl = c.getString(5);
					post.youtubeId = c.getString(6);
					post.timestamp = c.getLong(7);
					post.read = c.getInt(8);
					post.favorite = c.getInt(9);
					posts.add(post);
				} while (c.moveToNext());
			}
			c.close();
		}
		DatabaseManager.getInstance().closeDatabase();
		return posts;
	}

	/**
	 * Get Post with provided post ID.
	 * 
	 * @param postId
	 *            Post ID.
	 * 
	 * @return Post.
	 */
	public static synchronized Post getPost(long postId) {

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_POST + " WHERE "
				+ KEY_ID + " = " + postId;

		Cursor c = db.rawQuery(selectQuery, null);

		// Stays null when no row has this ID.
		Post post = null;

		if (c != null) {
			if (c.moveToFirst()) {
				do {
					post = new Post();
					post.id = c.getLong(0);
					post.title = c.getString(1);
					post.description = c.getString(2);
					post.html = c.getString(3);
					post.link = c.getString(4);
					post.imageUrl = c.getString(5);
					post.youtubeId = c.getString(6);
					post.timestamp = c.getLong(7);
					post.read = c.getInt(8);
					post.favorite = c.getInt(9);
				} while (c.moveToNext());
			}
			c.close();
		}
		DatabaseManager.getInstance().closeDatabase();
		return post;
	}

	/**
	 * Update 'Read' column for provided Post ID.
	 * 
	 * @param postId
	 *            Post ID.
	 * @param read
	 *            New 'Read' column value for provided post.
	 * 
	 * @return Boolean whether update was successful or not.
	 */
	public static synchronized boolean updateReadForPost(long postId, int read) {
		boolean result = true;

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_READ, read);
		int update = db
				.update(TABLE_POST, values, KEY_ID + " = " + postId, null);
		// Returns false when no row has this ID. The same rule applies to updateFavoriteForPost.
		if (update == 0) {
			result = false;
		}
		DatabaseManager.getInstance().closeDatabase();
		return result;
	}

	/**
	 * Update 'Favorite' column for provided Post ID.
	 * 
	 * @param postId
	 *            Post ID.
	 * @param favorite
	 *            New 'Favorite' column value for provided post.
	 * 
	 * @return Boolean whether update was successful or not.
	 */
	public static synchronized boolean updateFavoriteForPost(long postId,
			int favorite) {
		boolean result = true;

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_FAVORITE, favorite);
		int update = db
				.update(TABLE_POST, values, KEY_ID + " = " + postId, null);
		if (update == 0) {
			result = false;
		}
		DatabaseManager.getInstance().closeDatabase();
		return result;
	}

	/**
	 * Delete old and insert new post categories.
	 * 
	 * @param postCategories
	 *            ArrayList of PostCategories
	 */
	public static synchronized boolean insertPostCategories(
			ArrayList<PostCategory> postCategories) {
		if (postCategories != null) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

			// With no column list, values bind in table column order: post ID, then category ID.
			String sql = "INSERT INTO " + TABLE_POST_CATEGORY + " VALUES"
					+ " (?,?);";

			SQLiteStatement statement = db.compileStatement(sql);

			db.beginTransaction();
			try {
				// The delete runs inside the transaction, so it is undone if the inserts roll back.
				db.delete(TABLE_POST_CATEGORY, null, null);

				PostCategory postCategory;
				int postCategories_size = postCategories.size();
				for (int i = 0; i < postCategories_size; i++) {
					postCategory = postCategories.get(i);

					statement.clearBindings();
					statement.bindLong(1, postCategory.postId);
					statement.bindLong(2, postCategory.categoryId);
					statement.execute();
				}
				db.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				statement.close();
				DatabaseManager.getInstance().closeDatabase();
			}
			return false;
		}
		return true;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creating Tables if they doesn't exist already from assets SQL script
		try {
			// Each statement parsed from the asset runs in turn. An exception is rethrown, so
			// SQLiteOpenHelper rolls the creation back and runs it again on the next open.
			InputStream is = context.getResources().getAssets()
					.open("create_database.sql");
			String[] statements = SQLParser.parseSqlFile(is);
			for (String statement : statements) {
				db.execSQL(statement);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Updating tables if they need updating from assets SQL script
		try {
			// The same script runs for every version change, whatever oldVersion is. An exception
			// is rethrown, so the upgrade rolls back and the version stays.
			InputStream is = context.getResources().getAssets()
					.open("upgrade_database.sql");
			String[] statements = SQLParser.parseSqlFile(is);
			for (String statement : statements) {
				db.execSQL(statement);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
	    super.onOpen(db);
	}
}
