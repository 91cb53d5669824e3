package app.account;

public interface FilterView {

    final class DefaultArgs {
        /**
         * Each set mask bit resets one argument: strings to empty, ints to -1.
         */
        public static void updateBaseInfo(FilterView $this, String sn, int categoryId, String content, String from, int nation, int fromWay, int size, int mask, Object marker) {
            // Example: mask 5 (1|4) resets only sn and content; marker is never read.
            if ((mask & 1) != 0) {
                sn = "";
            }
            if ((mask & 2) != 0) {
                categoryId = -1;
            }
            if ((mask & 4) != 0) {
                content = "";
            }
            if ((mask & 8) != 0) {
                from = "";
            }
            if ((mask & 16) != 0) {
                nation = -1;
            }
            if ((mask & 32) != 0) {
                fromWay = -1;
            }
            if ((mask & 64) != 0) {
                size = -1;
            }
            ((UserInfoUpdater) $this).updateBaseInfo(sn, categoryId, content, from, nation, fromWay, size);
        }
    }
}
