/*
 * Tests the student side: logging in by phone, the student menu and its branch of Menututor, the
 * attendance card, the 25-question test with its uploaded grades, and the DBManager and
 * AdapterUser classes called directly. setUp starts TestBackend and logs in as the student before
 * each test. StudentLearningTest reuses the static helpers idle, teks, baris, klik, gambar and
 * berikut. With them, screens are built from the intent the previous screen started, rows are made
 * by calling the adapter, and pictures are awaited by polling. Expected values come from the fixed
 * rows in Backend's tables.
 */
package com.pelviza.alamprivat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Issue 7, the student's jobs: menu, attendance card, schedule and grades, tests; DBManager and AdapterUser. */
@RunWith(RobolectricTestRunner.class)
public class StudentTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.loginAs(TestBackend.SISWA_HP);
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted callbacks reach the views before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String teks(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String teks(Activity a, int id) {
        // Searches the whole window, so an id is found in whichever panel of the screen holds it.
        return teks(a.getWindow().getDecorView(), id);
    }

    /** Row i of a list or grid, made by its adapter as the list makes it. */
    static View baris(Activity a, int list, int i) {
        // Typed as a wildcard AdapterView, so the same helper reads both ListView and GridView.
        AdapterView<?> l = a.findViewById(list);
        // A null convertView makes the adapter inflate a new row on every call.
        return l.getAdapter().getView(i, null, l);
    }

    static void klik(Activity a, int list, View row, int i) {
        ((AdapterView<?>) a.findViewById(list)).performItemClick(row, i, i);
        // Idling after the click lets the screen finish what the click posted, such as filling the
        // next list.
        idle();
    }

    /** The picture Glide put into the view once it has arrived (not the error picture). */
    static Drawable gambar(ImageView v) throws InterruptedException {
        // Polls up to 200 times, 25 ms apart, for about five seconds in all, because Glide loads
        // on its own threads and delivers on the main looper. If the picture never comes, whatever
        // drawable is set is returned, and the caller's instanceof check fails.
        for (int n = 0; n < 200 && !(lapisan(v.getDrawable()) instanceof GlideBitmapDrawable); n++) {
            idle();
            Thread.sleep(25);
        }
        return lapisan(v.getDrawable());
    }

    private static Drawable lapisan(Drawable d) {
        // Glide's cross-fade wraps the picture in a TransitionDrawable whose layer 1 is the
        // incoming picture. Any other drawable is returned as it is.
        return d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d;
    }

    static Intent berikut(Activity a) {
        // Takes the next started intent off the queue; with none left, Robolectric returns null.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void masukDenganHpSiswaMenuMembukaLayarSiswa() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.bhpsiswa)).setText(TestBackend.SISWA_HP);
        // bsingkron fetches the data for the typed phone number, and idle lets it arrive before
        // biya is pressed.
        login.findViewById(R.id.bsingkron).performClick();
        idle();
        login.findViewById(R.id.biya).performClick();
        Menubimbel menu = Robolectric.buildActivity(Menubimbel.class, berikut(login)).setup().get();
        assertEquals("Menu Bimbel Contoh", teks(menu, R.id.judul));
        assertEquals(TestBackend.SISWA_NAMA, teks(menu, R.id.bnama));
        // Each button is paired by index with the screen it must start.
        int[] tombol = {R.id.tkartu, R.id.ttes, R.id.tbelajar, R.id.tmenusiswa};
        Class<?>[] layar = {Kartu.class, Tessiswadepan.class, Belajarjenis.class, Menututor.class};
        for (int i = 0; i < tombol.length; i++) {
            menu.findViewById(tombol[i]).performClick();
            assertEquals(layar[i].getName(), berikut(menu).getComponent().getClassName());
        }
    }

    @Test
    public void menututorCabangSiswaJadwalKehadiranNilaiBayar() {
        Menubimbel menubimbel = Robolectric.setupActivity(Menubimbel.class);
        menubimbel.findViewById(R.id.tmenusiswa).performClick();
        // TutorMenuTest.buka builds Menututor from the intent. For a student, the three panels
        // checked next are hidden.
        Menututor menu = TutorMenuTest.buka(berikut(menubimbel));
        assertEquals(View.GONE, menu.findViewById(R.id.kriwayatmengajar).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.cscankartu).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.cabsenkomulatif).getVisibility());
        menu.findViewById(R.id.tjadwal).performClick();
        // Both schedule rows belong to the logged-in student.
        assertEquals(TestBackend.SISWA_NAMA, teks(baris(menu, R.id.list, 0), R.id.duration));
        assertEquals(TestBackend.SISWA_NAMA, teks(baris(menu, R.id.list, 1), R.id.duration));
        menu.findViewById(R.id.tkehadiran).performClick();
        assertEquals("Andi Pratama - Matematika", teks(baris(menu, R.id.list, 0), R.id.artist));
        assertEquals("Daftar Nilai", teks(menu, R.id.tnilaisiswa));
        menu.findViewById(R.id.tnilaisiswa).performClick();
        assertEquals("Matematika: 85", teks(baris(menu, R.id.list, 0), R.id.title));
        assertEquals("Bahasa Inggris: 78", teks(baris(menu, R.id.list, 1), R.id.title));
        menu.findViewById(R.id.ttransaksi).performClick();
        assertEquals("Rp 350000", teks(baris(menu, R.id.list, 0), R.id.duration));
        // The student has just one payment listed.
        assertEquals(1, ((AdapterView<?>) menu.findViewById(R.id.list)).getCount());
    }

    @Test
    public void kartuMenunjukkanNamaKelasKodeDanBarkode() throws Exception {
        Kartu k = Robolectric.setupActivity(Kartu.class);
        idle();
        assertEquals("Kartu Absen Bimbel Contoh", teks(k, R.id.bjudulabsen));
        assertEquals("Nama : Andi Pratama", teks(k, R.id.bnamakartu));
        assertEquals("Kelas : 9", teks(k, R.id.bkelaskartu));
        assertEquals("Kode Bar : S001", teks(k, R.id.bkodebarkartu));
        // The barcode picture comes through Glide, so gambar waits for it.
        assertTrue(gambar((ImageView) k.findViewById(R.id.ibarkode)) instanceof GlideBitmapDrawable);
    }

    @Test
    public void kartuTanpaKodeAtauTanpaFasilitas() throws Exception {
        // Siti Nurhaliza's kodebar is cleared in Backend's siswa table before logging in with
        // 081400000002, and the card shows the missing-code messages in place of name and class.
        Backend.data().first("siswa", "nama", "Siti Nurhaliza").put("kodebar", "");
        TestBackend.loginAs("081400000002");
        Kartu tanpakode = Robolectric.setupActivity(Kartu.class);
        idle();
        assertEquals("Kode Kartu Belum dibuat", teks(tanpakode, R.id.bkelaskartu));
        assertEquals("Mohon Minta ke Bagian Administrasi", teks(tanpakode, R.id.bnamakartu));
        TestBackend.loginAs("081200000003"); // an admin of the other centre, which has no cards
        Kartu k = Robolectric.setupActivity(Kartu.class);
        idle();
        // Without the facility, the screen shows a toast and finishes itself.
        assertEquals("Maaf, Bimbel Anda Belum memiliki Fasilitas ini", ShadowToast.getTextOfLatestToast());
        assertTrue(k.isFinishing());
    }

    @Test
    public void tesDuaPuluhLimaSoalNilaiDiunggahDanTampilDiNilaiKamu() throws Exception {
        Tessiswadepan depan = Robolectric.setupActivity(Tessiswadepan.class);
        View mtk = baris(depan, R.id.simpleGridView, 0);
        assertEquals("Matematika Dasar", teks(mtk, R.id.title));
        assertEquals("30", teks(mtk, R.id.artist));
        assertEquals("Bahasa Indonesia", teks(baris(depan, R.id.simpleGridView, 1), R.id.title));
        klik(depan, R.id.simpleGridView, mtk, 0);

        // Tessiswasoal opens on the first question. gambar waits for its picture, since kunci
        // reads Glide's request on that view.
        Tessiswasoal tes = Robolectric.buildActivity(Tessiswasoal.class, berikut(depan)).setup().get();
        idle();
        ImageView gsoal = tes.findViewById(R.id.gsoal);
        assertTrue(gambar(gsoal) instanceof GlideBitmapDrawable);
        List<Integer> tombol = Arrays.asList(R.id.tombolA, R.id.tombolB, R.id.tombolC, R.id.tombolD, R.id.tombolE);
        // Questions 1 to 20 are answered right and 21 to 25 wrong. Before question n, bbenar reads
        // min(n - 1, 20), so it climbs to 20 and then stays there.
        for (int n = 1; n <= 25; n++) {
            assertEquals(String.valueOf(n), teks(tes, R.id.bnomor));
            assertEquals(String.valueOf(Math.min(n - 1, 20)), teks(tes, R.id.bbenar));
            int kunci = "ABCDE".indexOf(kunci(gsoal));
            // A wrong answer takes the letter after the key, wrapping E round to A.
            tes.findViewById(tombol.get(n <= 20 ? kunci : (kunci + 1) % 5)).performClick();
            // Idling lets the screen move on to the next question before the loop reads bnomor
            // again.
            idle();
        }
        // 20 right out of 25 ends the test. The grade list below shows it as 80, that is 20 / 25 *
        // 100.
        assertEquals("Selesai, Nilai 20 dari 25", ShadowToast.getTextOfLatestToast());
        assertTrue(tes.isFinishing());

        depan.findViewById(R.id.tnilaikamu).performClick();
        Tessiswahasil kamu = Robolectric.buildActivity(Tessiswahasil.class, berikut(depan)).setup().get();
        assertEquals("Andi Pratama", teks(kamu, R.id.bjudul));
        assertEquals("Matematika Dasar 80", teks(baris(kamu, R.id.list, 0), R.id.title) + " " + teks(baris(kamu, R.id.list, 0), R.id.artist));
        assertEquals("Bahasa Indonesia", teks(baris(kamu, R.id.list, 1), R.id.title));

        depan.findViewById(R.id.tnilaiglobal).performClick();
        Tessiswahasilglobal semua = Robolectric.buildActivity(Tessiswahasilglobal.class, berikut(depan)).setup().get();
        // In the global list, Siti Nurhaliza's 92 is in row 0 and Andi Pratama's 80 is in row 2.
        assertEquals("Siti Nurhaliza", teks(baris(semua, R.id.list, 0), R.id.title));
        assertEquals("Matematika Dasar : 92", teks(baris(semua, R.id.list, 0), R.id.artist));
        assertEquals("Andi Pratama", teks(baris(semua, R.id.list, 2), R.id.title));
        assertEquals("Matematika Dasar : 80", teks(baris(semua, R.id.list, 2), R.id.artist));
    }

    /** The answer key of the question shown: Glide's request holds the picture's URL, whose id names the question. */
    private static String kunci(ImageView gsoal) throws Exception {
        // Reads Glide's private fields by reflection. The view's tag holds Glide's request, and
        // its field full holds the request whose model is the picture's URL string.
        Object r = gsoal.getTag();
        Field full = r.getClass().getDeclaredField("full");
        full.setAccessible(true);
        Object permintaan = full.get(r);
        Field model = permintaan.getClass().getDeclaredField("model");
        model.setAccessible(true);
        String url = (String) model.get(permintaan);
        // The text after the URL's last "=" is the question's id; for a URL ending in "=7" it is
        // "7". The tessoal row with that id gives the answer letter in kunci.
        return Backend.data().first("tessoal", "id", url.substring(url.lastIndexOf('=') + 1)).get("kunci");
    }

    @Test
    public void dbManagerMenyimpanMenjumlahDanMengosongkanJawaban() {
        // open() returns the manager itself, so the chain yields an opened database.
        DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
        db.insert("1", "Soal 1", "B", "1");
        db.insert("2", "Soal 2", "A", "0");
        db.insert("3", "Soal 3", "C", "1");
        // ambilnomorsoal returns the number as a Long, then the question text and the stored
        // answer.
        assertEquals(Arrays.asList(2L, "Soal 2", "A"), db.ambilnomorsoal(2));
        // The last column of the three inserts was "1", "0", "1", and jumlah is 2, the count of
        // rows holding "1". After updatehasil sets question 2's value to "1", it becomes 3.
        assertEquals(2, db.jumlah());
        db.updatehasil(2, "D", "1");
        // update changes question 3's text and answer; jumlah staying at 3 shows its last column
        // is kept.
        db.update(3, "Soal tiga", "E");
        assertEquals(Arrays.asList(3L, "Soal tiga", "E"), db.ambilnomorsoal(3));
        assertEquals(3, db.jumlah());
        db.delete(1);
        db.delete(2);
        db.delete(3);
        // After every row is deleted and hapus is called, a fresh insert can be read back as
        // question 1.
        db.hapus();
        db.insert("1", "Soal 1", "A", "1");
        assertEquals(Arrays.asList(1L, "Soal 1", "A"), db.ambilnomorsoal(1));
        db.close();
    }

    @Test
    public void adapterUserMengisiBarisNamaKelasNilai() {
        // The first user has an empty class, which the row shows as "Umum"; the second shows
        // "Kelas 6".
        List<Userdetil> daftar = Arrays.asList(new Userdetil("a@contoh.example", "Andi Pratama", "", 3, 84),
                new Userdetil("s@contoh.example", "Siti Nurhaliza", "6", 5, 92));
        AdapterUser adapter = new AdapterUser(RuntimeEnvironment.getApplication(), daftar);
        ViewGroup induk = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(2, adapter.getItemCount());
        String[] harap = {"Andi Pratama Umum 84", "Siti Nurhaliza Kelas 6 92"};
        for (int i = 0; i < 2; i++) {
            // Each position gets its own new holder, as RecyclerView would create with an empty
            // pool.
            AdapterUser.ViewHolder h = adapter.onCreateViewHolder(induk, 0);
            adapter.onBindViewHolder(h, i);
            assertEquals(harap[i], h.bnamasiswa.getText() + " " + h.bmapel.getText() + " " + h.bnilai.getText());
        }
    }
}
