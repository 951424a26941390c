/*
 * Serves the files under stubs/site from a local JDK HttpServer and points the app at it through
 * the solutions.url system property, then opens the level screen and checks its word cards. The
 * server starts once before all tests and the property is cleared after them, so every test
 * fetches from the same port. The fetch ends later than setup, so words() polls and drains the
 * main looper until the progress bar is gone. Cards start hidden, and each tap reveals one.
 */
package dalnevel.word.solution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The level screen against the site's stand-in pages in stubs/site, served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SolutiondetailsActivityTest {

    static HttpServer site;

    @BeforeClass
    public static void serveSite() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            // The request path is resolved under stubs/site relative to the working directory; a
            // path that is not a regular file gets a 404.
            Path page = Path.of("stubs/site", exchange.getRequestURI().getPath());
            boolean found = Files.isRegularFile(page);
            byte[] body = found ? Files.readAllBytes(page) : "Not found".getBytes();
            // The headers, with the exact body length, must go out before the body;
            // try-with-resources closes the stream, which ends the exchange.
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        // Set in @BeforeClass, so it is in place before any activity fetches.
        System.setProperty("solutions.url", "http://127.0.0.1:" + site.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopSite() {
        System.clearProperty("solutions.url");
        site.stop(0);
    }

    /** Waits until the fetch is done and the progress bar is gone, then returns the word grid. */
    static RecyclerView words(SolutiondetailsActivity activity) throws InterruptedException {
        View progress = activity.findViewById(R.id.progress);
        // At most 500 rounds of 10 ms, about five seconds; each round idles the main looper so
        // that work queued there, such as hiding the bar, can run.
        for (int i = 0; i < 500 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        // One more idle lays out the items so that their view holders exist.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.list);
    }

    static SolutiondetailsActivity open(String level) {
        Intent intent = new Intent().putExtra("level", level);
        return Robolectric.buildActivity(SolutiondetailsActivity.class, intent).setup().get();
    }

    static List<String> cards(RecyclerView grid) {
        List<String> texts = new ArrayList<>();
        // Needs every item laid out; an off-screen position has no holder and would throw, so this
        // suits short lists only.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View card = grid.findViewHolderForAdapterPosition(i).itemView;
            texts.add(((TextView) card.findViewById(R.id.value)).getText().toString());
        }
        return texts;
    }

    @Test
    public void tappingALevelOpensItsWordsHidden() throws Exception {
        MainActivity home = MainActivityTest.start();
        RecyclerView levels = home.findViewById(R.id.recycle);
        // Position 1 is level 2, since levels count from 1.
        levels.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SolutiondetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("level"));

        // Built from the intent the home screen started, so the extras are exactly the ones
        // MainActivity sent.
        SolutiondetailsActivity activity = Robolectric.buildActivity(SolutiondetailsActivity.class, intent).setup().get();
        assertEquals("Level 2", activity.getTitle().toString());
        RecyclerView grid = words(activity);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Level 2's page has one div.words a word: their texts are joined with spaces, then split.
        assertEquals(List.of("", "", "", ""), cards(grid));
        for (int i = 0; i < 4; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals(List.of("PAIN", "NAIN", "PIN", "NIA"), cards(grid));
    }

    @Test
    public void levelWithoutPageShowsNoCards() throws Exception {
        // Level 999 has no page, so the server answers 404 and the screen shows no cards.
        assertEquals(0, words(open("999")).getAdapter().getItemCount());
    }

    @Test
    public void tappingCardsRevealsWordsAndLastTapShowsInterstitial() throws Exception {
        RecyclerView grid = words(open("1"));
        assertEquals(3, grid.getAdapter().getItemCount());
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        // A hidden card has no image at all, not only empty text.
        assertNull(((ImageView) first.findViewById(R.id.imgbox)).getDrawable());
        first.performClick();
        assertEquals("SOL", ((TextView) first.findViewById(R.id.value)).getText().toString());
        assertEquals(R.drawable.desk, shadowOf(((ImageView) first.findViewById(R.id.imgbox)).getDrawable()).getCreatedFromResId());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Two of the three cards are revealed and there is no interstitial yet; revealing the last
        // hidden card shows it.
        assertFalse(MainActivityTest.log("Ads").stream().anyMatch(line -> line.startsWith("interstitial shown")));
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(List.of("SOL", "SEL", "LOS"), cards(grid));
        assertTrue(MainActivityTest.log("Ads").stream().anyMatch(line -> line.startsWith("interstitial shown")));
    }

    @Test
    public void scrolledCardsStayHiddenAfterOthersAreRevealed() throws Exception {
        // Level 4 has enough words for its first cards to scroll out of view.
        RecyclerView grid = words(open("4"));
        for (int i = 0; i < 3; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        grid.scrollBy(0, 100000);
        assertNull(grid.findViewHolderForAdapterPosition(0));
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            // Holders reused for other positions must not carry over a revealed word or image.
            assertEquals("", ((TextView) card.findViewById(R.id.value)).getText().toString());
            assertNull(((ImageView) card.findViewById(R.id.imgbox)).getDrawable());
        }
    }
}
