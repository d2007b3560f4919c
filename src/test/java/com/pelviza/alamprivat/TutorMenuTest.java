/*
 * Drives the tutor menu through Robolectric against the local test server. Each test resets the
 * seed data in the @Before, logs in with TestBackend.loginAs, then opens Menututor with buka,
 * which waits until the header shows the tutor title. The tests click menu buttons and list rows,
 * then check toasts, the session status, started intents and rows read back through the adapter.
 * The static helpers masuk, buka, tunggu, teks, baris and klik are also used by TutorScreensTest,
 * always after TestBackend.start() has run in its @Before.
 */
package com.pelviza.alamprivat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Issue 6, jobs 1-4 and 11: the tutor menu against the backend stand-in (its student branches: StudentTest). */
@RunWith(RobolectricTestRunner.class)
public class TutorMenuTest {

    @Before
    public void backend() {
        // Runs before every test, so each one starts from fresh seed data with AsyncTasks running
        // inline. The returned port is not needed here.
        TestBackend.start();
    }

    @Test
    public void menuOpensLoginWithoutUserAndShowsTutorWithOne() throws Exception {
        // With no login session the menu is expected to finish itself and start Login. tunggu
        // keeps idling the main looper until isFinishing turns true.
        Menututor tanpa = Robolectric.buildActivity(Menututor.class).setup().get();
        tunggu(() -> tanpa.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(tanpa).getNextStartedActivity().getComponent().getClassName());

        TestBackend.loginAs(TestBackend.TUTOR_HP);
        ActivityController<Menututor> layar = Robolectric.buildActivity(Menututor.class).create();
        // A one-element array lets the anonymous watcher record, from inside its callback, which
        // thread last changed the title text.
        Thread[] pada = new Thread[1];
        ((TextView) layar.get().findViewById(R.id.judul)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
                pada[0] = Thread.currentThread();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The watcher is added after create() but before resume, so it sees the title change the
        // menu makes once the server has answered.
        layar.start().resume().visible();
        Menututor menu = layar.get();
        tunggu(() -> teks(menu, R.id.judul).startsWith("Tutor "));
        // Comparing against the main looper's thread shows the title was set on the UI thread and
        // not on the worker that fetched the data.
        assertEquals(Looper.getMainLooper().getThread(), pada[0]); // Menu() runs on the UI thread
        assertEquals("Tutor Bimbel Contoh", teks(menu, R.id.judul));
        assertEquals("Budi Santoso", teks(menu, R.id.bnama));
        assertEquals("HP Login " + TestBackend.TUTOR_HP, teks(menu, R.id.bhpsiswa));
        assertEquals("Input Nilai", teks(menu, R.id.tnilaisiswa));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.cscankartu).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.kriwayatmengajar).getVisibility());
    }

    @Test
    public void passwordOpensScanAndCumulativeAttendance() throws Exception {
        TestBackend.loginAs(TestBackend.TUTOR_HP);
        // Before the password is entered the session is not validated. Tapping scan only shows the
        // password box and a "Belum Valid" toast, and starts no activity.
        Menututor menu = buka(null);
        menu.findViewById(R.id.tscankartu).performClick();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.kpassword).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Belum Valid"));
        assertNull(shadowOf(menu).getNextStartedActivity());

        ((EditText) menu.findViewById(R.id.epassword)).setText("salah");
        menu.findViewById(R.id.tpassword).performClick();
        assertEquals("Password Salah, Silahkan Tanyakan ke Admin", ShadowToast.getTextOfLatestToast());

        ((EditText) menu.findViewById(R.id.epassword)).setText("tentor1");
        // After the right password the session status becomes "2" and the menu starts itself
        // again. Only the menu rebuilt from that intent lets scan and cumulative attendance open
        // their screens.
        menu.findViewById(R.id.tpassword).performClick();
        assertEquals("2", new UserSessionManager(menu).getUserDetails().get("status"));
        Menututor lagi = buka(shadowOf(menu).getNextStartedActivity());
        lagi.findViewById(R.id.tscankartu).performClick();
        assertEquals(Absen.class.getName(), shadowOf(lagi).getNextStartedActivity().getComponent().getClassName());
        lagi.findViewById(R.id.tabsenkomulatif).performClick();
        assertEquals(Absenkomulatif.class.getName(), shadowOf(lagi).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordWithPlusSignIsAccepted() throws Exception {
        // Changes the seeded tutor's password in the server data before logging in. The typed
        // password then contains a '+', and the success toast only appears if that character
        // reaches the server's comparison unchanged.
        backend.Backend.data().first("tentor", "hp", TestBackend.TUTOR_HP).put("password", "budi+2024");
        TestBackend.loginAs(TestBackend.TUTOR_HP);
        Menututor menu = buka(null);
        ((EditText) menu.findViewById(R.id.epassword)).setText("budi+2024");
        menu.findViewById(R.id.tpassword).performClick();
        assertEquals("Selamat Anda berhasil Login", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scheduleRowShowsLessonAndLeaveShowsInList() throws Exception {
        TestBackend.loginAs(TestBackend.TUTOR_HP);
        Menututor menu = buka(null);
        menu.findViewById(R.id.tjadwal).performClick();
        ListView list = menu.findViewById(R.id.list);
        assertTrue(list.getAdapter().getCount() >= 2);
        assertTrue(((BottomNavigationView) menu.findViewById(R.id.navigation)).getMenu().getItem(1).isChecked());
        // Scans the rows for the one whose idiklan is "4". The loop has no upper bound, so it
        // relies on the seed data containing that row.
        int baris = 0;
        while (!baris(list, baris, R.id.idiklan).equals("4")) {
            baris++;
        }
        klik(list, baris);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.kijin).getVisibility());
        assertEquals("Senin 16.30\nTutor Budi Santoso\nSiswa Rizky Ramadhan", teks(menu, R.id.bketjadwal));

        // Reporting the tutor absent hides the leave panel. The same row then shows the subject
        // with "Tutor Tidak Masuk", which means the list is refreshed in place.
        menu.findViewById(R.id.ttidakmasukjadwal).performClick();
        assertEquals("Berhasil", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, menu.findViewById(R.id.kijin).getVisibility());
        assertEquals("Fisika - Tutor Tidak Masuk", baris(list, baris, R.id.status));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the row's layout below
    public void attendanceAndPaymentsOfTheTutorsStudents() throws Exception {
        // First records a new attendance through the cumulative screen. This gives the attendance
        // list below a fresh last row with the subject Fisika and a long agenda.
        Menututor menu = masuk(TestBackend.TUTOR_HP, TestBackend.TUTOR_PASSWORD);
        Absenkomulatif absen = Robolectric.buildActivity(Absenkomulatif.class).setup().get();
        absen.findViewById(R.id.tisidata).performClick();
        ((EditText) absen.findViewById(R.id.ecari)).setText("Andi");
        klik((ListView) absen.findViewById(R.id.list), 0);
        ((EditText) absen.findViewById(R.id.emapel)).setText("Fisika");
        ((EditText) absen.findViewById(R.id.eagendaabsen)).setText("Praktikum bidang miring 30 derajat");
        absen.findViewById(R.id.tabsen).performClick();

        BottomNavigationView nav = menu.findViewById(R.id.navigation);
        menu.findViewById(R.id.tkehadiran).performClick();
        assertEquals("Data Kehadiran", teks(menu, R.id.judul));
        assertTrue(nav.getMenu().getItem(2).isChecked());
        ListView list = menu.findViewById(R.id.list);
        assertTrue(list.getAdapter().getCount() >= 3);
        // Row 0 holds the earliest seed record, and the record just saved is read as the adapter's
        // last item.
        assertEquals("2024-01-15 15:05", baris(list, 0, R.id.title));
        assertEquals("Andi Pratama - Matematika", baris(list, 0, R.id.artist));
        // a long note (duration) leaves the student and subject (artist) a share of the one-line row
        View baru = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Measuring at the full display width with unbounded height and then laying out gives the
        // row's children real sizes. The NATIVE graphics mode above makes those sizes follow the
        // width of the drawn text.
        baru.measure(View.MeasureSpec.makeMeasureSpec(menu.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        baru.layout(0, 0, baru.getMeasuredWidth(), baru.getMeasuredHeight());
        TextView artist = baru.findViewById(R.id.artist);
        assertEquals("Andi Pratama - Fisika", artist.getText().toString());
        // A width above zero shows that the long note did not push the student-and-subject text
        // out of the single-line row.
        assertTrue(artist.getWidth() > 0);

        menu.findViewById(R.id.ttransaksi).performClick();
        assertEquals("Data Pembayaran", teks(menu, R.id.judul));
        assertTrue(nav.getMenu().getItem(3).isChecked());
        // Exactly one payment is expected. Its amount is read from the duration view and its
        // payment type from the artist view.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Rp 350000", baris(list, 0, R.id.duration));
        assertEquals("bulanan", baris(list, 0, R.id.artist));

        // Back from a sub-list is expected to show the main menu panel again while the activity
        // stays open.
        menu.onBackPressed();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.kmenu).getVisibility());
    }

    @Test
    public void videosModulesAndSkillCountOpenTheMainMenuScreens() throws Exception {
        TestBackend.loginAs(TestBackend.TUTOR_HP);
        Menututor menu = buka(null);
        // getNextStartedActivity takes the started intents in order, so each check reads the
        // intent started by the click just before it.
        menu.findViewById(R.id.tvideo).performClick();
        assertEquals(Videotutorial.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.tmodul).performClick();
        assertEquals(Moduljenis.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.kskillcount).performClick();
        assertEquals(Skillcount.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in as that tutor and enters the tutor password in the menu. */
    static Menututor masuk(String hp, String password) throws Exception {
        TestBackend.loginAs(hp);
        // Two menu instances are needed here. The first only checks the password and restarts
        // itself; the menu built from that restart intent is the validated one that is returned.
        Menututor menu = buka(null);
        ((EditText) menu.findViewById(R.id.epassword)).setText(password);
        menu.findViewById(R.id.tpassword).performClick();
        return buka(shadowOf(menu).getNextStartedActivity());
    }

    /** Opens the menu and waits for cek()'s thread to show it. */
    static Menututor buka(Intent intent) {
        // setup() runs create, start, resume and visible. The title test in tunggu is the signal
        // that the background check has filled in the header.
        Menututor menu = Robolectric.buildActivity(Menututor.class, intent).setup().get();
        tunggu(() -> ((TextView) menu.findViewById(R.id.judul)).getText().toString().startsWith("Tutor "));
        return menu;
    }

    static void tunggu(BooleanSupplier ok) {
        // Tries up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 seconds in
        // all, so background threads have time to post their results back.
        for (int i = 0; i < 500 && !ok.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle, then a hard assert, so a condition that never turns true fails the test
        // instead of returning quietly.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ok.getAsBoolean());
    }

    static String teks(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String baris(ListView list, int posisi, int id) {
        // Passing a null convertView inflates a fresh row on every call, so the text reflects the
        // adapter's current data rather than a reused view.
        return ((TextView) list.getAdapter().getView(posisi, null, list).findViewById(id)).getText().toString();
    }

    static void klik(ListView list, int posisi) {
        // Builds the row view and passes the position as both the position and the id, which is
        // all that listeners reading the position need.
        list.performItemClick(list.getAdapter().getView(posisi, null, list), posisi, posisi);
    }
}
