package com.elvodex.healthandfitness.model;

/**
 * A post as stored in the Post table. read and favorite are 0 or 1.
 */
public class Post {
	public long id;
	public String title;
	public String description;
	public String html;
	public String link;
	public String imageUrl;
	public String youtubeId;
	public long timestamp;
	public int read;
	public int favorite;
}
