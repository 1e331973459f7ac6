/*
 * Robolectric tests for the script list (TcqActivity) and the screens it leads to: details, full
 * screen, and the add/modify screen. Each test keeps the list activity alive while it drives the
 * later screens. This checks that saves made there show up in the list adapter's data without
 * rebuilding the list. Each started activity is taken from the shadow's queue of started intents
 * and built by hand from that intent.
 */
package com.ixlevel.vedio.editor.tcq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.activity.DetailsTaibenActivity;
import com.ixlevel.vedio.editor.activity.FullActivity;
import com.ixlevel.vedio.editor.activity.ModifyTaibenActivity;
import com.ixlevel.vedio.editor.activity.TcqActivity;
import com.ixlevel.vedio.editor.ad.AdConfig;
import com.ixlevel.vedio.editor.adapter.TaibenAdapter;
import com.ixlevel.vedio.editor.entity.TaibenModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TcqTest {

    /**
     * The content is always the title plus " text". Save order matters, because the first sort
     * shows the later save first.
     */
    static long save(String title) {
        TaibenModel m = new TaibenModel();
        m.setTitle(title);
        m.setContent(title + " text");
        m.save();
        return m.getId();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Titles are read from the adapter's data rather than from views, so they are correct even for
     * rows not laid out.
     */
    static List<String> titles(TcqActivity a) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = a.findViewById(R.id.recyclerViewTcq);
        for (TaibenModel m : ((TaibenAdapter) rv.getAdapter()).getData()) out.add(m.getTitle());
        return out;
    }

    /**
     * This takes the most recent intent the activity started off Robolectric's queue. It gives
     * null when nothing was started.
     */
    static Intent next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void listSortsAndOpensDetailsWhoseSaveRefreshesIt() {
        long idA = save("a");
        save("b");
        ActivityController<TcqActivity> c = Robolectric.buildActivity(TcqActivity.class).setup();
        TcqActivity list = c.get();
        // The list starts with "b", saved last, on top. Each tap on the right bar icon reverses
        // the order.
        assertEquals(Arrays.asList("b", "a"), titles(list));
        list.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals(Arrays.asList("a", "b"), titles(list));
        list.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals(Arrays.asList("b", "a"), titles(list));

        // Pending main-looper work runs here so the row at position 1, which holds "a", has a view
        // holder to click.
        idle();
        RecyclerView rv = list.findViewById(R.id.recyclerViewTcq);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = next(list);
        assertEquals(DetailsTaibenActivity.class.getName(), intent.getComponent().getClassName());

        DetailsTaibenActivity d = Robolectric.buildActivity(DetailsTaibenActivity.class, intent).setup().get();
        EditText title = d.findViewById(R.id.et_title);
        assertEquals("a", title.getText().toString());
        assertEquals("a text", ((EditText) d.findViewById(R.id.et_content)).getText().toString());
        d.findViewById(R.id.btn_full).performClick();
        Intent full = next(d);
        assertEquals(FullActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen intent carries the same id as the saved "a".
        assertEquals(idA, full.getLongExtra("Id", 0));

        title.setText("a2");
        d.findViewById(R.id.top_bar_right_text).performClick();
        // Saving in details updates the still-open list. The edited title keeps its second place.
        assertEquals(Arrays.asList("b", "a2"), titles(list));
        c.destroy();
    }

    @Test
    public void addShowsAdThenModifySavesAndPutsItOnTop() {
        // The flag is set before the list is built. With it set, the add tap leads to the modify
        // screen after one idle second.
        AdConfig.adClosed = true;
        save("old");
        ActivityController<TcqActivity> c = Robolectric.buildActivity(TcqActivity.class).setup();
        TcqActivity list = c.get();
        list.findViewById(R.id.addTaiben).performClick();
        idle();
        Intent intent = next(list);
        assertEquals(ModifyTaibenActivity.class.getName(), intent.getComponent().getClassName());

        ModifyTaibenActivity m = Robolectric.buildActivity(ModifyTaibenActivity.class, intent).setup().get();
        ((EditText) m.findViewById(R.id.et_title)).setText("new");
        ((EditText) m.findViewById(R.id.et_content)).setText("body");
        m.findViewById(R.id.top_bar_right_text).performClick();
        // Saving finishes the modify screen. The new script is first in the list and its content
        // was stored.
        assertTrue(m.isFinishing());
        assertEquals(Arrays.asList("new", "old"), titles(list));
        RecyclerView rv = list.findViewById(R.id.recyclerViewTcq);
        TaibenModel top = ((TaibenAdapter) rv.getAdapter()).getData().get(0);
        assertEquals("body", top.getContent());
        c.destroy();
    }
}
