/*
 * Shows the app name and this package's installed version name.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.base.MActivity;

/**
 *    desc   : 关于我们：应用名称和版本号
 */
public class AboutUsActivity extends MActivity {

    /**
     * Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initData() {
        // These views are looked up by id in the layout that getLayoutId returns.
        TextView tv_app_name = findViewById(R.id.tv_app_name);
        TextView tv_version = findViewById(R.id.tv_version);
        tv_app_name.setText(R.string.app_name);
        try {
            // If the lookup throws, the stack trace is printed and the version view keeps whatever
            // text the layout gave it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv_version.setText("版本号 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
