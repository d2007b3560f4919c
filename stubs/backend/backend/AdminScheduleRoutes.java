/*
 * Stand-in for the centre's backend: the endpoints of the admin schedule, WhatsApp, cash book,
 * condition, online-student and card-attendance screens (Jadwaladmin, Editjadwal, Jadwalwa,
 * WAJadwal, Keuangan, Kondisibimbel, Siswaonline, Absenadmin, Absenadmintanpasms), see Backend.
 * Tables (stubs/seed.txt, admin part): jadwal, waktu, mapel, absensi, kas, bayar, kondisi, siswaonline;
 * it reads the core tables siswa and tentor. appadmin/jsonwaktu.php and appadmin/jsonabsen.php are
 * also called by Profiltutor and Profilsiswa; they are registered here only.
 */
package backend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers one handler per admin path with Backend.route; each handler reads rows from
 * Backend.data() that belong to the request's hppemilik, and answers either an XML list of song
 * rows or a one-element JSON list. Edits, deletions and marks change the shared jadwal rows in
 * place, while cash entries and attendance insert new rows into kas and absensi. A write replies
 * with a single hasil field, "benar" or "salah", and "salah" means no schedule row matched both
 * idjadwal and hppemilik. Today's day code is the ISO weekday modulo 7, so Monday is 1 and Sunday
 * is 0, matching the HARI index.
 */
final class AdminScheduleRoutes {

