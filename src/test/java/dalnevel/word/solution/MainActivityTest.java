/*
 * Runs MainActivity under Robolectric and checks its level grid, the search filter,
 * pull-to-refresh and the two-press exit. Ad and consent calls show up only as log lines under the
 * tags "Ads" and "Consent", and log() reads them back in order, so the tests can check both that a
 * call happened and when it happened. start() and level() drain the main looper, because work the
 * activity posts there, such as laying out the grid, has not run until then.
 */
package dalnevel.word.solution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Keeps only the message texts, in logged order, so a test can compare a whole sequence or
     * take just the entries added after a known point.
     */
    static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static RecyclerView grid(MainActivity activity) {
        return activity.findViewById(R.id.recycle);
    }

    static String level(RecyclerView grid, int position) {
        // Idling first lays out pending items; findViewHolderForAdapterPosition gives null for a
        // position that is not laid out, and the cast below would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.level)).getText().toString();
    }

    @Test
    public void startsOnLevelGridWithBannerAndConsentForm() {
        MainActivity activity = start();
        RecyclerView grid = grid(activity);
        // Levels are numbered from 1 by position, so position 2 shows "3"; with 735 levels, the
        // search test's "736" lies just past the last one.
        assertEquals(735, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("1", level(grid, 0));
        assertEquals("3", level(grid, 2));
        assertTrue(activity.getSupportActionBar().isShowing());
        assertTrue(activity.findViewById(R.id.search_bar) instanceof SearchView);
        assertTrue(log("Ads").contains("banner loaded"));
        assertEquals(List.of("consent update requested", "consent form loaded", "consent form shown"), log("Consent"));
    }

    @Test
    public void searchKeepsOnlyTheExactLevel() {
        MainActivity activity = start();
        RecyclerView grid = grid(activity);
        RecyclerView.Adapter<?> all = grid.getAdapter();
        SearchView search = activity.findViewById(R.id.search_bar);
        // Typing alone filters, and "7" must not also keep 17, 70 or 707, so the match is on the
        // whole number.
        search.setQuery("7", false);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("7", level(grid, 0));
        search.setQuery("12", true);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("12", level(grid, 0));
        search.setQuery("736", false);
        assertEquals(0, grid.getAdapter().getItemCount());
        search.setQuery("", false);
        // An empty query puts back the very adapter from start, not a rebuilt one.
        assertSame(all, grid.getAdapter());
    }

    @Test
    public void pullToRefreshSetsNewAdapterOfAllLevels() throws Exception {
        MainActivity activity = start();
        RecyclerView grid = grid(activity);
        RecyclerView.Adapter<?> before = grid.getAdapter();
        // Counts the Ads lines before the pull so that only lines the refresh adds are compared,
        // leaving out the banner line from start.
        int loads = log("Ads").size();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiprefresh);
        // A pull ends in the listener that MainActivity set; the spinner that leads to it only
        // animates on a drawn screen.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // A refresh installs a new adapter object of all levels, unlike the cleared search, which
        // reuses the old one.
        assertNotSame(before, grid.getAdapter());
        assertEquals(735, grid.getAdapter().getItemCount());
        assertFalse(refresh.isRefreshing());
        // Exactly one new Ads line: an interstitial load with the unit id from the app_interstitia
        // string.
        assertEquals(List.of("interstitial loaded: " + activity.getString(R.string.app_interstitia)),
                log("Ads").subList(loads, log("Ads").size()));
    }

    @Test
    public void backShowsToastAndInterstitialThenExits() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals("Click again to exit", ShadowToast.getTextOfLatestToast());
        // Only the prefix is checked, since the line goes on with the unit id.
        assertTrue(log("Ads").get(log("Ads").size() - 1).startsWith("interstitial shown"));
        assertFalse(activity.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        // System.exit would end the test JVM, so this manager turns it into an exception that
        // carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
            fail("the second press must end the process");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored even when an assertion fails, so later tests run without the exit trap.
            System.setSecurityManager(previous);
        }
        // The home intent and finish() both happened before System.exit, since the exception cut
        // onBackPressed off at that call.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
