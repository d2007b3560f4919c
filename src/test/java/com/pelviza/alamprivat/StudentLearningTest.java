/*
 * Takes a logged-in student through the learning catalogue and a lesson, then through a single
 * question opened by its id, using the row, click and looper helpers from StudentTest. setUp
 * starts TestBackend and logs in as the student before each test, so every screen reads that
 * student's data. Screens are chained by hand: a click records an intent, berikut takes it, and
 * the next activity is built from it. Answers and results are checked on screen, in toasts and in
 * Backend's hasiltes table.
 */
package com.pelviza.alamprivat;

import static com.pelviza.alamprivat.StudentTest.baris;
import static com.pelviza.alamprivat.StudentTest.berikut;
import static com.pelviza.alamprivat.StudentTest.gambar;
import static com.pelviza.alamprivat.StudentTest.idle;
import static com.pelviza.alamprivat.StudentTest.klik;
import static com.pelviza.alamprivat.StudentTest.teks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Issue 7, jobs 5 and 6: the learning catalogue and a lesson (Belajarjenis, Belajar, Belajarvideosoal), a question by its id (Bimbelvideo). */
@RunWith(RobolectricTestRunner.class)
public class StudentLearningTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.loginAs(TestBackend.SISWA_HP);
    }

    @Test
    public void kelasMapelPelajaranLaluMateriVideoDanSoal() throws Exception {
        // Belajarjenis opens on the list of classes. Picking a class reuses the same grid for that
        // class's subjects, and picking a subject fills the lesson list.
        Belajarjenis jenis = Robolectric.setupActivity(Belajarjenis.class);
        assertEquals("Kelas 6", teks(baris(jenis, R.id.gkelas, 0), R.id.title));
        View kelas9 = baris(jenis, R.id.gkelas, 1);
        assertEquals("Kelas 9", teks(kelas9, R.id.title));
        klik(jenis, R.id.gkelas, kelas9, 1);
        assertEquals("Kelas 9", teks(jenis, R.id.bjudul));
        assertEquals("IPA", teks(baris(jenis, R.id.gkelas, 1), R.id.title));
        klik(jenis, R.id.gkelas, baris(jenis, R.id.gkelas, 0), 0);
        assertEquals("Kelas 9 Mapel Matematika", teks(jenis, R.id.bjudul));
        assertEquals("Bangun Ruang Sisi Lengkung", teks(baris(jenis, R.id.list, 1), R.id.title));
        // Going back from the lesson list returns to the class grid and hides the lesson panel, so
        // the class and subject are picked again below.
        jenis.onBackPressed();
        assertEquals(View.VISIBLE, jenis.findViewById(R.id.kkelas).getVisibility());
        assertEquals(View.GONE, jenis.findViewById(R.id.kmateri).getVisibility());
        klik(jenis, R.id.gkelas, baris(jenis, R.id.gkelas, 0), 0);
        klik(jenis, R.id.list, baris(jenis, R.id.list, 0), 0);

        // The lesson opens from the intent that the lesson-list click recorded.
        Belajar belajar = Robolectric.buildActivity(Belajar.class, berikut(jenis)).setup().get();
        assertEquals("Rumus ABC", teks(baris(belajar, R.id.listmateri, 1), R.id.artist));
        BottomNavigationView nav = belajar.findViewById(R.id.navigation);
        // Selecting a bottom-navigation item switches the visible panel; the video item shows
        // kvideo.
        nav.setSelectedItemId(R.id.navigation_video);
        assertEquals(View.VISIBLE, belajar.findViewById(R.id.kvideo).getVisibility());
        assertEquals("Rumus ABC", teks(baris(belajar, R.id.listvideo, 1), R.id.title));
        klik(belajar, R.id.listvideo, baris(belajar, R.id.listvideo, 0), 0);
        // A video row opens its YouTube link as the next started intent.
        assertEquals("https://youtu.be/aBcD123xYz0", berikut(belajar).getDataString());

        nav.setSelectedItemId(R.id.navigation_videosoal);
        // Cells of the video-question grid show each question's id.
        assertEquals("2", teks(baris(belajar, R.id.simpleGridView, 1), R.id.idiklan));
        klik(belajar, R.id.simpleGridView, baris(belajar, R.id.simpleGridView, 0), 0);
        Belajarvideosoal videosoal = Robolectric.buildActivity(Belajarvideosoal.class, berikut(belajar)).setup().get();
        // C is a wrong answer here: the screen says "Masih Salah" and hides the answer buttons.
        videosoal.findViewById(R.id.tombolC).performClick();
        assertEquals("Masih Salah", teks(videosoal, R.id.bjawab));
        assertEquals(View.GONE, videosoal.findViewById(R.id.btombol).getVisibility());
        videosoal.findViewById(R.id.bbahas).performClick();
        assertEquals("https://youtu.be/zXcV789bNm2", berikut(videosoal).getDataString());

        nav.setSelectedItemId(R.id.navigation_soal);
        // The rows are kept because the answer mark is written into the row that was clicked. Rows
        // made later by the adapter would be fresh views.
        View[] soal = new View[3];
        for (int i = 0; i < 3; i++) {
            soal[i] = baris(belajar, R.id.simpleGridViewsoal, i);
        }
        jawab(belajar, soal, 0, true);
        // Clicking an answered question again only shows a toast and keeps the question closed.
        klik(belajar, R.id.simpleGridViewsoal, soal[0], 0);
        assertEquals("Soal Sudah di Jawab", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, belajar.findViewById(R.id.soal).getVisibility());
        jawab(belajar, soal, 1, false);
        jawab(belajar, soal, 2, true);
        List<Map<String, String>> hasil = Backend.data().table("hasiltes");
        int sebelum = hasil.size();
        // This first finish runs with https failing and must open Koneksigagal. The count check
        // below shows that it added no score.
        TestBackend.gagal("https", () -> belajar.findViewById(R.id.tselesai).performClick());
        assertEquals(Koneksigagal.class.getName(), berikut(belajar).getComponent().getClassName());
        belajar.findViewById(R.id.tselesai).performClick();
        assertEquals("Benar 2 dari 3", teks(belajar, R.id.bnilai));
        assertEquals("Selesai, Nilai 2", ShadowToast.getTextOfLatestToast());
        assertEquals(sebelum + 1, hasil.size());
        // Two right out of three is stored as 2 / 3 * 100 = 66.66666666666666.
        assertEquals(TestBackend.SISWA_NAMA + " 66.66666666666666", hasil.get(sebelum).get("nama") + " " + hasil.get(sebelum).get("nilai"));
    }

    /** Opens question i of the quiz grid and answers it right or wrong by the key its cell holds. */
    private static void jawab(Belajar belajar, View[] soal, int i, boolean benar) {
        klik(belajar, R.id.simpleGridViewsoal, soal[i], i);
        assertEquals(View.VISIBLE, belajar.findViewById(R.id.soal).getVisibility());
        String huruf = "ABCDE";
        // The cell's duration text holds the key letter. For key "C", k is 2: a right answer
        // clicks tombolC and a wrong one clicks tombolD. For key "E", the wrong choice wraps round
        // to tombolA.
        int k = huruf.indexOf(teks(soal[i], R.id.duration));
        int[] tombol = {R.id.tombolA, R.id.tombolB, R.id.tombolC, R.id.tombolD, R.id.tombolE};
        belajar.findViewById(tombol[benar ? k : (k + 1) % 5]).performClick();
        // After any answer, right or wrong, ksoal is shown again and the cell is marked "V".
        assertEquals(View.VISIBLE, belajar.findViewById(R.id.ksoal).getVisibility());
        assertEquals("V", teks(soal[i], R.id.artist));
    }

    @Test
    public void soalMenurutIdBenarLaluBahasMenyembunyikanTombolJawaban() throws Exception {
        // The question is chosen only by the idsoal extra.
        Intent buka = new Intent(RuntimeEnvironment.getApplication(), Bimbelvideo.class).putExtra("idsoal", "2");
        Bimbelvideo video = Robolectric.buildActivity(Bimbelvideo.class, buka).setup().get();
        idle();
        // gambar waits until Glide has delivered the question's picture.
        assertTrue(gambar((ImageView) video.findViewById(R.id.gsoal)) instanceof GlideBitmapDrawable);
        video.findViewById(R.id.tombolA).performClick();
        assertEquals("Anda Benar", teks(video, R.id.bjawab));
        video.findViewById(R.id.bbahas).performClick();
        assertEquals("https://youtu.be/pOiU012lKj3", berikut(video).getDataString());
        assertEquals(View.GONE, video.findViewById(R.id.btombol).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.bjawaban).getVisibility());

        // Leaving the screen before the question has come in: the load no longer touches it.
        Robolectric.buildActivity(Bimbelvideo.class, buka).create().destroy();
        // Idling lets the load started by create finish after destroy, and any exception it throws
        // fails the test.
        idle();
    }
}
