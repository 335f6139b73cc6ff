// Stand-in for the CmGame mini-game SDK (com.cmcm.cmgame): the game list view in fragment_game. With
// no game service there are no games; inflate(Activity) leaves the view empty.
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class GameView extends FrameLayout {

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflate(Activity activity) {
        Log.d("CmGameSdk", "GameView.inflate: no games in the stand-in");
    }
}
