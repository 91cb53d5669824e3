/*
 * Deprecated contract for modules that adjust a GlideBuilder through applyOptions.
 */
package app.glide;

import android.content.Context;

@Deprecated
public interface LegacyGlideModule {

  void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder);
}
