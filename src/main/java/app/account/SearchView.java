package app.account;

public interface SearchView {

    final class DefaultArgs {

        public static void loadTeamList(SearchView $this, int page, int size, int value, int isCurDay, String date, int mask, Object marker) {
            // Mask bit 16 gives an empty date; $this must be a MyTeamListPresenter.
            date = (mask & 16) != 0 ? "" : date;
            ((MyTeamListPresenter) $this).getMyTeamList(page, size, value, isCurDay, date);
        }
    }
}
