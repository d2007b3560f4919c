package com.pelviza.alamprivat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Issue 5, jobs 9-13: the schedule board, editing a schedule, its WhatsApp messages, the WA queue, condition and online lists. */
@RunWith(RobolectricTestRunner.class)
public class AdminScheduleTest {

    @Before
    public void masuk() throws Exception {
        TestBackend.start();
        TestBackend.loginAs(TestBackend.ADMIN_HP);
    }

    static <T extends Activity> T buka(Class<T> c, String extra, String nilai) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        if (extra != null) {
            i.putExtra(extra, nilai);
        }
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void klik(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String teks(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int tampak(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static ListView lv(Activity a, int id) {
        return a.findViewById(id);
    }

    static Intent berikut(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** The text of one view id in each row of the list, as the list's adapter makes the rows. */
    static List<String> kolom(ListView list, int id) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            r.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return r;
    }

    /** Taps the row whose title is the given text. */
    static void pilih(ListView list, String title) {
        int i = kolom(list, R.id.title).indexOf(title);
        assertTrue(title, i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    @Test
    public void jadwalHariIniHariDanJam() {
        Jadwaladmin a = buka(Jadwaladmin.class, null, null);
        ListView list = a.findViewById(R.id.listjadwal);
        assertEquals("Jadwal Hari Ini", teks(a, R.id.bjudul));
        List<String> hariIni = kolom(list, R.id.title);
        int hari = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        int[] tombol = {R.id.bminggu, R.id.bsenin, R.id.bselasa, R.id.brabu, R.id.bkamis, R.id.bjumat, R.id.bsabtu};
        klik(a, tombol[hari]);
        assertEquals(hariIni, kolom(lv(a, R.id.listjadwal), R.id.title));

        klik(a, R.id.bsenin);
        list = a.findViewById(R.id.listjadwal);
        assertEquals("Jadwal Senin", teks(a, R.id.bjudul));
        assertEquals(Arrays.asList("Andi Pratama", "Rizky Ramadhan"), kolom(list, R.id.title));

        klik(a, R.id.fab);
        assertEquals(View.VISIBLE, tampak(a, R.id.khari));
        assertEquals(View.GONE, tampak(a, R.id.klistjadwal));
        ListView jam = a.findViewById(R.id.listpilihwaktu);
        assertEquals(Arrays.asList("09.00", "10.30", "15.00", "16.30"), kolom(jam, R.id.title));
        pilih(jam, "15.00");
        assertEquals("Jadwal 15.00", teks(a, R.id.bjudul));
        assertEquals(View.VISIBLE, tampak(a, R.id.klistjadwal));
        List<String> waktu = kolom(lv(a, R.id.listjadwal), R.id.artist);
        assertTrue(waktu.size() >= 2);
        for (String w : waktu) {
            assertTrue(w, w.contains("15.00"));
        }
    }

    @Test
    public void tandaMasukTidakMasukDanResetTampilDiDaftar() {
        Jadwaladmin a = buka(Jadwaladmin.class, null, null);
        klik(a, R.id.bselasa);
        pilih(lv(a, R.id.listjadwal), "Siti Nurhaliza");
        assertEquals(View.VISIBLE, tampak(a, R.id.kpilih));
        assertEquals("Dewi Lestari", teks(a, R.id.ketutor));
        klik(a, R.id.bmasuk);
        assertEquals("Siti Nurhaliza Jadwal Telah ditandai Masuk", ShadowToast.getTextOfLatestToast());
        pilih(lv(a, R.id.listjadwal), "Andi Pratama");
        klik(a, R.id.btutortidakmasuk);
        klik(a, R.id.fabulang);
        assertEquals(Arrays.asList("Masuk", "Tutor Tidak Masuk"), kolom(lv(a, R.id.listjadwal), R.id.status));

        pilih(lv(a, R.id.listjadwal), "Siti Nurhaliza");
        klik(a, R.id.btidakmasuk);
        klik(a, R.id.fabulang);
        assertEquals("Tidak Masuk", kolom(lv(a, R.id.listjadwal), R.id.status).get(0));

        pilih(lv(a, R.id.listjadwal), "Siti Nurhaliza");
        klik(a, R.id.bresettanda);
        assertEquals(" Tanda Jadwal telah di Reset", ShadowToast.getTextOfLatestToast());
        klik(a, R.id.fabresetjadwal);
        assertEquals(Arrays.asList("", ""), kolom(lv(a, R.id.listjadwal), R.id.status));
    }

    @Test
    public void panelAksiAbsenProfilEditDanWa() {
        Jadwaladmin a = buka(Jadwaladmin.class, null, null);
        klik(a, R.id.brabu);
        ListView list = a.findViewById(R.id.listjadwal);
        pilih(list, "Rizky Ramadhan");
        klik(a, R.id.babsen);
        assertEquals("Rizky RamadhanBerhasil di Absen", ShadowToast.getTextOfLatestToast());

        int[] tombol = {R.id.kesiswa, R.id.ketutor, R.id.beditjadwal, R.id.twa};
        Class<?>[] layar = {Profilsiswa.class, Profiltutor.class, Editjadwal.class, Jadwalwa.class};
        String[] extra = {"namasiswa", "namatutor", "idlist", "idjadwal"};
        String[] nilai = {"Rizky Ramadhan", "Dewi Lestari", "7", "7"};
        for (int i = 0; i < tombol.length; i++) {
            pilih(list, "Rizky Ramadhan");
            klik(a, tombol[i]);
            Intent in = berikut(a);
            assertEquals(layar[i].getName(), in.getComponent().getClassName());
            assertEquals(nilai[i], in.getStringExtra(extra[i]));
            assertEquals(View.VISIBLE, tampak(a, R.id.klistjadwal));
        }
    }

    @Test
    public void editJadwalGantiTutorMapelJamLaluSimpan() {
        Editjadwal a = buka(Editjadwal.class, "idlist", "2");
        assertEquals("Siti Nurhaliza kls 6", teks(a, R.id.bnamasiswa));
        assertEquals("Rina Marlina", teks(a, R.id.btutor));
        klik(a, R.id.thptampil);
        klik(a, R.id.bsmsc);
        Intent sms = berikut(a);
        assertEquals("sms:081300000002", sms.getDataString());
        assertEquals("Bapak/Ibu Rina Marlina, Jadwal Les 10.30 mapel Bahasa Inggris, ", sms.getStringExtra("sms_body"));
        klik(a, R.id.btelpa);
        assertEquals("tel:081400000002", berikut(a).getDataString());
        klik(a, R.id.bwab);
        assertTrue(berikut(a).getDataString().startsWith("https://api.whatsapp.com/send?phone=6281400000012&text="));

        klik(a, R.id.ttutor);
        assertEquals(View.VISIBLE, tampak(a, R.id.klist));
        ListView list = a.findViewById(R.id.list);
        assertEquals(Arrays.asList("Budi Santoso", "Rina Marlina", "Dewi Lestari"), kolom(list, R.id.title));
        pilih(list, "Budi Santoso");
        klik(a, R.id.tmapel);
        pilih(lv(a, R.id.list), "Fisika");
        klik(a, R.id.twaktu);
        pilih(lv(a, R.id.list), "09.00");
        klik(a, R.id.tsimpan);
        assertTrue(a.isFinishing());

        Editjadwal b = buka(Editjadwal.class, "idlist", "2");
        assertEquals("Budi Santoso", teks(b, R.id.btutor));
        assertEquals("Fisika", teks(b, R.id.bmapel));
        assertEquals("09.00", teks(b, R.id.bwaktu));
    }

    @Test
    public void editJadwalHapusDuaLangkah() {
        Editjadwal a = buka(Editjadwal.class, "idlist", "14");
        assertEquals("Rizky Ramadhan kls 12", teks(a, R.id.bnamasiswa));
        klik(a, R.id.thapustampil);
        assertEquals(View.VISIBLE, tampak(a, R.id.thapus));
        assertEquals(View.GONE, tampak(a, R.id.tsimpan));
        klik(a, R.id.thapusbatal);
        assertEquals(View.VISIBLE, tampak(a, R.id.tsimpan));
        klik(a, R.id.thapustampil);
        klik(a, R.id.thapus);
        assertTrue(a.isFinishing());
        assertEquals("", teks(buka(Editjadwal.class, "idlist", "14"), R.id.bnamasiswa));
    }

    @Test
    public void jadwalwaMengirimPesanYangDiedit() {
        Jadwalwa a = buka(Jadwalwa.class, "idjadwal", "3");
        EditText pesan = a.findViewById(R.id.epesan);
        assertEquals("Info Bimbel Contoh, Jadwal Les Andi Pratama hari Senin jam 15.00 mapel Matematika bersama Budi Santoso"
                + "\nMohon Konfirmasi Kehadiran  \uD83D\uDE4F", pesan.getText().toString());
        pesan.setText("Les pindah jam 16.00");
        String teks = "&text=Les%20pindah%20jam%2016.00";
        klik(a, R.id.twasiswaa);
        assertEquals("https://api.whatsapp.com/send?phone=6281400000001" + teks, berikut(a).getDataString());
        klik(a, R.id.twasiswab);
        assertEquals("https://api.whatsapp.com/send?phone=6281400000011" + teks, berikut(a).getDataString());
        klik(a, R.id.twatutor);
        assertEquals("https://api.whatsapp.com/send?phone=6281300000001" + teks, berikut(a).getDataString());
    }

    @Test
    public void waJadwalAntrianKirimLewatiDanHapusSemua() {
        WAJadwal a = buka(WAJadwal.class, null, null);
        assertEquals(View.GONE, tampak(a, R.id.kkirim));
        assertEquals(View.GONE, tampak(a, R.id.tbatal));
        Spinner hari = a.findViewById(R.id.shari);
        assertEquals(7, hari.getCount());
        hari.setSelection(1);
        assertEquals("Selasa", hari.getSelectedItem().toString());
        ((EditText) a.findViewById(R.id.esebelum)).setText("Assalamualaikum");
        ((EditText) a.findViewById(R.id.esetelah)).setText("Terima kasih");
        klik(a, R.id.tambil);

        String isi = "Assalamualaikum\nJadwal Les Siti Nurhaliza hari Selasa jam 15.00 mapel IPA bersama Dewi Lestari\nTerima kasih";
        assertEquals(View.VISIBLE, tampak(a, R.id.kkirim));
        assertEquals("081400000002\n" + isi, teks(a, R.id.bcek));
        klik(a, R.id.tkirim);
        assertEquals("https://api.whatsapp.com/send?phone=6281400000002&text=" + Uri.encode(isi), berikut(a).getDataString());
        assertEquals("081400000012\n" + isi, teks(a, R.id.bcek));
        klik(a, R.id.thapus);
        assertTrue(teks(a, R.id.bcek).startsWith("081400000001\n"));
        klik(a, R.id.tbatal);
        assertEquals(View.VISIBLE, tampak(a, R.id.tyakin));
        klik(a, R.id.tyakin);
        assertEquals(View.GONE, tampak(a, R.id.kkirim));
        assertEquals(View.GONE, tampak(a, R.id.bcek));
    }

    @Test
    public void kondisiBimbelDanSiswaOnline() {
        Kondisibimbel k = buka(Kondisibimbel.class, null, null);
        ListView kondisi = k.findViewById(R.id.list);
        assertEquals(Arrays.asList("Siswa aktif", "Tutor aktif", "Ruang belajar"), kolom(kondisi, R.id.title));
        assertEquals("3", kolom(kondisi, R.id.duration).get(0));

        Siswaonline s = buka(Siswaonline.class, null, null);
        ListView online = s.findViewById(R.id.list);
        assertEquals(Arrays.asList("Andi Pratama", "Siti Nurhaliza"), kolom(online, R.id.title));
        pilih(online, "Siti Nurhaliza");
        assertEquals("https://api.whatsapp.com/send?phone=6281400000002&text=Siti Nurhaliza,", berikut(s).getDataString());
    }
}
