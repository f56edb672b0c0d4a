/*
 * Stand-in for every server the app talks to (its own API, ad servers, video sites, WeChat, the
 * SMS gateway and payment), for runs and tests on this machine only. Test scope, started in-process.
 *
 * StubServer.start() opens 127.0.0.1 on a free port and sets the JVM proxy properties, so every
 * http:// and https:// request of the app goes here unchanged; the hosts in the app's code stay as
 * they are. The port is a small proxy: a plain request (absolute-URI or origin form) is answered by
 * its Host header and path; a CONNECT is tunnelled to a local HTTPS server whose key pair is made
 * at start with the JDK's keytool and which the JVM is set to trust.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {

  /** Names on the HTTPS server's certificate: every https host in the app's code. */
  static final String[] HTTPS_HOSTS = {"vdh5socket.dftoutiao.com", "api.weixin.qq.com",
      "open.weixin.qq.com", "m.ixigua.com", "m.360kan.com", "api.example", "search-api.example",
      "search-words.example", "syn-words.example", "api.adservice.example", "adserver.example",
      "api.adserver.example", "api.newsapp.example",
      "adserver-backup.example", "render.alipay.com", "wm.sinawap.com", "android.bugly.qq.com",
      "astat.bugly.qcloud.com", "astat.bugly.cros.wr.pvp.net", "localhost"};

  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

  private static int port = -1;
  private static JsonObject content;
  private static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());
  private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

  private StubServer() {
  }

  /** Starts the stand-in once per class loader and points the JVM's proxy settings at it. */
  public static synchronized int start() {
    if (port > 0) {
      // another sandbox's server may have taken the JVM's proxy settings since: take them back
      pointProxyHere();
      return port;
    }
    try {
      content = JsonParser.parseReader(new InputStreamReader(
          StubServer.class.getResourceAsStream("/stubserver/content.json"), StandardCharsets.UTF_8))
          .getAsJsonObject();
      final SSLContext ssl = makeSsl();
      final int[] ports = new int[3];
      // Threads inherit the daemon flag: creating the servers on a daemon thread keeps their
      // dispatcher threads from holding the JVM open.
      Thread t = new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            ExecutorService pool = Executors.newCachedThreadPool();
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            HttpServer http = HttpServer.create(new InetSocketAddress(lo, 0), 64);
            http.createContext("/", StubServer::handle);
            http.setExecutor(pool);
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 0), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", StubServer::handle);
            https.setExecutor(pool);
            https.start();
            ServerSocket front = new ServerSocket(0, 64, lo);
            ports[0] = front.getLocalPort();
            ports[1] = http.getAddress().getPort();
            ports[2] = https.getAddress().getPort();
            Thread accept = new Thread(() -> acceptLoop(front, ports[1], ports[2]), "stub-proxy");
            accept.start();
          } catch (IOException e) {
            throw new RuntimeException(e);
          }
        }
      });
      t.setDaemon(true);
      t.start();
      t.join();
      if (ports[0] == 0) {
        throw new IllegalStateException("stand-in server did not start");
      }
      port = ports[0];
      sslContext = ssl;
      pointProxyHere();
      return port;
    } catch (Exception e) {
      throw new IllegalStateException("stand-in server: " + e, e);
    }
  }

  private static SSLContext sslContext;

  private static void pointProxyHere() {
    for (String scheme : new String[] {"http", "https"}) {
      System.setProperty(scheme + ".proxyHost", "127.0.0.1");
      System.setProperty(scheme + ".proxyPort", String.valueOf(port));
    }
    System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
    HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
  }

  public static int port() {
    return start();
  }

  /** The last SMS code sent to this phone number, or null. */
  public static String lastSmsCode(String phone) {
    start();
    return AppApi.STORE.smsCode(phone);
  }

  /** Makes the user's token invalid, so the next authorised call answers errcode 205. */
  public static void expireToken(long uid) {
    start();
    AppApi.STORE.expireToken(uid);
  }

  /** Changes one value of the options the server hands out (e.g. enableVideoType 3 = DongFang). */
  public static void setOption(String key, Object value) {
    start();
    synchronized (content) {
      content.getAsJsonObject("options").add(key, GSON.toJsonTree(value));
    }
  }

  /**
   * Report URLs (click, expose, download ...) the app has called and the reports sent as calls
   * (the device check's, the task wall's), with their parameters, oldest first.
   */
  public static List<String> reports() {
    synchronized (REPORTS) {
      return new ArrayList<>(REPORTS);
    }
  }

  /** "METHOD host/path?query" of every request served, oldest first. */
  public static List<String> requests() {
    synchronized (REQUESTS) {
      return new ArrayList<>(REQUESTS);
    }
  }

  /** A push message as the push service delivers it: the first news item marked for push. */
  public static String pushMessage() {
    start();
    JsonObject item = AppApi.newsItem(AppApi.pushNews().get(0), null);
    JsonObject data = new JsonObject();
    data.add("channelId", item.get("channelId"));
    data.add("title", item.get("title"));
    data.add("newsItem", item);
    JsonObject msg = new JsonObject();
    msg.addProperty("msgType", 100);
    msg.addProperty("beta", false);
    msg.add("data", data);
    return GSON.toJson(msg);
  }

  /** Gives the user a check-in streak of the given days that ended yesterday. */
  public static void checkedInUntilYesterday(long uid, int days) {
    start();
    AppApi.STORE.checkedInUntilYesterday(uid, days);
  }

  /** Counts news read and videos watched toward the user's withdraw mission. */
  public static void readAndWatched(long uid, int news, int videos) {
    start();
    AppApi.STORE.readAndWatched(uid, news, videos);
  }

  /** Pays the user an amount into "coins", "money" or "deposit", as earnings do. */
  public static void credit(long uid, String account, int amount) {
    start();
    AppApi.STORE.credit(AppApi.STORE.users.get(uid), account, amount, "earned");
  }

  /** The accounts of a user as the server holds them: coins, money, deposit. */
  public static int[] balance(long uid) {
    start();
    return AppApi.STORE.balance(uid);
  }

  /** Ids of the mdsdk tasks an app user (cuid) has started, oldest first; null for no user. */
  public static List<String> asoStarted(String cuid) {
    Store.AsoUser u = asoUser(cuid);
    synchronized (AppApi.STORE) {
      return u == null ? null : new ArrayList<>(u.started.keySet());
    }
  }

  /**
   * What the mdsdk server counts for an app user (cuid): tasks applied for and not cancelled,
   * records added, tasks submitted as done; null for no user.
   */
  public static int[] asoCounts(String cuid) {
    Store.AsoUser u = asoUser(cuid);
    synchronized (AppApi.STORE) {
      return u == null ? null : new int[] {u.applied, u.records, u.submitted};
    }
  }

  private static Store.AsoUser asoUser(String cuid) {
    start();
    synchronized (AppApi.STORE) {
      for (Store.AsoUser u : AppApi.STORE.asoUsers.values()) {
        if (u.cuid.equals(cuid)) {
          return u;
        }
      }
      return null;
    }
  }

  /** The WeChat follow tasks recorded through ads.bridge, as "package:id", oldest first. */
  public static List<String> fansRecorded() {
    start();
    synchronized (AppApi.STORE) {
      return new ArrayList<>(AppApi.STORE.fansRecorded);
    }
  }

  static JsonObject content() {
    return content;
  }

  static void report(String url) {
    REPORTS.add(url);
  }

  // ---------------------------------------------------------------- key pair and trust

  private static SSLContext makeSsl() throws Exception {
    File dir = Files.createTempDirectory("stubserver").toFile();
    dir.deleteOnExit();
    File keys = new File(dir, "keys.p12");
    StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
    for (String h : HTTPS_HOSTS) {
      san.append(",dns:").append(h);
    }
    char[] pass = "stubpass".toCharArray();
    String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator
        + "keytool";
    Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
        "-keysize", "2048", "-validity", "3650", "-dname", "CN=stand-in server", "-ext",
        san.toString(), "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass",
        "stubpass", "-keypass", "stubpass").redirectErrorStream(true).start();
    readAll(p.getInputStream());
    if (p.waitFor() != 0) {
      throw new IllegalStateException("keytool failed");
    }
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keys)) {
      ks.load(in, pass);
    }
    Certificate cert = ks.getCertificate("stub");
    KeyStore trust = KeyStore.getInstance("JKS");
    trust.load(null, null);
    trust.setCertificateEntry("stub", cert);
    File trustFile = new File(dir, "trust.jks");
    try (OutputStream out = new FileOutputStream(trustFile)) {
      trust.store(out, pass);
    }
    keys.deleteOnExit();
    trustFile.deleteOnExit();
    System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
    System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
    System.setProperty("javax.net.ssl.trustStoreType", "JKS");
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, pass);
    TrustManagerFactory tmf =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(trust);
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
    return ctx;
  }

  // ---------------------------------------------------------------- proxy front

  private static void acceptLoop(ServerSocket front, int httpPort, int httpsPort) {
    while (true) {
      try {
        final Socket client = front.accept();
        Thread t = new Thread(() -> serveProxy(client, httpPort, httpsPort), "stub-proxy-conn");
        t.setDaemon(true);
        t.start();
      } catch (IOException e) {
        return;
      }
    }
  }

  private static void serveProxy(Socket client, int httpPort, int httpsPort) {
    try {
      InputStream in = client.getInputStream();
      ByteArrayOutputStream head = new ByteArrayOutputStream();
      int b;
      int last4 = 0;
      // Reads the request head up to the blank line (CR LF CR LF).
      while (last4 != 0x0d0a0d0a && head.size() < 65536 && (b = in.read()) != -1) {
        head.write(b);
        last4 = (last4 << 8) | b;
      }
      byte[] headBytes = head.toByteArray();
      boolean connect = new String(headBytes, StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
      Socket server = new Socket("127.0.0.1", connect ? httpsPort : httpPort);
      if (connect) {
        client.getOutputStream().write(
            "HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        client.getOutputStream().flush();
      } else {
        server.getOutputStream().write(headBytes);
      }
      Thread up = new Thread(() -> pipe(in, server, client), "stub-proxy-up");
      up.setDaemon(true);
      up.start();
      pipe(server.getInputStream(), client, server);
    } catch (IOException e) {
      closeQuietly(client);
    }
  }

  private static void pipe(InputStream from, Socket to, Socket other) {
    byte[] buf = new byte[16384];
    try {
      int n;
      OutputStream out = to.getOutputStream();
      while ((n = from.read(buf)) != -1) {
        out.write(buf, 0, n);
        out.flush();
      }
    } catch (IOException ignored) {
      // the other side closed
    }
    closeQuietly(to);
    closeQuietly(other);
  }

  private static void closeQuietly(Socket s) {
    try {
      s.close();
    } catch (IOException ignored) {
      // already closed
    }
  }

  // ---------------------------------------------------------------- requests and responses

  /** One request: host without port, path, and query plus form parameters. */
  static final class Req {
    String method;
    String host;
    String path;
    String query;
    final Map<String, String> params = new LinkedHashMap<>();
    String body = "";

    String get(String... names) {
      for (String n : names) {
        String v = params.get(n);
        if (v != null && !v.isEmpty()) {
          return v;
        }
      }
      return null;
    }

    int getInt(String name, int def) {
      return (int) getLong(name, def);
    }

    long getLong(String name, long def) {
      try {
        String v = get(name);
        return v == null ? def : Long.parseLong(v.trim());
      } catch (NumberFormatException e) {
        return def;
      }
    }
  }

  /** One answer: status, content type and body. */
  static final class Resp {
    int status = 200;
    String type = "application/json; charset=utf-8";
    byte[] body;

    Resp(String type, byte[] body) {
      this.type = type;
      this.body = body;
    }

    static Resp json(Object o) {
      return text("application/json; charset=utf-8", o instanceof String ? (String) o
          : GSON.toJson(o));
    }

    static Resp text(String type, String s) {
      return new Resp(type, s.getBytes(StandardCharsets.UTF_8));
    }

    static Resp status(int status, String message) {
      Resp r = text("text/plain; charset=utf-8", message);
      r.status = status;
      return r;
    }
  }

  private static void handle(HttpExchange ex) throws IOException {
    Resp resp;
    try {
      Req req = read(ex);
      REQUESTS.add(req.method + " " + req.host + req.path + (req.query == null ? "" : "?"
          + req.query));
      resp = route(req);
    } catch (RuntimeException e) {
      resp = Resp.status(500, String.valueOf(e));
    }
    SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    http.setTimeZone(TimeZone.getTimeZone("GMT"));
    ex.getResponseHeaders().set("Date", http.format(new Date()));
    ex.getResponseHeaders().set("Content-Type", resp.type);
    boolean head = "HEAD".equals(ex.getRequestMethod());
    ex.sendResponseHeaders(resp.status, head ? -1 : (resp.body.length == 0 ? -1
        : resp.body.length));
    if (!head && resp.body.length > 0) {
      try (OutputStream out = ex.getResponseBody()) {
        out.write(resp.body);
      }
    }
    ex.close();
  }

  private static Req read(HttpExchange ex) throws IOException {
    Req req = new Req();
    req.method = ex.getRequestMethod();
    URI uri = ex.getRequestURI();
    String host = ex.getRequestHeaders().getFirst("Host");
    if (host == null || host.isEmpty()) {
      host = uri.getHost() == null ? "" : uri.getHost();
    }
    if (host.startsWith("[")) {
      host = host.substring(0, host.indexOf(']') + 1);
    } else if (host.indexOf(':') >= 0) {
      host = host.substring(0, host.indexOf(':'));
    }
    req.host = host.toLowerCase(Locale.ROOT);
    req.path = uri.getRawPath() == null ? "/" : uri.getRawPath();
    req.query = uri.getRawQuery();
    parseForm(req.query, req.params);
    req.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
    String ctype = ex.getRequestHeaders().getFirst("Content-Type");
    if (!req.body.isEmpty() && (ctype == null || ctype.contains("x-www-form-urlencoded"))) {
      parseForm(req.body, req.params);
    }
    return req;
  }

  static void parseForm(String s, Map<String, String> into) {
    if (s == null || s.isEmpty()) {
      return;
    }
    for (String pair : s.split("&")) {
      int eq = pair.indexOf('=');
      String k = eq < 0 ? pair : pair.substring(0, eq);
      String v = eq < 0 ? "" : pair.substring(eq + 1);
      try {
        into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
      } catch (Exception e) {
        into.put(k, v);
      }
    }
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    int n;
    while ((n = in.read(buf)) != -1) {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }

  /** Third-party hosts first (by host), then the ad family (by path), then the app's own API. */
  private static Resp route(Req req) {
    Resp r = OtherHosts.route(req);
    if (r == null) {
      r = AppApi.route(req);
    }
    return r == null ? Resp.status(404, "no such path on the stand-in: " + req.host + req.path)
        : r;
  }

  /** A deep copy of a part of the data file. */
  static JsonElement data(String key) {
    synchronized (content) {
      JsonElement e = content.get(key);
      return e == null ? null : e.deepCopy();
    }
  }
}
