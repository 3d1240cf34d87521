/*
 * Base for HTTP calls that return JSON, with one success flag shared by every step. getJsonObject
 * and getJsonArray send a POST with a form body when parameters are given and a GET otherwise,
 * read the body of a 200 or 201 response as UTF-8, and parse it. Any failure along the way prints
 * the stack trace, sets success false and yields null. Nothing in this class sets success back to
 * true after the constructor, so once it is false, later requests on the same instance skip the
 * network and return null.
 */
package com.elvodex.healthandfitness.server;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebService {
	/**
	 * Seconds; get and post multiply by 1000, giving 30000 ms for both the connect and the read
	 * timeout.
	 */
	protected static final int TIMEOUT = 30;
	
	protected String url;
	protected boolean success;

	protected WebService(String url) {
		this.url = url;
		// Must start true, because getResponse sends a request only while success holds.
		success = true;
	}

	public boolean getSuccess() {
		return success;
	}

	/**
	 * Returns null both when the request fails and when the body is not a JSON object; both cases
	 * also leave success false.
	 */
	protected JSONObject getJsonObject(List<NameValuePair> params) {
		String response = getResponse(params);

		if (success) {
			try {
				return new JSONObject(response);
			} catch (Exception e) {
				e.printStackTrace();

				success = false;
			}
		}

		return null;
	}

	protected JSONArray getJsonArray(List<NameValuePair> params) {
		String response = getResponse(params);

		if (success) {
			try {
				return new JSONArray(response);
			} catch (Exception e) {
				e.printStackTrace();

				success = false;
			}
		}

		return null;
	}

	private String getResponse(List<NameValuePair> params) {
		String parameters = null;
		if (params != null) {
			parameters = createParameters(params);
		}
	
		// Non-null params mean POST and null params mean GET; an empty list builds "" and still
		// sends a POST with an empty body. If createParameters failed, success is already false
		// and null returns with no request.
		return success ? parameters != null ? post(url, parameters) : get(url) : null;
	}

	private String get(String urlString) {
		int timeout = TIMEOUT * 1000;

		String result;
	
		try {
			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-length", "0");
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(timeout);
			urlConnection.setReadTimeout(timeout);

			result = doRequest(urlConnection);
		} catch (Exception e) {
			e.printStackTrace();
	
			success = false;
			result = null;
		}
	
		return result;
	}

	private String post(String urlString, String parameters) {
		int timeout = TIMEOUT * 1000;

		String result;
	
		try {
			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	
			urlConnection.setRequestMethod("POST");
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(timeout);
			urlConnection.setReadTimeout(timeout);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setFixedLengthStreamingMode(parameters.getBytes().length);

			// The body is written and the streams closed before doRequest asks for the response
			// code.
			OutputStream outputStream = urlConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
			writer.write(parameters);
			writer.flush();
			writer.close();
			outputStream.close();
	
			result = doRequest(urlConnection);
		} catch (Exception e) {
			e.printStackTrace();
	
			success = false;
			result = null;
		}
	
		return result;
	}

	/**
	 * Only 200 and 201 count as success; any other status returns null and clears success. The
	 * finally block disconnects on every path, after the body has already been read into a string.
	 */
	private String doRequest(HttpURLConnection urlConnection) {
		String result = null;

		try {
			urlConnection.connect();

			int status = urlConnection.getResponseCode();
	
			switch (status) {
				case HttpURLConnection.HTTP_OK:
				case HttpURLConnection.HTTP_CREATED:
					InputStream is = urlConnection.getInputStream();		
					result = IOUtils.toString(is, Charset.forName("UTF-8"));
					is.close();
					break;
				default:
					result = null;
					success = false;
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
	
			result = null;	
			success = false;	
		} finally {
			urlConnection.disconnect();
		}

		return result;
	}
	
	/**
	 * Joins pairs as name=value separated by "&", appending names and values as given;
	 * [(a,1),(b,2)] becomes "a=1&b=2", and a null value is appended as the text "null".
	 */
	private String createParameters(List<NameValuePair> params) {
		String result = null;
		
		try {
	        StringBuilder builder = new StringBuilder();

			int size = params.size();
			for (int i = 0; i < size; i++) {
				if (i != 0) {
					builder.append("&");
				}

				NameValuePair pair = params.get(i);

				builder.append(pair.getName());
                builder.append("=");
                builder.append(pair.getValue());
			}
	
			result = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
	
			success = false;
			result = null;
		}
	
		return result;
	}
}
