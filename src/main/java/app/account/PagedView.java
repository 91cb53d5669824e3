package app.account;

public interface PagedView {

    final class DefaultArgs {

        public static void loadRecords(PagedView $this, long userAmountId, int page, int size, String yearMonth, int mask, Object marker) {
            // Mask bit 8 gives an empty yearMonth; $this must be an ExchangeRecordPresenter.
            yearMonth = (mask & 8) != 0 ? "" : yearMonth;
            ((ExchangeRecordPresenter) $this).getExchangeRecord(userAmountId, page, size, yearMonth);
        }
    }
}
