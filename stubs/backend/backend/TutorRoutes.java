/*
 * Stand-in for the centre's backend: the endpoints of the tutor screens (Menututor with its student
 * branches, Absen, Absenkomulatif, Inputnilai, Catatansiswaview, Riwayatmengajar, Hasilplsdaftar),
 * see Backend. Tables (stubs/seed.txt, tutor part): nilai, catatan, ijin; it reads the core tables
 * tentor and siswa and the admin tables jadwal, absensi and bayar, and writes absensi and jadwal.tanda.
 * A tutor's lists of attendance and payments are those of the tutor's students.
 */
package backend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps each endpoint path to a handler once register() has run; every handler takes the Request
 * parameters and answers through Backend.data(), scoping rows to the owner's number hppemilik.
 * Read handlers filter rows by a tutor's or student's name and shape each hit with song() into XML
 * rows of id, title, artist and duration plus one optional extra key. Write handlers check that
 * the named student or lesson exists, then insert into absensi, nilai, catatan or ijin, or put a
 * tanda into the jadwal row found, and reply with a one-element JSON list such as hasil benar or
 * salah.
 */
final class TutorRoutes {

    /** kodehari 0..6 as the app numbers the days (0 Minggu). */
    private static final String[] HARI = {"Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};

    private TutorRoutes() {
    }

    static void register() {
        Backend.route("app/jsonpasswordtutor.php", TutorRoutes::password);
        Backend.route("app/jsonjadwaltentor.php", q -> jadwal(q, tentorHp(q)));
        Backend.route("app/jsonjadwalsiswa.php", q -> jadwal(q, siswaHp(q)));
        Backend.route("app/jsonijinles.php", TutorRoutes::ijin);
        Backend.route("app/jsonkehadiransiswa.php", TutorRoutes::kehadiran);
        Backend.route("app/jsonbayar.php", TutorRoutes::bayar);
        Backend.route("app/jsonnilaisiswa.php", TutorRoutes::nilaiSiswa);
        Backend.route("app/jsonabsenkodebartutorket.php", TutorRoutes::absenKartu);
        Backend.route("app/jsontambahnilai.php", TutorRoutes::tambahNilai);
        Backend.route("app/jsonjadwaltentorkomulatifall.php", TutorRoutes::siswaTutor);
        Backend.route("app/jsonabsenket.php", TutorRoutes::absenNama);
        Backend.route("app/jsonnilai.php", TutorRoutes::nilaiTutor);
        Backend.route("app/jsoncatatansiswa.php", TutorRoutes::catatan);
        Backend.route("app/jsoncatatansiswatambah.php", TutorRoutes::tambahCatatan);
        Backend.route("app/jsonriwayatngajarhariiniket.php", q -> riwayat(q, LocalDate.now().toString()));
        Backend.route("app/jsonriwayatngajarbulaniniket.php", q -> riwayat(q, LocalDate.now().toString().substring(0, 7)));
    }

    // ---- menu: password, schedule, leave, attendance, payments, grades ----

    /** hppemilik, hptentor, password -> hasil "benar" when they are the tutor's. */
    private static Response password(Request q) {
        Map<String, String> t = tentorHp(q.param("hppemilik"), q.param("hptentor"));
        return hasil(t != null && !q.param("password").isEmpty() && q.param("password").equals(t.get("password")));
    }

    /** The lessons of a tutor or a student: id, title day and time, artist tutor, duration student, status subject and mark. */
    private static Response jadwal(Request q, Map<String, String> orang) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (orang != null) {
            for (Map<String, String> j : milik("jadwal", q.param("hppemilik"))) {
                if (v(orang, "nama").equals(j.get("namatentor")) || v(orang, "nama").equals(j.get("namasiswa"))) {
                    String tanda = v(j, "tanda");
                    rows.add(song(v(j, "id"), hari(j) + " " + v(j, "waktu"), v(j, "namatentor"), v(j, "namasiswa"),
                            "status", v(j, "mapel") + (tanda.isEmpty() ? "" : " - " + tanda)));
                }
            }
        }
        return Response.xml(rows);
    }

    private static Map<String, String> tentorHp(Request q) {
        return tentorHp(q.param("hppemilik"), q.param("hp"));
    }

