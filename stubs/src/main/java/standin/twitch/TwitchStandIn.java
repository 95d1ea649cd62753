// Stand-in for the outside servers the plugin talks to: Twitch (decapi.me, tmi.twitch.tv, id.twitch.tv,
// chat irc-ws.chat.twitch.tv, PubSub pubsub-edge.twitch.tv), the bot-credentials file server, the update API,
// Discord's webhook and bStats. Names are mapped to loopback by stubs/hosts (-Djdk.net.hosts.file).
package standin.twitch;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.jasypt.util.text.StrongTextEncryptor;
import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import standin.server.StandInServer;

public class TwitchStandIn {

	static final String BOT = "standinbot", TOKEN = "standinbottoken0123456789abcde", CLIENT = "standinclientid", SECRET = "standinclientsecret";
	static final List<String> NAMES = List.of("decapi.me", "tmi.twitch.tv", "id.twitch.tv", "api.twitch.tv", "files.example", "cdn.example",
			"api.spigotmc.org", "discordapp.com", "discord.com", "bstats.org", "localhost", "irc-ws.chat.twitch.tv", "pubsub-edge.twitch.tv");
	static TwitchStandIn current;

	final Gson gson = new Gson();
	final Map<String, Long> live = new ConcurrentHashMap<>(), follows = new ConcurrentHashMap<>();
	final Map<String, String> titles = new ConcurrentHashMap<>();
	final Map<String, List<String>> viewers = new ConcurrentHashMap<>();
	volatile String version = "1.0.0";
	HttpsServer https;
	Ws chat, pubsub;

	public static void main(String[] args) throws Exception {
		new TwitchStandIn().start();
		StandInServer.main(args);
	}

