/*
 * Exercises the screens reached from a validated tutor menu. The @Before resets the server data
 * and signs in with the tutor password through TutorMenuTest.masuk. Each test then builds one
 * screen with Robolectric, types into its fields and checks toasts, list counts and started
 * intents. The absen helper covers card attendance in two ways, by typing a card code or by
 * driving the zxing CaptureActivity and handing its result back to Absen, and it waits until
 * either the student panel shows or the screen finishes. The shared read, click and wait helpers
 * come from TutorMenuTest.
 */
package com.pelviza.alamprivat;

import static com.pelviza.alamprivat.TutorMenuTest.baris;
import static com.pelviza.alamprivat.TutorMenuTest.klik;
import static com.pelviza.alamprivat.TutorMenuTest.teks;
import static com.pelviza.alamprivat.TutorMenuTest.tunggu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import info.vividcode.android.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Issue 6, jobs 5-10: the screens the tutor menu opens, as a tutor who entered the password. */
@RunWith(RobolectricTestRunner.class)
public class TutorScreensTest {

    @Before
    public void tutor() throws Exception {
        TestBackend.start();
        // masuk needs start() to have run first, because the password check goes to the server and
        // its AsyncTask has to run inline.
        TutorMenuTest.masuk(TestBackend.TUTOR_HP, "tentor1");
    }

