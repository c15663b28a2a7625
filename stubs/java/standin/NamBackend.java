/*
 * Serves the app's backend calls from one synchronized handler: GET requests for matching PNG
 * paths get a generated image, and POSTs carrying the pass-code header are routed by the last path
 * segment to answer, which replies with a JSON status object, or a 404 for an unknown method.
 * Every method but addnamuser and getstorelocationsinfo needs a userId this server issued.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the NAM backend, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the calls QBridgeNamBackendManager makes (a JSON POST to a method name, with the
 * NAM_PASS_CODE header) and serves the offer, merchant and loyalty card images. Its merchants,
 * offers, store locations by zip and card redemptions come from nam-backend.json beside it; the
 * users it registers, their cards and their clipped coupons live in memory.
 *
 * Start it with: mvn -q compile exec:java -Dexec.mainClass=standin.NamBackend -Dexec.arguments=PORT
 */
public class NamBackend {

	/** addloyaltycard refusals, as the app reads them. */
	static final int INVALID_CARD = 8;
	static final int CARD_ALREADY_ADDED = 9;
	static final int OTHER_FAILURE = 10;
	/** A clip or removal that the user's cards don't allow. */
	static final int REFUSED = 11;

	private static final Pattern IMAGE = Pattern.compile("/(offer|merchant|loyalty)/(\\d+)_(\\d+)\\.png");

	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private final JsonObject data;
	private final Map<Integer, User> users = new HashMap<Integer, User>();
	private int nextUserId = 1000;
	private final HttpServer server;

	private static class User {
		/** merchantId to card number */
		final Map<Integer, String> cards = new LinkedHashMap<Integer, String>();
		final Set<Integer> clipped = new LinkedHashSet<Integer>();
	}

