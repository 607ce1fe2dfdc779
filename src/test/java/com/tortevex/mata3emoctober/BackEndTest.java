/*
 * Calls the back end replacement's pages directly and checks the rules that likes, votes and
 * ratings depend on. Likes toggle per user and can all be cleared at once, and each user holds one
 * vote per item. A new rating replaces the same user's old one and moves the average, and a
 * restaurant with no menu answers "none".
 */
package com.tortevex.mata3emoctober;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The back end replacement's rules, which the likes, votes and ratings rest on. */
public class BackEndTest extends AppRun {

	JSONObject menu(String uid) throws Exception {
		return new JSONObject(get("getMenu.php?id=1&uid=" + uid));
	}

	@Test
	public void likesToggleAndClearAllPerUser() throws Exception {
		get("toggleLike.php?uid=a&rid=1");
		get("toggleLike.php?uid=a&rid=2");
		get("toggleLike.php?uid=b&rid=1");
		get("toggleLike.php?uid=a&rid=1");
		// User a liked 1, then 2, then 1 again, so only 2 stays. User b's like of 1 is kept
		// separately.
		assertEquals("[{\"rest_id\":\"2\"}]", new JSONObject(get("getMata3em.php?lid=a")).getJSONArray("user").toString());
		get("toggleLike.php?uid=a&rid=&all=1");
		assertEquals(0, new JSONObject(get("getMata3em.php?lid=a")).getJSONArray("user").length());
		assertEquals(1, new JSONObject(get("getMata3em.php?lid=b")).getJSONArray("user").length());
	}

	@Test
	public void votesAreOnePerUserAndItemAndTheirCountsFollow() throws Exception {
		get("vote.php?uid=a&iid=11&rid=1&type=1");
		get("vote.php?uid=b&iid=11&rid=1&type=1");
		get("vote.php?uid=a&iid=11&rid=1&type=2");
		JSONObject item = menu("a").getJSONArray("menu").getJSONObject(0);
		assertEquals("1", item.getString("upvotes"));
		assertEquals("1", item.getString("downvotes"));
		// a's downvote (type 2) replaced a's upvote (type 1), so each count is 1: b's up and a's
		// down.
		assertEquals("2", menu("a").getJSONArray("user").getJSONObject(0).getString("type"));

		get("vote.php?uid=a&iid=11&rid=1&type=0");
		// Type 0 withdraws a's vote, so the downvote goes and a has no vote left.
		assertEquals("0", menu("a").getJSONArray("menu").getJSONObject(0).getString("downvotes"));
		assertEquals(0, menu("a").getJSONArray("user").length());
	}

	@Test
	public void aNewRatingReplacesTheUsersOldOneAndTheAverageFollows() throws Exception {
		get("addRating.php?uid=seed1&rid=1&rating=1&desc=" + "cold%20today");
		JSONArray ratings = new JSONObject(get("getRatings.php?id=1")).getJSONArray("ratings");
		assertEquals(2, ratings.length());
		assertEquals("cold today", ratings.getJSONObject(1).getString("desc"));
		JSONObject pizza = new JSONObject(get("getMata3em.php?lid=a")).getJSONArray("rest").getJSONObject(0);
		// seed1's earlier rating of restaurant 1 was replaced, not added, so there are still two
		// ratings. An average of 3.0 with the new rating of 1 means the other rating is 5.
		assertEquals("3.0", pizza.getString("rating"));
		assertEquals("2", pizza.getString("rating_count"));
	}

	@Test
	public void aRestaurantWithoutAMenuAnswersNone() throws Exception {
		assertEquals("none", get("getMenu.php?id=3&uid=a"));
	}
}
