// Stand-in for the CM game-centre SDK's entry object. No games are played, so nothing is kept.
// The obfuscated com.cmcm.cmgame.a_2 is this class: a_2.b = INSTANCE, b() = initCmGameAccount,
// a(b_2) = setGameClickCallback, a(c_2) = setGamePlayCallback, c() = removeGameCallbacks,
// static h() = destroy.
package com.cmcm.cmgame;

public final class CmGameSdk {

  public static final CmGameSdk INSTANCE = new CmGameSdk();

  private CmGameSdk() {
  }

  public void initCmGameAccount() {
  }

  public void setGameClickCallback(GameClickCallback callback) {
  }

  public void setGamePlayCallback(GamePlayCallback callback) {
  }

  public void removeGameCallbacks() {
  }

  public static void destroy() {
  }
}
