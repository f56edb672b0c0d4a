// Stand-in for the CM game-centre SDK's game click callback. The obfuscated com.cmcm.cmgame.b_2 is
// this interface: a(String, String) = onGameClick.
package com.cmcm.cmgame;

public interface GameClickCallback {

  void onGameClick(String gameName, String gameId);
}
