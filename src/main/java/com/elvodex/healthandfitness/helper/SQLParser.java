package com.elvodex.healthandfitness.helper;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Splits an SQL script into its statements.
 */
public class SQLParser {

	/**
	 * The statements of the script, split on ';', with comments and blank statements left out.
	 */
	public static String[] parseSqlFile(InputStream is) throws IOException {
		String script;
		try {
			script = IOUtils.toString(is, "UTF-8");
		} finally {
			is.close();
		}
		script = script.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("--[^\n]*", "");

		ArrayList<String> statements = new ArrayList<String>();
		for (String statement : script.split(";")) {
			statement = statement.trim();
			if (statement.length() > 0) {
				statements.add(statement);
			}
		}
		return statements.toArray(new String[statements.size()]);
	}
}
