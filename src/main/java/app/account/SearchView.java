package app.account;

public interface SearchView {

    final class DefaultArgs {

        public static void loadTeamList(SearchView $this, int page, int size, int searchType, int sortType, String keyWord, int mask, Object marker) {
            // Mask bit 16 gives an empty keyWord; $this must be a MyTeamListPresenter.
            keyWord = (mask & 16) != 0 ? "" : keyWord;
            ((MyTeamListPresenter) $this).getMyTeamList(page, size, searchType, sortType, keyWord);
        }
    }
}