	public NamBackend(int port) throws IOException {
		data = gson.fromJson(new InputStreamReader(NamBackend.class.getResourceAsStream("nam-backend.json"),
				StandardCharsets.UTF_8), JsonObject.class);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		NamBackend backend = new NamBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("NAM backend stand-in: -Dnam.backend.prefix=http://127.0.0.1:" + backend.getPort()
				+ "/nambridge/nam/ -Dnam.images.url=http://127.0.0.1:" + backend.getPort());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Matcher image = IMAGE.matcher(path);
		if ("GET".equals(exchange.getRequestMethod()) && image.matches()) {
			send(exchange, 200, "image/png", png(Integer.parseInt(image.group(2)), Integer.parseInt(image.group(3))));
			return;
		}
		if (!"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		// Only the header's presence is checked here; any value passes.
		if (exchange.getRequestHeaders().getFirst("NAM_PASS_CODE") == null) {
			send(exchange, 403, "text/plain", new byte[0]);
			return;
		}
		JsonObject request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
		JsonObject answer = answer(path.substring(path.lastIndexOf('/') + 1), request);
		if (answer == null) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else {
			send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject answer(String method, JsonObject request) {
		if (method.equals("addnamuser")) {
			int userId = nextUserId++;
			users.put(userId, new User());
			JsonObject answer = status(true, 0, "User added");
			answer.addProperty("userId", userId);
			answer.addProperty("cellFireUserId", "CF" + userId);
			answer.addProperty("deviceTypeId", "android-phone".equals(string(request, "deviceType")) ? 3 : 4);
			return answer;
		}
		if (method.equals("getstorelocationsinfo")) {
			JsonObject answer = status(true, 0, "OK");
			JsonElement stores = data.getAsJsonObject("storeLocations").get(string(request, "zipcode"));
			answer.add("locationInfoList", stores == null ? JsonNull.INSTANCE : stores);
			return answer;
		}
		User user = request.has("userId") ? users.get(request.get("userId").getAsInt()) : null;
		if (user == null) {
			return status(false, OTHER_FAILURE, "Unknown user");
		}
		switch (method) {
		case "getmerchantsandoffers": {
			JsonObject content = new JsonObject();
			content.add("qVersion", data.get("qVersion"));
			content.add("merchants", data.get("merchants"));
			JsonObject answer = status(true, 0, "OK");
			answer.add("content", content);
			return answer;
		}
		case "getactivecouponsbyretailer":
		case "getclippedcouponlist":
		case "getredeemedcouponlist": {
			Set<Integer> redeemed = redeemed(user);
			JsonArray offers = new JsonArray();
			for (JsonElement element : data.getAsJsonArray("offers")) {
				JsonObject offer = element.getAsJsonObject();
				int couponId = offer.get("couponId").getAsInt();
				boolean listed;
				if (method.equals("getactivecouponsbyretailer")) {
					listed = offer.getAsJsonArray("merchantIds").contains(request.get("merchantId"))
							&& !user.clipped.contains(couponId) && !redeemed.contains(couponId);
				} else if (method.equals("getclippedcouponlist")) {
					listed = user.clipped.contains(couponId) && !redeemed.contains(couponId);
				} else {
					listed = redeemed.contains(couponId);
				}
				if (listed) {
					offers.add(offer);
				}
			}
			JsonObject answer = status(true, 0, "OK");
			answer.add("offerWithCouponList", offers);
			return answer;
		}
		case "addloyaltycard": {
			int merchantId = request.get("merchantId").getAsInt();
			String cardNumber = string(request, "cardNumber");
			if (merchant(merchantId) == null) {
				return status(false, OTHER_FAILURE, "Unknown store");
			}
			if (cardNumber == null || !cardNumber.matches("\\d{8,19}")) {
				return status(false, INVALID_CARD, "Card number is not valid");
			}
			// A number already saved for any of the user's stores is refused, while a new number
			// for a store that has one replaces it.
			if (user.cards.containsValue(cardNumber)) {
				return status(false, CARD_ALREADY_ADDED, "Card number is already added to account");
			}
			user.cards.put(merchantId, cardNumber);
			return status(true, 0, "Card added");
		}
		case "removeloyaltycard": {
			if (user.cards.remove(request.get("merchantId").getAsInt()) == null) {
				return status(false, REFUSED, "No card saved for this store");
			}
			return status(true, 0, "Card removed");
		}
		case "getsavedloyaltycards": {
			JsonArray cards = new JsonArray();
			for (Map.Entry<Integer, String> card : user.cards.entrySet()) {
				JsonObject saved = new JsonObject();
				saved.addProperty("cardNumber", card.getValue());
				saved.addProperty("merchantId", card.getKey());
				cards.add(saved);
			}
			JsonObject answer = status(true, 0, "OK");
			answer.add("savedCardsList", cards);
			return answer;
		}
		case "clipcouponwithloyaltycard": {
			String cardNumber = string(request, "cardNumber");
			Set<Integer> redeemed = redeemed(user);
			Set<Integer> toClip = new LinkedHashSet<Integer>();
			// Every id is checked before any is added, so one refused coupon clips none of the
			// batch; a card counts only if it is saved for one of the offer's merchants.
			for (JsonElement id : request.getAsJsonArray("couponIds")) {
				int couponId = id.getAsInt();
				JsonObject offer = offer(couponId);
				if (offer == null || user.clipped.contains(couponId) || redeemed.contains(couponId)) {
					return status(false, REFUSED, "This coupon can't be clipped");
				}
				boolean cardAtStore = false;
				for (JsonElement merchantId : offer.getAsJsonArray("merchantIds")) {
					cardAtStore |= cardNumber != null && cardNumber.equals(user.cards.get(merchantId.getAsInt()));
				}
				if (!cardAtStore) {
					return status(false, REFUSED, "This card isn't saved for the coupon's store");
				}
				toClip.add(couponId);
			}
			user.clipped.addAll(toClip);
			return status(true, 0, "Coupon clipped");
		}
		default:
			return null;
		}
	}

	/** The coupons redeemed with any of the user's cards. */
	private Set<Integer> redeemed(User user) {
		Set<Integer> redeemed = new LinkedHashSet<Integer>();
		JsonObject redemptions = data.getAsJsonObject("redemptions");
		for (String cardNumber : user.cards.values()) {
			if (redemptions.has(cardNumber)) {
				for (JsonElement couponId : redemptions.getAsJsonArray(cardNumber)) {
					redeemed.add(couponId.getAsInt());
				}
			}
		}
		return redeemed;
	}

	private JsonObject merchant(int merchantId) {
		return find("merchants", "merchantId", merchantId);
	}

	private JsonObject offer(int couponId) {
		return find("offers", "couponId", couponId);
	}

	private JsonObject find(String list, String key, int id) {
		for (JsonElement element : data.getAsJsonArray(list)) {
			if (element.getAsJsonObject().get(key).getAsInt() == id) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	private static String string(JsonObject request, String key) {
		return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : null;
	}

	private static JsonObject status(boolean success, int statusCode, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("success", success);
		answer.addProperty("statusCode", statusCode);
		answer.addProperty("message", message);
		return answer;
	}

	/** A square PNG of one colour, made from the id, as wide as the name asks. */
	private static byte[] png(int id, int size) throws IOException {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		int colour = 0x404040 | (id * 0x9E3779B1 & 0xBFBFBF);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				image.setRGB(x, y, colour);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		// A length of -1 tells HttpServer that no body follows, which an empty body needs, since 0
		// would mean chunked.
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