    @Test
    public void cardAttendanceShowsStudentAndSavesGrade() throws Exception {
        // A typed card code loads the student's name and payment note and opens the agenda panel,
        // because the ket argument is not empty.
        Absen absen = absen("S003", "Bawa kalkulator", false);
        assertEquals("S003", teks(absen, R.id.bkodekartu));
        assertEquals("Rizky Ramadhan", teks(absen, R.id.bnamasiswa));
        assertEquals("Lunas s/d Juni 2024", teks(absen, R.id.bketbayar));
        assertEquals(View.VISIBLE, absen.findViewById(R.id.kagenda).getVisibility());
        ((EditText) absen.findViewById(R.id.emapel)).setText("Fisika");
        ((EditText) absen.findViewById(R.id.eagenda)).setText("Gerak lurus");
        ((EditText) absen.findViewById(R.id.enilai)).setText("88");
        // Saving the grade starts Absen again for the next card, which shows up as a new Absen
        // intent.
        absen.findViewById(R.id.tagenda).performClick();
        assertEquals("Berhasil", ShadowToast.getTextOfLatestToast());
        assertEquals(Absen.class.getName(), shadowOf(absen).getNextStartedActivity().getComponent().getClassName());

        // A code returned by the scanner reaches the same student lookup as a typed one.
        assertEquals("Andi Pratama", teks(absen("S001", "", true), R.id.bnamasiswa));

        // An unknown code finishes the screen and opens the connection-failure screen instead of
        // showing a student.
        Absen salah = absen("X999", "", false);
        assertTrue(salah.isFinishing());
        assertEquals(Koneksigagal.class.getName(), shadowOf(salah).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cumulativeAttendanceSearchesRecordsOnceAndOpensPls() throws Exception {
        // Signs in again as another seeded tutor, whose record list is expected to hold exactly
        // three entries.
        TutorMenuTest.masuk("081300000003", "tentor3");
        Absenkomulatif layar = Robolectric.buildActivity(Absenkomulatif.class).setup().get();
        layar.findViewById(R.id.tisidata).performClick();
        ListView list = layar.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        ((EditText) layar.findViewById(R.id.ecari)).setText("Tidak Ada");
        assertEquals("Tidak ditemukan", ShadowToast.getTextOfLatestToast());
        ((EditText) layar.findViewById(R.id.ecari)).setText("Siti");
        assertEquals(1, list.getAdapter().getCount());
        klik(list, 0);
        assertEquals("Siti Nurhaliza", teks(layar, R.id.bnamaabsen));

        ((EditText) layar.findViewById(R.id.emapel)).setText("IPA");
        ((EditText) layar.findViewById(R.id.eagendaabsen)).setText("Praktikum");
        // The first attendance for the selected student succeeds and hides the confirmation panel.
        // A second attempt for the same student is refused with the "already attended" toast.
        layar.findViewById(R.id.tabsen).performClick();
        assertEquals("Siti Nurhaliza Telah di Absen", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, layar.findViewById(R.id.kkonfirmasi).getVisibility());
        klik(list, 0);
        layar.findViewById(R.id.tabsen).performClick();
        assertEquals("Siti Nurhaliza Gagal, Kemungkinan Siswa sudah Absen", ShadowToast.getTextOfLatestToast());

        // The PLS button opens Hasilpls and passes the selected student's name as the "nama"
        // extra.
        layar.findViewById(R.id.tpls).performClick();
        Intent pls = shadowOf(layar).getNextStartedActivity();
        assertEquals(Hasilpls.class.getName(), pls.getComponent().getClassName());
        assertEquals("Siti Nurhaliza", pls.getStringExtra("nama"));
    }

    @Test
    public void gradesSearchAndSaveUnderTheirOwnCache() throws Exception {
        Inputnilai layar = Robolectric.buildActivity(Inputnilai.class).setup().get();
        ((EditText) layar.findViewById(R.id.ecari)).setText("Tidak Ada");
        assertEquals("Tidak ditemukan", ShadowToast.getTextOfLatestToast());
        layar.findViewById(R.id.tisidata).performClick();
        ListView list = layar.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Andi Pratama", baris(list, 0, R.id.title));

        // Loading data through the notes screen must not change what a freshly built Inputnilai
        // lists, so the two screens keep separate caches.
        Catatansiswa catatan = Robolectric.buildActivity(Catatansiswa.class).setup().get();
        catatan.findViewById(R.id.tisidata).performClick();
        layar = Robolectric.buildActivity(Inputnilai.class).setup().get();
        list = layar.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());

        // Tapping a student opens the grade panel titled with that student's name. Saving the
        // grade then hides the panel again.
        klik(list, 0);
        assertEquals(View.VISIBLE, layar.findViewById(R.id.knilai).getVisibility());
        assertEquals("Nilai Andi Pratama", teks(layar, R.id.bjudulnilai));
        ((EditText) layar.findViewById(R.id.emapel)).setText("Matematika");
        ((EditText) layar.findViewById(R.id.eagenda)).setText("Pecahan");
        ((EditText) layar.findViewById(R.id.enilai)).setText("90");
        layar.findViewById(R.id.tnilai).performClick();
        assertEquals("Andi Pratama Berhasil di Input", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, layar.findViewById(R.id.knilai).getVisibility());
    }

    @Test
    public void notesListedPerStudentAndAdded() throws Exception {
        Catatansiswa daftar = Robolectric.buildActivity(Catatansiswa.class).setup().get();
        daftar.findViewById(R.id.tisidata).performClick();
        ListView list = daftar.findViewById(R.id.list);
        assertTrue(list.getAdapter().getCount() >= 3);
        ((EditText) daftar.findViewById(R.id.ecari)).setText("Rizky");
        assertEquals(1, list.getAdapter().getCount());
        klik(list, 0);
        Intent buka = shadowOf(daftar).getNextStartedActivity();
        assertEquals("Rizky Ramadhan", buka.getStringExtra("namasiswa"));

        Catatansiswaview lihat = Robolectric.buildActivity(Catatansiswaview.class, buka).setup().get();
        ListView catatan = lihat.findViewById(R.id.list);
        // The old count is kept because the new note is appended at the end and is then read at
        // position ada.
        int ada = catatan.getAdapter().getCount();
        assertTrue(ada >= 1);
        ((EditText) lihat.findViewById(R.id.ecatatan)).setText("Sudah paham vektor");
        lihat.findViewById(R.id.tcatatan).performClick();
        assertEquals("Rizky Ramadhan Catatan berhasil di Input", ShadowToast.getTextOfLatestToast());
        assertEquals(ada + 1, catatan.getAdapter().getCount());
        assertEquals("Ditambahkan oleh Budi Santoso Sudah paham vektor", baris(catatan, ada, R.id.title));
    }

    @Test
    public void notesKeptWhenRefreshFails() throws Exception {
        Catatansiswa daftar = Robolectric.buildActivity(Catatansiswa.class).setup().get();
        daftar.findViewById(R.id.tisidata).performClick();
        int ada = ((ListView) daftar.findViewById(R.id.list)).getAdapter().getCount();
        // gagal points the HTTP proxy at a closed port only while the refresh click runs, so that
        // refresh fails and opens the failure screen.
        TestBackend.gagal("http", () -> daftar.findViewById(R.id.tupdate).performClick());
        assertEquals(Koneksigagal.class.getName(), shadowOf(daftar).getNextStartedActivity().getComponent().getClassName());
        Catatansiswa lagi = Robolectric.buildActivity(Catatansiswa.class).setup().get();
        // A new Catatansiswa still lists as many notes as before, so the failed refresh left the
        // stored list in place.
        assertEquals(ada, ((ListView) lagi.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void teachingHistoryOfTodayAndThisMonth() throws Exception {
        // Two attendances are recorded today, the scanned one first, so they are expected as the
        // last two rows of today's history, in that order.
        absen("S001", "Latihan soal", true);
        absen("S003", "Ulangan harian", false);
        Riwayatmengajar layar = Robolectric.buildActivity(Riwayatmengajar.class).setup().get();
        ListView list = layar.findViewById(R.id.list);
        int hariini = list.getAdapter().getCount();
        assertTrue(hariini >= 2);
        assertTrue(baris(list, hariini - 2, R.id.artist).endsWith(" - Latihan soal"));
        assertEquals("Rizky Ramadhan", baris(list, hariini - 1, R.id.title));

        BottomNavigationView nav = layar.findViewById(R.id.navigation);
        // Switching to the month tab checks the second menu item. The month list holds at least
        // the rows shown for today.
        nav.setSelectedItemId(R.id.navigation_bulan);
        assertTrue(nav.getMenu().getItem(1).isChecked());
        assertTrue(list.getAdapter().getCount() >= hariini);
    }

    @Test
    public void plsListOpensTheStudentsResult() throws Exception {
        Hasilplsdaftar layar = Robolectric.buildActivity(Hasilplsdaftar.class).setup().get();
        ListView list = layar.findViewById(R.id.list);
        // The PLS list holds two students. Tapping the second one opens Hasilpls with that
        // student's name as the "nama" extra.
        assertEquals(2, list.getAdapter().getCount());
        klik(list, 1);
        Intent pls = shadowOf(layar).getNextStartedActivity();
        assertEquals(Hasilpls.class.getName(), pls.getComponent().getClassName());
        assertEquals("Rizky Ramadhan", pls.getStringExtra("nama"));
    }

    /** Attendance by a typed card code, or one the scanner stand-in returns, with a note. */
    static Absen absen(String kode, String ket, boolean scan) {
        Absen absen = Robolectric.buildActivity(Absen.class).setup().get();
        ((EditText) absen.findViewById(R.id.eagendaabsen)).setText(ket);
        if (scan) {
            // Scan starts the capture activity for a result. The test builds that activity from
            // the same intent, types the code into the second child of its root view, clicks the
            // third child, and then delivers the resulting code and intent back to Absen.
            absen.findViewById(R.id.bt_scan).performClick();
            ShadowActivity.IntentForResult minta = shadowOf(absen).getNextStartedActivityForResult();
            CaptureActivity kamera = Robolectric.buildActivity(CaptureActivity.class, minta.intent).setup().get();
            ViewGroup isi = (ViewGroup) ((ViewGroup) kamera.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) isi.getChildAt(1)).setText(kode);
            isi.getChildAt(2).performClick();
            shadowOf(absen).receiveResult(minta.intent, shadowOf(kamera).getResultCode(), shadowOf(kamera).getResultIntent());
        } else {
            ((EditText) absen.findViewById(R.id.kodebar)).setText(kode);
            absen.findViewById(R.id.babsen).performClick();
        }
        // Waits for either outcome, because an unknown code finishes Absen instead of showing the
        // student panel.
        tunggu(() -> absen.isFinishing() || absen.findViewById(R.id.kketsiswa).getVisibility() == View.VISIBLE);
        return absen;
    }
}
