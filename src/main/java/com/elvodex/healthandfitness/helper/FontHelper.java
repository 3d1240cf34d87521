/*
 * Loads TrueType fonts from the app's assets by name and maps numeric font and style index pairs
 * to those names. chooseTypeface picks a name through nested switches and hands it to getTypeface,
 * which creates each Typeface once under a lock on the shared static cache and returns the cached
 * instance on later calls. Index pairs outside the handled ranges produce null.
 */
package com.elvodex.healthandfitness.helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontHelper {
	/**
	 * The %s is filled with a typeface name, so ROBOTO_BOLD resolves to "fonts/Roboto-Bold.ttf"
	 * relative to the assets root.
	 */
	private static final String FONT_PATH = "fonts/%s.ttf";
	
	/**
	 * Shared by all callers for the life of the process and keyed by the bare name, not the full
	 * path; entries are never removed.
	 */
	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
	
	/**
	 * Each constant must equal the file stem of a .ttf under fonts/ in the assets, so renaming an
	 * asset means changing its constant too.
	 */
	public static final String ROBOTO_REGULAR = "Roboto-Regular";
	public static final String ROBOTO_BOLD = "Roboto-Bold";
	public static final String ROBOTO_ITALIC = "Roboto-Italic";
	public static final String ROBOTO_BOLD_ITALIC = "Roboto-BoldItalic";
	public static final String ROBOTO_MEDIUM = "Roboto-Medium";
	public static final String ROBOTO_MEDIUM_ITALIC = "Roboto-MediumItalic";
	public static final String ROBOTO_LIGHT = "Roboto-Light";
	public static final String ROBOTO_LIGHT_ITALIC = "Roboto-LightItalic";
	public static final String ROBOTO_THIN = "Roboto-Thin";
	public static final String ROBOTO_THIN_ITALIC = "Roboto-ThinItalic";
	public static final String ROBOTO_BLACK = "Roboto-Black";
	public static final String ROBOTO_BLACK_ITALIC = "Roboto-BlackItalic";
	
	public static final String SPACE_AGE = "SpaceAge";
	
	public static final String FOUGHT_KNIGHT = "FoughtKnight";

	/**
	 * The check and the insert sit under one lock, so concurrent first calls for the same name
	 * create the Typeface only once. If createFromAsset throws, for example for a missing file,
	 * nothing is cached and the exception reaches the caller. Hashtable rejects null keys, so a
	 * null name throws NullPointerException.
	 */
	public static Typeface getTypeface(Context context, String typefaceName) {
		synchronized (cache) {
			if (!cache.containsKey(typefaceName)) {
				Typeface tf = Typeface.createFromAsset(context.getAssets(), String.format(FONT_PATH, typefaceName));
				cache.put(typefaceName, tf);
			}
			return cache.get(typefaceName);
		}
	}
	
	/**
	 * font selects a family from 0 to 6, and fontStyle selects 0 to 3, which family 0 maps to
	 * regular, bold, italic and bold italic. Any other value of either argument matches no case
	 * and leaves tf null.
	 */
	public static Typeface chooseTypeface(Context context, int font, int fontStyle) {
		Typeface tf = null;
		
		switch (font) {
			case 0:
				switch (fontStyle) {
					case 0:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_REGULAR);
						break;
					case 1:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_BOLD);
						break;
					case 2:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_ITALIC);
						break;
					case 3:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_BOLD_ITALIC);
						break;
				}
				break;
			// Medium, Light, Thin and Black have no bold files here, so styles 1 and 3 fall back
			// to the upright face and only style 2 picks the italic file; for example (2, 3)
			// returns Roboto-Light.
			case 1:
				switch (fontStyle) {
					case 0:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_MEDIUM);
						break;
					case 1:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_MEDIUM);
						break;
					case 2:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_MEDIUM_ITALIC);
						break;
					case 3:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_MEDIUM);
						break;
				}
				break;
			case 2:
				switch (fontStyle) {
					case 0:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_LIGHT);
						break;
					case 1:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_LIGHT);
						break;
					case 2:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_LIGHT_ITALIC);
						break;
					case 3:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_LIGHT);
						break;
				}
				break;
			case 3:
				switch (fontStyle) {
					case 0:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_THIN);
						break;
					case 1:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_THIN);
						break;
					case 2:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_THIN_ITALIC);
						break;
					case 3:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_THIN);
						break;
				}
				break;
			case 4:
				switch (fontStyle) {
					case 0:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_BLACK);
						break;
					case 1:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_BLACK);
						break;
					case 2:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_BLACK_ITALIC);
						break;
					case 3:
						tf = FontHelper.getTypeface(context, FontHelper.ROBOTO_BLACK);
						break;
				}
				break;
			// SpaceAge and FoughtKnight ignore the style: every style from 0 to 3 loads the same
			// face, while other style values still give null.
			case 5:
				switch (fontStyle) {
					case 0:
						tf = FontHelper.getTypeface(context, FontHelper.SPACE_AGE);
						break;
					case 1:
						tf = FontHelper.getTypeface(context, FontHelper.SPACE_AGE);
						break;
					case 2:
						tf = FontHelper.getTypeface(context, FontHelper.SPACE_AGE);
						break;
					case 3:
						tf = FontHelper.getTypeface(context, FontHelper.SPACE_AGE);
						break;
				}
				break;
			case 6:
				switch (fontStyle) {
					case 0:
						tf = FontHelper.getTypeface(context, FontHelper.FOUGHT_KNIGHT);
						break;
					case 1:
						tf = FontHelper.getTypeface(context, FontHelper.FOUGHT_KNIGHT);
						break;
					case 2:
						tf = FontHelper.getTypeface(context, FontHelper.FOUGHT_KNIGHT);
						break;
					case 3:
						tf = FontHelper.getTypeface(context, FontHelper.FOUGHT_KNIGHT);
						break;
				}
				break;
		}

		// Null for any unmatched font or style index, so callers must handle a null Typeface.
		return tf;
	}
}
