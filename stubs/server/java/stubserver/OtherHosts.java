/*
 * Stand-in for the servers beside the app's own API: its ad servers (.../redpaper/dv/*.do, the
 * banner ads, miapps.txt), snmi (api.snmi.cn), TuiA (tm-ad.example), the video sites (Kan360 on
 * m.360kan.com, the DongFang JSONP list, Xigua), the search words, the report URLs, images and web
 * pages named in the data file, the app's help pages (.../redpaper/*.html, plain pages), and the
 * sign-in and billing services: WeChat's sns endpoints (a code gives a stand-in openid) and
 * payment (always unpaid). The SDKs' servers are in SdkServers. Test scope.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;

final class OtherHosts {

  private OtherHosts() {
  }

  static Resp route(Req r) {
    String h = r.host;
    String p = r.path;
    if (h.equals("report.stub.example")) {
      StubServer.report("http://" + h + p + (r.query == null ? "" : "?" + r.query));
      return Resp.text("text/plain", "ok");
    }
    if (h.equals("img.stub.example") || p.endsWith(".png") || p.endsWith(".jpg")) {
      return image(p);
    }
    // the data file's pages, and the app's own help, guide and rule pages
    if (h.equals("page.stub.example") || p.startsWith("/redpaper/") && p.endsWith(".html")) {
      return Resp.text("text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
          + p + "</title></head><body><h1>" + p + "</h1><p>stand-in page</p></body></html>");
    }
    if (h.equals("video.stub.example")) {
      return new Resp("video/mp4", new byte[1024]);
    }
    if (h.equals("m.360kan.com")) {
      return kan360(r);
    }
    if (h.equals("vdh5socket.dftoutiao.com")) {
      return dongFang(r);
    }
    if (h.equals("m.ixigua.com")) {
      return xigua(r);
    }
    if (h.endsWith("weixin.qq.com")) {
      return weixin(r);
    }
    if (h.equals("api.snmi.cn")) {
      return snmi(r);
    }
    Resp sdk = SdkServers.route(r);
    if (sdk != null) {
      return sdk;
    }
    if (h.startsWith("search-words.")) {
      return Resp.json(AppApi.obj("data", StubServer.data("searchWords"), "search_url",
          "http://page.stub.example/search?q=自然搜索词"));
    }
    if (h.startsWith("syn-words.")) {
      return Resp.json(AppApi.obj("data", StubServer.data("searchWords")));
    }
    if (p.contains("/mtpayment/") || h.startsWith("api.payment.")) {
      // Billing stand-in: nothing is ever paid.
      return Resp.json(AppApi.obj("errcode", 0, "errmsg", "", "data", AppApi.obj("paid", false,
          "status", 0, "statusText", "未支付")));
    }
    if (h.equals("tm-ad.example")) {
      return tuia(r);
    }
    return ads(r);
  }

  /** A stand-in openid for a WeChat authorisation code: one code, one user. */
  static String openid(String code) {
    try {
      byte[] d = MessageDigest.getInstance("SHA-1").digest(code.getBytes(StandardCharsets.UTF_8));
      StringBuilder sb = new StringBuilder("o");
      for (int i = 0; i < 12; i++) {
        sb.append(String.format("%02x", d[i]));
      }
      return sb.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  // ---------------------------------------------------------------- ads

  private static Resp ads(Req r) {
    String p = r.path;
    String name = p.substring(p.lastIndexOf('/') + 1);
    boolean family = p.contains("/dv/") || p.endsWith("miapps.txt")
        || name.equals("get_banner_ads.do");
    if (!family) {
      return null;
    }
    if (name.contains("webpage_ads") || name.equals("get_banner_ads.do")) {
      return Resp.json(StubServer.data("webpageAds"));
    }
    JsonArray apps = apps();
    if (name.startsWith("get_recommend_games")) {
      return Resp.json(apps.get(0));
    }
    if (!name.endsWith(".do") && !name.endsWith(".txt")) {
      return null;
    }
    int count = r.getInt("adsCount", apps.size());
    JsonArray out = new JsonArray();
    for (int i = 0; i < Math.min(Math.max(count, 1), apps.size()); i++) {
      out.add(apps.get(i));
    }
    return Resp.json(AppApi.obj("apps", out));
  }

  /** The promoted apps of the data file, each with its report URLs. */
  private static JsonArray apps() {
    JsonArray apps = StubServer.data("apps").getAsJsonArray();
    String[] events = {"click", "expose", "downloadStarted", "downloadFinished", "installStarted",
        "installFinished", "openDplink", "openApp"};
    for (JsonElement e : apps) {
      JsonObject a = e.getAsJsonObject();
      for (String ev : events) {
        JsonArray urls = new JsonArray();
        urls.add("http://report.stub.example/app/" + ev + "?id=" + a.get("id").getAsString());
        a.add(ev + "ReportUrls", urls);
      }
    }
    return apps;
  }

  private static Resp snmi(Req r) {
    JsonArray ads = StubServer.data("smAds").getAsJsonArray();
    for (JsonElement e : ads) {
      JsonObject a = e.getAsJsonObject();
      String id = a.get("title").getAsString().hashCode() + "";
      JsonArray click = new JsonArray();
      click.add("http://report.stub.example/snmi/click?id=" + id);
      a.add("clickreport", click);
      JsonArray display = new JsonArray();
      display.add(StubServer.GSON.toJsonTree(AppApi.obj("reporturl",
          "http://report.stub.example/snmi/display?id=" + id, "reporttime", 0)));
      a.add("displayreport", display);
    }
    return Resp.json(AppApi.obj("code", 0, "count", ads.size(), "ads", ads));
  }

  /**
   * TuiA (tm-ad.example): index/serving answers the data file's ad, log/event is a report; both
   * need the app's key.
   */
  private static Resp tuia(Req r) {
    if (r.get("app_key") == null) {
      return Resp.json(AppApi.obj("code", 1, "msg", "unknown app_key"));
    }
    if (r.path.endsWith("/log/event")) {
      StubServer.report("http://" + r.host + r.path + (r.query == null ? "" : "?" + r.query));
      return Resp.text("text/plain", "ok");
    }
    JsonObject ad = StubServer.data("tuiaAd").getAsJsonObject();
    ad.addProperty("request_id", Long.toString(Store.now(), 36));
    ad.addProperty("adslot_id", r.get("adslot_id"));
    return Resp.json(ad);
  }

  // ---------------------------------------------------------------- video sites

  /** The videos of one channel, or of all video channels. */
  private static JsonArray videos(String channel) {
    JsonArray out = new JsonArray();
    for (JsonElement c : StubServer.data("videoChannels").getAsJsonArray()) {
      String id = c.getAsJsonObject().get("channelId").getAsString();
      if (channel == null || channel.equals(id)) {
        for (JsonObject v : AppApi.feed("videos", id)) {
          out.add(v);
        }
      }
    }
    return out;
  }

  /**
   * The data file's video channel for a channel key: its id, its channel URL, or the last part of
   * that URL ("gaoxiao" for ".../video/gaoxiao"); any other key picks a channel by its hash, so
   * every channel name the app knows shows a list. Null or empty: all channels.
   */
  private static String videoChannel(String key) {
    if (key == null || key.isEmpty()) {
      return null;
    }
    JsonArray channels = StubServer.data("videoChannels").getAsJsonArray();
    for (JsonElement e : channels) {
      JsonObject c = e.getAsJsonObject();
      String url = c.get("channelUrl").getAsString();
      if (key.equals(c.get("channelId").getAsString()) || key.equals(url)
          || url.endsWith("/" + key)) {
        return c.get("channelId").getAsString();
      }
    }
    return channels.get(Math.abs(key.hashCode() % channels.size())).getAsJsonObject()
        .get("channelId").getAsString();
  }

  /**
   * Kan360 (m.360kan.com): a channel page /video/NAME with the first page embedded in
   * "var G_data_server = ...", the list /video/ajax?ch=NAME&page=N and /video/playlink, each
   * with the errno envelope.
   */
  private static Resp kan360(Req r) {
    if (r.get("playLink") != null) {
      return Resp.json(AppApi.obj("errno", 0, "errmsg", "", "data", AppApi.obj("url",
          "http://video.stub.example/" + Math.abs(r.get("playLink").hashCode()) + ".mp4")));
    }
    boolean ajax = r.path.endsWith("/ajax");
    String name = ajax ? r.get("ch") : r.path.substring(r.path.lastIndexOf('/') + 1);
    int page = ajax ? Math.max(1, r.getInt("page", 1)) : 1;
    JsonArray all = videos(videoChannel(name));
    JsonArray res = new JsonArray();
    int size = 10;
    for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
      JsonObject v = all.get(i).getAsJsonObject();
      v.remove("channelId");
      res.add(v);
    }
    Map<String, Object> env = AppApi.obj("errno", 0, "errmsg", "", "data", AppApi.obj("version",
        "1", "startKey", "k" + page, "res", res));
    if (!ajax) {
      return Resp.text("text/html; charset=utf-8", "<html><head><title>" + name
          + "</title><script>var G_data_server = " + StubServer.GSON.toJson(env)
          + "</script></head><body></body></html>");
    }
    return Resp.json(env);
  }

  /** DongFang: JSONP "callback({...})" with the videos of the channel in "type". */
  private static Resp dongFang(Req r) {
    String type = r.get("type");
    int page = Math.max(1, r.getInt("pgnum", 1));
    int size = Math.max(1, r.getInt("newssum", 20));
    JsonArray all = videos(videoChannel(type));
    JsonArray data = new JsonArray();
    for (JsonElement e : all) {
      JsonObject v = e.getAsJsonObject();
      JsonObject d = new JsonObject();
      d.addProperty("topic", v.get("t").getAsString());
      d.addProperty("url", v.get("videoUrl").getAsString());
      d.addProperty("url02", v.get("videoUrl").getAsString());
      d.addProperty("video_link", v.get("videoFileUrl").getAsString());
      d.addProperty("videoalltime", v.get("duration").getAsInt() * 1000);
      d.addProperty("urlpv", v.get("playcnt").getAsInt());
      d.addProperty("source", v.get("f").getAsString());
      d.addProperty("date", "2026-01-01 08:00");
      JsonArray img = new JsonArray();
      JsonObject i = new JsonObject();
      i.addProperty("src", v.get("i").getAsString());
      img.add(i);
      d.add("lbimg", img);
      data.add(d);
    }
    JsonArray pageData = new JsonArray();
    for (int k = (page - 1) * size; k < Math.min(data.size(), page * size); k++) {
      pageData.add(data.get(k));
    }
    return Resp.text("application/javascript; charset=utf-8", r.get("jsonpcallback") + "("
        + StubServer.GSON.toJson(AppApi.obj("data", pageData, "endkey", "k" + page)) + ")");
  }

  private static Resp xigua(Req r) {
    if (!r.path.startsWith("/list")) {
      return Resp.text("text/html; charset=utf-8", "<html><body>video</body></html>");
    }
    JsonArray data = new JsonArray();
    for (JsonElement e : videos(videoChannel(r.get("tag")))) {
      if (data.size() >= r.getInt("count", 20)) {
        break;
      }
      JsonObject v = e.getAsJsonObject();
      JsonObject x = new JsonObject();
      x.addProperty("behot_time", Store.now() / 1000);
      x.addProperty("media_name", v.get("f").getAsString());
      x.addProperty("title", v.get("t").getAsString());
      x.addProperty("tag", r.get("tag"));
      x.addProperty("url", v.get("videoUrl").getAsString());
      x.addProperty("video_duration", v.get("duration").getAsInt());
      x.addProperty("large_image_url", v.get("i").getAsString());
      x.addProperty("publish_time", Store.now() / 1000);
      data.add(x);
    }
    return Resp.json(AppApi.obj("has_more", false, "return_count", data.size(), "html", "",
        "data", data));
  }

  // ---------------------------------------------------------------- WeChat sign-in

  private static Resp weixin(Req r) {
    String p = r.path;
    if (p.endsWith("/oauth2/access_token")) {
      String code = r.get("code");
      if (code == null) {
        return Resp.json(AppApi.obj("errcode", 40029, "errmsg", "invalid code"));
      }
      // The same code always gives the same openid and tokens, however often it is sent. WeChat
      // accepts an authorisation code only once and refuses a reused one.
      String openid = openid(code);
      return Resp.json(AppApi.obj("access_token", "at-" + openid, "expires_in", 7200,
          "refresh_token", "rt-" + openid, "openid", openid, "scope", "snsapi_userinfo",
          "unionid", "u" + openid));
    }
    if (p.endsWith("/userinfo")) {
      String openid = r.get("openid");
      String at = String.valueOf(r.get("access_token"));
      // Any access token of the form "at-" plus this openid passes here for as long as the server
      // runs. WeChat answers an access token older than its expires_in of 7200 seconds with an
      // error.
      if (openid == null || !at.equals("at-" + openid)) {
        return Resp.json(AppApi.obj("errcode", 40001, "errmsg", "invalid credential"));
      }
      return Resp.json(AppApi.obj("openid", openid, "nickname", "微信用户"
          + openid.substring(openid.length() - 4), "sex", 1, "province", "", "city", "",
          "country", "CN", "headimgurl", "http://img.stub.example/header/" + openid + ".png",
          "unionid", "u" + openid));
    }
    return Resp.text("text/html; charset=utf-8", "<html><body>WeChat</body></html>");
  }

  // ---------------------------------------------------------------- images

  private static Resp image(String path) {
    int rgb = path.hashCode() & 0xffffff;
    BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 64; x++) {
      for (int y = 0; y < 64; y++) {
        img.setRGB(x, y, rgb | 0x404040);
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      ImageIO.write(img, "png", out);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return new Resp("image/png", out.toByteArray());
  }
}
