// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): the headless fragment that asks the
// system for permissions and hands each answer to its waiting request.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class RxPermissionsFragment extends Fragment {

    interface Result {
        void onResult(boolean granted);
    }

    private final SparseArray<Result> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    void request(String[] permissions, Result result) {
        int requestCode = nextRequestCode;
        // Request codes cycle from 1 to 255, one per pending request, whereas the library's
        // fragment uses one fixed request code for all of its requests.
        nextRequestCode = nextRequestCode % 0xff + 1;
        pending.put(requestCode, result);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Result result = pending.get(requestCode);
        if (result == null) {
            return;
        }
        pending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int grant : grantResults) {
            granted &= grant == PackageManager.PERMISSION_GRANTED;
        }
        result.onResult(granted);
    }
}
