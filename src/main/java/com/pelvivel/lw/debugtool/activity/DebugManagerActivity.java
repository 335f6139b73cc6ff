package com.pelvivel.lw.debugtool.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelvivel.lw.app.config.AppEnvironment;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.util.StringUtil;

/**
 * The debug page of non-product builds (opened from the settings' debug row): shows the
 * environment, whether test mode is on, the API server and the version.
 */
public class DebugManagerActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, DebugManagerActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single TextView built in code, so the page needs no layout.
        TextView info = new TextView(this);
        // 16 dp in pixels: a density of 2.0 gives 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        info.setPadding(pad, pad, pad, pad);
        info.setText("环境: " + AppEnvironment.getEnvironment()
                + "\n测试模式: " + AppEnvironment.isTestMode()
                + "\nAPI: " + RequestConstants.BASE_URL
                + "\n版本: " + StringUtil.getVersionName(this));
        setContentView(info);
    }
}
