/*
 * Robolectric tests of the public content lists opened from the main menu: video tutorial
 * categories and their videos, book and module lists, and the PLS result screen. They reuse
 * PublicScreensTest's static helpers to open the next started screen, call isiCache, read rows and
 * click them, and a local laci fires a drawer item by id. Each list test goes from category to
 * item and ends with lihat, which checks the view intent for the chosen link. The PLS test
 * switches sessions with TestBackend.loginAs to cover no login, a student with a result and a
 * student without one.
 */
package com.pelviza.alamprivat;

import static com.pelviza.alamprivat.PublicScreensTest.baris;
import static com.pelviza.alamprivat.PublicScreensTest.buka;
import static com.pelviza.alamprivat.PublicScreensTest.daftar;
import static com.pelviza.alamprivat.PublicScreensTest.isiCache;
import static com.pelviza.alamprivat.PublicScreensTest.klik;
import static com.pelviza.alamprivat.PublicScreensTest.lihat;
import static com.pelviza.alamprivat.PublicScreensTest.menu;
import static com.pelviza.alamprivat.PublicScreensTest.teks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 4, jobs 10-12: video tutorials, books and modules, PLS result. */
@RunWith(RobolectricTestRunner.class)
public class PublicListsTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * Runs the drawer item's action through the NavigationView's Menu with flags 0, without
     * opening the drawer.
     */
    static void laci(Menuutama m, int item) {
        ((NavigationView) m.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void videoTutorialKategoriLaluVideo() throws Exception {
        Menuutama m = menu();
        m.findViewById(R.id.tvideo).performClick();
        Videotutorial v = buka(m, Videotutorial.class);
        // isiCache is called before the list is read, and the seeded data gives exactly two
        // categories, the first being Matematika.
        isiCache(v);
        ListView list = daftar(v);
        assertEquals(2, list.getAdapter().getCount());
        View row = baris(list, 0);
        assertEquals("Matematika", teks(row, R.id.title));
        // A refresh that fails keeps the cached list.
        TestBackend.gagal("http", v::isidata);
        // The failed isidata shows up as a started Koneksigagal. Reopening Videotutorial from the
        // menu and counting 2 rows again confirms the rows were kept.
        assertEquals(Koneksigagal.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
        m.findViewById(R.id.tvideo).performClick();
        assertEquals(2, daftar(buka(m, Videotutorial.class)).getAdapter().getCount());
        klik(list, row, 0);

        // peek leaves the intent queued, so buka can still take it. The flags are masked so that
        // only FLAG_ACTIVITY_NEW_TASK is checked.
        Intent i = shadowOf(v).peekNextStartedActivity();
        assertEquals("vmat", i.getStringExtra("jenis"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Videotutorialdetil d = buka(v, Videotutorialdetil.class);
        isiCache(d);
        list = daftar(d);
        assertEquals(2, list.getAdapter().getCount());
        // The second video row is opened, and lihat checks that its link is sent as a view intent.
        row = baris(list, 1);
        assertEquals("Perkalian Cepat", teks(row, R.id.title));
        klik(list, row, 1);
        lihat(d, "https://youtu.be/VidMat00002");
    }

    @Test
    public void bukuDanModulDariTombolDanLaci() {
        Menuutama m = menu();
        // The drawer's nav_buku starts Moduljenis. The tbuku button is then used to open the same
        // screen for the rest of the test.
        laci(m, R.id.nav_buku);
        assertEquals(Moduljenis.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        m.findViewById(R.id.tbuku).performClick();
        Moduljenis j = buka(m, Moduljenis.class);
        isiCache(j);
        ListView list = daftar(j);
        assertEquals(2, list.getAdapter().getCount());
        View row = baris(list, 0);
        assertEquals("Modul SD", teks(row, R.id.title));
        klik(list, row, 0);

        Modul md = buka(j, Modul.class);
        isiCache(md);
        list = daftar(md);
        assertEquals(2, list.getAdapter().getCount());
        row = baris(list, 1);
        assertEquals("Bahasa Indonesia SD", teks(row, R.id.title));
        // Clicking the second module opens its PDF link as a view intent.
        klik(list, row, 1);
        lihat(md, "https://bimbelcontoh.example/modul/sd-bahasa.pdf");
    }

    @Test
    public void hasilPlsBelumLoginLaluSiswa() throws Exception {
        Menuutama m = menu();
        laci(m, R.id.nav_pls);
        // With no session the drawer item only shows a toast and starts nothing.
        assertEquals("Anda belum Login", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(m).getNextStartedActivity());

        TestBackend.loginAs(TestBackend.SISWA_HP);
        m = menu();
        laci(m, R.id.nav_pls);
        Hasilpls h = buka(m, Hasilpls.class);
        // The decor view is passed to teks, which reads from a View here. With a stored result,
        // khasil is shown and kbelum hidden, and each field carries the seeded values.
        View layar = h.getWindow().getDecorView();
        assertEquals(View.VISIBLE, h.findViewById(R.id.khasil).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.kbelum).getVisibility());
        assertEquals(TestBackend.SISWA_NAMA, teks(layar, R.id.bnama));
        assertEquals("118", teks(layar, R.id.biq));
        assertEquals("Visual", teks(layar, R.id.btipebelajar));
        assertEquals("Latihan soal singkat setiap hari", teks(layar, R.id.bketerangan));

        // Siti Nurhaliza, the seed's second student, has no result yet.
        TestBackend.loginAs("081400000002");
        m = menu();
        laci(m, R.id.nav_pls);
        h = buka(m, Hasilpls.class);
        // Without a result the two blocks swap: khasil is hidden and kbelum shown.
        assertEquals(View.GONE, h.findViewById(R.id.khasil).getVisibility());
        assertEquals(View.VISIBLE, h.findViewById(R.id.kbelum).getVisibility());
    }
}
