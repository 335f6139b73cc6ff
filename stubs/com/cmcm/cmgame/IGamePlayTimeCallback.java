// Stand-in for the CmGame mini-game SDK (com.cmcm.cmgame): the play-time callback GameFragment
// implements.
package com.cmcm.cmgame;

public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int playTimeSeconds);
}
