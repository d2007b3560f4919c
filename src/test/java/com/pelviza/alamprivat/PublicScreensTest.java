/*
 * Drives the public screens reached from the Menuutama main menu under Robolectric: searching and
 * reading an article, the Skillcount sums game, the Daftarbimbel centre list with its contact
 * buttons, and the Pendaftaran form. Each test first clicks a menu button. Then buka takes the
 * intent Robolectric recorded for that click and builds the started screen from it, so a click
 * must always come before its matching buka. The helpers daftar, baris, teks and klik reach list
 * rows through the adapter. Results are checked on screen, in toasts, in the app's local SQLite
 * helpers and in Backend's data tables.
 */
package com.pelviza.alamprivat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 4, jobs 6-9: articles, skill count, centres, registration, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class PublicScreensTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with the backend that serves the fixed data
        // the tests count on, such as three articles and three centres.
        TestBackend.start();
    }

    static Menuutama menu() {
        // Starts the main menu as a launcher would, with an ACTION_MAIN intent, and carries it
        // through create, start and resume with setup().
        return Robolectric.buildActivity(Menuutama.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** The screen that {@code from} just started must be {@code cls}; it is started with that intent. */
    static <T extends Activity> T buka(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // can be opened only once. A second buka without a new click reads the next queued intent,
        // or gets null.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // The screen is built from the recorded intent, so any extras the caller put in it reach
        // the new screen.
        T a = Robolectric.buildActivity(cls, i).setup().get();
        // Idling the main looper lets work posted during setup finish, such as filling a list,
        // before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static ListView daftar(Activity a) {
        // Every list screen here uses the same list id, so this one helper serves articles,
        // centres and registration.
        return (ListView) a.findViewById(R.id.list);
    }

    static View baris(ListView list, int pos) {
        // Passing null as convertView makes the adapter inflate a new row on each call. Two calls
        // for one position give two different views, so a test that clicks a row must check that
        // same row object afterwards.
        return list.getAdapter().getView(pos, null, list);
    }

    static String teks(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void klik(ListView list, View row, int pos) {
        // The position is also passed as the item id, so the screens' item listeners get the same
        // number in both arguments.
        list.performItemClick(row, pos, pos);
    }

    /**
     * An empty cache shows "Tidak ditemukan" and {@code tisidata}, which fetches the list. (One start
     * in twelve refreshes the cache by itself and hides the button.)
     */
    static void isiCache(Activity a) {
        // The button is checked rather than the list. A visible tisidata means the screen found no
        // cache and has already shown its toast. Clicking it fetches the list and must hide the
        // button, which the last assertion checks on both paths.
        Button tisidata = (Button) a.findViewById(R.id.tisidata);
        if (tisidata.getVisibility() == View.VISIBLE) {
            assertEquals("Tidak ditemukan", ShadowToast.getTextOfLatestToast());
            tisidata.performClick();
        }
        assertEquals(View.GONE, tisidata.getVisibility());
    }

    static Intent lihat(Activity from, String uri) {
        // Takes the next started intent and requires an ACTION_VIEW of exactly this URI. The SMS,
        // call and WhatsApp buttons are checked this way.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(uri, i.getDataString());
        return i;
    }

    @Test
    public void artikelDicariLaluDibacaDariServer() throws Exception {
        Menuutama m = menu();
        m.findViewById(R.id.kartikel).performClick();
        Artikeldaftar d = buka(m, Artikeldaftar.class);
        // Before any search, the list holds all three articles the backend serves.
        assertEquals(3, daftar(d).getAdapter().getCount());

        EditText ecari = (EditText) d.findViewById(R.id.ecari);
        // A term that matches nothing must empty the list without closing the screen.
        ecari.setText("tidak ada");
        d.findViewById(R.id.tcari).performClick();
        assertEquals(0, daftar(d).getAdapter().getCount());
        assertTrue(!d.isFinishing());

        // Only one article matches this phrase, so the list narrows to a single row.
        ecari.setText("Ujian Sekolah");
        d.findViewById(R.id.tcari).performClick();
        ListView list = daftar(d);
        assertEquals(1, list.getAdapter().getCount());
        View row = baris(list, 0);
        assertEquals("Menyiapkan Ujian Sekolah", teks(row, R.id.title));
        // Clicking the row opens Artikelweb. The page URL checked below ends with
        // idartikelkirim=2.
        klik(list, row, 0);

        Artikelweb w = buka(d, Artikelweb.class);
        // The WebView's shadow only records the last URL it was asked to load; it renders nothing.
        String url = shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://artikel-web.example/artikelhp.php?idartikelkirim=2", url);
        // The URL is fetched directly, because the WebView under Robolectric does not load it.
        // This checks that the server really answers with the article's page.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<h3>Menyiapkan Ujian Sekolah</h3>"));
        }
    }

    /** Clicks the option that holds the sum asked in bsoal (levels under 4 ask "a + b = "). */
    static void jawabBenar(Skillcount s) {
        // For a question shown as "3 + 4 = ", removing " = " leaves "3 + 4". The split on " + "
        // gives "3" and "4", so kunci is "7". A question without " + " would throw here.
        String[] ab = ((TextView) s.findViewById(R.id.bsoal)).getText().toString().replace(" = ", "").split(" \\+ ");
        String kunci = String.valueOf(Integer.parseInt(ab[0]) + Integer.parseInt(ab[1]));
        // The four answer buttons are searched in order, and the first whose label equals the sum
        // is clicked. If no label matches, the test fails.
        for (int id : new int[] {R.id.tombolA, R.id.tombolB, R.id.tombolC, R.id.tombolD}) {
            Button b = (Button) s.findViewById(id);
            if (b.getText().toString().equals(kunci)) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no option holds " + kunci);
    }

    static int level(Activity a, String hp) {
        // Reads the level saved for this phone number straight from the Skillcount database. The
        // column is read as a string and parsed. A missing row fails the test at moveToFirst.
        try (Dbskillcount db = new Dbskillcount(a);
                Cursor c = db.getReadableDatabase().rawQuery("SELECT level FROM skillcount WHERE hp = ?", new String[] {hp})) {
            assertTrue(c.moveToFirst());
            return Integer.parseInt(c.getString(0));
        }
    }

    static void hasil(Skillcount s, String benar, int gambar) {
        // The result panel must replace the question panel and show the score. Its picture must be
        // created from the given drawable: menang after a win, kalah after a loss.
        assertEquals(View.VISIBLE, s.findViewById(R.id.khasil).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.ksoal).getVisibility());
        assertEquals(benar, teks(s.getWindow().getDecorView(), R.id.bhasilb));
        assertEquals(gambar, shadowOf(((ImageView) s.findViewById(R.id.ihasil)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void skillcountDaftarLaluSatuRondeBerwaktu() {
        Menuutama m = menu();
        m.findViewById(R.id.kskillcount).performClick();
        Skillcount s = buka(m, Skillcount.class);
        // With no saved player, the screen opens on the registration panel.
        assertEquals(View.VISIBLE, s.findViewById(R.id.kpendaftaran).getVisibility());

        ((EditText) s.findViewById(R.id.enamasiswa)).setText("Budi");
        ((EditText) s.findViewById(R.id.ehp)).setText("0812345");
        // "Budi" is rejected with a toast while the question panel stays hidden. With the same
        // phone number, "Budi Utomo" is accepted below.
        s.findViewById(R.id.tdaftar).performClick();
        assertEquals("Mohon isi Nama dan Nomor HP", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, s.findViewById(R.id.ksoal).getVisibility());

        ((EditText) s.findViewById(R.id.enamasiswa)).setText("Budi Utomo");
        s.findViewById(R.id.tdaftar).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.ksoal).getVisibility());
        // Registering stores the player in the local database at level 0.
        assertEquals(0, level(s, "0812345"));
        // A round has four questions, and four right answers win it.
        for (int i = 0; i < 4; i++) {
            jawabBenar(s);
        }
        hasil(s, "Benar 4 dari 4", R.drawable.menang);
        assertEquals("Level 1", teks(s.getWindow().getDecorView(), R.id.blevel));
        // The win raised the stored level from 0 to 1.
        assertEquals(1, level(s, "0812345"));

        // The next round: one right answer, then the 20 seconds run out.
        s.findViewById(R.id.tlagi).performClick();
        // bb1 marks the first question: "-" before it is answered and "V" once it is answered
        // right.
        assertEquals("-", teks(s.getWindow().getDecorView(), R.id.bb1));
        jawabBenar(s);
        assertEquals("V", teks(s.getWindow().getDecorView(), R.id.bb1));
        // After 5 of the 20 seconds, about 15 remain. The pattern accepts anything from 0:0:10 to
        // 0:0:19, so late ticks do not fail the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(teks(s.getWindow().getDecorView(), R.id.bwaktu).matches("0:0:1[0-9]"));
        // A further 16 seconds brings the total to 21, past the 20-second limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("Waktu Habis", teks(s.getWindow().getDecorView(), R.id.bwaktu));
        hasil(s, "Benar 1 dari 4", R.drawable.kalah);
        // Losing the round lowered the stored level from 1 back to 0.
        assertEquals(0, level(s, "0812345"));
    }

    @Test
    public void skillcountBagiCTakPernahMembagiNol() throws Exception {
        // The player is logged in and saved at level 35 before the screen opens, so Skillcount
        // skips registration and starts at that level.
        TestBackend.loginAs(TestBackend.SISWA_HP);
        try (Dbskillcount db = new Dbskillcount(RuntimeEnvironment.getApplication())) {
            db.addRecord(new Skillcountpenggunadetil(TestBackend.SISWA_HP, TestBackend.HPPEMILIK, "Bimbel Contoh",
                    TestBackend.SISWA_NAMA, TestBackend.SISWA_HP, "9", "35"));
        }
        Menuutama m = menu();
        m.findViewById(R.id.kskillcount).performClick();
        Skillcount s = buka(m, Skillcount.class);
        assertEquals("Level 35", teks(s.getWindow().getDecorView(), R.id.blevel));
        // soalbagiC picks random numbers, so 200 questions are drawn to catch a zero divisor or an
        // uneven division.
        for (int i = 0; i < 200; i++) {
            s.soalbagiC();
            // A question reads "a : b = ". Removing " = " and splitting on " : " gives the
            // dividend and the divisor.
            String[] pa = ((TextView) s.findViewById(R.id.bsoal)).getText().toString().replace(" = ", "").split(" : ");
            int pembagi = Integer.parseInt(pa[1]);
            assertTrue(pembagi != 0 && pembagi >= -10 && pembagi <= 9);
            // The division must be exact. For "12 : 3 = " with key "4", 3 times 4 gives back 12.
            assertEquals(Integer.parseInt(pa[0]), pembagi * Integer.parseInt(s.kuncijawaban));
        }
    }

    @Test
    public void daftarbimbelDisimpanDanPanelKontakMitra() throws Exception {
        Menuutama m = menu();
        m.findViewById(R.id.tdaftarbimbel).performClick();
        Daftarbimbel d = buka(m, Daftarbimbel.class);
        isiCache(d);
        ListView list = daftar(d);
        // The fetch must yield all three centres.
        assertEquals(3, list.getAdapter().getCount());
        // The same three centres are stored in Dbumum as rows of kind daftarbimbel, which the next
        // visit shows without fetching.
        try (Dbumum db = new Dbumum(d);
                Cursor c = db.getReadableDatabase().rawQuery("SELECT title FROM dataumum WHERE kodejenis = ?", new String[] {"daftarbimbel"})) {
            assertEquals(3, c.getCount());
        }

        // The third centre has no phone number, so clicking it leaves its contact panel hidden.
        View tanpaTelp = baris(list, 2);
        klik(list, tanpaTelp, 2);
        assertEquals(View.GONE, tanpaTelp.findViewById(R.id.ksms).getVisibility());

        View row = baris(list, 1);
        assertEquals("Bimbel Mitra Satu", teks(row, R.id.title));
        klik(list, row, 1);
        // The row object clicked is the one checked, because baris makes a new view on every call.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ksms).getVisibility());
        row.findViewById(R.id.tsmsmitra).performClick();
        // The SMS intent carries the centre's name in sms_body, followed by a comma and two
        // spaces.
        assertEquals("Bimbel Mitra Satu,  ", lihat(d, "sms:081111111111").getStringExtra("sms_body"));
        row.findViewById(R.id.ttelpmitra).performClick();
        lihat(d, "tel:081111111111");
        row.findViewById(R.id.twamitra).performClick();
        // The WhatsApp link uses the number with its leading 0 replaced by 62: 081111111111
        // becomes 6281111111111.
        lihat(d, "https://api.whatsapp.com/send?phone=6281111111111");

        // The next visit shows the cached list at once.
        m.findViewById(R.id.tdaftarbimbel).performClick();
        Daftarbimbel lagi = buka(m, Daftarbimbel.class);
        // tisidata stays hidden because this visit reads the cached list.
        assertEquals(View.GONE, lagi.findViewById(R.id.tisidata).getVisibility());
        assertEquals(3, daftar(lagi).getAdapter().getCount());

        // A refresh that fails keeps the cached list.
        TestBackend.gagal("http", lagi::isidata);
        // The refresh that failed must open Koneksigagal.
        assertEquals(Koneksigagal.class.getName(), shadowOf(lagi).getNextStartedActivity().getComponent().getClassName());
        m.findViewById(R.id.tdaftarbimbel).performClick();
        // The reopened list still holds all three cached centres, so a failed fetch must not clear
        // the cache.
        assertEquals(3, daftar(buka(m, Daftarbimbel.class)).getAdapter().getCount());
    }

    @Test
    public void pendaftaranDisimpanUntukBimbelPilihan() throws Exception {
        Menuutama m = menu();
        m.findViewById(R.id.tdaftar).performClick();
        Pendaftaran p = buka(m, Pendaftaran.class);
        ListView list = daftar(p);
        // The registration screen lists the same three centres.
        assertEquals(3, list.getAdapter().getCount());
        View row = baris(list, 1);
        klik(list, row, 1);
        // Choosing a centre hides the list and shows the form headed with that centre's name.
        assertEquals(View.GONE, p.findViewById(R.id.klist).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.kpendaftaran).getVisibility());
        assertEquals("Bimbel Mitra Satu", teks(p.getWindow().getDecorView(), R.id.namabimbeldaftar));

        ((EditText) p.findViewById(R.id.bnamasiswa)).setText("Dina Ayu");
        ((EditText) p.findViewById(R.id.bortu)).setText("Slamet Riyadi");
        ((EditText) p.findViewById(R.id.balamat)).setText("Jl. Kenanga 4");
        ((EditText) p.findViewById(R.id.bhpp)).setText("085600000001");
        ((EditText) p.findViewById(R.id.bkelas)).setText("5");
        // The first submit runs while https requests fail. It must open Koneksigagal and show no
        // toast.
        TestBackend.gagal("https", () -> p.findViewById(R.id.bpesan).performClick());
        assertEquals(Koneksigagal.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, ShadowToast.getLatestToast());
        // The same form, submitted again, succeeds: it shows the confirmation toast and closes the
        // screen.
        p.findViewById(R.id.bpesan).performClick();
        assertEquals("Pendaftaran telah diterima, Kami akan segera menghubungi Anda", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());

        // The stored registration is found by student name in Backend's pendaftaran table. Its
        // hppemilik is the chosen centre's number, the same one its contact buttons use.
        Map<String, String> r = backend.Backend.data().first("pendaftaran", "namasiswa", "Dina Ayu");
        assertEquals("081111111111", r.get("hppemilik"));
        // The remaining fields are joined with "|", so one assertion checks them all.
        assertEquals("Slamet Riyadi|Jl. Kenanga 4|085600000001|5",
                r.get("namaortu") + "|" + r.get("alamat") + "|" + r.get("hp") + "|" + r.get("kelas"));
    }
}
