// Stand-in for Matisse (not served by Maven Central): starts the system image picker and reads the picked images back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** The camera file of the last picker that offered one, and its limit: the result Intent names neither. */
    static Uri captureUri;
    static int maxSelectable = 1;

    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The picked images (at most maxSelectable), or the photo just taken when the camera answered. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && result.size() < maxSelectable; i++) {
                if (clip.getItemAt(i).getUri() != null) result.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            result.add(data.getData());
        } else if (captureUri != null) {
            result.add(captureUri);
        }
        return result;
    }
}
