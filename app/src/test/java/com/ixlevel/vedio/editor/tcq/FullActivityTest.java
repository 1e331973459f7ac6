/*
 * Robolectric tests for FullActivity, the screen that shows one saved script full screen. script
 * saves a TaibenModel and builds an intent carrying its id as the Id extra, and start runs that
 * intent through the whole setup lifecycle. The tests check the shown text, font size and colour,
 * the controls panel and back handling, and auto-scroll. The first test also checks that chosen
 * settings are written back into the activity's own intent, so relaunching with getIntent()
 * restores them.
 */
package com.ixlevel.vedio.editor.tcq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.activity.FullActivity;
import com.ixlevel.vedio.editor.entity.TaibenModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The hdpi qualifier gives a density of 1.5, which is why every expected text size is multiplied
 * by 1.5f.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class FullActivityTest {

    static FullActivity start(Intent intent) {
        return Robolectric.buildActivity(FullActivity.class, intent).setup().get();
    }

    /**
     * The saved model's id is passed as the Id extra. Without that extra the activity finishes at
     * once, as the last test shows.
     */
    static Intent script(String content) {
        TaibenModel m = new TaibenModel();
        m.setTitle("T");
        m.setContent(content);
        m.save();
        return new Intent(RuntimeEnvironment.getApplication(), FullActivity.class).putExtra("Id", m.getId());
    }

    /**
     * This advances the paused main looper's clock, so posted or delayed work due within that time
     * runs, such as panel animations and scroll steps.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void settingsApplyAndStayInIntent() {
        FullActivity a = start(script("x"));
        TextView content = a.findViewById(R.id.tv_content);
        // The title and the content are shown on separate lines: "T", then a newline, then "x".
        assertEquals("T\nx", content.getText().toString());
        // The default size is 17 units, which is 25.5 px at density 1.5.
        assertEquals(17 * 1.5f, content.getTextSize(), 0.01);
        ((SeekBar) a.findViewById(R.id.font_size_seek_bar)).setProgress(13);
        ((SeekBar) a.findViewById(R.id.speed_seek_bar)).setProgress(4);
        // The panel is opened and given a second to settle before the colour list's view holders
        // are looked up.
        a.findViewById(R.id.ib_controls).performClick();
        idle(1);
        RecyclerView colors = a.findViewById(R.id.rv_colors);
        // The colour item at position 1 gives black text. On relaunch the background is white.
        colors.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Color.BLACK, content.getCurrentTextColor());
        // Font progress 13 ends as 20 units, which is 30 px.
        assertEquals(20 * 1.5f, content.getTextSize(), 0.01);

        // Speed progress 4 is kept as 30 in the speed extra, and the colour choice as
        // colorPosition 1.
        Intent kept = a.getIntent();
        assertEquals(30L, kept.getLongExtra("speed", 0));
        assertEquals(1, kept.getIntExtra("colorPosition", 0));
        FullActivity again = start(kept);
        TextView content2 = again.findViewById(R.id.tv_content);
        assertEquals(20 * 1.5f, content2.getTextSize(), 0.01);
        assertEquals(Color.BLACK, content2.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) again.findViewById(R.id.ll_parent).getBackground()).getColor());
    }

    @Test
    public void panelOpensClosesAndBackClosesItFirst() {
        FullActivity a = start(script("x"));
        View panel = a.findViewById(R.id.cl_controls);
        a.findViewById(R.id.ib_controls).performClick();
        idle(1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Play is disabled while the panel is open and enabled again once it closes.
        assertFalse(a.findViewById(R.id.ib_play).isEnabled());
        a.findViewById(R.id.ll_overlay).performClick();
        idle(1);
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(a.findViewById(R.id.ib_play).isEnabled());

        a.findViewById(R.id.ib_controls).performClick();
        idle(1);
        // The first back press only closes the open panel. The second one finishes the activity.
        a.onBackPressed();
        idle(1);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void playScrollsToTheEndAndNoIdCloses() {
        StringBuilder text = new StringBuilder();
        // Forty lines make the content taller than the ScrollView, so there is room to scroll.
        for (int i = 0; i < 40; i++) text.append("line ").append(i).append('\n');
        FullActivity a = start(script(text.toString()));
        ScrollView sv = a.findViewById(R.id.sv);
        View play = a.findViewById(R.id.ib_play);
        ((SeekBar) a.findViewById(R.id.speed_seek_bar)).setProgress(9);
        play.performClick();
        // Play stays selected while scrolling runs.
        assertTrue(play.isSelected());
        idle(1);
        assertTrue(sv.getScrollY() > 0);
        idle(60);
        assertFalse(play.isSelected());
        // After a further 60 seconds, scrolling has stopped at the maximum offset, which is the
        // child's height minus the viewport height, and play is deselected.
        assertEquals(sv.getChildAt(0).getHeight() - sv.getHeight(), sv.getScrollY());

        assertTrue(start(new Intent(RuntimeEnvironment.getApplication(), FullActivity.class)).isFinishing());
    }
}
