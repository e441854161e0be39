// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk); not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * What the stand-in ads share: the main-thread handler, the close delay, the load error for an
 * empty code id and the placeholder view an ad shows.
 */
final class StandInAds {

    /** A shown ad closes by itself after this many milliseconds. */
    static final long CLOSE_DELAY_MS = 1000;

    static final int ERROR_EMPTY_CODE_ID = 40001;
    static final String MSG_EMPTY_CODE_ID = "code id is empty";

    static final int COLOR_SPLASH = 0xFF3B81FA;
    static final int COLOR_FULL_SCREEN = 0xE6101010;
    static final int COLOR_FEED = 0xFF5E3A1F;

    private StandInAds() {
    }

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    static boolean isEmpty(String codeId) {
        return codeId == null || codeId.trim().length() == 0;
    }

    /** A solid-colour view with the text "广告". */
    static TextView placeholder(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
