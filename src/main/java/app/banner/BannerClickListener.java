package app.banner;

/**
 * Tap on a page of an XBanner: position is the index of the tapped image in the list given to
 * XBanner.setImages.
 */
public interface BannerClickListener {
    void reportItemClick(int position);
}
