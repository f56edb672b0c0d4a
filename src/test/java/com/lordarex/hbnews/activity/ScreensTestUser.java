package com.lordarex.hbnews.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.RPAuthManager;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** A user signed in on the stand-in server, and calls made as that user. */
final class ScreensTestUser {

  final long uid;
  final String token;

  private ScreensTestUser(long uid, String token) {
    this.uid = uid;
    this.token = token;
  }

  /** Signs a new phone user in on the server and hands the token to the app. */
  static ScreensTestUser signIn(String phone) throws Exception {
    StubServer.start();
    call("request_phone_code.do?phone=" + phone);
    JsonObject user = call("phone_login.do?phone=" + phone + "&code=" + StubServer.lastSmsCode(phone))
        .getAsJsonObject("data");
    AuthToken token = new AuthToken();
    token.setUid(user.get("uid").getAsLong());
    token.setToken(user.get("token").getAsString());
    RPAuthManager.onStart().setToken(token);
    return new ScreensTestUser(token.getUid(), token.getToken());
  }

  /** An API call as this user, as the app's own requests make it. */
  JsonObject authCall(String pathAndQuery) throws Exception {
    return call(pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "uid=" + uid + "&token="
        + token);
  }

  static JsonObject call(String pathAndQuery) throws Exception {
    try (Reader in = new InputStreamReader(
        new URL("http://api.newsapp.example/redpaper/" + pathAndQuery).openStream(),
        StandardCharsets.UTF_8)) {
      return JsonParser.parseReader(in).getAsJsonObject();
    }
  }

  static void waitFor(Callable<Boolean> done) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (!done.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }
}
