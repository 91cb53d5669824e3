/*
 * Gives LegacyComponentRegistrar an empty registerComponents, so subclasses register nothing
 * unless they override it.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

public abstract class ComponentRegistrarBase implements LegacyComponentRegistrar {
  @Override
  public void registerComponents(Context context, com.bumptech.glide.Glide imageLoader, Registry registry) {
  }
}
