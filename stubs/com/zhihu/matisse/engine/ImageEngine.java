// Stand-in for Matisse's ImageEngine (not served by Maven Central): the type of the app's picker image loader.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
