// Stand-in for the LockerScreen sample's lock service (com.eagle.locker.service), a small working
// replacement: startLocker/stopLocker start and stop this Service; while it runs, each time the
// screen turns off it opens the app's lock-screen activity, the activity of this package that
// handles ACTION_LOCK_SCREEN. While the app has no such activity it opens nothing.
// It must be declared in the app's manifest.
package com.eagle.locker.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class LockerService extends Service {

    public static final String ACTION_LOCK_SCREEN = "com.eagle.locker.action.LOCK_SCREEN";
    private static final String TAG = "LockerService";

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                openLockScreen();
            }
        }
    };

    public static void startLocker(Context context) {
        context.startService(new Intent(context, LockerService.class));
    }

    public static void stopLocker(Context context) {
        context.stopService(new Intent(context, LockerService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void openLockScreen() {
        Intent lock = new Intent(ACTION_LOCK_SCREEN).setPackage(getPackageName());
        if (getPackageManager().resolveActivity(lock, 0) == null) {
            Log.d(TAG, "screen off: no lock-screen activity");
            return;
        }
        lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(lock);
    }
}
