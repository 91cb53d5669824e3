package app.glide;

import android.content.Context;

/**
 * Deprecated contract; GlideModuleBase gives implementers an empty applyOptions.
 */
@Deprecated
public interface LegacyGlideModule {

  void applyOptions(Context context, q2.c_2 builder);
}