    /** kodehari 0..6 as the app numbers the days (0 Minggu). */
    static final String[] HARI = {"Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};

    private AdminScheduleRoutes() {
    }

    static void register() {
        Backend.route("appadmin/jsonjadwal.php", q -> Response.xml(jadwalRows(jadwalHari(q), false)));
        Backend.route("appadmin/jsonjadwalwaktu.php", q -> Response.xml(jadwalRows(jadwalWaktu(q), true)));
        Backend.route("appadmin/jsonwaktu.php", q -> Response.xml(pilihan("waktu", "waktu", q)));
        Backend.route("appadmin/jsonmapel.php", q -> Response.xml(pilihan("mapel", "mapel", q)));
        Backend.route("appadmin/jsontutorjadwal.php", AdminScheduleRoutes::tutorJadwal);
        Backend.route("appadmin/jsoneditjadwal.php", AdminScheduleRoutes::editJadwal);
        Backend.route("appadmin/jsoneditjadwalsimpan.php", AdminScheduleRoutes::simpanJadwal);
        Backend.route("appadmin/jsoneditjadwalhapus.php", AdminScheduleRoutes::hapusJadwal);
        Backend.route("appadmin/jsonjadwaltanda2.php", q -> tanda(q, "Masuk"));
        Backend.route("appadmin/jsonjadwaltanda3.php", q -> tanda(q, "Tidak Masuk"));
        Backend.route("appadmin/jsonjadwaltanda5.php", q -> tanda(q, "Tutor Tidak Masuk"));
        Backend.route("appadmin/jsonjadwaltandakosong.php", AdminScheduleRoutes::tandaKosong);
        Backend.route("appadmin/jsonabsen.php", AdminScheduleRoutes::absenNama);
        Backend.route("appadmin/jsonjadwalwa.php", AdminScheduleRoutes::jadwalWa);
        Backend.route("appadmin/jsonjadwalkirim.php", AdminScheduleRoutes::jadwalKirim);
        Backend.route("app/kondisibimbel.php", AdminScheduleRoutes::kondisi);
        Backend.route("app/siswaonline.php", AdminScheduleRoutes::siswaOnline);
        Backend.route("appadmin/jsontransaksi.php", AdminScheduleRoutes::transaksi);
        Backend.route("appadmin/jsontambahmasuk.php", q -> tambahKas(q.param("hppemilik"), q.param("uraianmasuk"), q.param("jumlahmasuk"), "0"));
        Backend.route("appadmin/jsontambahkeluar.php", q -> tambahKas(q.param("hppemilik"), q.param("uraiankeluar"), "0", q.param("jumlahkeluar")));
        Backend.route("appadmin/jsontransaksirekap.php", AdminScheduleRoutes::rekap);
        Backend.route("appadmin/jsonabsenkodebar.php", q -> absenKartu(q, "ya"));
        Backend.route("appadmin/jsonabsenkodebartanpasms.php", q -> absenKartu(q, "tidak"));
    }

    // ---- schedules ----

    /** kodehari 0..6, or 9 for today. */
    private static List<Map<String, String>> jadwalHari(Request q) {
        String kode = q.param("kodehari");
        if (kode.equals("9")) {
            kode = String.valueOf(hariIni());
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> j : milik("jadwal", q.param("hppemilik"))) {
            if (kode.equals(j.get("kodehari"))) {
                found.add(j);
            }
        }
        found.sort(Comparator.comparing(j -> v(j, "waktu")));
        return found;
    }

    private static List<Map<String, String>> jadwalWaktu(Request q) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> j : milik("jadwal", q.param("hppemilik"))) {
            if (q.param("waktu").equals(j.get("waktu"))) {
                found.add(j);
            }
        }
        found.sort(Comparator.comparing(j -> v(j, "kodehari")));
        return found;
    }

    /** song: id the schedule id, title the student, artist time and subject, duration the tutor, status the mark. */
    private static List<Map<String, String>> jadwalRows(List<Map<String, String>> jadwal, boolean denganHari) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> j : jadwal) {
            String waktu = v(j, "waktu") + " " + v(j, "mapel");
            rows.add(song(v(j, "id"), v(j, "namasiswa"), denganHari ? namaHari(j) + " " + waktu : waktu,
                    v(j, "namatentor"), v(j, "tanda")));
        }
        return rows;
    }

    /** The rows of a one-column list table (time slots, subjects) as songs with that column as title. */
    private static List<Map<String, String>> pilihan(String table, String kolom, Request q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : milik(table, q.param("hppemilik"))) {
            rows.add(song(v(r, "id"), v(r, kolom), "", "", ""));
        }
        return rows;
    }

    /** The centre's tutors for a time slot, each with how many lessons it already has then. */
    private static Response tutorJadwal(Request q) {
        String waktu = q.param("waktu");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> t : milik("tentor", q.param("hppemilik"))) {
            int n = 0;
            for (Map<String, String> j : Backend.data().where("jadwal", "namatentor", v(t, "nama"))) {
                if (waktu.equals(j.get("waktu"))) {
                    n++;
                }
            }
            rows.add(song(v(t, "id"), v(t, "nama"), n + " jadwal jam " + waktu, v(t, "mapela"), ""));
        }
        return Response.xml(rows);
    }

    private static Response editJadwal(Request q) {
        Map<String, String> j = jadwal(q);
        if (j == null) {
            return Response.json(Collections.emptyList());
        }
        Map<String, String> s = siswa(v(j, "namasiswa"));
        Map<String, String> t = tentor(v(j, "namatentor"));
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", v(j, "id"));
        r.put("namasiswa", v(j, "namasiswa"));
        r.put("kelas", v(s, "kelas"));
        r.put("waktu", v(j, "waktu"));
        r.put("mapel", v(j, "mapel"));
        r.put("namatentor", v(j, "namatentor"));
        r.put("hpsiswaa", v(s, "hpa"));
        r.put("hpsiswab", v(s, "hpb"));
        r.put("hptentor", v(t, "hpa"));
        r.put("hpsiswawaa", v(s, "hpwaa"));
        r.put("hpsiswawab", v(s, "hpwab"));
        r.put("hptentorwa", v(t, "hpwaa"));
        r.put("harijadwal", namaHari(j));
        r.put("ket", v(j, "ket"));
        return Response.json(Collections.singletonList(r));
    }

    private static Response simpanJadwal(Request q) {
        Map<String, String> j = jadwal(q);
        if (j == null) {
            return hasil(false);
        }
        j.put("namatentor", q.param("namatutor"));
        j.put("mapel", q.param("mapel"));
        j.put("waktu", q.param("waktu"));
        return hasil(true);
    }

    private static Response hapusJadwal(Request q) {
        Map<String, String> j = jadwal(q);
        return hasil(j != null && Backend.data().table("jadwal").remove(j));
    }

    private static Response tanda(Request q, String tanda) {
        Map<String, String> j = jadwal(q);
        if (j != null) {
            j.put("tanda", tanda);
        }
        return hasil(j != null);
    }

    /** Clears the marks of one day (9: today). */
    private static Response tandaKosong(Request q) {
        for (Map<String, String> j : jadwalHari(q)) {
            j.put("tanda", "");
        }
        return hasil(true);
    }

    /** Attendance by the student's name (Jadwaladmin, Profilsiswa), with the SMS notice. */
    private static Response absenNama(Request q) {
        Map<String, String> s = siswa(q.param("namasiswa"));
        if (s == null || !q.param("hppemilik").equals(s.get("hppemilik"))) {
            return hasil(false);
        }
        catatAbsen(s, "ya");
        return hasil(true);
    }

    /** The WhatsApp numbers and text of one schedule entry. */
    private static Response jadwalWa(Request q) {
        Map<String, String> j = jadwal(q);
        if (j == null) {
            return Response.json(Collections.emptyList());
        }
        Map<String, String> s = siswa(v(j, "namasiswa"));
        Map<String, String> r = new LinkedHashMap<>();
        r.put("status", v(j, "tanda"));
        r.put("hpsiswaa", v(s, "hpa"));
        r.put("hpsiswab", v(s, "hpb"));
        r.put("hptutor", v(tentor(v(j, "namatentor")), "hpa"));
        r.put("pesan", pesan(j));
        return Response.json(Collections.singletonList(r));
    }

    /** A weekday's reminders: id the student's number, title the parent's, artist the text. */
    private static Response jadwalKirim(Request q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> j : jadwalHari(q)) {
            Map<String, String> s = siswa(v(j, "namasiswa"));
            rows.add(song(v(s, "hpa"), v(s, "hpb"), pesan(j), "", ""));
        }
        return Response.xml(rows);
    }

    private static String pesan(Map<String, String> j) {
        return "Jadwal Les " + v(j, "namasiswa") + " hari " + namaHari(j) + " jam " + v(j, "waktu")
                + " mapel " + v(j, "mapel") + " bersama " + v(j, "namatentor");
    }

    // ---- condition and online students ----

    private static Response kondisi(Request q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> k : milik("kondisi", q.param("hppemilik"))) {
            rows.add(song(v(k, "id"), v(k, "judul"), v(k, "ket"), v(k, "nilai"), ""));
        }
        return Response.xml(rows);
    }

    private static Response siswaOnline(Request q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> o : milik("siswaonline", q.param("hppemilik"))) {
            rows.add(song(v(o, "hpwa"), v(o, "namasiswa"), v(o, "ket"), "", ""));
        }
        return Response.xml(rows);
    }

    // ---- cash book ----

    /** One day's transactions: title the description, artist Masuk or Keluar, duration the amount. */
    private static Response transaksi(Request q) {
        String tanggal = tanggal(q);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> k : milik("kas", q.param("hppemilik"))) {
            if (tanggal.equals(k.get("tanggal"))) {
                boolean masuk = angka(v(k, "masuk")) > 0;
                rows.add(song(v(k, "id"), v(k, "uraian"), masuk ? "Masuk" : "Keluar",
                        masuk ? v(k, "masuk") : v(k, "keluar"), ""));
            }
        }
        return Response.xml(rows);
    }

    private static Response tambahKas(String hppemilik, String uraian, String masuk, String keluar) {
        Map<String, String> k = new LinkedHashMap<>();
        k.put("hppemilik", hppemilik);
        k.put("tanggal", LocalDate.now().toString());
        k.put("uraian", uraian);
        k.put("masuk", String.valueOf(angka(masuk)));
        k.put("keluar", String.valueOf(angka(keluar)));
        Backend.data().insert("kas", k);
        return hasil(true);
    }

    /** The day's and the month's income, expense and balance. */
    private static Response rekap(Request q) {
        String tanggal = tanggal(q);
        String bulan = tanggal.substring(0, 7);
        long masuk = 0, keluar = 0, masukBulan = 0, keluarBulan = 0;
        for (Map<String, String> k : milik("kas", q.param("hppemilik"))) {
            if (v(k, "tanggal").startsWith(bulan)) {
                masukBulan += angka(v(k, "masuk"));
                keluarBulan += angka(v(k, "keluar"));
                if (tanggal.equals(k.get("tanggal"))) {
                    masuk += angka(v(k, "masuk"));
                    keluar += angka(v(k, "keluar"));
                }
            }
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("masukkas", String.valueOf(masuk));
        r.put("keluarkas", String.valueOf(keluar));
        r.put("saldo", String.valueOf(masuk - keluar));
        r.put("masukkastotal", String.valueOf(masukBulan));
        r.put("keluarkastotal", String.valueOf(keluarBulan));
        r.put("saldototal", String.valueOf(masukBulan - keluarBulan));
        return Response.json(Collections.singletonList(r));
    }

    // ---- attendance by card ----

    /** A student's card code records the attendance; an unknown code answers so in the same fields. */
    private static Response absenKartu(Request q, String sms) {
        String kodebar = q.param("kodebar").trim();
        Map<String, String> s = null;
        for (Map<String, String> r : milik("siswa", q.param("hppemilik"))) {
            if (!kodebar.isEmpty() && kodebar.equalsIgnoreCase(r.get("kodebar"))) {
                s = r;
            }
        }
        Map<String, String> r = new LinkedHashMap<>();
        if (s == null) {
            r.put("namasiswa", "Kartu tidak terdaftar");
            r.put("ketbayar", "Kode " + kodebar + " tidak ditemukan di " + namaBimbel(q.param("hppemilik")));
        } else {
            catatAbsen(s, sms);
            r.put("namasiswa", v(s, "nama"));
            r.put("ketbayar", v(s, "ketbayar"));
        }
        return Response.json(Collections.singletonList(r));
    }

    /** Records today's attendance of a student, with today's lesson's tutor and subject if there is one. */
    private static void catatAbsen(Map<String, String> s, String sms) {
        Map<String, String> les = null;
        for (Map<String, String> j : Backend.data().where("jadwal", "namasiswa", v(s, "nama"))) {
            if (String.valueOf(hariIni()).equals(j.get("kodehari"))) {
                les = j;
            }
        }
        Map<String, String> a = new LinkedHashMap<>();
        a.put("hppemilik", v(s, "hppemilik"));
        a.put("namasiswa", v(s, "nama"));
        a.put("namatentor", v(les, "namatentor"));
        a.put("mapel", v(les, "mapel"));
        a.put("tanggal", LocalDate.now().toString());
        a.put("jam", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
        a.put("ket", "Hadir");
        a.put("sms", sms);
        Backend.data().insert("absensi", a);
    }

    // ---- helpers ----

    private static Map<String, String> jadwal(Request q) {
        Map<String, String> j = Backend.data().first("jadwal", "id", q.param("idjadwal"));
        return j != null && q.param("hppemilik").equals(j.get("hppemilik")) ? j : null;
    }

    private static Map<String, String> siswa(String nama) {
        return Backend.data().first("siswa", "nama", nama);
    }

    private static Map<String, String> tentor(String nama) {
        return Backend.data().first("tentor", "nama", nama);
    }

    private static String namaBimbel(String hppemilik) {
        return v(Backend.data().first("bimbel", "hppemilik", hppemilik), "namabimbel");
    }

    private static List<Map<String, String>> milik(String table, String hppemilik) {
        return Backend.data().where(table, "hppemilik", hppemilik);
    }

    private static int hariIni() {
        return LocalDate.now().getDayOfWeek().getValue() % 7;
    }

    private static String namaHari(Map<String, String> j) {
        try {
            return HARI[Integer.parseInt(v(j, "kodehari"))];
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** hari, bulan, tahun as the app sends them (not zero-padded) -> yyyy-MM-dd. */
    private static String tanggal(Request q) {
        return LocalDate.of((int) angka(q.param("tahun")), (int) angka(q.param("bulan")),
                (int) angka(q.param("hari"))).toString();
    }

    private static long angka(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String v(Map<String, String> row, String column) {
        String s = row == null ? null : row.get(column);
        return s == null ? "" : s;
    }

    private static Map<String, String> song(String id, String title, String artist, String duration, String status) {
        Map<String, String> m = Response.song(id, title, artist, duration);
        m.put("status", status);
        return m;
    }

    private static Response hasil(boolean benar) {
        return Response.json(Collections.singletonList(Collections.singletonMap("hasil", benar ? "benar" : "salah")));
    }
}
