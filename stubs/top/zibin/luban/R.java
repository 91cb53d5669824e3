// Stand-in for Luban's R (not served by Maven Central): its app_name is the app's own, as in a merged R.
package top.zibin.luban;

public final class R {
    public static final class string {
        public static final int app_name = com.valrenor.shopsave.R.string.app_name;
    }
}
