// Stand-in for NewbieGuide (not served by Maven Central): shows guide pages one after another over an activity, once per label unless always shown.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.core.GuideLayout;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public final class NewbieGuide {
    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label = "";
    private boolean alwaysShow;

    private NewbieGuide(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the guide itself in this stub, while the library returns a Builder, and its show()
     * gives back a Controller instead of nothing.
     */
    public static NewbieGuide with(Activity activity) {
        return new NewbieGuide(activity);
    }

    public NewbieGuide setLabel(String label) { this.label = label; return this; }
    public NewbieGuide addGuidePage(GuidePage page) { pages.add(page); return this; }
    public NewbieGuide alwaysShow(boolean alwaysShow) { this.alwaysShow = alwaysShow; return this; }

    public void show() {
        SharedPreferences shown = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
        if (!alwaysShow && shown.getBoolean(label, false)) return;
        shown.edit().putBoolean(label, true).apply();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.post(() -> showPage(content, 0));
    }

    private void showPage(ViewGroup content, int index) {
        if (index >= pages.size() || activity.isFinishing()) return;
        GuideLayout layer = new GuideLayout(activity, pages.get(index));
        layer.setOnClickListener(v -> {
            content.removeView(layer);
            showPage(content, index + 1);
        });
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
