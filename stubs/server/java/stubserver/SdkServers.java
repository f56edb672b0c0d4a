/*
 * Stand-in for the servers of the SDKs in the build: the mdsdk task wall (paths under /api/aso/:
 * login token, task lists, start, apply/record/cancel, reports), the WeChat follow tasks of
 * ads.bridge (api.adbridge.example/fans/), the search SDK's server (search-api.example) and the
 * evrovan bid server (/ldsbid). Answers are built from the data file and the state kept in Store.
 * Test scope.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;

final class SdkServers {

  private static final Store S = AppApi.STORE;

  private SdkServers() {
  }

  static Resp route(Req r) {
    if (r.path.contains("/api/aso/")) {
      return aso(r, r.path.substring(r.path.lastIndexOf('/') + 1));
    }
    if (r.host.startsWith("api.adbridge.")) {
      return fans(r);
    }
    if (r.host.startsWith("search-api.")) {
      return search(r, r.path.replace("/", ""));
    }
    if (r.path.endsWith("/ldsbid")) {
      return bid(r);
    }
    return null;
  }

  private static Map<String, Object> code(int code, String msg) {
    return AppApi.obj("code", code, "msg", msg);
  }

  /** Records a fire-and-forget report with its query and form parameters. */
  static void record(Req r) {
    StringBuilder sb = new StringBuilder("http://" + r.host + r.path);
    char sep = '?';
    for (Map.Entry<String, String> e : r.params.entrySet()) {
      sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
      sep = '&';
    }
    StubServer.report(sb.toString());
  }

  /** Items of a 1-based page; a size of 0 or less is the whole list. */
  private static <T> List<T> page(List<T> all, int page, int size) {
    if (size <= 0) {
      return all;
    }
    int from = (Math.max(page, 1) - 1) * size;
    return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(),
        from + size));
  }

  private static List<JsonObject> list(String key) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : StubServer.data(key).getAsJsonArray()) {
      out.add(e.getAsJsonObject());
    }
    return out;
  }

  // ---------------------------------------------------------------- mdsdk task wall

  private static Resp aso(Req r, String name) {
    if (name.equals("report") || name.equals("monitor")) {
      record(r);
      return Resp.json(code(1, "ok"));
    }
    if (name.equals("userinfo")) {
      String cid = r.get("cid");
      if (cid == null) {
        return Resp.json(code(0, "缺少应用id"));
      }
      Store.AsoUser u = S.asoUser(cid, r.get("cuid") == null ? "" : r.get("cuid"));
      JsonObject app = StubServer.data("asoApp").getAsJsonObject();
      return Resp.json(AppApi.obj("code", 1, "msg", "ok", "appName", app.get("appName"),
          "appIconUrl", app.get("appIconUrl"), "data", AppApi.obj("token", u.token)));
    }
    Store.AsoUser u = S.asoByToken(r.get("token"));
    if (u == null && r.get("cid") != null && !name.equals("offers")) {
      // The lists are the app's as well; without a valid token they are read by its user id.
      u = S.asoUser(r.get("cid"), r.get("cuid") == null ? "" : r.get("cuid"));
    }
    if (u == null) {
      return name.equals("offers") ? Resp.status(401, "token expired")
          : Resp.json(code(0, "登录已过期，请重新进入"));
    }
    synchronized (S) {
      switch (name) {
        case "campaigns":
          return Resp.json(AppApi.obj("code", 1, "data", campaigns()));
        case "tasks":
        case "offers":
          return offers(r, u, name.equals("tasks"));
        case "mina":
          return Resp.json(AppApi.obj("code", 1, "sign_price_total_exdw", "", "data",
              page(list("minaList"), r.getInt("page", 1), r.getInt("limit", 0))));
        case "installed":
          List<JsonObject> started = new ArrayList<>();
          for (JsonObject t : list("asoTasks")) {
            if (u.started.containsKey(t.get("id").getAsString())) {
              started.add(t);
            }
          }
          return Resp.json(AppApi.obj("code", 1, "data", started));
        case "start":
          if (task(r.get("applinkid")) == null) {
            return Resp.json(code(0, "任务不存在"));
          }
          if (!u.started.containsKey(r.get("applinkid"))) {
            u.started.put(r.get("applinkid"), Store.today());
          }
          return Resp.json(code(1, "任务已开始"));
        case "applya":
        case "applink":
          // The task's ids travel only inside the encrypted sign: the server counts the
          // applications of the user of the token, one for each task of the list at most.
          if (u.applied >= list("asoTasks").size()) {
            return Resp.json(code(0, "没有可申请的任务"));
          }
          u.applied++;
          return Resp.json(code(1, "申请成功"));
        case "cancela":
          if (u.applied == 0) {
            return Resp.json(code(0, "没有进行中的任务"));
          }
          u.applied--;
          return Resp.json(code(1, "已取消"));
        case "addrecord":
          // one record for each application in progress
          if (u.records >= u.applied) {
            return Resp.json(code(0, "请先申请任务"));
          }
          u.records++;
          return Resp.json(code(1, "ok"));
        case "submit":
          // one completion for each task started or applied for
          if (u.submitted >= u.started.size() + u.applied) {
            return Resp.json(code(0, "没有进行中的任务"));
          }
          u.submitted++;
          return Resp.json(code(1, "任务完成"));
        default:
          return Resp.json(code(0, "unknown call " + name));
      }
    }
  }

  private static JsonObject task(String id) {
    for (JsonObject t : list("asoTasks")) {
      if (t.get("id").getAsString().equals(id)) {
        return t;
      }
    }
    return null;
  }

  private static JsonObject campaigns() {
    JsonArray rows = new JsonArray();
    for (JsonObject t : list("asoTasks")) {
      JsonObject c = new JsonObject();
      c.addProperty("id", t.get("id").getAsInt());
      c.add("name", t.get("name"));
      c.add("package_name", t.get("package_name"));
      c.add("brief", t.get("description"));
      c.add("img", t.get("logo"));
      c.add("download", t.get("download_link"));
      c.add("imgsize", t.get("size"));
      c.addProperty("total", t.get("price").getAsString());
      c.add("detail", t.get("task_link"));
      c.addProperty("detailui", "");
      rows.add(c);
    }
    JsonObject data = new JsonObject();
    data.add("rows", rows);
    data.addProperty("total", rows.size());
    return data;
  }

  /** A task row with the user's state and the sums the lists show. */
  private static JsonObject row(JsonObject t, Store.AsoUser u) {
    String exdw = StubServer.data("asoApp").getAsJsonObject().get("exdw").getAsString();
    double price = t.get("price").getAsDouble();
    double signTotal = t.get("sign_price").getAsDouble() * t.get("sign_days").getAsInt();
    t.addProperty("downloaded", u.started.containsKey(t.get("id").getAsString()) ? 1 : 0);
    t.addProperty("exdw", exdw);
    t.addProperty("exchange", 1);
    t.addProperty("uprice", price);
    t.addProperty("usign_price_total", signTotal);
    t.addProperty("uprice_all", price + signTotal);
    t.addProperty("price_all_exdw", String.format("%.2f%s", price + signTotal, exdw));
    t.addProperty("sign_price_total_exdw", String.format("%.2f%s", signTotal, exdw));
    return t;
  }

  /**
   * "tasks" and offers type 1: the task list (tasks only the market ones); offers type 2: the
   * sign-in days of the started tasks from tomorrow on, grouped by day.
   */
  private static Resp offers(Req r, Store.AsoUser u, boolean market) {
    int pageNo = r.getInt("page", 1);
    int limit = r.getInt("limit", 0);
    if (market || r.getInt("type", 1) == 1) {
      List<JsonObject> rows = new ArrayList<>();
      for (JsonObject t : list("asoTasks")) {
        if (!market || "market".equals(t.get("from").getAsString())) {
          rows.add(row(t, u));
        }
      }
      return Resp.json(AppApi.obj("code", 1, "data", page(rows, pageNo, limit)));
    }
    Map<Long, JsonArray> days = new TreeMap<>();
    for (JsonObject t : list("asoTasks")) {
      Long start = u.started.get(t.get("id").getAsString());
      for (int k = 1; start != null && k <= t.get("sign_days").getAsInt(); k++) {
        long day = start + k;
        if (day >= Store.today()) {
          JsonObject s = row(t.deepCopy(), u);
          s.add("price", t.get("sign_price"));
          s.add("duration", t.get("sign_duration"));
          s.add("sign_activities", t.get("sign_description"));
          s.addProperty("valid_timestamp", LocalDate.ofEpochDay(day + 1).atStartOfDay(Store.ZONE)
              .toInstant().toEpochMilli() - 1);
          days.computeIfAbsent(day, d -> new JsonArray()).add(s);
        }
      }
    }
    List<JsonObject> groups = new ArrayList<>();
    for (Map.Entry<Long, JsonArray> e : days.entrySet()) {
      double sum = 0;
      for (JsonElement s : e.getValue()) {
        sum += s.getAsJsonObject().get("price").getAsDouble();
      }
      JsonObject g = new JsonObject();
      g.addProperty("time", LocalDate.ofEpochDay(e.getKey()).toString());
      g.addProperty("sign_price_total_exdw", String.format("%.2f%s", sum,
          StubServer.data("asoApp").getAsJsonObject().get("exdw").getAsString()));
      g.add("data", e.getValue());
      groups.add(g);
    }
    return Resp.json(AppApi.obj("code", 1, "data", page(groups, pageNo, limit)));
  }

  // ---------------------------------------------------------------- ads.bridge follow tasks

  private static Resp fans(Req r) {
    String pkg = String.valueOf(r.get("package"));
    if (r.path.endsWith("/record")) {
      for (JsonObject f : list("weixinFans")) {
        if (f.get("id").getAsString().equals(r.get("id"))
            && f.get("landingUrl").getAsString().equals(r.get("account"))) {
          synchronized (S) {
            S.fansRecorded.add(pkg + ":" + r.get("id"));
          }
          return Resp.json(AppApi.obj("code", 0));
        }
      }
      return Resp.json(AppApi.obj("code", 1, "msg", "无效的任务"));
    }
    List<JsonObject> items = list("weixinFans");
    synchronized (S) {
      for (JsonObject f : items) {
        // A recorded task is in progress until the server sees the follow.
        f.addProperty("skippable", S.fansRecorded.contains(pkg + ":" + f.get("id").getAsString()));
        f.addProperty("enabled", false);
      }
    }
    return Resp.json(AppApi.obj("code", 0, "items", page(items, r.getInt("page", 1),
        r.getInt("size", 20))));
  }

  // ---------------------------------------------------------------- search SDK

  private static final int REWARD_TIMES = 3;

  /** Words of the data file as the SDK reads them, the ones containing key when it is given. */
  private static JsonArray words(String key, int count) {
    JsonArray out = new JsonArray();
    for (JsonObject w : list("searchWords")) {
      String text = w.get("word").getAsString();
      if ((key == null || text.contains(key)) && (count <= 0 || out.size() < count)) {
        JsonObject k = new JsonObject();
        k.addProperty("pr", 1);
        k.addProperty("text", text);
        out.add(k);
      }
    }
    return out;
  }

  private static Resp search(Req r, String name) {
    String user = r.get("userid") == null ? "0" : r.get("userid");
    switch (name) {
      case "":
        return Resp.json(AppApi.obj("code", 0, "data", AppApi.obj(
            "base", AppApi.obj("rewardTimes", REWARD_TIMES, "sdkHotWordsVersion", "1",
                "sdkHotWordsCount", 6, "readInterval", new int[] {5, 10}, "rewardInterval",
                new int[] {10, 20}),
            "app", AppApi.obj("appHotWordsVersion", "1", "showAppHotWords", 1, "isReward", 1,
                "appHotWordsCount", 6),
            "sdkSearchBarWords", AppApi.obj("words", words(null, 0), "icon",
                "http://img.stub.example/search/icon.png", "icon2",
                "http://img.stub.example/search/icon2.png"),
            "rewardTips", AppApi.obj("intro", "每天搜索" + REWARD_TIMES + "次领奖励", "rule",
                "搜索并浏览结果页即可领取", "enablePic", "http://img.stub.example/search/on.png",
                "disablePic", "http://img.stub.example/search/off.png"),
            "platform", new Object[] {AppApi.obj("pr", 1, "name", "stub", "url",
                "http://page.stub.example/search?q=")},
            "adWords", new Object[0], "dailyGetRewardTime", new int[][] {{8, 10}})));
      case "hotwords":
        return Resp.json(AppApi.obj("code", 0, "data", words(null, r.getInt("count", 0))));
      case "suggest":
        JsonArray found = words(r.get("key"), 10);
        return Resp.json(AppApi.obj("code", 0, "data", found));
      case "rewardwords":
        List<JsonElement> all = new ArrayList<>();
        words(null, 0).forEach(all::add);
        return Resp.json(AppApi.obj("code", 0, "data", AppApi.obj("words",
            page(all, r.getInt("page", 1), 10))));
      case "reward":
        return Resp.json(AppApi.obj("code", 0, "data", AppApi.obj("rewardRemainTime",
            Math.max(0, REWARD_TIMES - S.searches(user, 0)))));
      case "report":
      case "submitwords":
      case "submitlist":
        record(r);
        if (name.equals("report") && r.getInt("type", 0) == 2) {
          S.searches(user, 1);
        }
        return Resp.json(AppApi.obj("code", 0));
      default:
        return Resp.json(AppApi.obj("code", 404, "msg", "unknown call " + name));
    }
  }

  // ---------------------------------------------------------------- evrovan bid server

  /** One ad per request: a promoted app of the data file picked by the page-view id. */
  private static Resp bid(Req r) {
    JsonObject req;
    try {
      req = JsonParser.parseString(r.body).getAsJsonObject();
    } catch (RuntimeException e) {
      return Resp.json(AppApi.obj("status", 2, "msg", "bad request"));
    }
    JsonArray tpls = req.has("templates") ? req.getAsJsonArray("templates") : new JsonArray();
    if (tpls.size() == 0) {
      return Resp.json(AppApi.obj("status", 1, "msg", "no template"));
    }
    String pvid = req.has("pvid") && !req.get("pvid").isJsonNull()
        ? req.get("pvid").getAsString() : "";
    List<JsonObject> apps = list("apps");
    JsonObject app = apps.get(Math.abs(pvid.hashCode() % apps.size()));
    String id = app.get("id").getAsString();
    String q = "?id=" + id + "&pvid=" + pvid + "&dspsrc=" + r.get("dspsrc");
    JsonObject ad = new JsonObject();
    ad.add("templateid", tpls.get(0).getAsJsonObject().get("tpl_id"));
    ad.add("title", app.get("desc"));
    ad.add("client", app.get("name"));
    JsonArray imgs = new JsonArray();
    imgs.add(app.get("posterUrl"));
    imgs.add(app.get("iconUrl"));
    imgs.add("http://img.stub.example/evrovan/" + id + ".png");
    ad.add("imglist", imgs);
    ad.add("landing_url", app.get("homepageUrl"));
    JsonArray imp = new JsonArray();
    imp.add("http://report.stub.example/evrovan/imp" + q);
    ad.add("imp_urls", imp);
    JsonArray clk = new JsonArray();
    clk.add("http://report.stub.example/evrovan/clk" + q);
    ad.add("clk_urls", clk);
    return Resp.json(AppApi.obj("status", 0, "ad", ad));
  }
}
