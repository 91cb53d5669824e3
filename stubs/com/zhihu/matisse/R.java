// Stand-in for Matisse's R (not served by Maven Central): its picker theme is the app's style Matisse.Dracula, as in a merged R.
package com.zhihu.matisse;

public final class R {
    public static final class style {
        public static final int Matisse_Dracula = com.valrenor.shopsave.R.style.Matisse_Dracula;
    }
}
