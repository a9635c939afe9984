// Stand-in for the notification-banner library, which no registry serves: only the members the
// app calls. It shows the given layout, or a message, at the top of the given root view.
package com.shasin.notificationbanner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Banner {
    public static final int TOP = Gravity.TOP;
    public static final int BOTTOM = Gravity.BOTTOM;
    public static final int WARNING = 1;

    private static Banner instance = new Banner(null, null, TOP);

    private final View root;
    private final View bannerView;
    private final int position;

    private Banner(View root, View bannerView, int position) {
        this.root = root;
        this.bannerView = bannerView;
        this.position = position;
    }

    public static Banner make(View root, Context ctx, int position, int layoutRes) {
        View view = LayoutInflater.from(root.getContext()).inflate(layoutRes, (ViewGroup) root, false);
        return replace(new Banner(root, view, position));
    }

    public static Banner make(View root, Context ctx, int type, String message, int position) {
        TextView view = new TextView(root.getContext());
        view.setText(message);
        view.setPadding(24, 24, 24, 24);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(type == WARNING ? Color.rgb(230, 120, 0) : Color.DKGRAY);
        return replace(new Banner(root, view, position));
    }

    private static Banner replace(Banner banner) {
        instance.dismissBanner();
        instance = banner;
        return banner;
    }

    public static Banner getInstance() {
        return instance;
    }

    public View getBannerView() {
        return bannerView;
    }

    public void show() {
        if (bannerView == null || bannerView.getParent() != null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, position);
        ((ViewGroup) root).addView(bannerView, params);
    }

    public void dismissBanner() {
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }
}
