/*
 * Holds a static helper that fills default values into a user-info update and forwards it to a
 * UserInfoUpdater.
 */
package app.account;

public interface FilterView {

    final class DefaultArgs {
        /**
         * Each mask bit from 1 to 64 replaces one argument, in order, with its default: an empty
         * string for text and -1 for numbers. $this must be a UserInfoUpdater, or the cast throws
         * ClassCastException.
         */
        public static void updateBaseInfo(FilterView $this, String birthday, int gender, String headIcon, String userName, int openEmail, int openPhone, int education, int mask, Object marker) {
            // Example: mask 5 (1|4) resets only birthday and headIcon; marker is never read.
            if ((mask & 1) != 0) {
                birthday = "";
            }
            if ((mask & 2) != 0) {
                gender = -1;
            }
            if ((mask & 4) != 0) {
                headIcon = "";
            }
            if ((mask & 8) != 0) {
                userName = "";
            }
            if ((mask & 16) != 0) {
                openEmail = -1;
            }
            if ((mask & 32) != 0) {
                openPhone = -1;
            }
            if ((mask & 64) != 0) {
                education = -1;
            }
            ((UserInfoUpdater) $this).updateBaseInfo(birthday, gender, headIcon, userName, openEmail, openPhone, education);
        }
    }
}
