/*
 * Stand-in for the app's own API servers (the account/red-packet API behind MartianUrlProvider and
 * MartianAccountUrlProvider, the news API behind RPNewsUrlProvider, options and activity list).
 * Requests are matched by path on any host, with or without a leading "/" or a path prefix, under
 * the names and parameters the app's params classes send.
 * Every answer is {"errcode","errmsg","data"}; errcode 205 = not logged in / wrong token. The
 * request signature ("sign") and the time parameter are accepted and not checked.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;
import stubserver.Store.Card;
import stubserver.Store.User;

final class AppApi {

  static final Store STORE = new Store();

  /** Coins for the 1st..7th consecutive check-in day. */
  static final int[] CHECKIN_COINS = {10, 20, 30, 40, 50, 60, 100};
  static final int FULL_CHECKIN_DAYS = 7;
  /** Money (fen) of the new-user withdraw mission per level. */
  static final List<Integer> MISSION_MONEY = Arrays.asList(30, 50, 100);
  static final int MISSION_NEWS = 3;
  static final int MISSION_VIDEOS = 1;
  static final int MISSION_URLS = 1;
  static final int URL_MISSION_SECONDS = 10;
  /** Coins exchanged into 1 fen of money. */
  static final int COINS_PER_FEN = 100;
  /** Items in each news or video channel's feed. */
  static final int ITEMS_PER_CHANNEL = 25;

  private static final Map<String, Function<Req, Object>> ROUTES = new HashMap<>();

  /** An answer with a non-zero errcode. */
  static final class ApiError extends RuntimeException {
    final int code;

    ApiError(int code, String message) {
      super(message);
      this.code = code;
    }
  }

  private AppApi() {
  }

  private static void on(Function<Req, Object> handler, String... names) {
    for (String n : names) {
      ROUTES.put(n, handler);
    }
  }

  static Resp route(Req req) {
    List<String> segs = new ArrayList<>();
    for (String s : req.path.split("/")) {
      if (!s.isEmpty()) {
        segs.add(s);
      }
    }
    Function<Req, Object> h = null;
    for (int i = 0; i < segs.size() && h == null; i++) {
      h = ROUTES.get(String.join("/", segs.subList(i, segs.size())));
    }
    if (h == null) {
      return null;
    }
    Map<String, Object> env = new LinkedHashMap<>();
    synchronized (STORE) {
      try {
        Object data = h.apply(req);
        if (data instanceof Resp) {
          return (Resp) data;
        }
        env.put("errcode", 0);
        env.put("errmsg", "");
        env.put("data", data);
      } catch (ApiError e) {
        env.put("errcode", e.code);
        env.put("errmsg", e.getMessage());
      }
      return Resp.json(env);
    }
  }

  static Map<String, Object> obj(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) {
      m.put((String) kv[i], kv[i + 1]);
    }
    return m;
  }

  // ---------------------------------------------------------------- users and auth

  static User auth(Req req) {
    User u = optUser(req);
    if (u == null) {
      throw new ApiError(205, "登录信息已失效，请重新登录");
    }
    return u;
  }

  static User optUser(Req req) {
    String token = req.get("token");
    User u = STORE.users.get(req.getLong("uid", -1));
    return u != null && token != null && token.equals(u.token) ? u : null;
  }

  static Map<String, Object> userJson(User u) {
    return obj("uid", u.uid, "token", u.token, "nickname", u.nickname, "header", u.header,
        "coins", u.coins, "money", u.money, "deposit", u.deposit, "wealth", u.coins,
        "phone", u.phone, "freshRedpaper", u.freshRedpaper);
  }

  private static User wxUser(Req req, boolean invite) {
    String code = req.get("wx_code");
    if (code == null) {
      throw new ApiError(3000, "缺少微信授权码");
    }
    String openid = OtherHosts.openid(code);
    User u = STORE.byOpenid(openid);
    String phone = req.get("phone");
    if (u == null && phone != null) {
      u = STORE.byPhone(phone);
    }
    if (u == null) {
      u = STORE.newUser("微信用户" + openid.substring(openid.length() - 4));
      Long inviter = invite ? parseLong(req.get("inviter")) : null;
      if (inviter != null && STORE.users.containsKey(inviter)) {
        bindInviter(u, STORE.users.get(inviter));
      }
    }
    u.openid = openid;
    if (phone != null && u.phone == null) {
      u.phone = phone;
    }
    return u;
  }

  private static Long parseLong(String s) {
    try {
      return s == null ? null : Long.valueOf(s.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private static void bindInviter(User u, User inviter) {
    u.inviter = inviter.uid;
    inviter.invitees.add(u.uid);
    STORE.addCard(inviter, u.uid, u.nickname, u.header);
    STORE.credit(u, "coins", 100, "invited");
    STORE.credit(inviter, "coins", 200, "invite");
    inviter.inviteeBonusCoins += 200;
  }

  // ---------------------------------------------------------------- paging

  static <T> List<T> page(List<T> all, Req req, int defSize) {
    String pageParam = req.get("page");
    int size = req.getInt("pageSize", pageParam != null ? req.getInt("paseSize", defSize) : defSize);
    // Some screens send only "paseSize", carrying the page index.
    int page = pageParam != null ? req.getInt("page", 0) : req.getInt("paseSize", 0);
    if (size <= 0) {
      size = defSize;
    }
    int from = Math.min(all.size(), Math.max(0, page) * size);
    return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
  }

  private static List<Map<String, Object>> history(List<Map<String, Object>> h, Req req) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Map<String, Object> m : page(h, req, 10)) {
      Map<String, Object> c = new LinkedHashMap<>(m);
      c.remove("day");
      out.add(c);
    }
    return out;
  }

  // ---------------------------------------------------------------- content

  static JsonArray array(String key) {
    JsonElement e = StubServer.data(key);
    return e == null ? new JsonArray() : e.getAsJsonArray();
  }

  /**
   * The feed of one channel: the data file's items of that channel in turn, each copy with its own
   * id (channelId * 1000 + position) and its own page, image and file URLs.
   */
  static List<JsonObject> feed(String key, String channel) {
    List<JsonObject> templates = new ArrayList<>();
    for (JsonElement e : array(key)) {
      if (e.getAsJsonObject().get("channelId").getAsString().equals(channel)) {
        templates.add(e.getAsJsonObject());
      }
    }
    List<JsonObject> list = new ArrayList<>();
    boolean news = "news".equals(key);
    String titleKey = news ? "title" : "t";
    for (int k = 0; !templates.isEmpty() && k < ITEMS_PER_CHANNEL; k++) {
      JsonObject t = templates.get(k % templates.size()).deepCopy();
      long id = Long.parseLong(channel) * 1000 + k;
      if (k >= templates.size()) {
        t.addProperty(titleKey, t.get(titleKey).getAsString() + "（" + (k / templates.size() + 1)
            + "）");
        t.remove("push");
        t.remove("stickOnTop");
      }
      String dir = news ? "news/" : "video/";
      if (news) {
        t.addProperty("newsId", id);
        t.addProperty("contentUrl", "http://page.stub.example/news/" + id + ".html");
        JsonArray images = new JsonArray();
        images.add("http://img.stub.example/news/" + id + ".png");
        t.add("imageUrls", images);
        t.addProperty("shareImageUrl", "http://img.stub.example/news/" + id + ".png");
        t.addProperty("ageMinutes", t.get("ageMinutes").getAsInt() + k * 17);
      } else {
        t.addProperty("id", String.valueOf(id));
        t.addProperty("i", "http://img.stub.example/video/" + id + ".png");
        t.addProperty("videoUrl", "http://page.stub.example/video/" + id + ".html");
        t.addProperty("videoFileUrl", "http://video.stub.example/" + id + ".mp4");
        t.addProperty("fromicon", "http://img.stub.example/video/from.png");
      }
      t.addProperty("shareUrl", "http://page.stub.example/" + dir + id + ".html");
      list.add(t);
    }
    return list;
  }

  static JsonObject newsItem(JsonObject n, User u) {
    String id = n.get("newsId").getAsString();
    n.addProperty("postTime", Store.now() - n.get("ageMinutes").getAsLong() * 60000L);
    n.remove("ageMinutes");
    n.remove("push");
    n.addProperty("ukey", "u" + id);
    n.addProperty("tkey", "t" + id);
    n.addProperty("readBefore", u != null && u.rewarded.contains("read:" + id));
    n.addProperty("shareBefore", u != null && u.rewarded.contains("share:" + id));
    n.addProperty("shareQQBefore", u != null && u.rewarded.contains("share:" + id));
    return n;
  }

  static JsonObject findNews(String newsId) {
    try {
      long id = Long.parseLong(newsId);
      List<JsonObject> feed = feed("news", String.valueOf(id / 1000));
      return id % 1000 < feed.size() ? feed.get((int) (id % 1000)) : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /** The items of all channels marked for push. */
  static List<JsonObject> pushNews() {
    List<JsonObject> list = new ArrayList<>();
    for (JsonElement c : array("channels")) {
      for (JsonObject n : feed("news", c.getAsJsonObject().get("channelId").getAsString())) {
        if (n.has("push") && n.get("push").getAsBoolean()) {
          list.add(n);
        }
      }
    }
    return list;
  }

  /** Pays a reward once per user and item; doubled while the user's fresh privilege runs. */
  private static Map<String, Object> reward(User u, String key, int coins, Long doubleUntil) {
    if (!u.rewarded.add(key)) {
      throw new ApiError(3002, "已经领取过奖励了");
    }
    if (doubleUntil != null && doubleUntil > Store.now()) {
      coins *= 2;
    }
    STORE.credit(u, "coins", coins, key.substring(0, key.indexOf(':')));
    return obj("coins", coins, "money", 0);
  }

  // ---------------------------------------------------------------- missions

  private static List<Map<String, Object>> behaviorMissions(User u) {
    List<Map<String, Object>> list = new ArrayList<>();
    list.add(mission(0, "阅读" + MISSION_NEWS + "篇新闻", u.missionNews, MISSION_NEWS, null));
    list.add(mission(1, "观看" + MISSION_VIDEOS + "个视频", u.missionVideos, MISSION_VIDEOS, null));
    JsonArray urls = array("missionUrls");
    List<String> urlList = new ArrayList<>();
    for (JsonElement e : urls) {
      urlList.add(e.getAsString());
    }
    list.add(mission(2, "浏览活动页" + URL_MISSION_SECONDS + "秒", u.missionUrls, MISSION_URLS,
        urlList));
    return list;
  }

  private static Map<String, Object> mission(int type, String title, int done, int need,
      List<String> urls) {
    return obj("type", type, "title", title, "desc", title + "即可完成", "icon",
        "http://img.stub.example/mission/" + type + ".png", "status", done >= need ? 1 : 0,
        "progress", Math.min(done, need) + "/" + need, "urls", urls, "buttonText", "去完成");
  }

  private static Map<String, Object> missionByType(User u, int type) {
    for (Map<String, Object> m : behaviorMissions(u)) {
      if ((Integer) m.get("type") == type) {
        return m;
      }
    }
    return null;
  }

  private static boolean missionsDone(User u) {
    return u.missionNews >= MISSION_NEWS && u.missionVideos >= MISSION_VIDEOS
        && u.missionUrls >= MISSION_URLS;
  }

  private static int missionMoney(User u) {
    return u.missionLevel < MISSION_MONEY.size() ? MISSION_MONEY.get(u.missionLevel) : 0;
  }

  /** 1 = all done, withdrawal open; 0 = missions left; -1 = no level left. */
  private static int missionStatus(User u) {
    return missionMoney(u) <= 0 ? -1 : missionsDone(u) ? 1 : 0;
  }

  private static Map<String, Object> missionMoneyJson(User u) {
    return obj("money", missionMoney(u), "status", missionStatus(u), "level", u.missionLevel,
        "checkinToday", u.lastCheckinDay == Store.today(), "behaviorMissions", behaviorMissions(u));
  }

  // ---------------------------------------------------------------- check-in and bonus pool

  private static int checkinDaysNow(User u) {
    long today = Store.today();
    return u.lastCheckinDay == today || u.lastCheckinDay == today - 1 ? u.checkinDays : 0;
  }

  /** Coins of the next check-in (tomorrow's when already checked in today). */
  private static int nextCheckinCoins(User u) {
    return CHECKIN_COINS[checkinDaysNow(u) % FULL_CHECKIN_DAYS];
  }

  private static Map<String, Object> bonusPool(User u) {
    Map<String, Object> m = obj("coins", STORE.poolCoins, "money", STORE.poolMoney, "level",
        u == null ? 0 : u.missionLevel, "checkinDays", u == null ? 0 : checkinDaysNow(u),
        "checkinToday", u != null && u.lastCheckinDay == Store.today(), "fullCheckinDays",
        FULL_CHECKIN_DAYS, "nextCoins", u == null ? CHECKIN_COINS[0] : nextCheckinCoins(u));
    m.put("activityList", array("activities"));
    return m;
  }

  // ---------------------------------------------------------------- withdraw

  private static Map<String, Object> order(User u, int money, int wotype, int paymentType,
      String realname, String account) {
    // A payout is the payment service's word: every order waits for review (status 0).
    Map<String, Object> o = obj("woid", STORE.orders.size() + 1, "uid", u.uid, "money", money,
        "createdOn", Store.now(), "nickname", u.nickname, "header", u.header, "paymentType",
        paymentType, "wotype", wotype, "wostatus", 0, "womsg", "审核中", "realname", realname,
        "account", account);
    STORE.orders.add(0, o);
    return o;
  }

  private static Map<String, Object> withdraw(Req req, boolean deposit, int paymentType) {
    User u = auth(req);
    int money = req.getInt("money", 0);
    String realname = req.get("realname");
    if (paymentType == 0 && req.get("account") == null) {
      throw new ApiError(3010, "请填写支付宝账号");
    }
    // WeChat knows its user; the app sends the (hidden) Alipay name field there, often empty
    if (paymentType == 0 && realname == null) {
      throw new ApiError(3011, "请填写真实姓名");
    }
    JsonObject lim = limitation(deposit);
    int min = lim.get(paymentType == 0 ? "alipayMinMoney" : "wxpayMinMoney").getAsInt();
    if (money < min) {
      throw new ApiError(3012, "提现金额不能低于" + (min / 100.0) + "元");
    }
    if (money > (deposit ? u.deposit : u.money)) {
      throw new ApiError(3013, "余额不足");
    }
    STORE.credit(u, deposit ? "deposit" : "money", -money, "withdraw");
    return order(u, money, deposit ? 1 : 0, paymentType, realname, req.get("account"));
  }

  private static JsonObject limitation(boolean deposit) {
    return StubServer.data(deposit ? "depositLimitation" : "withdrawLimitation").getAsJsonObject();
  }

  private static List<Map<String, Object>> publicOrders(Req req, User u) {
    String type = req.get("type");
    List<Map<String, Object>> list = new ArrayList<>();
    for (Map<String, Object> o : STORE.orders) {
      if ((u == null || u.uid == (Long) o.get("uid"))
          && (type == null || type.equals("0") || type.equals(String.valueOf(o.get("wotype"))))) {
        Map<String, Object> c = new LinkedHashMap<>(o);
        c.remove("account");
        c.remove("realname");
        list.add(c);
      }
    }
    return page(list, req, 10);
  }

  // ---------------------------------------------------------------- cards

  private static Card card(User u, Req req) {
    long rcid = req.getLong("rcid", -1);
    for (Card c : u.cards) {
      if (c.rcid == rcid) {
        return c;
      }
    }
    throw new ApiError(3020, "红包卡不存在");
  }

  private static Map<String, Object> cardJson(Card c) {
    return obj("rcid", c.rcid, "inviter", c.inviter, "invitee", c.invitee, "active", c.active,
        "activeTime", c.activeTime, "nextGrabTime", c.nextGrabTime, "activeCoins", c.activeCoins,
        "activeDeadline", c.activeDeadline, "grabCount", c.grabCount, "header", c.header,
        "nickname", c.nickname, "grabLeftTime", Math.max(0, c.nextGrabTime - Store.now()));
  }

  // ---------------------------------------------------------------- rank

  private static List<Map<String, Object>> rankSeed() {
    List<Map<String, Object>> list = new ArrayList<>();
    for (JsonElement e : array("rankUsers")) {
      JsonObject o = e.getAsJsonObject();
      list.add(obj("nickname", o.get("nickname").getAsString(), "header",
          o.get("header").getAsString(), "coins", o.get("coins").getAsInt(), "money",
          o.get("money").getAsInt(), "inviteeBonusCoins", 0, "numInvitees", 0));
    }
    return list;
  }

  private static List<Map<String, Object>> rank(final String key) {
    List<Map<String, Object>> list = rankSeed();
    // newest users first, so among equal scores the latest joiner shows
    List<User> users = new ArrayList<>(STORE.users.values());
    Collections.reverse(users);
    for (User u : users) {
      list.add(obj("nickname", u.nickname, "header", u.header, "coins", STORE.coinsToday(u),
          "money", STORE.moneyEarned(u), "inviteeBonusCoins", u.inviteeBonusCoins, "numInvitees",
          u.invitees.size()));
    }
    Collections.sort(list, (a, b) -> (Integer) b.get(key) - (Integer) a.get(key));
    return list;
  }

  // ---------------------------------------------------------------- endpoints

  static {
    // ----- public: options, activities, ranks, orders
    on(r -> StubServer.data("options"), "public/options");
    on(r -> obj("activityList", array("activities")), "get_activity_list.do");
    // With a token: the user's own orders (205 if the token is wrong); without: everyone's.
    // Type 0 (the all-orders default) is every type; another type keeps its orders only.
    on(r -> obj("withdrawOrders", publicOrders(r, r.get("token") != null ? auth(r) : null)),
        "get_withdraw_orders.do");
    on(r -> obj("coinsDetailList", page(rank("coins"), r, 10)), "get_coins_rank.do");
    on(r -> obj("moneyDetailList", page(rank("money"), r, 10)), "get_money_rank.do");
    on(r -> obj("grabUsers", page(STORE.grabs, r, 10)), "rcgrab_users.do");

    // ----- login: WeChat code, phone and SMS code
    on(r -> userJson(wxUser(r, false)), "wx_register_channel.do", "wx_register.do");
    on(r -> userJson(wxUser(r, true)), "invite_wx_register.do");
    on(r -> {
      String phone = r.get("phone");
      if (phone == null || !phone.matches("1\\d{10}")) {
        throw new ApiError(3003, "手机号格式不正确");
      }
      Long sent = STORE.smsSentAt.get(phone);
      if (sent != null && Store.now() - sent < 60000L) {
        throw new ApiError(3004, "请求过于频繁，请稍后再试");
      }
      STORE.smsCodes.put(phone, String.format("%06d", STORE.random.nextInt(1000000)));
      STORE.smsSentAt.put(phone, Store.now());
      return obj("expireSeconds", 300, "requestIntervalSeconds", 60);
    }, "request_phone_code.do", "request_phone_code_captcha.do");
    on(r -> {
      String phone = r.get("phone");
      String code = r.get("code");
      if (phone == null || code == null || !code.equals(STORE.smsCodes.get(phone))
          || Store.now() - STORE.smsSentAt.get(phone) > 300000L) {
        throw new ApiError(3005, "验证码错误");
      }
      STORE.smsCodes.remove(phone);
      User u = STORE.byPhone(phone);
      if (u == null) {
        u = STORE.newUser("用户" + phone.substring(7));
        u.phone = phone;
        Long inviter = parseLong(r.get("inviter"));
        if (inviter != null && STORE.users.containsKey(inviter)) {
          bindInviter(u, STORE.users.get(inviter));
        }
      }
      return userJson(u);
    }, "phone_login.do", "phone_register.do");

    // ----- account
    on(r -> userJson(auth(r)), "get_account.do");
    on(r -> obj("coins", auth(r).coins), "show_wealth.do");
    on(r -> {
      User u = auth(r);
      boolean first = !u.deviceBound;
      u.deviceBound = true;
      return first;
    }, "bind_user_device.do");
    on(r -> {
      User u = auth(r);
      u.pushToken = r.get("regId", "channelId", "userId");
      return obj("uid", u.uid, "token", u.pushToken);
    }, "bind_bdpush_token.do", "bind_mipush_token.do");
    on(r -> obj("historyCoinsList", history(auth(r).coinsHistory, r)), "get_history_coins_list.do");
    on(r -> obj("historyMoneyList", history(auth(r).moneyHistory, r)), "get_history_money_list.do");
    on(r -> obj("historyDepositList", history(auth(r).depositHistory, r)),
        "get_history_deposit_list.do");
    on(r -> {
      User u = auth(r);
      return obj("rate", 1.0 / COINS_PER_FEN, "coins", u.coins, "money", u.coins / COINS_PER_FEN,
          "tips", "每日凌晨金币自动兑换为零钱，" + COINS_PER_FEN + "金币=0.01元");
    }, "get_exchange_record.do");

    // ----- new-user red packets
    on(r -> {
      User u = auth(r);
      if (u.freshRedpaper <= 0) {
        throw new ApiError(3002, "新人红包已领取");
      }
      // The app books the packet as coins plus money into the deposit (MainActivity.grabCoins).
      int money = u.freshRedpaper;
      u.freshRedpaper = 0;
      STORE.credit(u, "coins", 100, "fresh_redpaper");
      STORE.credit(u, "deposit", money, "fresh_redpaper");
      return obj("coins", 100, "money", money);
    }, "grab_fresh_redpaper.do");
    on(r -> {
      User u = auth(r);
      if (u.depositRedpaperGrabbed) {
        throw new ApiError(3002, "新人红包已领取");
      }
      u.depositRedpaperGrabbed = true;
      STORE.credit(u, "deposit", 100, "fresh_deposit");
      return obj("coins", 0, "money", 100);
    }, "grab_deposit_redpaper.do");

    // ----- check-in and bonus pool
    on(r -> {
      User u = auth(r);
      long today = Store.today();
      if (u.lastCheckinDay == today) {
        throw new ApiError(3006, "今天已经签到过了");
      }
      int days = checkinDaysNow(u) % FULL_CHECKIN_DAYS + 1;
      int coins = CHECKIN_COINS[days - 1];
      int money = 0;
      if (days == FULL_CHECKIN_DAYS) {
        // A full week draws a share of the pool.
        money = Math.max(1, STORE.poolMoney / 100);
        STORE.poolMoney -= money;
        STORE.credit(u, "money", money, "bonus_pool");
      }
      u.checkinDays = days;
      u.totalCheckinDays++;
      u.lastCheckinDay = today;
      u.lastCheckinTime = Store.now();
      STORE.poolCoins += coins;
      STORE.credit(u, "coins", coins, "checkin");
      return obj("coins", coins, "money", money, "bonusPool", bonusPool(u));
    }, "bonus_pool/checkin.do");
    on(r -> bonusPool(optUser(r)), "bonus_pool.do");
    on(r -> {
      List<Map<String, Object>> list = new ArrayList<>();
      for (Map<String, Object> m : rank("money")) {
        list.add(obj("nickname", m.get("nickname"), "header", m.get("header"), "money",
            m.get("money")));
      }
      return obj("bonusPoolRank", page(list, r, 20));
    }, "bonus_pool/rank.do");
    on(r -> {
      // The device check's report (emulator, root, hook, changed IMEI, forbidden app; bt 1000 to
      // 1004): kept with the reports for tests to read; nothing is paid for it.
      auth(r);
      SdkServers.record(r);
      return true;
    }, "claim_bonus.do");

    // ----- fresh double-reward privileges
    on(r -> {
      User u = auth(r);
      return obj("newsReadingLeftTime", leftSeconds(u.newsDoubleUntil), "videoWatchingLeftTime",
          leftSeconds(u.videoDoubleUntil));
    }, "get_fresh_task_info.do");
    on(r -> {
      User u = auth(r);
      if (u.newsDoubleUntil == null) {
        u.newsDoubleUntil = Store.now() + 5 * 86400000L;
      }
      return obj("leftTime", leftSeconds(u.newsDoubleUntil));
    }, "start_fresh_news_reading_task.do");
    on(r -> {
      User u = auth(r);
      if (u.videoDoubleUntil == null) {
        u.videoDoubleUntil = Store.now() + 7 * 86400000L;
      }
      return obj("leftTime", leftSeconds(u.videoDoubleUntil));
    }, "start_fresh_video_watching_task.do");

    // ----- new-user withdraw mission, search and URL missions
    on(r -> {
      User u = auth(r);
      return obj("level", u.missionLevel, "moneyList", MISSION_MONEY, "withdrawMission",
          obj("wmid", u.missionLevel + 1, "money", missionMoney(u), "status", missionStatus(u),
              "behaviorMissions", behaviorMissions(u), "posterUrl",
              "http://img.stub.example/poster/mission.png"));
    }, "get_withdraw_mission.do");
    on(r -> {
      User u = optUser(r);
      return u == null ? obj("money", MISSION_MONEY.get(0), "status", 0, "level", 0,
          "checkinToday", false, "behaviorMissions", null) : missionMoneyJson(u);
    }, "get_init_mission_money.do");
    on(r -> {
      User u = auth(r);
      if (missionStatus(u) != 1) {
        throw new ApiError(3030, "请先完成任务");
      }
      if (r.get("realname") == null) {
        throw new ApiError(3011, "请填写真实姓名");
      }
      int money = missionMoney(u);
      order(u, money, 2, 4, r.get("realname"), u.openid);
      u.missionLevel++;
      u.missionNews = 0;
      u.missionVideos = 0;
      u.missionUrls = 0;
      Map<String, Object> m = missionMoneyJson(u);
      m.put("money", money);
      m.put("level", u.missionLevel - 1);
      m.put("status", 2);
      return m;
    }, "finish_init_mission.do");
    on(r -> {
      User u = auth(r);
      u.searchStarted = Store.now();
      return u.searchStarted;
    }, "begin_search_mission.do");
    on(r -> {
      User u = auth(r);
      if (u.searchStarted == null) {
        throw new ApiError(3031, "请先开始搜索任务");
      }
      u.searchStarted = null;
      STORE.credit(u, "coins", 20, "search");
      return obj("type", 3, "title", "搜索任务", "desc", "搜索并浏览", "status", 1, "progress",
          "1/1");
    }, "finish_search_mission.do");
    on(r -> {
      User u = auth(r);
      u.urlMissions.put(String.valueOf(r.get("hash")), Store.now());
      return URL_MISSION_SECONDS;
    }, "begin_url_mission.do");
    on(r -> {
      User u = auth(r);
      if (u.urlMissions.remove(String.valueOf(r.get("hash"))) == null) {
        throw new ApiError(3031, "请先开始任务");
      }
      u.missionUrls++;
      return missionByType(u, 2);
    }, "finish_url_mission.do");
    on(r -> {
      JsonArray urls = array("missionUrls");
      return obj("type", 2, "title", "浏览活动页", "desc", "浏览" + URL_MISSION_SECONDS + "秒得金币",
          "url", urls.size() > 0 ? urls.get(0).getAsString() : null, "buttonText", "去浏览");
    }, "get_url_mission.do");

    // ----- withdraw
    on(r -> {
      // deposit limits: type 2 from the deposit screen, 1 (the deposit order type) from the
      // withdraw screen
      JsonObject lim = limitation("2".equals(r.get("type")) || "1".equals(r.get("type")));
      User u = optUser(r);
      if (u != null) {
        lim.addProperty("deposit", u.deposit);
        int monthly = 0;
        for (Map<String, Object> o : STORE.orders) {
          if ((Long) o.get("uid") == u.uid && Store.now() - (Long) o.get("createdOn")
              < 30L * 86400000L) {
            monthly += (Integer) o.get("money");
          }
        }
        lim.addProperty("withdrawMoneyMonthly", monthly);
      }
      return lim;
    }, "get_withdraw_limitation.do");
    on(r -> withdraw(r, false, 0), "withdraw_alipay.do");
    on(r -> withdraw(r, false, 4), "withdraw_weixin.do");
    on(r -> withdraw(r, true, 0), "withdraw_deposit_alipay.do");
    on(r -> withdraw(r, true, 4), "withdraw_deposit_weixin.do");
    on(r -> {
      User u = auth(r);
      String phone = r.get("phone");
      for (User o : STORE.users.values()) {
        if (o != u && phone != null && phone.equals(o.alipayMissionPhone)) {
          return 0;
        }
      }
      u.alipayMissionPhone = phone;
      return "1".equals(r.get("isInstalled")) ? 1 : 2;
    }, "check_alipay_mission_user.do");
    on(r -> {
      User u = auth(r);
      if (u.alipayMissionPaid) {
        throw new ApiError(3002, "已经领取过了");
      }
      if (r.get("realname") == null || r.get("phone") == null) {
        throw new ApiError(3011, "请填写手机号和真实姓名");
      }
      u.alipayMissionPaid = true;
      JsonElement m = StubServer.data("options").getAsJsonObject().get("alipayMoney");
      order(u, m == null ? 100 : m.getAsInt(), 3, 0, r.get("realname"), r.get("phone"));
      return 1;
    }, "withdraw_alipay_mission_money.do");

    // ----- invites
    on(r -> {
      User u = auth(r);
      // the code as the invite screen shows it: "A" + uid
      Long code = parseLong(String.valueOf(r.get("inviteCode")).replaceFirst("^[Aa]", ""));
      User inviter = STORE.users.get(code == null ? -1L : code);
      if (u.inviter != null) {
        throw new ApiError(3040, "已经绑定过邀请人");
      }
      if (inviter == null || inviter == u) {
        throw new ApiError(3041, "邀请码不正确");
      }
      bindInviter(u, inviter);
      return obj("coins", 100, "money", 0);
    }, "bind_inviter.do");
    on(r -> {
      User u = auth(r);
      if (u.inviter == null || !STORE.users.containsKey(u.inviter)) {
        throw new ApiError(3001, "没有邀请人");
      }
      User i = STORE.users.get(u.inviter);
      return obj("uid", i.uid, "nickname", i.nickname, "header", i.header, "coins", i.coins,
          "money", i.money);
    }, "get_inviter.do");
    on(r -> {
      User u = auth(r);
      List<Map<String, Object>> list = new ArrayList<>();
      for (Long id : u.invitees) {
        User i = STORE.users.get(id);
        list.add(obj("nickname", i.nickname, "header", i.header, "coins", STORE.coinsToday(i)));
      }
      Collections.sort(list, (a, b) -> (Integer) b.get("coins") - (Integer) a.get("coins"));
      return obj("count", list.size(), "rcInviteeList", page(list, r, 50));
    }, "get_invitee_coins_rank.do");

    // ----- friend red-packet cards
    on(r -> {
      User u = auth(r);
      List<Map<String, Object>> list = new ArrayList<>();
      for (Card c : u.cards) {
        list.add(cardJson(c));
      }
      // type 0, the friends' strip: also the user's own card on the inviter's wall, which only
      // the user can activate; type 1, the wall: the cards the user grabs from.
      if ("0".equals(r.get("type"))) {
        for (User o : STORE.users.values()) {
          for (Card c : o.cards) {
            if (c.invitee == u.uid) {
              list.add(cardJson(c));
            }
          }
        }
      }
      return obj("redpaperCards", page(list, r, 10));
    }, "redpaper_cards.do");
    on(r -> {
      User u = auth(r);
      Card c = null;
      for (User o : STORE.users.values()) {
        for (Card own : o.cards) {
          if (own.invitee == u.uid && own.rcid == r.getLong("rcid", -1)) {
            c = own;
          }
        }
      }
      if (c == null) {
        throw new ApiError(3020, "红包卡不存在");
      }
      if (c.active == 0) {
        c.active = 1;
        c.activeTime = Store.now();
        c.activeDeadline = c.activeTime + 30L * 86400000L;
        c.nextGrabTime = c.activeTime;
        c.activeCoins = 50;
      }
      return cardJson(c);
    }, "active_redpaper_card.do");
    on(r -> {
      User u = auth(r);
      Card c = card(u, r);
      if (c.active == 0) {
        throw new ApiError(3021, "红包卡尚未激活");
      }
      if (c.nextGrabTime > Store.now()) {
        throw new ApiError(3022, "还没到抢红包的时间");
      }
      if (c.pendingCoins == null) {
        c.pendingCoins = 5 + STORE.random.nextInt(20);
        c.pendingMoney = 1 + STORE.random.nextInt(20);
      }
      return obj("uid", u.uid, "nickname", u.nickname, "header", u.header, "coins",
          c.pendingCoins, "money", c.pendingMoney);
    }, "pregrab_redpaper_card.do");
    on(r -> {
      User u = auth(r);
      Card c = card(u, r);
      if (c.pendingCoins == null) {
        throw new ApiError(3023, "请先抢红包");
      }
      int coins = c.pendingCoins;
      c.pendingCoins = null;
      c.grabCount++;
      c.nextGrabTime = Store.now() + 3600000L;
      STORE.credit(u, "coins", coins, "redpaper_card");
      STORE.credit(u, "deposit", c.pendingMoney, "redpaper_card");
      Map<String, Object> g = obj("rcid", c.rcid, "uid", u.uid, "nickname", u.nickname, "header",
          u.header, "coins", coins, "money", c.pendingMoney, "createdOn", Store.now());
      STORE.grabs.add(0, g);
      return g;
    }, "confirm_rcgrab.do");
    on(r -> {
      long rcid = r.getLong("rcid", -1);
      for (Map<String, Object> g : STORE.grabs) {
        if ((Long) g.get("rcid") == rcid) {
          return g;
        }
      }
      throw new ApiError(3024, "还没有人抢过");
    }, "latest_rcgrab_user.do");

    // ----- news and video
    on(r -> obj("channels", array("channels")), "get_channels.do");
    on(r -> obj("channels", array("videoChannels")), "get_video_channels.do");
    on(r -> {
      // Without a channel (and on the push path): the items marked for push.
      String channel = r.path.contains("push") ? null : r.get("channelId");
      List<JsonObject> list = new ArrayList<>();
      for (JsonObject n : channel == null ? pushNews() : feed("news", channel)) {
        list.add(newsItem(n, optUser(r)));
      }
      return obj("newsItems", page(list, r, 10));
    }, "get_news_items.do", "get_push_news_items.do");
    on(r -> {
      JsonObject n = findNews(String.valueOf(r.get("newsId")));
      if (n == null) {
        throw new ApiError(3050, "新闻不存在");
      }
      return newsItem(n, optUser(r));
    }, "get_news_item.do");
    on(r -> {
      User u = auth(r);
      String id = newsId(r);
      Map<String, Object> m = reward(u, "read:" + id, newsCoins(id), u.newsDoubleUntil);
      u.missionNews++;
      return m;
    }, "finish_news_reading.do", "confirm_finish_news_reading.do");
    on(r -> reward(auth(r), "share:" + newsId(r), 20, null), "finish_news_share.do");
    on(r -> {
      User u = auth(r);
      return obj("playBefore", u.rewarded.contains("video:" + r.get("ukey", "url")));
    }, "start_video_playing.do");
    on(r -> {
      User u = auth(r);
      Map<String, Object> m = reward(u, "video:" + r.get("ukey", "url"), 10, u.videoDoubleUntil);
      u.missionVideos++;
      return m;
    }, "finish_video_playing.do");
    // The search screen's grab sends only the user: one reward per user.
    on(r -> reward(auth(r), "search:grab", 5, null), "grab_coins.do");

    // ----- app wall and WeChat follow tasks
    on(r -> obj("appwallTasks", appwallTasks(optUser(r))), "get_appwall_tasks.do",
        "get_all_appwall_tasks.do");
    on(r -> {
      // a task the user hasn't taken
      User u = optUser(r);
      for (Map<String, Object> t : appwallTasks(u)) {
        if (u == null || !u.appwallTaken.contains((Long) t.get("awid"))) {
          return t;
        }
      }
      throw new ApiError(3060, "没有可领取的任务");
    }, "get_appwall_task.do", "get_common_appwall_task.do");
    on(r -> {
      User u = auth(r);
      String awid = String.valueOf(r.get("awid"));
      for (Map<String, Object> t : appwallTasks(u)) {
        if (awid.equals(String.valueOf(t.get("awid")))) {
          u.appwallTaken.add((Long) t.get("awid"));
          // taken before the app is installed; paid once it is
          if ("true".equals(r.get("installed"))) {
            if (u.rewarded.add("appwall:" + awid)) {
              STORE.credit(u, "coins", (Integer) t.get("coins"), "appwall");
            }
            t.put("status", "COMPLETED");
          }
          return t;
        }
      }
      throw new ApiError(3060, "任务不存在");
    }, "claim_appwall_task.do");
    on(r -> obj("minaList", array("minaList")), "get_mina_list.do");
    on(r -> Resp.text("text/html; charset=utf-8", "<html><head><title>任务墙</title></head>"
        + "<body><h1>任务墙</h1><p>uid=" + r.get("uid") + "</p></body></html>"),
        "playmy_appwall.do", "playxian_appwall.do");
  }

  private static Integer leftSeconds(Long until) {
    return until == null ? null : (int) Math.max(0, (until - Store.now()) / 1000);
  }

  private static String newsId(Req r) {
    String id = r.get("newsId");
    if (id == null && r.get("ukey") != null && r.get("ukey").startsWith("u")) {
      id = r.get("ukey").substring(1);
    }
    if (id == null) {
      throw new ApiError(3050, "新闻不存在");
    }
    return id;
  }

  private static int newsCoins(String id) {
    JsonObject n = findNews(id);
    return n == null || !n.has("coins") ? 10 : n.get("coins").getAsInt();
  }

  private static List<Map<String, Object>> appwallTasks(User u) {
    List<Map<String, Object>> list = new ArrayList<>();
    for (JsonElement e : array("appwallTasks")) {
      @SuppressWarnings("unchecked")
      Map<String, Object> t = StubServer.GSON.fromJson(e, LinkedHashMap.class);
      Object awid = e.getAsJsonObject().get("awid").getAsLong();
      t.put("awid", awid);
      t.put("coins", e.getAsJsonObject().get("coins").getAsInt());
      t.put("money", e.getAsJsonObject().get("money").getAsInt());
      t.put("status", u != null && u.rewarded.contains("appwall:" + awid) ? "COMPLETED" : "EXECUTABLE");
      list.add(t);
    }
    return list;
  }
}
