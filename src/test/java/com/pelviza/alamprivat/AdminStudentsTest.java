package com.pelviza.alamprivat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 5, jobs 1-5: the admin password, the students list, a student's profile, payment and a new student. */
@RunWith(RobolectricTestRunner.class)
public class AdminStudentsTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void passwordAdminLewatLoginLaluPengumuman() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ketik(login, R.id.bhpsiswa, TestBackend.ADMIN_HP);
        klik(login, R.id.bsingkron);
        klik(login, R.id.biya);
        Menuadmin menu = buka(login, Menuadmin.class);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.kpassword).getVisibility());

        ketik(menu, R.id.epassword, "salah");
        klik(menu, R.id.tpassword);
        assertEquals("Password Salah, Silahkan Tanyakan ke Pemilik", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, menu.findViewById(R.id.kmenu).getVisibility());

        ketik(menu, R.id.epassword, TestBackend.ADMIN_PASSWORD);
        klik(menu, R.id.tpassword);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.kmenu).getVisibility());
        Map<String, String> sesi = new UserSessionManager(RuntimeEnvironment.getApplication()).getUserDetails();
        assertEquals("3", sesi.get("status"));
        assertEquals(TestBackend.ADMIN_PASSWORD, sesi.get("kelas"));

        Menuadmin lagi = Robolectric.buildActivity(Menuadmin.class).setup().get();
        assertEquals("Anda Berhasil Login", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, lagi.findViewById(R.id.kmenu).getVisibility());
        klik(lagi, R.id.tpengumuman);
        ListView list = lagi.findViewById(R.id.list);
        assertEquals(View.VISIBLE, lagi.findViewById(R.id.klist).getVisibility());
        assertEquals("Try out UN", judul(list, 0));
        assertEquals("Libur Idul Adha", judul(list, 1));
    }

    @Test
    public void passwordAdminDenganTandaPagar() throws Exception {
        backend.Backend.data().where("admin", "hp", TestBackend.ADMIN_HP).get(0).put("password", "rahasia#1");
        TestBackend.loginAs(TestBackend.ADMIN_HP);
        Menuadmin menu = Robolectric.buildActivity(Menuadmin.class).setup().get();
        ketik(menu, R.id.epassword, "rahasia#1");
        klik(menu, R.id.tpassword);
        assertEquals("Selamat, Anda berhasil Login", ShadowToast.getTextOfLatestToast());

        Menuadmin lagi = Robolectric.buildActivity(Menuadmin.class).setup().get();
        assertEquals("Anda Berhasil Login", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, lagi.findViewById(R.id.kmenu).getVisibility());
    }

    @Test
    public void daftarSiswaCariDanBukaProfil() {
        Daftarsiswa daftar = buka(menuAdmin(), R.id.tsiswa, Daftarsiswa.class);
        klik(daftar, R.id.tupdate);
        ListView list = daftar.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, new Dbumum(daftar).getWritableDatabase()
                .rawQuery("SELECT * FROM dataumum WHERE kodejenis = ?", new String[] {"daftarsiswa"}).getCount());

        ketik(daftar, R.id.ecari, "Siti Nur");
        assertEquals(1, list.getAdapter().getCount());
        ketik(daftar, R.id.ecari, "Tidak Ada");
        assertEquals("Tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());

        ketik(daftar, R.id.ecari, "a");
        pilih(list, indeks(list, TestBackend.SISWA_NAMA));
        Profilsiswa profil = buka(daftar, Profilsiswa.class);
        assertEquals("Profil " + TestBackend.SISWA_NAMA, teks(profil, R.id.judulprofil));
    }

    @Test
    public void daftarSiswaPerbaruiGagalCacheTetap() throws Exception {
        Daftarsiswa daftar = buka(menuAdmin(), R.id.tsiswa, Daftarsiswa.class);
        klik(daftar, R.id.tupdate);
        TestBackend.gagal("http", () -> klik(daftar, R.id.tupdate));
        buka(daftar, Koneksigagal.class);
        assertEquals(3, new Dbumum(daftar).getWritableDatabase()
                .rawQuery("SELECT * FROM dataumum WHERE kodejenis = ?", new String[] {"daftarsiswa"}).getCount());
    }

    @Test
    public void profilSiswaKontakAbsenDanJadwal() {
        Profilsiswa profil = profilAndi();
        assertEquals("S001", teks(profil, R.id.kodebar));
        assertEquals("Andi Pratama kls 9", teks(profil, R.id.namasiswa));
        klik(profil, R.id.bsmsa);
        Intent sms = shadowOf(profil).getNextStartedActivity();
        assertEquals("sms:081400000001", sms.getDataString());
        assertEquals("Adinda Andi Pratama,  ", sms.getStringExtra("sms_body"));
        klik(profil, R.id.btelpb);
        assertEquals("tel:081400000011", shadowOf(profil).getNextStartedActivity().getDataString());
        klik(profil, R.id.bwaa);
        assertEquals("https://api.whatsapp.com/send?phone=6281400000001&text=Adinda%20Andi Pratama,%20",
                shadowOf(profil).getNextStartedActivity().getDataString());

        BottomNavigationView nav = profil.findViewById(R.id.navigation);
        ListView list = profil.findViewById(R.id.list);
        klik(profil, R.id.babsen);
        assertEquals("Andi Pratama Telah di Absen", ShadowToast.getTextOfLatestToast());
        int hadir = list.getAdapter().getCount();
        klik(profil, R.id.babsentanpasms);
        assertEquals("Kehadiran Andi Pratama", teks(profil, R.id.judulprofil));
        assertTrue(nav.getMenu().getItem(2).isChecked());
        assertEquals(hadir + 1, list.getAdapter().getCount());
        assertTrue(teksBaris(list, hadir - 1, R.id.duration).endsWith("SMS terkirim"));
        assertEquals("Hadir", teksBaris(list, hadir, R.id.duration));

        nav.setSelectedItemId(R.id.navigation_dashboard);
        int jadwal = list.getAdapter().getCount();
        klik(profil, R.id.fabtambahjadwal);
        assertEquals("Jadwal telah ditambahkan, sentuh untuk Edit", ShadowToast.getTextOfLatestToast());
        assertEquals(jadwal + 1, list.getAdapter().getCount());
        assertEquals("Belum diatur", judul(list, jadwal));
        pilih(list, jadwal);
        Intent edit = shadowOf(profil).getNextStartedActivity();
        assertEquals(Editjadwal.class.getName(), edit.getComponent().getClassName());
        assertEquals(teksBaris(list, jadwal, R.id.idiklan), edit.getStringExtra("idlist"));
    }

    @Test
    public void bayarPaketDanPendaftaranMasukPembayaranDanKas() {
        Profilsiswa profil = profilAndi();
        klik(profil, R.id.bbayar);
        Intent keBayar = shadowOf(profil).getNextStartedActivity();
        Siswabayar bayar = Robolectric.buildActivity(Siswabayar.class, keBayar).setup().get();
        assertEquals("Andi Pratama kls 9 paket bulanan", teks(bayar, R.id.bnamasiswa));
        assertEquals(View.VISIBLE, bayar.findViewById(R.id.kbulanan).getVisibility());
        ketik(bayar, R.id.bjumlahmasuk, "350000");
        ketik(bayar, R.id.bjumlahbulan, "1");
        ketik(bayar, R.id.buraianmasuk, "Bayar Juli");
        klik(bayar, R.id.bmasuk);
        assertEquals("Pemasukan telah tercatat", ShadowToast.getTextOfLatestToast());
        assertTrue(bayar.isFinishing());

        Siswabayar daftar = Robolectric.buildActivity(Siswabayar.class, keBayar).setup().get();
        klik(daftar, R.id.bpendaftaran);
        assertEquals("KHUSUS PEMBAYARAN PENDAFTARAN", teks(daftar, R.id.bjudul));
        ketik(daftar, R.id.bjumlahmasuk, "100000");
        klik(daftar, R.id.bmasuk);

        ((BottomNavigationView) profil.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notifications);
        ListView list = profil.findViewById(R.id.list);
        int n = list.getAdapter().getCount();
        assertEquals("bulanan", teksBaris(list, n - 2, R.id.artist));
        assertEquals("daftar", teksBaris(list, n - 1, R.id.artist));
        assertEquals("Pendaftaran", teksBaris(list, n - 1, R.id.duration));
        List<Map<String, String>> kas = backend.Backend.data().table("kas");
        assertEquals("Bayar Juli Andi Pratama", kas.get(kas.size() - 2).get("uraian"));
        assertEquals("Pendaftaran Andi Pratama", kas.get(kas.size() - 1).get("uraian"));
        assertEquals("100000", kas.get(kas.size() - 1).get("masuk"));
    }

    @Test
    public void bayarGagalTidakTercatat() throws Exception {
        Profilsiswa profil = profilAndi();
        klik(profil, R.id.bbayar);
        Siswabayar bayar = Robolectric.buildActivity(Siswabayar.class, shadowOf(profil).getNextStartedActivity()).setup().get();
        ketik(bayar, R.id.bjumlahmasuk, "350000");
        TestBackend.gagal("http", () -> klik(bayar, R.id.bmasuk));
        buka(bayar, Koneksigagal.class);
        assertNotEquals("Pemasukan telah tercatat", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tambahSiswaPrivatBukaProfilDanMasukDaftar() {
        Menuadmin menu = menuAdmin();
        Tambahsiswa tambah = buka(menu, R.id.ttambahsiswa, Tambahsiswa.class);
        klik(tambah, R.id.bprivat);
        klik(tambah, R.id.bbulanan);
        assertEquals(View.VISIBLE, tambah.findViewById(R.id.kbulanan).getVisibility());
        ketik(tambah, R.id.enamasiswa, "Lina Marlina");
        ketik(tambah, R.id.ekelas, "8");
        ketik(tambah, R.id.ehpa, "081400000004");
        ketik(tambah, R.id.ehpb, "081400000014");
        ketik(tambah, R.id.esekolah, "SMPN 1 Malang");
        ketik(tambah, R.id.ehargabulanan, "400000");
        ketik(tambah, R.id.etglbulanan, "10");
        klik(tambah, R.id.bsimpan);
        assertEquals("Siswa Telah ter-Input", ShadowToast.getTextOfLatestToast());

        Profilsiswa profil = buka(tambah, Profilsiswa.class);
        assertEquals("P_Lina_Marlina kls 8", teks(profil, R.id.namasiswa));
        assertEquals("Jenis Bayar bulanan, Paket privat, kelompok ", teks(profil, R.id.kelompok));
        Daftarsiswa daftar = buka(menu, R.id.tsiswa, Daftarsiswa.class);
        klik(daftar, R.id.tupdate);
        assertTrue(indeks(daftar.findViewById(R.id.list), "P_Lina_Marlina") >= 0);
    }

    @Test
    public void tambahJadwalGagalBukaKoneksigagalTanpaPesanBerhasil() throws Exception {
        Profilsiswa profil = profilAndi();
        ((BottomNavigationView) profil.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        TestBackend.gagal("http", () -> klik(profil, R.id.fabtambahjadwal));
        assertEquals(Koneksigagal.class.getName(), shadowOf(profil).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals("Jadwal telah ditambahkan, sentuh untuk Edit", ShadowToast.getTextOfLatestToast());
    }

    // ---- shared with AdminTutorsTest ----

    /** The seed admin logged in (TestBackend) and the admin menu opened with the right password. */
    static Menuadmin menuAdmin() {
        try {
            TestBackend.loginAs(TestBackend.ADMIN_HP);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Menuadmin menu = Robolectric.buildActivity(Menuadmin.class).setup().get();
        ketik(menu, R.id.epassword, TestBackend.ADMIN_PASSWORD);
        klik(menu, R.id.tpassword);
        return menu;
    }

    static Profilsiswa profilAndi() {
        menuAdmin();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Profilsiswa.class);
        Profilsiswa p = Robolectric.buildActivity(Profilsiswa.class, i.putExtra("namasiswa", TestBackend.SISWA_NAMA))
                .setup().get();
        idle();
        return p;
    }

    /** Clicks the button and opens the screen it starts. */
    static <T extends Activity> T buka(Activity from, int tombol, Class<T> cls) {
        klik(from, tombol);
        return buka(from, cls);
    }

    /** Opens the screen that the activity started last, checking that it is cls. */
    static <T extends Activity> T buka(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void klik(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void ketik(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String teks(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String teksBaris(ListView list, int baris, int id) {
        View row = list.getAdapter().getView(baris, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String judul(ListView list, int baris) {
        return teksBaris(list, baris, R.id.title);
    }

    /** The row whose title is the text, -1 when none. */
    static int indeks(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (judul(list, i).equals(title)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a row as the user does: the click listener gets that row's view. */
    static void pilih(ListView list, int baris) {
        assertTrue(baris >= 0);
        list.performItemClick(list.getAdapter().getView(baris, null, list), baris, baris);
        idle();
    }
}
