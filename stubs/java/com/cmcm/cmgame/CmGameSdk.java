// Stand-in for the CM game-centre SDK's entry object. No games are played, so the callbacks are
// only kept. The obfuscated com.cmcm.cmgame.a_2 is this class: a_2.b = INSTANCE,
// b() = initCmGameAccount, a(b_2) = setGameClickCallback, a(c_2) = setGamePlayCallback,
// c() = removeGameCallbacks, static h() = destroy.
package com.cmcm.cmgame;

public final class CmGameSdk {

  public static final CmGameSdk INSTANCE = new CmGameSdk();

  private boolean accountReady;
  private GameClickCallback gameClickCallback;
  private GamePlayCallback gamePlayCallback;

  private CmGameSdk() {
  }

  public void initCmGameAccount() {
    accountReady = true;
  }

  public void setGameClickCallback(GameClickCallback callback) {
    gameClickCallback = callback;
  }

  public void setGamePlayCallback(GamePlayCallback callback) {
    gamePlayCallback = callback;
  }

  public void removeGameCallbacks() {
    gameClickCallback = null;
    gamePlayCallback = null;
  }

  public static void destroy() {
    INSTANCE.removeGameCallbacks();
    INSTANCE.accountReady = false;
  }
}