	public void start() throws Exception {
		String ks = System.getProperty("standin.keystore", "standin.p12"), pw = "standin";
		if (!new File(ks).exists()) {
			List<String> c = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
					"-validity", "3650", "-dname", "CN=standin", "-keystore", ks, "-storetype", "PKCS12", "-storepass", pw, "-ext"));
			c.add("SAN=ip:127.0.0.1,dns:" + String.join(",dns:", NAMES));
			new ProcessBuilder(c).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
		}
		if (System.getProperty("javax.net.ssl.trustStore") == null) {
			System.setProperty("javax.net.ssl.trustStore", new File(ks).getAbsolutePath());
			System.setProperty("javax.net.ssl.trustStorePassword", pw);
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			store.load(in, pw.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pw.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::http);
		https.start();
		chat = new Ws("127.0.0.2", ssl, true);
		pubsub = new Ws("127.0.0.3", ssl, false);
		current = this;
		StandInServer.addConsoleHandler(l -> current == this && console(l));
	}

	public void stop() {
		current = null;
		https.stop(0);
		try {
			chat.stop();
			pubsub.stop();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * User and channel IDs are derived from a hash of the lowercased name, so one name always maps
	 * to the same number in 10000000 to 99999999; Twitch assigns IDs that do not follow from the
	 * name.
	 */
	static String id(String name) {
		return String.valueOf(10000000 + Math.floorMod(name.toLowerCase().hashCode(), 90000000));
	}

	static String duration(long millis) {
		long s = millis / 1000;
		return s / 3600 + " hours, " + s / 60 % 60 + " minutes, " + s % 60 + " seconds";
	}

	void http(HttpExchange x) {
		try {
			String p = x.getRequestURI().getPath(), out;
			String[] s = p.split("/");
			InputStream in = x.getRequestBody();
			if ("gzip".equalsIgnoreCase(x.getRequestHeaders().getFirst("Content-Encoding"))) {
				in = new GZIPInputStream(in);
			}
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8), ch = s.length > 3 ? s[3].toLowerCase() : "";
			String auth = String.valueOf(x.getRequestHeaders().getFirst("Authorization"));
			int code = 200;
			switch (s.length > 2 ? s[1] + "/" + s[2] : p) {
				case "twitch/uptime" -> out = live.containsKey(ch) ? duration(System.currentTimeMillis() - live.get(ch)) : ch + " is offline";
				case "twitch/followed" -> {
					Long since = follows.get(ch + "/" + s[4].toLowerCase());
					out = since == null ? s[4] + " does not follow " + ch : duration(System.currentTimeMillis() - since);
				}
				case "twitch/title" -> out = titles.getOrDefault(ch, "");
				case "twitch/id" -> out = id(ch);
				case "group/user" -> {
					List<String> v = viewers.getOrDefault(ch, List.of()), b = live.containsKey(ch) ? List.of(ch) : List.of();
					out = gson.toJson(Map.of("chatter_count", v.size() + b.size(), "chatters", Map.of("broadcaster", b, "vips", List.of(),
							"moderators", List.of(), "staff", List.of(), "admins", List.of(), "global_mods", List.of(), "viewers", v)));
				}
				case "oauth2/validate" -> {
					code = auth.endsWith(" " + TOKEN) ? 200 : 401;
					// expires_in is a fixed number here, so the token never seems to run down,
					// whereas Twitch's validate endpoint reports the seconds the token has left.
					out = code == 200 ? gson.toJson(Map.of("client_id", CLIENT, "login", BOT, "user_id", id(BOT), "expires_in", 5000000,
							"scopes", List.of("chat:read", "chat:edit", "channel:read:redemptions"))) : "{\"status\":401,\"message\":\"invalid access token\"}";
				}
				case "streamingdrops/.doNotTouch.sd" -> {
					StrongTextEncryptor e = new StrongTextEncryptor();
					e.setPassword("obretix");
					out = e.encrypt(gson.toJson(Map.of("botName", BOT, "oAuth", TOKEN, "secretKey", SECRET, "clientID", CLIENT, "streamers", List.of())));
				}
				// The resource query parameter is ignored: every resource gets the one version set
				// by the twitch version console command, unlike the SpigotMC API, which answers
				// for the resource asked about.
				case "legacy/update.php" -> out = version;
				// Any body is accepted and a 204 is always sent, even with wait=true, where
				// Discord would return the created message, and a malformed payload would get a
				// 400 there.
				case "api/webhooks" -> {
					StandInServer.print("[discord] " + body);
					code = 204;
					out = "";
				}
				case "api/v2" -> {
					StandInServer.print("[bstats] " + body);
					out = "";
				}
				default -> {
					StandInServer.print("[twitch] 404 " + x.getRequestMethod() + " " + x.getRequestHeaders().getFirst("Host") + x.getRequestURI());
					code = 404;
					out = "Not Found";
				}
			}
			byte[] b = out.getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", out.startsWith("{") ? "application/json" : "text/plain; charset=utf-8");
			x.sendResponseHeaders(code, code == 204 ? -1 : b.length);
			x.getResponseBody().write(b);
		} catch (Exception e) {
			StandInServer.print("[twitch] " + e);
		}
		x.close();
	}

	boolean console(String line) {
		String[] a = line.trim().split(" +");
		if (a.length < 2 || !a[0].equals("twitch") || !List.of("live", "offline", "viewers", "follow", "chat", "redeem", "version").contains(a[1])) {
			return false;
		}
		try {
			String ch = a[2].toLowerCase(), rest = String.join(" ", Arrays.copyOfRange(a, Math.min(4, a.length), a.length)), r;
			switch (a[1]) {
				case "live" -> {
					live.put(ch, System.currentTimeMillis() - Long.parseLong(a[3]) * 60000);
					if (!rest.isEmpty()) {
						titles.put(ch, rest);
					}
					r = ch + " is live since " + a[3] + " minutes: " + titles.getOrDefault(ch, "");
				}
				case "offline" -> r = ch + (live.remove(ch) == null ? " was" : " is now") + " offline";
				case "viewers" -> {
					viewers.put(ch, List.of(Arrays.copyOfRange(a, 3, a.length)));
					r = "viewers of " + ch + ": " + String.join(", ", viewers.get(ch));
				}
				case "follow" -> {
					follows.put(ch + "/" + a[3].toLowerCase(), System.currentTimeMillis());
					r = a[3] + " follows " + ch;
				}
				case "chat" -> {
					String u = a[3].toLowerCase(), m = "@badge-info=;badges=;color=;display-name=" + a[3] + ";emotes=;id=" + UUID.randomUUID()
							+ ";mod=0;room-id=" + id(ch) + ";subscriber=0;tmi-sent-ts=" + System.currentTimeMillis() + ";turbo=0;user-id=" + id(u)
							+ ";user-type= :" + u + "!" + u + "@" + u + ".tmi.twitch.tv PRIVMSG #" + ch + " :" + rest;
					r = "chat to " + chat.send("#" + ch, m) + " bot(s) in #" + ch + ": " + a[3] + ": " + rest;
				}
				case "redeem" -> {
					String[] t = rest.split("\\|", 2);
					String now = Instant.now().toString(), topic = "community-points-channel-v1." + id(ch);
					Map<String, Object> red = new HashMap<>(Map.of("id", UUID.randomUUID().toString(), "channel_id", id(ch), "redeemed_at", now, "status", "UNFULFILLED",
							"user", Map.of("id", id(a[3]), "login", a[3].toLowerCase(), "display_name", a[3]),
							"reward", Map.of("id", UUID.nameUUIDFromBytes((ch + t[0].trim()).getBytes()).toString(), "channel_id", id(ch), "title", t[0].trim(),
									"prompt", "", "cost", 100, "is_user_input_required", t.length > 1, "is_enabled", true)));
					if (t.length > 1) {
						red.put("user_input", t[1].trim());
					}
					String msg = gson.toJson(Map.of("type", "reward-redeemed", "data", Map.of("timestamp", now, "redemption", red)));
					r = a[3] + " redeemed '" + t[0].trim() + "' in #" + ch + ", sent to " + pubsub.send(topic,
							gson.toJson(Map.of("type", "MESSAGE", "data", Map.of("topic", topic, "message", msg)))) + " listener(s)";
				}
				default -> r = "newest version is now " + (version = a[2]);
			}
			StandInServer.print("[twitch] " + r);
		} catch (RuntimeException e) {
			StandInServer.print("[twitch] usage: twitch live <ch> <minutes> [title...] | offline <ch> | viewers <ch> <name>... | follow <ch> <user>"
					+ " | chat <ch> <user> <text...> | redeem <ch> <user> <reward title> [| <input>] | version <v>");
		}
		return true;
	}

	/** Chat (IRC over WebSocket) or PubSub server; each connection's attachment holds its joined channels or topics. */
	class Ws extends WebSocketServer {
		final boolean irc;
		final Map<WebSocket, String> nicks = new ConcurrentHashMap<>();

		Ws(String ip, SSLContext ssl, boolean irc) {
			super(new InetSocketAddress(ip, 443));
			this.irc = irc;
			setReuseAddr(true);
			setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
			start();
		}

		int send(String key, String text) {
			int n = 0;
			for (WebSocket c : getConnections()) {
				// a connection that is still opening, or closing (a bot the plugin let go), receives nothing
				Set<String> keys = c.getAttachment();
				if (keys != null && keys.contains(key) && c.isOpen()) {
					try {
						c.send(text);
						n++;
					} catch (WebsocketNotConnectedException e) {
						// it closed meanwhile
					}
				}
			}
			return n;
		}

		@Override
		public void onOpen(WebSocket c, ClientHandshake h) {
			c.setAttachment(ConcurrentHashMap.newKeySet());
		}

		@Override
		public void onMessage(WebSocket c, String message) {
			if (!irc) {
				JsonObject o = JsonParser.parseString(message).getAsJsonObject(), d = o.getAsJsonObject("data");
				String type = o.get("type").getAsString();
				if (type.equals("PING")) {
					c.send("{\"type\":\"PONG\"}");
				} else if (type.endsWith("LISTEN")) {
					boolean ok = type.equals("UNLISTEN") || String.valueOf(d.get("auth_token")).equals('"' + TOKEN + '"');
					for (JsonElement t : d.getAsJsonArray("topics")) {
						Set<String> topics = c.getAttachment();
						if (ok && type.equals("LISTEN")) {
							topics.add(t.getAsString());
						} else {
							topics.remove(t.getAsString());
						}
					}
					c.send(gson.toJson(Map.of("type", "RESPONSE", "nonce", o.has("nonce") ? o.get("nonce").getAsString() : "", "error", ok ? "" : "ERR_BADAUTH")));
				}
				return;
			}
			for (String l : message.split("\r?\n")) {
				if (l.startsWith("@")) {
					l = l.substring(l.indexOf(' ') + 1);
				}
				String[] w = l.split(" ", 3);
				String nick = nicks.getOrDefault(c, "*"), arg = w.length > 1 ? w[1] : "";
				switch (w[0].toUpperCase()) {
					case "CAP" -> {
						if (w.length > 2) {
							// Every requested capability is acknowledged as sent, whereas Twitch
							// answers NAK for capabilities it does not support.
							c.send(":tmi.twitch.tv CAP * ACK " + w[2]);
						}
					}
					case "PASS" -> nicks.put(c, "pass " + arg);
					case "NICK" -> {
						if (!nick.equals("pass oauth:" + TOKEN)) {
							c.send(":tmi.twitch.tv NOTICE * :Login authentication failed");
							c.close();
							return;
						}
						nicks.put(c, arg);
						for (String n : new String[] {"001 " + arg + " :Welcome, GLHF!", "002 " + arg + " :Your host is tmi.twitch.tv", "003 " + arg + " :This server is rather new",
								"004 " + arg + " :-", "375 " + arg + " :-", "372 " + arg + " :You are in a maze of twisty passages, all alike.", "376 " + arg + " :>"}) {
							c.send(":tmi.twitch.tv " + n);
						}
					}
					case "JOIN" -> {
						for (String ch : arg.toLowerCase().split(",")) {
							c.<Set<String>>getAttachment().add(ch);
							c.send(":" + nick + "!" + nick + "@" + nick + ".tmi.twitch.tv JOIN " + ch);
							c.send("@emote-only=0;followers-only=-1;r9k=0;room-id=" + id(ch.substring(1)) + ";slow=0;subs-only=0 :tmi.twitch.tv ROOMSTATE " + ch);
							StandInServer.print("[twitch] " + nick + " joined " + ch);
						}
					}
					case "PING" -> c.send("PONG " + arg);
					case "PRIVMSG" -> StandInServer.print("[twitch " + arg + "] " + nick + ": " + (w.length > 2 ? w[2].substring(1) : ""));
					default -> {
					}
				}
			}
		}

		@Override
		public void onClose(WebSocket c, int code, String reason, boolean remote) {
			nicks.remove(c);
		}

		@Override
		public void onError(WebSocket c, Exception e) {
			StandInServer.print("[twitch] " + (irc ? "chat" : "pubsub") + " error: " + e);
		}

		@Override
		public void onStart() {
		}
	}
}
