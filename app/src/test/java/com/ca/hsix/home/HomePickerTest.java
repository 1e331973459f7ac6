/*
 * Robolectric tests of picking from the home screen. A fake MediaStore provider holds two picture
 * rows for real PNG files, and setUp starts MainActivity on pager page 1. Each flow test taps a
 * home view, checks the picker was started for a result, drives the picker, feeds its result back
 * to the main activity and checks what that starts next; the others check the result contract and
 * the picker's min and max.
 */
package com.ca.hsix.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ca.hsix.R;
import com.ca.hsix.activity.PictureEditActivity;
import com.ca.hsix.entity.PickerMediaParameter;
import com.ca.hsix.entity.PickerMediaResult;
import com.ca.hsix.fragment.HomeFrament;
import com.ca.hsix.view.PickerMediaContract;
import com.ixlevel.vedio.editor.MainActivity;
import com.quexin.pickmedialib.PickerMediaActivity;
import com.quexin.pickmedialib.entity.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomePickerTest {

    /** MediaStore's "media" provider for the run: rows inserted through the ordinary API. */
    public static class MediaProvider extends ContentProvider {
        /**
         * In-memory database from create(null), gone with the run; the column names match the
         * MediaStore names the picker asks for and sorts by.
         */
        SQLiteDatabase db;
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE m(_display_name, _data, date_modified)");
            return true;
        }
        /**
         * The URI is ignored, so every media type reads the same table; the sort order is passed
         * through, giving newest first for the picker.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query("m", p, s, a, null, null, o); }
        /**
         * Stores the row and returns the given URI, not one for the row.
         */
        public Uri insert(Uri u, ContentValues v) { db.insert("m", null, v); return u; }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Written as each file's content so the editor has a real image to decode; flag 0 is
     * Base64.DEFAULT.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
    private String newest;
    private MainActivity main;
    private ShadowActivity shadowMain;

    @Before
    public void setUp() throws Exception {
        // Registered under the media authority, so the MediaStore content URIs resolve to this
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The picture permission the picker asks for on API 33 and up, so PermissionUtils calls
        // onGranted at once there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        for (int i = 1; i <= 2; i++) {
            File f = new File(dir, "p" + i + ".png");
            Files.write(f.toPath(), PNG);
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
            v.put(MediaStore.MediaColumns.DATA, f.getPath());
            // date_modified is the loop index, so p2 is newest, listed first, and left in newest.
            v.put(MediaStore.MediaColumns.DATE_MODIFIED, i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            newest = f.getPath();
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowMain = shadowOf(main);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // Lets the page switch and its fragment views settle before any tap.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a home view; returns the picker's launch request. */
    private ShadowActivity.IntentForResult tap(int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFrament) f.requireView().findViewById(id).performClick();
        }
        idle();
        // Both the for-result record and the plain started-activity record are popped, so a test's
        // next getNextStartedActivity sees what main starts after the result.
        ShadowActivity.IntentForResult request = shadowMain.getNextStartedActivityForResult();
        assertEquals(PickerMediaActivity.class.getName(), shadowMain.getNextStartedActivity().getComponent().getClassName());
        return request;
    }

    /** Picks the first listed item in the picker and confirms; hands the answer to the main screen. */
    private void pickFirst(ShadowActivity.IntentForResult request) throws Exception {
        PickerMediaActivity picker = openPicker(request.intent);
        // Position 0 is the newest picture, p2.
        click(picker, 0);
        picker.findViewById(R.id.home_confirm).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's own result code and intent to main as if the picker had returned.
        shadowMain.receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private PickerMediaActivity openPicker(Intent intent) throws Exception {
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The picker queries on a plain thread, so this polls up to 500 times, 10 ms apart, idling
        // the looper so the posted setList runs.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        return picker;
    }

    /**
     * findViewHolderForAdapterPosition is null until the list has laid out that row.
     */
    private static void click(PickerMediaActivity picker, int position) {
        ((RecyclerView) picker.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void img3PicksPictureIntoEditor() throws Exception {
        pickFirst(tap(R.id.img3));
        Intent edit = shadowMain.getNextStartedActivity();
        assertEquals(PictureEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the chosen file's path and request code 7.
        assertEquals(newest, edit.getStringExtra("path"));
        assertEquals(7, edit.getIntExtra("requestCode", -1));

        PictureEditActivity editor = Robolectric.buildActivity(PictureEditActivity.class, edit).setup().get();
        assertNotNull(((ImageView) editor.findViewById(R.id.image)).getDrawable());
        // A drawable shows the PNG decoded; the editor's list shows three entries.
        assertEquals(3, ((RecyclerView) editor.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void choiceGivesRandomCodeAndBackingOutOpensNothing() throws Exception {
        ShadowActivity.IntentForResult request = tap(R.id.choice);
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, request.intent).setup().get();
        // Backing out gives RESULT_CANCELED, and main, handed that with no data, starts nothing.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        shadowMain.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(shadowMain.getNextStartedActivity());

        pickFirst(tap(R.id.choice));
        int code = shadowMain.getNextStartedActivity().getIntExtra("requestCode", -1);
        // Only the range, 0 to 29, is checked.
        assertTrue(code >= 0 && code < 30);
    }

    @Test
    public void contractGivesPicksOnlyForResultOk() {
        PickerMediaContract contract = new PickerMediaContract();
        PickerMediaParameter parameter = new PickerMediaParameter().video().requestCode(9);
        Intent intent = contract.createIntent(main, parameter);
        // assertSame: the intent gives back the same parameter instance, not a parceled copy.
        assertSame(parameter, intent.getParcelableExtra(PickerMediaParameter.PICKER_MEDIA));
        ArrayList<MediaModel> picks = new ArrayList<>(Collections.singletonList(new MediaModel("a", "/a")));
        Intent data = new Intent().putExtra(PickerMediaParameter.PICKER_MEDIA_DATA, picks);

        PickerMediaResult ok = contract.parseResult(PickerMediaParameter.RESULT_OK, data);
        assertEquals(9, ok.getRequestCode());
        assertTrue(ok.isPicker());
        assertEquals("/a", ok.getResultData().get(0).getPath());
        // Activity.RESULT_OK and RESULT_CANCELED both give no picks, though request code 9 is
        // kept; only the parameter class's RESULT_OK counts.
        for (int code : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            PickerMediaResult other = contract.parseResult(code, data);
            assertFalse(other.isPicker());
            assertEquals(9, other.getRequestCode());
        }
    }

    @Test
    public void pickerKeepsMinToMax() throws Exception {
        PickerMediaActivity picker = openPicker(new Intent(main, PickerMediaActivity.class)
                .putExtra(PickerMediaParameter.PICKER_MEDIA, new PickerMediaParameter().picture().min(1).max(1)));
        picker.findViewById(R.id.home_confirm).performClick();
        // With none picked, confirm shows the min toast and the picker stays open.
        assertFalse(picker.isFinishing());
        assertEquals("请至少选择1个", ShadowToast.getTextOfLatestToast());
        click(picker, 0);
        // The second pick is refused at max 1, so the result holds only p2.
        click(picker, 1);
        assertEquals("最多选择1个", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.home_confirm).performClick();
        ArrayList<?> picks = (ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra(PickerMediaParameter.PICKER_MEDIA_DATA);
        assertEquals(1, picks.size());
        assertEquals(newest, ((MediaModel) picks.get(0)).getPath());
    }
}
