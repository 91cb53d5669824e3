/*
 * Adds an empty applyOptions on top of ComponentRegistrarBase, so subclasses may override either
 * hook.
 */
package app.glide;

import android.content.Context;

public abstract class GlideModuleBase extends ComponentRegistrarBase implements LegacyGlideModule {
  @Override
  public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
  }
}
