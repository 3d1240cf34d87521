/*
 * Runs WebService against Answering, whose url gives an address that answers with a set status and
 * body and records the last request in lastRequest. The tests check GET and POST requests, JSON
 * parsing and the success flag, and that a failed service sends no further requests.
 */
package com.elvodex.healthandfitness.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvodex.healthandfitness.Services.Answering;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	@Test
	public void getWithoutParamsAndPostWithParams() throws Exception {
		Answering object = new Answering(200, "{\"a\": 1}", true);
		WebService get = new WebService(object.url("get?x=1")) {};
		assertEquals(1, get.getJsonObject(null).getInt("a"));
		// With null params the request is a GET that keeps the URL's own query. lastRequest reads
		// as method, query and body, so the body here is empty.
		assertEquals("GET x=1 ", object.lastRequest);

		Answering array = new Answering(201, "[1, 2]", true);
		WebService post = new WebService(array.url("post")) {};
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("a", "1"),
				new BasicNameValuePair("b", "2"));
		assertEquals(2, post.getJsonArray(params).length());
		// With params the request is a POST with no query (null) and a form-encoded body; status
		// 201 still counts as success.
		assertEquals("POST null a=1&b=2", array.lastRequest);
		assertTrue(post.getSuccess());
	}

	@Test
	public void otherStatusOrBadJsonFailsAndLaterRequestsAreSkipped() throws Exception {
		Answering notFound = new Answering(404, "{}", true);
		WebService failed = new WebService(notFound.url("missing")) {};
		assertNull(failed.getJsonObject(null));
		assertFalse(failed.getSuccess());
		notFound.lastRequest = null;
		// After a 404 the flag is false, and the next call returns null without sending anything,
		// since the cleared lastRequest stays null.
		assertNull(failed.getJsonObject(null));
		assertNull(notFound.lastRequest);

		WebService badJson = new WebService(new Answering(200, "not json", true).url("x")) {};
		// A 200 whose body is not JSON also yields null and success false.
		assertNull(badJson.getJsonArray(null));
		assertFalse(badJson.getSuccess());
	}

	@Test
	public void getPostsParseFailuresLeaveSuccessFalse() throws Exception {
		// Each answer lacks something parsing needs: success false, no posts arrays, or a post
		// with only an id. The fetch itself succeeds, but parseData then sets success to false.
		String[] answers = { "{\"success\": false}", "{\"success\": true, \"timestamp\": 1}",
				"{\"success\": true, \"timestamp\": 1, \"posts\": [{\"id\": 1}], \"post_categories\": []}" };
		for (String answer : answers) {
			new Answering(200, answer, true).usedForPosts();
			GetPosts getPosts = new GetPosts();
			getPosts.getData();
			assertTrue(getPosts.getSuccess());
			getPosts.parseData();
			assertFalse(answer, getPosts.getSuccess());
		}
	}
}
