/*
 * Holds one mutable, process-wide static flag that starts out true.
 */
package app.oss;

public final class OssConfig {
    public static boolean appMetricaIdRequestAllowed = true;
}
