package com.pelviza.alamprivat;

import static com.pelviza.alamprivat.AdminScheduleTest.berikut;
import static com.pelviza.alamprivat.AdminScheduleTest.buka;
import static com.pelviza.alamprivat.AdminScheduleTest.klik;
import static com.pelviza.alamprivat.AdminScheduleTest.kolom;
import static com.pelviza.alamprivat.AdminScheduleTest.tampak;
import static com.pelviza.alamprivat.AdminScheduleTest.teks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.Backend;
import info.vividcode.android.zxing.CaptureActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Issue 5, jobs 14-15: the cash book and attendance by card. */
@RunWith(RobolectricTestRunner.class)
public class AdminFinanceTest {

    @Before
    public void masuk() throws Exception {
        TestBackend.start();
        TestBackend.loginAs(TestBackend.ADMIN_HP);
    }

    private static void isi(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void keuanganMasukKeluarTanggalLainDanSaldo() {
        Keuangan a = buka(Keuangan.class, null, null);
        assertEquals("Bimbel Contoh", teks(a, R.id.bnamabimbel));
        assertEquals(new SimpleDateFormat("d-M-yyyy").format(new Date()), teks(a, R.id.judul));
        BottomNavigationView menu = a.findViewById(R.id.navigation);

        menu.setSelectedItemId(R.id.navigation_dashboard);
        assertEquals(View.VISIBLE, tampak(a, R.id.masuk));
        isi(a, R.id.buraianmasuk, "SPP Rizky Ramadhan");
        isi(a, R.id.bjumlahmasuk, "450000");
        klik(a, R.id.bmasuk);
        assertEquals("Pemasukan telah tercatat", ShadowToast.getTextOfLatestToast());
        menu.setSelectedItemId(R.id.navigation_notifications);
        isi(a, R.id.buraiankeluar, "Fotokopi modul");
        isi(a, R.id.bjumlahkeluar, "30000");
        klik(a, R.id.bkeluarkas);
        assertEquals("Pengeluaran telah tercatat", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tampak(a, R.id.daftart));
        ListView list = a.findViewById(R.id.list);
        List<String> uraian = kolom(list, R.id.title);
        assertEquals("450000", kolom(list, R.id.duration).get(uraian.indexOf("SPP Rizky Ramadhan")));
        assertEquals("Keluar", kolom(list, R.id.artist).get(uraian.indexOf("Fotokopi modul")));

        klik(a, R.id.gantitanggal);
        assertEquals(View.VISIBLE, tampak(a, R.id.pilihtanggal));
        ((DatePicker) a.findViewById(R.id.simpleDatePicker)).updateDate(2024, 0, 15);
        klik(a, R.id.submitButton);
        assertEquals("15-1-2024", teks(a, R.id.judul));
        assertEquals(Arrays.asList("Pembayaran Andi Pratama bulanan", "Beli spidol dan kertas", "Pendaftaran Siti Nurhaliza"),
                kolom((ListView) a.findViewById(R.id.list), R.id.title));

        klik(a, R.id.neraca);
        assertEquals(View.VISIBLE, tampak(a, R.id.saldokas));
        assertEquals("Rekap 15-1-2024", teks(a, R.id.judulrharian));
        assertEquals(Arrays.asList("450000", "45000", "405000", "450000", "195000", "255000"),
                Arrays.asList(teks(a, R.id.masukkas), teks(a, R.id.keluarkas), teks(a, R.id.sisakas),
                        teks(a, R.id.masukkastotal), teks(a, R.id.keluarkastotal), teks(a, R.id.sisakastotal)));
        klik(a, R.id.thilang);
        assertEquals(View.GONE, tampak(a, R.id.saldokas));
    }

    @Test
    public void keuanganSimpanGagalTidakTercatat() throws Exception {
        int[][] langkah = {{R.id.navigation_dashboard, R.id.bjumlahmasuk, R.id.bmasuk},
                {R.id.navigation_notifications, R.id.bjumlahkeluar, R.id.bkeluarkas}};
        for (int[] l : langkah) {
            Keuangan a = buka(Keuangan.class, null, null);
            ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(l[0]);
            isi(a, l[1], "50000");
            TestBackend.gagal("https", () -> klik(a, l[2]));
            assertEquals(Koneksigagal.class.getName(), berikut(a).getComponent().getClassName());
            assertTrue(a.isFinishing());
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals("50000", teks(a, l[1]));
        }
    }

    @Test
    public void keuanganDibukaTanpaKoneksi() throws Exception {
        Keuangan[] a = new Keuangan[1];
        TestBackend.gagal("https", () -> a[0] = buka(Keuangan.class, null, null));
        assertEquals(Koneksigagal.class.getName(), berikut(a[0]).getComponent().getClassName());
        assertTrue(a[0].isFinishing());
    }

    private static Map<String, String> absenTerakhir() {
        List<Map<String, String>> absensi = Backend.data().table("absensi");
        return absensi.get(absensi.size() - 1);
    }

    @Test
    public void absenKartuDiketikDipindaiDanKodeTakDikenal() {
        Absenadmin a = buka(Absenadmin.class, null, null);
        assertEquals("Absensi Bimbel Contoh", teks(a, R.id.bjudulabsen));
        assertEquals(View.GONE, tampak(a, R.id.kketsiswa));
        isi(a, R.id.kodebar, "S001");
        klik(a, R.id.babsen);
        AdminScheduleTest.idle();
        assertEquals(View.VISIBLE, tampak(a, R.id.kketsiswa));
        assertEquals(View.GONE, tampak(a, R.id.bketsetting));
        assertEquals(Arrays.asList("S001", "Andi Pratama", "Lunas s/d Juni 2024", ""), Arrays.asList(teks(a, R.id.bkodekartu),
                teks(a, R.id.bnamasiswa), teks(a, R.id.bketbayar), teks(a, R.id.kodebar)));
        assertEquals(Arrays.asList("Andi Pratama", "ya"), Arrays.asList(absenTerakhir().get("namasiswa"), absenTerakhir().get("sms")));

        klik(a, R.id.bt_scan);
        Intent scan = berikut(a);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        Shadows.shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "S002"));
        AdminScheduleTest.idle();
        assertEquals("Siti Nurhaliza", teks(a, R.id.bnamasiswa));

        isi(a, R.id.kodebar, "X999");
        klik(a, R.id.babsen);
        assertEquals("Kartu tidak terdaftar", teks(a, R.id.bnamasiswa));
        assertTrue(teks(a, R.id.bketbayar).contains("X999"));
    }

    @Test
    public void absenKartuTanpaSms() {
        Absenadmintanpasms a = buka(Absenadmintanpasms.class, null, null);
        assertEquals("Absensi Tanpa SMS Bimbel Contoh", teks(a, R.id.bjudulabsen));
        isi(a, R.id.kodebar, "S003");
        klik(a, R.id.babsen);
        assertEquals("Rizky Ramadhan", teks(a, R.id.bnamasiswa));
        assertEquals(Arrays.asList("Rizky Ramadhan", "tidak"), Arrays.asList(absenTerakhir().get("namasiswa"), absenTerakhir().get("sms")));
    }
}
