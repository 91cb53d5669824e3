package imageengine

import com.zhihu.matisse.engine.ImageEngine

/**
 * The image picker's loader: the picked images are shown through Glide.
 */
class GlideImageEngine : ImageEngine