    private static Map<String, String> siswaHp(Request q) {
        return orangHp("siswa", q.param("hppemilik"), q.param("hp"), "hp", "hpa", "hportu", "hpb");
    }

    private static Map<String, String> tentorHp(String hppemilik, String hp) {
        return orangHp("tentor", hppemilik, hp, "hp", "hpa", "hpb");
    }

    private static Map<String, String> orangHp(String table, String hppemilik, String hp, String... kolom) {
        for (Map<String, String> r : milik(table, hppemilik)) {
            for (String k : kolom) {
                if (!hp.isEmpty() && hp.equals(r.get(k))) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Leave of one lesson: tanda "5" the tutor's, else the student's; marks the lesson and keeps the leave. */
    private static Response ijin(Request q) {
        Map<String, String> j = Backend.data().first("jadwal", "id", q.param("idjadwal"));
        String nama = q.param("nama");
        if (j == null || !q.param("hppemilik").equals(j.get("hppemilik"))
                || !(nama.equals(j.get("namatentor")) || nama.equals(j.get("namasiswa")))) {
            return hasil(false);
        }
        j.put("tanda", q.param("tanda").equals("5") ? "Tutor Tidak Masuk" : "Tidak Masuk");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("hppemilik", q.param("hppemilik"));
        r.put("idjadwal", q.param("idjadwal"));
        r.put("nama", nama);
        r.put("jenis", q.param("jenis"));
        r.put("waktu", q.param("waktu"));
        r.put("tanggal", LocalDate.now().toString());
        Backend.data().insert("ijin", r);
        return hasil(true);
    }

    /** Attendance rows of the name (a student), or of the name's students (a tutor). */
    private static Response kehadiran(Request q) {
        Set<String> siswa = siswaDari(q.param("hppemilik"), q.param("nama"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> a : milik("absensi", q.param("hppemilik"))) {
            if (siswa.contains(v(a, "namasiswa"))) {
                rows.add(song(v(a, "id"), v(a, "tanggal") + " " + v(a, "jam"), v(a, "namasiswa") + " - " + v(a, "mapel"),
                        "Tutor " + v(a, "namatentor") + (v(a, "ket").isEmpty() ? "" : ", " + v(a, "ket")), "thumb_url", ""));
            }
        }
        return Response.xml(rows);
    }

    /** Payment rows of the name (a student), or of the name's students (a tutor). */
    private static Response bayar(Request q) {
        Set<String> siswa = siswaDari(q.param("hppemilik"), q.param("nama"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> b : milik("bayar", q.param("hppemilik"))) {
            if (siswa.contains(v(b, "namasiswa"))) {
                rows.add(song(v(b, "id"), v(b, "tanggal") + " " + v(b, "namasiswa"), v(b, "jenis"),
                        "Rp " + v(b, "jumlah"), "thumb_url", ""));
            }
        }
        return Response.xml(rows);
    }

    /** The student's grades. */
    private static Response nilaiSiswa(Request q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> n : milik("nilai", q.param("hppemilik"))) {
            if (q.param("nama").equals(n.get("namasiswa"))) {
                rows.add(song(v(n, "id"), v(n, "mapel") + ": " + v(n, "nilai"), v(n, "agenda"),
                        v(n, "tanggal") + " oleh " + v(n, "namatentor"), "thumb_url", ""));
            }
        }
        return Response.xml(rows);
    }

    // ---- attendance by card or by name, grades ----

    /** kodebar, namatutor, hppemilik, ket -> records the attendance; namasiswa, ketbayar, mapel (no such keys for an unknown card). */
    private static Response absenKartu(Request q) {
        String kode = q.param("kodebar").trim();
        Map<String, String> s = null;
        for (Map<String, String> r : milik("siswa", q.param("hppemilik"))) {
            if (!kode.isEmpty() && kode.equalsIgnoreCase(r.get("kodebar"))) {
                s = r;
            }
        }
        if (s == null) {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("hasil", "salah");
            r.put("ket", "Kode kartu " + kode + " tidak terdaftar");
            return Response.json(Collections.singletonList(r));
        }
        String tutor = q.param("namatutor");
        String mapel = "";
        for (Map<String, String> j : Backend.data().where("jadwal", "namasiswa", v(s, "nama"))) {
            if (tutor.equals(j.get("namatentor")) && (mapel.isEmpty() || hariIni().equals(j.get("kodehari")))) {
                mapel = v(j, "mapel");
            }
        }
        catatAbsen(s, tutor, mapel, q.param("ket"));
        Map<String, String> r = new LinkedHashMap<>();
        r.put("hasil", "benar");
        r.put("namasiswa", v(s, "nama"));
        r.put("ketbayar", v(s, "ketbayar"));
        r.put("mapel", mapel);
        return Response.json(Collections.singletonList(r));
    }

    /** namasiswa, hppemilik, namatutor, mapel, ket -> "benar", or "salah" when the student is unknown or already attended today. */
    private static Response absenNama(Request q) {
        Map<String, String> s = siswa(q.param("hppemilik"), q.param("namasiswa"));
        if (s == null) {
            return hasil(false);
        }
        for (Map<String, String> a : Backend.data().where("absensi", "namasiswa", v(s, "nama"))) {
            if (LocalDate.now().toString().equals(a.get("tanggal"))) {
                return hasil(false);
            }
        }
        catatAbsen(s, q.param("namatutor"), q.param("mapel"), q.param("ket"));
        return hasil(true);
    }

    private static void catatAbsen(Map<String, String> s, String tutor, String mapel, String ket) {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("hppemilik", v(s, "hppemilik"));
        a.put("namasiswa", v(s, "nama"));
        a.put("namatentor", tutor);
        a.put("mapel", mapel);
        a.put("tanggal", LocalDate.now().toString());
        a.put("jam", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
        a.put("ket", ket);
        a.put("sms", "tidak");
        Backend.data().insert("absensi", a);
    }

    /** A tutor's students (by the tutor's hp): title the name, artist subjects, duration attendance count. */
    private static Response siswaTutor(Request q) {
        Map<String, String> t = tentorHp(q);
        List<Map<String, String>> rows = new ArrayList<>();
        if (t != null) {
            for (String nama : siswaDari(q.param("hppemilik"), v(t, "nama"))) {
                Map<String, String> s = siswa(q.param("hppemilik"), nama);
                Set<String> mapel = new LinkedHashSet<>();
                for (Map<String, String> j : Backend.data().where("jadwal", "namasiswa", nama)) {
                    if (v(t, "nama").equals(j.get("namatentor"))) {
                        mapel.add(v(j, "mapel"));
                    }
                }
                int hadir = 0;
                for (Map<String, String> a : Backend.data().where("absensi", "namasiswa", nama)) {
                    if (v(t, "nama").equals(a.get("namatentor"))) {
                        hadir++;
                    }
                }
                rows.add(song(v(s, "id"), nama, String.join(", ", mapel), "Hadir " + hadir + " kali", "status", "Kelas " + v(s, "kelas")));
            }
        }
        return Response.xml(rows);
    }

    /**
     * hppemilik, namatutor -> the tutor's students to grade: id the latest attendance with this tutor
     * not yet graded ("0" when there is none), title the name, artist the class.
     */
    private static Response nilaiTutor(Request q) {
        String tutor = q.param("namatutor");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String nama : siswaDari(q.param("hppemilik"), tutor)) {
            Map<String, String> absen = null;
            for (Map<String, String> a : Backend.data().where("absensi", "namasiswa", nama)) {
                if (tutor.equals(a.get("namatentor"))) {
                    absen = a;
                }
            }
            boolean dinilai = absen != null && Backend.data().first("nilai", "idabsen", v(absen, "id")) != null;
            String id = absen == null || dinilai ? "0" : v(absen, "id");
            String ket = absen == null ? "Belum ada absen" : "Absen " + v(absen, "tanggal") + " " + v(absen, "mapel")
                    + (dinilai ? ", sudah dinilai" : "");
            rows.add(song(id, nama, "Kelas " + v(siswa(q.param("hppemilik"), nama), "kelas"), ket, "status", dinilai ? "sudah" : ""));
        }
        return Response.xml(rows);
    }

    /** hppemilik, namatentor, namasiswa, nilai, mapel, agenda[, idabsen] -> "benar" when stored. */
    private static Response tambahNilai(Request q) {
        String idabsen = q.param("idabsen");
        if (siswa(q.param("hppemilik"), q.param("namasiswa")) == null || q.param("nilai").trim().isEmpty()
                || (!idabsen.isEmpty() && Backend.data().first("nilai", "idabsen", idabsen) != null)) {
            return hasil(false);
        }
        Map<String, String> n = new LinkedHashMap<>();
        n.put("hppemilik", q.param("hppemilik"));
        n.put("namasiswa", q.param("namasiswa"));
        n.put("namatentor", q.param("namatentor"));
        n.put("mapel", q.param("mapel"));
        n.put("agenda", q.param("agenda"));
        n.put("nilai", q.param("nilai").trim());
        n.put("tanggal", LocalDate.now().toString());
        n.put("idabsen", idabsen);
        Backend.data().insert("nilai", n);
        return hasil(true);
    }

    // ---- notes, teaching history ----

    /** The notes about a student: title the note, artist the date. */
    private static Response catatan(Request q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : milik("catatan", q.param("hppemilik"))) {
            if (q.param("namasiswa").equals(c.get("namasiswa"))) {
                rows.add(song(v(c, "id"), v(c, "uraian"), v(c, "tanggal"), "", "status", ""));
            }
        }
        return Response.xml(rows);
    }

    /** hppemilik, namasiswa, uraian -> status "2" when stored, "1" for an unknown student. */
    private static Response tambahCatatan(Request q) {
        Map<String, String> r = new LinkedHashMap<>();
        if (siswa(q.param("hppemilik"), q.param("namasiswa")) == null) {
            r.put("status", "1");
        } else {
            Map<String, String> c = new LinkedHashMap<>();
            c.put("hppemilik", q.param("hppemilik"));
            c.put("namasiswa", q.param("namasiswa"));
            c.put("uraian", q.param("uraian"));
            c.put("tanggal", LocalDate.now().toString());
            Backend.data().insert("catatan", c);
            r.put("status", "2");
        }
        return Response.json(Collections.singletonList(r));
    }

    /** The tutor's (nama) attendance rows whose date starts with the day or month given. */
    private static Response riwayat(Request q, String waktu) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> a : milik("absensi", q.param("hppemilik"))) {
            if (q.param("nama").equals(a.get("namatentor")) && v(a, "tanggal").startsWith(waktu)) {
                rows.add(song(v(a, "id"), v(a, "namasiswa"), v(a, "mapel") + (v(a, "ket").isEmpty() ? "" : " - " + v(a, "ket")),
                        v(a, "tanggal") + " " + v(a, "jam"), null, null));
            }
        }
        return Response.xml(rows);
    }

    // ---- helpers ----

    /** The student names of a tutor's lessons, or the student of that name, in schedule order. */
    private static Set<String> siswaDari(String hppemilik, String nama) {
        Set<String> siswa = new LinkedHashSet<>();
        if (siswa(hppemilik, nama) != null) {
            siswa.add(nama);
        }
        for (Map<String, String> j : milik("jadwal", hppemilik)) {
            if (nama.equals(j.get("namatentor"))) {
                siswa.add(v(j, "namasiswa"));
            }
        }
        return siswa;
    }

    private static Map<String, String> siswa(String hppemilik, String nama) {
        for (Map<String, String> s : milik("siswa", hppemilik)) {
            if (!nama.isEmpty() && nama.equals(s.get("nama"))) {
                return s;
            }
        }
        return null;
    }

    private static List<Map<String, String>> milik(String table, String hppemilik) {
        return Backend.data().where(table, "hppemilik", hppemilik);
    }

    private static String hariIni() {
        return String.valueOf(LocalDate.now().getDayOfWeek().getValue() % 7);
    }

    private static String hari(Map<String, String> j) {
        try {
            return HARI[Integer.parseInt(v(j, "kodehari"))];
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static Map<String, String> song(String id, String title, String artist, String duration, String key, String value) {
        Map<String, String> r = Response.song(id, title, artist, duration);
        if (key != null) {
            r.put(key, value);
        }
        return r;
    }

    private static Response hasil(boolean benar) {
        return Response.json(Collections.singletonList(Collections.singletonMap("hasil", benar ? "benar" : "salah")));
    }

    private static String v(Map<String, String> row, String key) {
        String s = row == null ? null : row.get(key);
        return s == null ? "" : s;
    }
}
