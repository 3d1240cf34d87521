package com.elvodex.healthandfitness.model;

/**
 * A row of the PostCategory table: post postId belongs to category categoryId.
 */
public class PostCategory {
	public long postId;
	public long categoryId;
}
