package app.account;

public interface PagedView {

    final class DefaultArgs {

        public static void loadRecords(PagedView $this, long id, int page, int size, String keyword, int mask, Object marker) {
            // Mask bit 8 gives an empty keyword; $this must be an ExchangeRecordPresenter.
            keyword = (mask & 8) != 0 ? "" : keyword;
            ((ExchangeRecordPresenter) $this).getExchangeRecord(id, page, size, keyword);
        }
    }
}
