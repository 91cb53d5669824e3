// Stand-in for Matisse's SelectionCreator (not served by Maven Central): the picker's settings, then the picker Intent.
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final List<Filter> filters = new ArrayList<>();
    private boolean countable, capture;
    private int maxSelectable = 1, themeId;
    private CaptureStrategy captureStrategy;
    private ImageEngine imageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) { this.countable = countable; return this; }
    public SelectionCreator capture(boolean enable) { capture = enable; return this; }
    public SelectionCreator maxSelectable(int max) { maxSelectable = max; return this; }
    public SelectionCreator theme(int themeId) { this.themeId = themeId; return this; }
    /**
     * Filters, countable, theme and imageEngine are only stored, and forResult reads none of them,
     * unlike Matisse, whose own picker screen applies each.
     */
    public SelectionCreator addFilter(Filter filter) { filters.add(filter); return this; }
    public SelectionCreator captureStrategy(CaptureStrategy strategy) { captureStrategy = strategy; return this; }
    public SelectionCreator imageEngine(ImageEngine engine) { imageEngine = engine; return this; }

    public void forResult(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) types[i++] = type.mimeTypeName;
        pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
        // The system picker cannot hold a count, unlike Matisse's picker, so the limit goes to
        // Matisse.maxSelectable, where obtainResult trims the picked list.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Matisse.maxSelectable = Math.max(1, maxSelectable);
        Matisse.captureUri = null;
        Intent chooser = Intent.createChooser(pick, null);
        if (capture && captureStrategy != null) {
            try {
                File dir = new File(matisse.activity.getCacheDir(), "capture");
                dir.mkdirs();
                Uri output = FileProvider.getUriForFile(matisse.activity, captureStrategy.authority,
                        new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, output);
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
                Matisse.captureUri = output;
            } catch (IllegalArgumentException noProvider) {
                // no FileProvider for that authority here: the picker offers the gallery only
            }
        }
        matisse.activity.startActivityForResult(chooser, requestCode);
    }
}
