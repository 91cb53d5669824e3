/*
 * Orders ContentData items by getSoft() using Kotlin compareValues, so null values sort first;
 * other types throw ClassCastException.
 */
package app.home.holder;

import com.valrenor.shopsave.bean.ContentData;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ContentSoftComparator<T> implements Comparator {
    @Override
    public final int compare(Object t1, Object t2) {
        return ComparisonsKt.compareValues(((ContentData) t1).getSoft(), ((ContentData) t2).getSoft());
    }
}
