/*
 * Checks PagedAdapter's paging with a minimal string adapter whose item key is the item itself, so
 * the same string counts as the same item. Pages from the page helper are fed through
 * replacePages, appendPages and prependPages, and the assertions read back the merged list,
 * hasMore and the page list's cacheName as the next page key. A second test follows the list into
 * CacheManager under the adapter's key. It waits for the asynchronous write through a marker
 * entry, since writes run one after another.
 */
package frame.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import frame.FrameTestApp;
import frame.base.bean.PageList;
import frame.cache.CacheManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Paging as a list screen does it: a refresh replaces the items, loading more appends them and takes the next
 * page's key, new items go on top, an item that comes twice stays once, and the list is written to the cache
 * under the adapter's key and read back from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameTestApp.class)
public class PagedAdapterTest {

    /**
     * getCacheName exposes the page list's cacheName, which is how the tests see which next-page
     * key the adapter took. getView returns null because no rows are drawn.
     */
    static class Adapter extends PagedAdapter<String> {
        Adapter(String cacheKey) {
            super(RuntimeEnvironment.getApplication(), new PageList<String>(), cacheKey);
        }

        @Override
        public String getListKey() {
            return "";
        }

        @Override
        public String getCacheName() {
            return getPageList().cacheName;
        }

        @Override
        public String getItemKey(String item) {
            return item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    /**
     * Builds a page carrying its items, the next page number and whether more pages follow.
     */
    static PageList<String> page(int next, boolean hasMore, String... items) {
        PageList<String> page = new PageList<String>();
        page.setList(Arrays.asList(items));
        page.setPage(next);
        page.setHasMore(hasMore);
        return page;
    }

    @Test
    public void refreshLoadMoreAndNewItemsKeepOneListWithTheNextPageKey() {
        Adapter adapter = new Adapter(null);
        adapter.replacePages(page(2, true, "a", "b"));
        // "b" arrives a second time and is kept once, giving a, b, c. The next key becomes "3" and
        // hasMore comes from this last page.
        adapter.appendPages(page(3, false, "b", "c"));
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getPageList().getList());
        assertEquals("3", adapter.getCacheName());
        assertFalse(adapter.getPageList().hasMore());

        // A prepended item goes to position 0, but the next-page key stays "3": only appends move
        // it on.
        adapter.prependPages(page(9, true, "z"));
        assertEquals("z", adapter.getItemAt(0));
        assertEquals("3", adapter.getCacheName());

        // A refresh drops all four earlier items and keeps only the new page's one.
        adapter.replacePages(page(2, true, "x"));
        assertEquals(1, adapter.getCount());

        PageList<String> cursorPage = new PageList<String>();
        cursorPage.setLastId("cursor-42");
        // A page with no items but a lastId still sets the next key, which is then the cursor
        // string rather than a page number.
        adapter.appendPages(cursorPage);
        assertEquals("cursor-42", adapter.getCacheName());
    }

    @Test
    public void pagesAreCachedUnderTheAdaptersKey() throws Exception {
        Adapter adapter = new Adapter("list-key");
        adapter.replacePages(page(2, true, "a"));
        flushCacheWrites();
        PageList<String> cached = new CacheManager<PageList<String>>().get("list-key");
        // assertSame shows the cache hands back the very PageList object the adapter holds, not a
        // copy read from disk.
        assertSame(adapter.getPageList(), cached);

        PageList<String> restored = new PageList<String>();
        restored.merge(cached);
        // Merging the same cached page twice yields "a" once, and hasMore is taken from the merged
        // page.
        restored.merge(cached);
        assertEquals(Arrays.asList("a"), restored.getList());
        assertTrue(restored.hasMore());

        CacheManager.remove("list-key");
        assertNull(new CacheManager<PageList<String>>().get("list-key"));
    }

    /** Cache writes run one after another on one thread: once a later write is in, the earlier ones are too. */
    private static void flushCacheWrites() throws Exception {
        // Cache writes run in order on one thread, so once the marker written after the list can
        // be read, the list's write has finished. The wait gives up after 5 s in 10 ms steps, and
        // the assertions that follow then fail.
        CacheManager.putAsync("flush", "");
        long end = System.currentTimeMillis() + 5000;
        while (new CacheManager<Object>().get("flush") == null && System.currentTimeMillis() < end) {
            TimeUnit.MILLISECONDS.sleep(10);
        }
    }
}
