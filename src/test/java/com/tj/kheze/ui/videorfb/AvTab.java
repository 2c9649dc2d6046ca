/*
 * Helpers shared by the 视听 tests, built on MineTab. They open the main activity at a tab, find
 * fragments at any nesting depth, host a fragment in a bare activity, and read tab titles, visible
 * text and RecyclerView rows. idle advances the main looper by 400 ms of virtual time, and row,
 * tapTab and host call it so that posted layout and load work finishes before the caller reads
 * views. close runs the base teardown and then releases every GSY video, so playback does not
 * carry into the next test.
 */
package com.tj.kheze.ui.videorfb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tj.kheze.R;
import com.tj.kheze.modules.MineTab;
import com.tj.kheze.ui.basic.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the 视听 tests share, on top of the 我的 tests' base. */
public abstract class AvTab extends MineTab {

    @After
    @Override
    public void close() {
        super.close();
        // This runs after the base teardown and stops any player a test left running.
        GSYVideoManager.releaseAllVideos();
    }

    protected void openMain(int tab) {
        // The controller and the activity go into the inherited mainC and main fields, which the
        // tests read.
        mainC = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainC.get();
        // A tab tap can start activities. The loop below drains the started-activity queue, so
        // later checks see only launches the test itself causes.
        tap(((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(tab).view);
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    protected LiveRFBPublicshFragment openAv() {
        openMain(1);
        LiveRFBPublicshFragment shell = find(main.getSupportFragmentManager(), LiveRFBPublicshFragment.class);
        // Columns load asynchronously, so the wait holds until all five column tabs exist.
        waitFor(() -> ((SlidingTabLayout) shell.getView().findViewById(R.id.column_tab_layout)).getTabCount() == 5);
        return shell;
    }

    protected static void idle() {
        // This advances the looper clock only, with no real sleep.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    protected void logIn() {
        logIn(newPhone());
    }

    /**
     * The search goes depth first through each fragment's child manager. It returns the first
     * instance of cls, or null if there is none.
     */
    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            T t = find(f.getChildFragmentManager(), cls);
            if (t != null) return t;
        }
        return null;
    }

    protected static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and idle then lets its posted work run.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return a;
    }

    protected static String titles(SlidingTabLayout tabs) {
        String s = "";
        // Each title is followed by "|". For example, tabs A and B give "A|B|", and no tabs give
        // "".
        for (int i = 0; i < tabs.getTabCount(); i++) s += tabs.getTitleView(i).getText() + "|";
        return s;
    }

    protected static void tapTab(SlidingTabLayout tabs, int i) {
        ((View) tabs.getTitleView(i).getParent()).performClick();
        idle();
    }

    protected static String shown(View v) {
        // Hidden subtrees contribute nothing. Visible TextViews add their text and "|" in
        // depth-first order; for example, a shown name next to a hidden label gives "name|".
        if (v.getVisibility() != View.VISIBLE) return "";
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += shown(((ViewGroup) v).getChildAt(i));
        return s;
    }

    protected static View row(RecyclerView rv, int pos) {
        // Scrolling first makes sure a holder is bound at pos; for an unbound position the lookup
        // gives no holder.
        rv.scrollToPosition(pos);
        idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected static String text(View root, int id) {
        // This throws ClassCastException if the id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
