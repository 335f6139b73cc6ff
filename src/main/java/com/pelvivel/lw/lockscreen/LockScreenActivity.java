package com.pelvivel.lw.lockscreen;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/**
 * The lock-screen page: shown over the lock screen, it holds the lock-screen video feed. LockerService
 * opens it (by its action LockerService.ACTION_LOCK_SCREEN, see the manifest) when the screen turns off.
 */
public class LockScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 27 the activity method is used; older versions need the window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second feed.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new VideoFlowListFragment()).commit();
        }
    }
}
