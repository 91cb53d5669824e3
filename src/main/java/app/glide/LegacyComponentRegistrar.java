package app.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

/**
 * Deprecated; ComponentRegistrarBase supplies an empty default for this method.
 */
@Deprecated
public interface LegacyComponentRegistrar {
  /**
   * Registers components in the given {@link Registry}.
   */
  void registerComponents(Context context, com.bumptech.glide.Glide imageLoader, Registry registry);
}
