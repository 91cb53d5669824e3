// Stand-in for Matisse's Filter (not served by Maven Central): the base of the app's picker filters.
package com.zhihu.matisse.filter;

public abstract class Filter {
}
