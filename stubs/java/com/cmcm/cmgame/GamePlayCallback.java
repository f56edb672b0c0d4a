// Stand-in for the CM game-centre SDK's play callbacks. The obfuscated com.cmcm.cmgame.c_2 is this
// interface: a(String, int) = onGamePlayTime, a(boolean) = onRewardVideoFinished.
package com.cmcm.cmgame;

public interface GamePlayCallback {

  void onGamePlayTime(String gameId, int playTimeInSeconds);

  void onRewardVideoFinished(boolean isFinished);
}
