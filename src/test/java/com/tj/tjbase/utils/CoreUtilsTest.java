/*
 * Checks three shared pieces: SharedUser storing the User singleton and reading it back through a
 * fresh instance, AppThemeManager deriving its gray and custom theme flags from saved JSON, and
 * EmptyLayout switching its views by status and calling its retry listener.
 */
package com.tj.tjbase.utils;

import android.view.View;
import android.widget.TextView;

import com.tj.tjbase.R;
import com.tj.tjbase.bean.SharedUser;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.config.apptheme.AppThemeManager;
import com.tj.tjbase.customview.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** The stored user, the app theme, and the empty/retry view. */
@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    @Test
    public void storedUserComesBackAfterRestart() {
        SharedUser shared = new SharedUser(RuntimeEnvironment.getApplication());
        // This assumes no user is stored when the test starts.
        assertFalse(shared.isExistUserInfo());
        User user = User.getInstance();
        user.setUserId(42);
        user.setUsername("小王");
        user.setPhone("13800000000");
        shared.writeUserInfo(user);
        // A second SharedUser over the same application reads what the first one wrote, as happens
        // after a restart.
        User read = new SharedUser(RuntimeEnvironment.getApplication()).readUserInfo();
        assertEquals(42, read.getUserId());
        assertEquals("13800000000", read.getPhone());
        // With a user id set, the user read back counts as logged in.
        assertTrue(read.isLogined());
        assertTrue(shared.clearUserInfo());
        // After clearUserInfo returns true, reading gives null, not an empty User.
        assertNull(shared.readUserInfo());
    }

    @Test
    public void grayThemeFollowsTheSavedConfig() {
        AppThemeManager manager = AppThemeManager.getInstance();
        // With isGray true and type 3, both the gray and the custom flag read true.
        manager.savaAppTheme("{\"isGray\":true,\"type\":3}");
        assertTrue(manager.isGrayTheme());
        assertTrue(manager.isCustomTheme());
        // Unparseable text sets gray back to false instead of keeping the earlier true.
        manager.savaAppTheme("not json");
        assertFalse(manager.isGrayTheme());
    }

    @Test
    public void emptyLayoutStatesAndRetry() {
        EmptyLayout layout = new EmptyLayout(RuntimeEnvironment.getApplication());
        boolean[] retried = {false};
        // The listener writes through a one-element array because a lambda can't assign a local
        // variable.
        layout.setRetryListener(() -> retried[0] = true);
        layout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
        TextView message = layout.findViewById(R.id.tv_msg);
        assertEquals("网络异常,点击重试", message.getText().toString());
        // A click on the empty container, shown in the no-network status, must call the retry
        // listener.
        layout.findViewById(R.id.ll_empty_container).performClick();
        assertTrue(retried[0]);
        layout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
        // In the loading status the empty container is GONE.
        assertEquals(View.GONE, layout.findViewById(R.id.ll_empty_container).getVisibility());
        layout.hideAllView();
        assertEquals(EmptyLayout.STATUS_HIDE_ALL, layout.getEmptyStatus());
    }
}
