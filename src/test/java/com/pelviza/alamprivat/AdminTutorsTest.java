/*
 * Robolectric tests for the admin's tutor screens: the searchable tutor list, a tutor's profile
 * and its bottom-navigation tabs, and the form that adds a tutor. Every test starts TestBackend in
 * setUp. It then reaches the screens through the admin menu with UI helpers imported statically
 * from AdminStudentsTest, and checks views, toasts, started intents and the local dataumum table.
 * Failure cases wrap one action in TestBackend.gagal("http", ...) and expect the app to start
 * Koneksigagal instead of reporting success.
 */
package com.pelviza.alamprivat;

import static com.pelviza.alamprivat.AdminStudentsTest.buka;
import static com.pelviza.alamprivat.AdminStudentsTest.idle;
import static com.pelviza.alamprivat.AdminStudentsTest.indeks;
import static com.pelviza.alamprivat.AdminStudentsTest.judul;
import static com.pelviza.alamprivat.AdminStudentsTest.ketik;
import static com.pelviza.alamprivat.AdminStudentsTest.klik;
import static com.pelviza.alamprivat.AdminStudentsTest.menuAdmin;
import static com.pelviza.alamprivat.AdminStudentsTest.pilih;
import static com.pelviza.alamprivat.AdminStudentsTest.teks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 5, jobs 6-8: the tutors list, a tutor's profile and a new tutor. */
@RunWith(RobolectricTestRunner.class)
public class AdminTutorsTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts TestBackend first and can rely on its seeded
        // values such as HPPEMILIK and TUTOR_NAMA.
        TestBackend.start();
    }

    @Test
    public void daftarTutorCariTanpaCacheLaluBukaProfil() {
        Daftartutor daftar = buka(menuAdmin(), R.id.ttutor, Daftartutor.class);
        // A search before any update finds nothing. The toast reports it, and the list still has
        // no adapter, so no rows were ever bound.
        ketik(daftar, R.id.ecari, "Tidak Ada");
        assertEquals("Tidak ditemukan", ShadowToast.getTextOfLatestToast());
        ListView list = daftar.findViewById(R.id.list);
        assertNull(list.getAdapter());

        // After tupdate, the row count must equal the number of tentor records stored for the
        // owner's phone in the backend data, so the list shows exactly that owner's tutors.
        klik(daftar, R.id.tupdate);
        assertEquals(backend.Backend.data().where("tentor", "hppemilik", TestBackend.HPPEMILIK).size(),
                list.getAdapter().getCount());
        // A partial name narrows the list to a single row, and picking it opens Profiltutor with a
        // title built from the full name.
        ketik(daftar, R.id.ecari, "Rina Mar");
        assertEquals(1, list.getAdapter().getCount());
        pilih(list, 0);
        Profiltutor profil = buka(daftar, Profiltutor.class);
        assertEquals("Profil Rina Marlina", teks(profil, R.id.judulprofil));
    }

    @Test
    public void daftarTutorPerbaruiGagalCacheTetap() throws Exception {
        Daftartutor daftar = buka(menuAdmin(), R.id.ttutor, Daftartutor.class);
        klik(daftar, R.id.tupdate);
        // n is the cached row count after one good update. The second update runs under a failing
        // HTTP call, so it must open Koneksigagal and still leave n daftartutor rows in dataumum.
        int n = daftar.<ListView>findViewById(R.id.list).getAdapter().getCount();
        TestBackend.gagal("http", () -> klik(daftar, R.id.tupdate));
        buka(daftar, Koneksigagal.class);
        assertEquals(n, new Dbumum(daftar).getWritableDatabase()
                .rawQuery("SELECT * FROM dataumum WHERE kodejenis = ?", new String[] {"daftartutor"}).getCount());
    }

    @Test
    public void profilTutorKontakJadwalWaktuLuangHadirGaji() {
        Profiltutor profil = profil(TestBackend.TUTOR_NAMA);
        // The code bar and subject line come from the seeded tutor. Each contact button then
        // starts exactly one intent whose data string is compared in full, including the body text
        // and the mixed encoded and raw spaces.
        assertEquals("T001", teks(profil, R.id.kodebar));
        assertEquals("Matematika SMP - SMA", teks(profil, R.id.ngajar));
        klik(profil, R.id.bsmsb);
        Intent sms = shadowOf(profil).getNextStartedActivity();
        assertEquals("sms:081300000011", sms.getDataString());
        assertEquals("Bapak/Ibu Budi Santoso,  ", sms.getStringExtra("sms_body"));
        klik(profil, R.id.bwaa);
        assertEquals("https://api.whatsapp.com/send?phone=6281300000001&text=Bapak/Ibu%20Budi Santoso,%20",
                shadowOf(profil).getNextStartedActivity().getDataString());

        BottomNavigationView nav = profil.findViewById(R.id.navigation);
        ListView list = profil.findViewById(R.id.list);
        // The free-time tab lists existing slots. The FAB reveals a small slot list, and picking
        // its first slot adds it. For example, with luang at 2, the count becomes 3 and the row at
        // index 2 ends with the picked slot's title.
        nav.setSelectedItemId(R.id.navigation_jadwalpasif);
        int luang = list.getAdapter().getCount();
        assertTrue(luang >= 2);
        klik(profil, R.id.fabtambahjadwal);
        assertEquals(View.VISIBLE, profil.findViewById(R.id.klistkecil).getVisibility());
        ListView slot = profil.findViewById(R.id.listkecil);
        String waktu = judul(slot, 0);
        pilih(slot, 0);
        assertEquals("Ketersediaan Waktu telah ditambahkan", ShadowToast.getTextOfLatestToast());
        assertEquals(luang + 1, list.getAdapter().getCount());
        assertTrue(judul(list, luang).endsWith(waktu));

        // The FAB is pressed again before switching to home. Home must then show kprofil and hide
        // both the FAB and the small list, so neither stays visible outside the free-time tab.
        klik(profil, R.id.fabtambahjadwal);
        nav.setSelectedItemId(R.id.navigation_home);
        assertEquals(View.VISIBLE, profil.findViewById(R.id.kprofil).getVisibility());
        assertEquals(View.GONE, profil.findViewById(R.id.fabtambahjadwal).getVisibility());
        assertEquals(View.GONE, profil.findViewById(R.id.klistkecil).getVisibility());

        // On the schedule tab, picking row 1 starts Editjadwal, and its idlist extra must match
        // the idiklan text shown in that same row.
        nav.setSelectedItemId(R.id.navigation_dashboard);
        assertEquals("Jadwal Budi Santoso", teks(profil, R.id.judulprofil));
        assertTrue(list.getAdapter().getCount() >= 2);
        pilih(list, 1);
        Intent edit = shadowOf(profil).getNextStartedActivity();
        assertEquals(Editjadwal.class.getName(), edit.getComponent().getClassName());
        assertEquals(AdminStudentsTest.teksBaris(list, 1, R.id.idiklan), edit.getStringExtra("idlist"));
        nav.setSelectedItemId(R.id.navigation_hadir);
        assertEquals("Kehadiran Budi Santoso", teks(profil, R.id.judulprofil));
        assertTrue(list.getAdapter().getCount() >= 2);
        // The salary tab has exactly two rows for the seeded tutor, and the second is titled by
        // month and year.
        nav.setSelectedItemId(R.id.navigation_notifications);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Gaji Juni 2024", AdminStudentsTest.teksBaris(list, 1, R.id.artist));
    }

    @Test
    public void tutorTakDikenal() {
        // A name with no match shows the not-found title and hides both the navigation bar and the
        // profile block.
        Profiltutor profil = profil("Tidak Ada");
        assertEquals("TUTOR TIDAK DITEMUKAN", teks(profil, R.id.judulprofil));
        assertEquals(View.GONE, profil.findViewById(R.id.navigation).getVisibility());
        assertEquals(View.GONE, profil.findViewById(R.id.kprofil).getVisibility());
    }

    @Test
    public void tambahTutorBukaProfilDanMasukDaftar() {
        Menuadmin menu = menuAdmin();
        Tambahtutor tambah = buka(menu, R.id.ttambahtutor, Tambahtutor.class);
        ketik(tambah, R.id.enamatutor, "Fajar Nugroho");
        ketik(tambah, R.id.ehpa, "081300000004");
        ketik(tambah, R.id.epassword, "tentor4");
        ketik(tambah, R.id.ept, "Universitas Brawijaya");
        ketik(tambah, R.id.emapela, "Kimia");
        ketik(tambah, R.id.ekelasmaks, "12");
        ketik(tambah, R.id.ebulan, "Juli");
        ketik(tambah, R.id.etahun, "2024");
        // Pressing bsesi switches the salary mode, and bgaji shows "sesi" before the tutor is
        // saved.
        klik(tambah, R.id.bsesi);
        assertEquals("sesi", teks(tambah, R.id.bgaji));
        klik(tambah, R.id.bsimpan);
        assertEquals("Tutor Telah ter-Input", ShadowToast.getTextOfLatestToast());

        // Saving opens the new tutor's profile. The teaching line is composed from the subject and
        // maximum grade, and tmt from the month and year. An update of the list then has to
        // include the new name.
        Profiltutor profil = buka(tambah, Profiltutor.class);
        assertEquals("Fajar Nugroho", teks(profil, R.id.namasiswa));
        assertEquals("Kimia s/d kelas 12", teks(profil, R.id.ngajar));
        assertEquals("Juli 2024", teks(profil, R.id.tmt));
        Daftartutor daftar = buka(menu, R.id.ttutor, Daftartutor.class);
        klik(daftar, R.id.tupdate);
        assertTrue(indeks(daftar.findViewById(R.id.list), "Fajar Nugroho") >= 0);
    }

    @Test
    public void waktuLuangGagalBukaKoneksigagalTanpaPesanBerhasil() throws Exception {
        Profiltutor profil = profil(TestBackend.TUTOR_NAMA);
        ((BottomNavigationView) profil.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_jadwalpasif);
        klik(profil, R.id.fabtambahjadwal);
        ListView slot = profil.findViewById(R.id.listkecil);
        // Picking a slot while HTTP fails must start Koneksigagal and must not show the success
        // toast.
        TestBackend.gagal("http", () -> pilih(slot, 0));
        assertEquals(Koneksigagal.class.getName(), shadowOf(profil).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals("Ketersediaan Waktu telah ditambahkan", ShadowToast.getTextOfLatestToast());
    }

    static Profiltutor profil(String nama) {
        // Opens the admin menu first, as the other tests do before reaching a tutor. Then it
        // builds Profiltutor straight from an intent with the namatutor extra and calls idle
        // before handing it back.
        menuAdmin();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Profiltutor.class).putExtra("namatutor", nama);
        Profiltutor p = Robolectric.buildActivity(Profiltutor.class, i).setup().get();
        idle();
        return p;
    }
}
