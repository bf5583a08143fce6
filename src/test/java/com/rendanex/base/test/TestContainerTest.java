/*
 * Hosts a TestContainer fragment in a Robolectric activity and drives it through clicks and
 * main-looper time. The tests cover its child fragment tagged "1", the dialog behind the add
 * button, popping by tag, and the list that pages in more rows as it scrolls. PostAdapter and
 * EndlessScrollListener are also tested on their own. Each test builds a fresh host through
 * host(), and idle() advances the paused main looper so posted and delayed work actually runs.
 */
package com.rendanex.base.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rendanex.base.ui.base.EndlessScrollListener;
import com.rendanex.callcolor.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** TestContainer hosted by an activity as Android would, its TestFragment list, and the rules under it. */
@RunWith(RobolectricTestRunner.class)
public class TestContainerTest {

    /**
     * commitNow attaches the container at once, so its view and child fragments exist on return.
     * idle(0) then runs the work that the attach posted to the main looper.
     */
    private static TestContainer host() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestContainer container = new TestContainer();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        idle(0);
        return container;
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then; with 0 only the
     * tasks already due run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void hostsFragmentShowsDialogAndPopsTagThree() {
        TestContainer container = host();
        Fragment first = container.getChildFragmentManager().findFragmentByTag("1");
        // The first child fragment's view sits directly inside the container's frm frame.
        assertSame(container.getView().findViewById(R.id.frm), first.getView().getParent());
        assertEquals("0", ((TextView) first.getView().findViewById(R.id.tv_number)).getText().toString());

        container.getView().findViewById(R.id.add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("tite", text(dialog, R.id.mTvTitle));
        assertEquals("đsdsdsdsds", text(dialog, R.id.mTvMessage));
        assertEquals("cancel", text(dialog, R.id.mBtnPositive));
        assertEquals("ok", text(dialog, R.id.mBtnNegative));

        // The test gives the added fragment 100 ms of looper time before looking it up by tag 3.
        container.addFragment(TestFragment.newInstance(2), "3");
        idle(100);
        assertNotNull(container.getChildFragmentManager().findFragmentByTag("3"));
        // Pop removes only tag 3; the fragment under tag 1 is still the same instance.
        container.getView().findViewById(R.id.pop).performClick();
        idle(0);
        assertNull(container.getChildFragmentManager().findFragmentByTag("3"));
        assertSame(first, container.getChildFragmentManager().findFragmentByTag("1"));
    }

    @Test
    public void scrollingToTheEndLoadsPagesThenShowsNoData() {
        RecyclerView list = host().getChildFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertEquals(50, adapter.getItemCount());
        // Each pass scrolls to the end, which adds one footer row at once, and then 5 s of looper
        // time replaces the footer with ten more posts. The counts go 50 to 51 to 60, then 60 to
        // 61 to 70, then 70 to 71 to 80.
        for (int posts = 50; posts <= 70; posts += 10) {
            list.scrollBy(0, 100000);
            idle(0);
            list.scrollBy(0, 100000);
            assertEquals(posts + 1, adapter.getItemCount());
            idle(5000);
            assertEquals(posts + 10, adapter.getItemCount());
        }
        // A further load after 80 posts yields a single "no data" row instead of more posts, and a
        // later scroll keeps it at one row.
        list.scrollBy(0, 100000);
        idle(5000);
        assertEquals(1, adapter.getItemCount());
        assertEquals("no data", ((TextView) list.getChildAt(0)).getText().toString());
        list.scrollBy(0, 100000);
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void adapterRowsAndListenerThresholdAndGuards() {
        List<Post> posts = new ArrayList<>();
        PostAdapter adapter = new PostAdapter(RuntimeEnvironment.getApplication(), posts);
        adapter.setMessage("none");
        adapter.setLoadMoreVisible(true);
        // With no posts, the message row and the visible footer give two rows, each with its own
        // view type.
        assertEquals(2, adapter.getItemCount());
        int message = adapter.getItemViewType(0), footer = adapter.getItemViewType(1);
        assertNotEquals(message, footer);
        posts.add(new Post());
        // With one post the count is still two: the post, at view type 0, takes the message row's
        // place, and the footer stays last.
        assertEquals(2, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(footer, adapter.getItemViewType(1));

        // state[0] is the last visible position reported against a fixed count of 10, and state[1]
        // counts onLoadMore calls. loadingLast holds what isLoading and isLastPage return.
        int[] state = {6, 0}; // last visible row of 10, pages asked for
        boolean[] loadingLast = {false, false};
        EndlessScrollListener listener = new EndlessScrollListener(new LinearLayoutManager(RuntimeEnvironment.getApplication()) {
            @Override public int findLastVisibleItemPosition() { return state[0]; }
            @Override public int getItemCount() { return 10; }
        }) {
            @Override public void setLoading(boolean loading) { loadingLast[0] = loading; }
            @Override public boolean isLastPage() { return loadingLast[1]; }
            @Override public boolean isLoading() { return loadingLast[0]; }
            @Override public void onLoadMore() { state[1]++; }
        };
        // At position 6 of 10 no page is asked for. At 7 one page is asked for and loading is set,
        // so the second scroll at 7 asks for nothing more.
        listener.onScrolled(null, 0, 1);
        assertEquals(0, state[1]);
        state[0] = 7;
        listener.onScrolled(null, 0, 1);
        listener.onScrolled(null, 0, 1);
        assertEquals(1, state[1]);
        assertTrue(loadingLast[0]);
        loadingLast[0] = false;
        loadingLast[1] = true;
        // With loading cleared but isLastPage true, a scroll at the threshold still asks for no
        // page.
        listener.onScrolled(null, 0, 1);
        assertEquals(1, state[1]);
    }
}
