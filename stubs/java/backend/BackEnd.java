/*
 * Replacement for the app's PHP back end, which can't be had: a small HTTP server on 127.0.0.1
 * that serves the pages the app GETs (server_info.txt, getMata3em.php, getMenu.php, vote.php,
 * getRatings.php, addRating.php, toggleLike.php, createUser.php) under one folder. Its state is
 * held in memory, seeded from stubs/seed.json, and every answer is computed from that state.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BackEnd implements HttpHandler {

	public static final String FOLDER = "mata3em";

	private final HttpServer server;
	private final JSONArray restaurants;
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> ratings = new ArrayList<JSONObject>();
	private final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	/** item id -> (user id -> vote type, 1 up or 2 down) */
	private final Map<String, Map<String, String>> votes = new HashMap<String, Map<String, String>>();

	/** Starts a back end on 127.0.0.1 at the given port (0 picks a free one), seeded from the file. */
	public static BackEnd start(int port, File seed) throws IOException, JSONException {
		return new BackEnd(port, new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
	}

	private BackEnd(int port, JSONObject seed) throws IOException, JSONException {
		restaurants = seed.getJSONArray("restaurants");
		JSONArray seedUsers = seed.getJSONArray("users");
		for (int i = 0; i < seedUsers.length(); i++)
			users.put(seedUsers.getJSONObject(i).getString("id"), seedUsers.getJSONObject(i));
		JSONArray seedRatings = seed.getJSONArray("ratings");
		for (int i = 0; i < seedRatings.length(); i++)
			ratings.add(seedRatings.getJSONObject(i));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/" + FOLDER + "/", this);
		server.start();
	}

	/** What server_info.txt answers, and Utility.server then holds: "127.0.0.1:PORT/folder/". */
	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort() + "/" + FOLDER + "/";
	}

	/** The address of server_info.txt, for the app's server_info setting. */
	public String serverInfoUrl() {
		return "http://" + address() + "server_info.txt";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		String body;
		int status = 200;
		try {
			synchronized (this) {
				body = answer(page, query);
			}
		} catch (JSONException e) {
			body = e.toString();
			status = 500;
		}
		if (body == null) {
			body = "no such page: " + page;
			status = 404;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String answer(String page, Map<String, String> q) throws JSONException {
		if (page.equals("server_info.txt"))
			return address();
		if (page.equals("getMata3em.php"))
			return getMata3em(q.get("lid"));
		if (page.equals("getMenu.php"))
			return getMenu(q.get("id"), q.get("uid"));
		if (page.equals("vote.php"))
			return vote(q.get("uid"), q.get("iid"), q.get("type"));
		if (page.equals("getRatings.php"))
			return getRatings(q.get("id"));
		if (page.equals("addRating.php"))
			return addRating(q.get("uid"), q.get("rid"), q.get("rating"), q.get("desc"));
		if (page.equals("toggleLike.php"))
			return toggleLike(q.get("uid"), q.get("rid"), "1".equals(q.get("all")));
		if (page.equals("createUser.php"))
			return createUser(q.get("uid"), q.get("name"), q.get("email"), q.get("pic"));
		return null;
	}

	private String getMata3em(String uid) throws JSONException {
		JSONArray rest = new JSONArray();
		for (int i = 0; i < restaurants.length(); i++) {
			JSONObject r = restaurants.getJSONObject(i);
			JSONObject out = new JSONObject();
			for (String key : new String[] {"id", "name", "thumb", "loc", "address", "times", "image", "mapx", "mapy"})
				out.put(key, r.getString(key));
			out.put("desc", r.getJSONArray("desc"));
			out.put("tels", r.getJSONArray("tels"));
			int count = 0, total = 0;
			for (JSONObject rating : ratings) {
				if (rating.getString("rest_id").equals(r.getString("id"))) {
					count++;
					total += Integer.parseInt(rating.getString("rating"));
				}
			}
			out.put("rating", count == 0 ? "0" : String.format(Locale.US, "%.1f", (float) total / count));
			out.put("rating_count", String.valueOf(count));
			rest.put(out);
		}
		JSONArray user = new JSONArray();
		for (String rid : likesOf(uid))
			user.put(new JSONObject().put("rest_id", rid));
		return new JSONObject().put("rest", rest).put("user", user).toString();
	}

	private String getMenu(String rid, String uid) throws JSONException {
		JSONObject r = restaurant(rid);
		if (r == null || !r.has("menu"))
			return "none";
		JSONArray menu = new JSONArray(), user = new JSONArray();
		JSONArray items = r.getJSONArray("menu");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = new JSONObject(items.getJSONObject(i).toString());
			Map<String, String> itemVotes = votesOf(item.getString("id"));
			int up = 0, down = 0;
			for (String type : itemVotes.values()) {
				if (type.equals("1"))
					up++;
				else
					down++;
			}
			menu.put(item.put("upvotes", String.valueOf(up)).put("downvotes", String.valueOf(down)));
			if (itemVotes.containsKey(uid))
				user.put(new JSONObject().put("item_id", item.getString("id")).put("type", itemVotes.get(uid)));
		}
		return new JSONObject().put("menu", menu).put("user", user).toString();
	}

	/** Type 0 clears the user's vote on the item, 1 votes up, 2 down: one vote per user and item. */
	private String vote(String uid, String iid, String type) {
		if (type.equals("0"))
			votesOf(iid).remove(uid);
		else
			votesOf(iid).put(uid, type);
		return "done";
	}

	private String getRatings(String rid) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject rating : ratings) {
			if (!rating.getString("rest_id").equals(rid))
				continue;
			JSONObject user = users.get(rating.getString("user_id"));
			out.put(new JSONObject().put("user", user.getString("name")).put("user_id", rating.getString("user_id"))
					.put("desc", rating.getString("desc")).put("rating", rating.getString("rating"))
					.put("date", rating.getString("date")).put("thumb", user.getString("pic")));
		}
		return new JSONObject().put("ratings", out).toString();
	}

	/** One rating per user and restaurant: a new one replaces the old. */
	private String addRating(String uid, String rid, String rating, String desc) throws JSONException {
		for (int i = ratings.size() - 1; i >= 0; i--) {
			if (ratings.get(i).getString("user_id").equals(uid) && ratings.get(i).getString("rest_id").equals(rid))
				ratings.remove(i);
		}
		ratings.add(new JSONObject().put("user_id", uid).put("rest_id", rid).put("rating", rating).put("desc", desc)
				.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
		return "done";
	}

	private String toggleLike(String uid, String rid, boolean all) {
		Set<String> liked = likesOf(uid);
		if (all)
			liked.clear();
		else if (!liked.remove(rid))
			liked.add(rid);
		return "done";
	}

	private String createUser(String uid, String name, String email, String pic) throws JSONException {
		users.put(uid, new JSONObject().put("id", uid).put("name", name).put("email", email).put("pic", pic));
		return "done";
	}

	private JSONObject restaurant(String rid) throws JSONException {
		for (int i = 0; i < restaurants.length(); i++) {
			if (restaurants.getJSONObject(i).getString("id").equals(rid))
				return restaurants.getJSONObject(i);
		}
		return null;
	}

	private Set<String> likesOf(String uid) {
		if (!likes.containsKey(uid))
			likes.put(uid, new LinkedHashSet<String>());
		return likes.get(uid);
	}

	private Map<String, String> votesOf(String iid) {
		if (!votes.containsKey(iid))
			votes.put(iid, new HashMap<String, String>());
		return votes.get(iid);
	}

	private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null)
			return query;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return query;
	}
}
