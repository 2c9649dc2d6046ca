/*
 * Checks that each rainbow view holder shows the title of the bean it gets, and that a click opens
 * the matching app screen with the right id. Holders come either from
 * RainbowVideoViewHolderFactory with a style key or are built directly from an inflater and a
 * parent. All of them share one host activity, and ShareTest.opened reads back the activity that
 * host started, so each check has to follow its own click.
 */
package com.tj.tjbase.rainbow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tj.kheze.R;
import com.tj.kheze.bean.Column;
import com.tj.kheze.ui.home.HomeColumnMoreActivity;
import com.tj.kheze.ui.huodong.HuodongBlueModelDetailActivity;
import com.tj.kheze.ui.video.activity.VideoDetailOneActivity;
import com.tj.tjbase.rainbow.bean.RainbowActivityBean;
import com.tj.tjbase.rainbow.bean.RainbowBean;
import com.tj.tjbase.rainbow.bean.RainbowColumnBean;
import com.tj.tjbase.rainbow.bean.RainbowVideoBean;
import com.tj.tjbase.rainbow.factory.RainbowVideoViewHolderFactory;
import com.tj.tjbase.rainbow.viewholder.BaseRainbowViewHolder;
import com.tj.tjbase.rainbow.viewholder.RainbowColumnViewHolder;
import com.tj.tjbase.rainbow.viewholder.RainbowViewHolder110;
import com.tj.tjbase.rainbow.viewholder.RainbowViewHolder1110;
import com.tj.tjbase.rainbow.viewholder.RainbowViewHolder190;
import com.tj.tjbase.rainbow.viewholder.RainbowViewHolder191;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.tj.kheze.ui.share.ShareTest.opened;
import static org.junit.Assert.*;

/** Rainbow holders bind a RainbowBean and their clicks reach the app through TJAppProvider. */
@RunWith(RobolectricTestRunner.class)
public class RainbowHoldersTest {

    /**
     * Fills the title and a single image URL on any RainbowBean subtype and returns the same
     * object, so the subtype's own setters can still be called on the result.
     */
    private static <T extends RainbowBean> T bean(T b, String title) {
        b.setTitle(title);
        b.setImgList(Collections.singletonList("http://app.example:18081/img/c1004.png"));
        return b;
    }

    private static void bindAndClick(BaseRainbowViewHolder h, RainbowBean b) {
        h.setItemData(b);
        // The title TextView must show exactly the bean's title right after setItemData.
        assertEquals(b.getTitle(), ((TextView) h.itemView.findViewById(R.id.tv_title)).getText().toString());
        h.itemView.performClick();
    }

    @Test
    public void eachHolderBindsItsBeanAndItsClickReachesTheApp() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);
        // Each row pairs a style key with the holder class the factory must return and the third
        // constructor argument for the video bean, e.g. "1_11_0" with RainbowViewHolder1110 and
        // 11.
        Object[][] styles = {{"1_9_0", RainbowViewHolder190.class, 9}, {"1_9_1", RainbowViewHolder191.class, 9},
                {"1_11_0", RainbowViewHolder1110.class, 11}};
        for (Object[] s : styles) {
            // The factory picks the holder class from the style string alone; the next line checks
            // the exact class, not a subclass.
            BaseRainbowViewHolder h = RainbowVideoViewHolderFactory.getViewHolder(parent, (String) s[0]);
            assertEquals(s[1], h.getClass());
            RainbowVideoBean b = bean(new RainbowVideoBean(1004, 1004, (Integer) s[2], 0), "视频：黄河岸边春意浓");
            b.setDuration("03:20");
            bindAndClick(h, b);
            // The click must start VideoDetailOneActivity with the bean's first constructor value,
            // 1004, as EXTRA_ID.
            assertEquals(1004, opened(host, VideoDetailOneActivity.class).getIntExtra(VideoDetailOneActivity.EXTRA_ID, 0));
        }

        LayoutInflater inflater = LayoutInflater.from(host);
        RainbowActivityBean activity = bean(new RainbowActivityBean(1011, 1011, 1, 0), "活动：全民健步走");
        // The state string "2" must map to the label checked on tv_state below.
        activity.setState("2");
        RainbowViewHolder110 h110 = new RainbowViewHolder110(inflater, parent);
        bindAndClick(h110, activity);
        assertEquals("正在进行", ((TextView) h110.itemView.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(1011, opened(host, HuodongBlueModelDetailActivity.class).getIntExtra(HuodongBlueModelDetailActivity.EXTRA_ACTIVITY_ID, 0));

        // The column bean gets no title from bean(); its name and id are set on their own, and
        // only its more button is clicked.
        RainbowColumnBean column = new RainbowColumnBean(0, 0, 5, 0);
        column.setColumnId(3);
        column.setColumnName("本地");
        column.setDisplayMore(true);
        RainbowColumnViewHolder columnHolder = new RainbowColumnViewHolder(inflater, parent);
        columnHolder.setItemData(column);
        assertEquals("本地", ((TextView) columnHolder.itemView.findViewById(R.id.tv_name)).getText().toString());
        // The test clicks tv_more rather than the item view; display-more was switched on above.
        columnHolder.itemView.findViewById(R.id.tv_more).performClick();
        // HomeColumnMoreActivity must receive a Column whose id equals the column id 3 set above.
        assertEquals(3, ((Column) opened(host, HomeColumnMoreActivity.class).getSerializableExtra(HomeColumnMoreActivity.EXTRA_COTLUMN)).getId());
    }
}
