/*
 * Runs the same four add and insert calls on both adapters and compares the recorded notification
 * sequence with one expected list.
 */
package adapter.base;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import app.adapters.PopChooseAdapter;
import com.valrenor.shopsave.adapter.pop.PopChooseRvAdapter;
import com.valrenor.shopsave.bean.PopChooseData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;

/** The two list adapters' bases: rows added at the end or in the middle are announced as inserted, so the list shows them, and a
 * middle insert rebinds the rows after it up to the end. */
@RunWith(AppTestRunner.class)
public class BaseListAdapterTest {

    /**
     * Records only inserted and changed ranges, in arrival order, as "kind start+count". Removals,
     * moves and full refreshes are not recorded.
     */
    private static List<String> watch(RecyclerView.Adapter<?> adapter) {
        List<String> seen = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { seen.add("inserted " + start + "+" + count); }
            @Override public void onItemRangeChanged(int start, int count) { seen.add("changed " + start + "+" + count); }
        });
        return seen;
    }

    @Test
    public void addedRowsAreAnnouncedAsInserted() {
        PopChooseAdapter list = new PopChooseAdapter();
        List<String> seen = watch(list);
        list.addAll(Arrays.asList(new PopChooseData(1, "a"), new PopChooseData(2, "b")));
        // After addAll the rows are [a,b]. Inserting c at 1 gives [a,c,b]. The later addItem
        // therefore lands at index 3.
        list.insertAll(1, Collections.singletonList(new PopChooseData(3, "c")));
        list.addItem(new PopChooseData(4, "d"));
        // The row count is now 5, so the rebind after index 1 covers 5 − 1 = 4 rows, giving
        // "changed 1+4".
        list.insertItem(1, new PopChooseData(5, "e"));
        assertEquals(Arrays.asList("inserted 0+2", "inserted 1+1", "inserted 3+1", "inserted 1+1", "changed 1+4"), seen);

        // The second adapter's methods must produce exactly the same notifications for the same
        // sequence.
        PopChooseRvAdapter rv = new PopChooseRvAdapter();
        seen = watch(rv);
        rv.addData(Arrays.asList(new PopChooseData(1, "a"), new PopChooseData(2, "b")));
        rv.addMiddleData(1, Collections.singletonList(new PopChooseData(3, "c")));
        rv.addOneData(new PopChooseData(4, "d"));
        rv.addOneMiddleData(1, new PopChooseData(5, "e"));
        assertEquals(Arrays.asList("inserted 0+2", "inserted 1+1", "inserted 3+1", "inserted 1+1", "changed 1+4"), seen);
    }
}
