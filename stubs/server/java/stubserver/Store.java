/*
 * Stand-in for the app servers' database: users and tokens, coin/money/deposit accounts with
 * their histories, check-ins, missions, withdraw orders, invites and friend red-packet cards, kept
 * in memory for one run; beside it what the SDKs' servers keep: the task wall's users and their
 * started tasks, the recorded WeChat follow tasks and the search SDK's searches. Used by AppApi and
 * SdkServers (test scope).
 */
package stubserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Store {

  static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

  /** One user with everything the server keeps about it. */
  static final class User {
    long uid;
    String token;
    String nickname;
    String header;
    String phone;
    String openid;
    int coins;
    int money;
    int deposit;
    /** Money of the new-user red packet still to be grabbed; 0 once grabbed. */
    int freshRedpaper = 100;
    boolean depositRedpaperGrabbed;
    boolean deviceBound;
    Long inviter;
    final List<Long> invitees = new ArrayList<>();
    int inviteeBonusCoins;
    int checkinDays;
    int totalCheckinDays;
    long lastCheckinDay = Long.MIN_VALUE;
    long lastCheckinTime;
    final List<Map<String, Object>> coinsHistory = new ArrayList<>();
    final List<Map<String, Object>> moneyHistory = new ArrayList<>();
    final List<Map<String, Object>> depositHistory = new ArrayList<>();
    /** Rewards already paid, by kind and item ("read:12", "share:12", "video:ukey" ...). */
    final Set<String> rewarded = new HashSet<>();
    Long newsDoubleUntil;
    Long videoDoubleUntil;
    Long searchStarted;
    final Map<String, Long> urlMissions = new HashMap<>();
    /** Progress of the new-user withdraw mission: news read, videos watched, URL missions. */
    int missionNews;
    int missionVideos;
    int missionUrls;
    int missionLevel;
    boolean alipayMissionPaid;
    String alipayMissionPhone;
    final List<Card> cards = new ArrayList<>();
    /** App-wall tasks the user has taken, by awid. */
    final Set<Long> appwallTaken = new HashSet<>();
    String pushToken;
  }

  /** A friend red-packet card: the holder (inviter) grabs coins from a friend's card. */
  static final class Card {
    long rcid;
    long inviter;
    long invitee;
    String nickname;
    String header;
    int active;
    long activeTime;
    long activeDeadline;
    long nextGrabTime;
    int activeCoins;
    int grabCount;
    /** Coins offered by the last pre-grab and not yet confirmed. */
    Integer pendingCoins;
    /** Deposit money (fen) offered with those coins. */
    Integer pendingMoney;
  }

  /** A user of the mdsdk task wall: one per app id and the app's user id. */
  static final class AsoUser {
    String token;
    String cuid;
    /** Started tasks: task id to the day it was started. */
    final Map<String, Long> started = new LinkedHashMap<>();
    /** Tasks applied for and not yet cancelled, records added and tasks submitted as done. */
    int applied;
    int records;
    int submitted;
  }

  final Map<Long, User> users = new LinkedHashMap<>();
  final Map<String, AsoUser> asoUsers = new LinkedHashMap<>();
  /** Recorded WeChat follow tasks, as "package:id". */
  final Set<String> fansRecorded = new LinkedHashSet<>();
  /** Searches reported by the search SDK today, by user id. */
  final Map<String, Integer> searchesToday = new HashMap<>();
  long searchDay = today();
  final Map<String, String> smsCodes = new HashMap<>();
  final Map<String, Long> smsSentAt = new HashMap<>();
  final List<Map<String, Object>> orders = new ArrayList<>();
  final List<Map<String, Object>> grabs = new ArrayList<>();
  final Random random = new Random();
  long nextUid = 10001;
  long nextRcid = 1;
  /** The shared bonus pool that daily check-ins fill. */
  int poolCoins = 100000;
  int poolMoney = 10000;

  static long now() {
    return System.currentTimeMillis();
  }

  static long today() {
    return LocalDate.now(ZONE).toEpochDay();
  }

  synchronized User newUser(String nickname) {
    User u = new User();
    u.uid = nextUid++;
    u.token = UUID.randomUUID().toString().replace("-", "");
    u.nickname = nickname;
    u.header = "http://img.stub.example/header/" + u.uid + ".png";
    users.put(u.uid, u);
    // Every new user starts with one card from a stand-in friend, so the card jobs have one.
    addCard(u, 0, "好友" + (u.uid % 100), "http://img.stub.example/header/friend.png");
    return u;
  }

  synchronized Card addCard(User holder, long invitee, String nickname, String header) {
    Card c = new Card();
    c.rcid = nextRcid++;
    c.inviter = holder.uid;
    c.invitee = invitee;
    c.nickname = nickname;
    c.header = header;
    holder.cards.add(c);
    return c;
  }

  synchronized AsoUser asoUser(String cid, String cuid) {
    AsoUser u = asoUsers.get(cid + ":" + cuid);
    if (u == null) {
      u = new AsoUser();
      u.cuid = cuid;
      u.token = UUID.randomUUID().toString().replace("-", "");
      asoUsers.put(cid + ":" + cuid, u);
    }
    return u;
  }

  synchronized AsoUser asoByToken(String token) {
    for (AsoUser u : asoUsers.values()) {
      if (u.token.equals(token)) {
        return u;
      }
    }
    return null;
  }

  /** Counts a search of the user (n = 1) or reads the count (n = 0); counts start anew each day. */
  synchronized int searches(String userId, int n) {
    if (searchDay != today()) {
      searchDay = today();
      searchesToday.clear();
    }
    int c = searchesToday.getOrDefault(userId, 0) + n;
    searchesToday.put(userId, c);
    return c;
  }

  synchronized User byPhone(String phone) {
    for (User u : users.values()) {
      if (phone.equals(u.phone)) {
        return u;
      }
    }
    return null;
  }

  synchronized User byOpenid(String openid) {
    for (User u : users.values()) {
      if (openid.equals(u.openid)) {
        return u;
      }
    }
    return null;
  }

  synchronized String smsCode(String phone) {
    return smsCodes.get(phone);
  }

  synchronized void expireToken(long uid) {
    User u = users.get(uid);
    if (u != null) {
      u.token = UUID.randomUUID().toString().replace("-", "");
    }
  }

  synchronized void checkedInUntilYesterday(long uid, int days) {
    User u = users.get(uid);
    u.checkinDays = days;
    u.lastCheckinDay = today() - 1;
  }

  synchronized void readAndWatched(long uid, int news, int videos) {
    User u = users.get(uid);
    u.missionNews = news;
    u.missionVideos = videos;
  }

  synchronized int[] balance(long uid) {
    User u = users.get(uid);
    return u == null ? null : new int[] {u.coins, u.money, u.deposit};
  }

  /** Adds (or with a negative amount takes) coins, money or deposit and writes the history. */
  synchronized void credit(User u, String account, int amount, String type) {
    Map<String, Object> h = new LinkedHashMap<>();
    h.put(account, amount);
    h.put("createdOn", now());
    h.put(account + "Type", type);
    h.put("day", today());
    if ("coins".equals(account)) {
      u.coins += amount;
      u.coinsHistory.add(0, h);
    } else if ("money".equals(account)) {
      u.money += amount;
      u.moneyHistory.add(0, h);
    } else {
      u.deposit += amount;
      u.depositHistory.add(0, h);
    }
  }

  synchronized int coinsToday(User u) {
    int sum = 0;
    for (Map<String, Object> h : u.coinsHistory) {
      if (((Long) h.get("day")) == today() && (Integer) h.get("coins") > 0) {
        sum += (Integer) h.get("coins");
      }
    }
    return sum;
  }

  synchronized int moneyEarned(User u) {
    int sum = 0;
    for (Map<String, Object> h : u.moneyHistory) {
      if ((Integer) h.get("money") > 0) {
        sum += (Integer) h.get("money");
      }
    }
    return sum;
  }
}
