/* Stand-in for the centre's backend: the admin's password, announcements, students and tutors (see Backend). */
package backend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Menuadmin, Daftarsiswa, Profilsiswa, Siswabayar, Tambahsiswa, Daftartutor, Profiltutor and Tambahtutor.
 * Tables: admin, siswa, tentor, bimbel (core); jadwal, absensi, bayar, kas (admin schedule board);
 * pengumuman, waktuluang, gaji (these screens). A blank hppemilik matches every centre.
 */
final class AdminStudentRoutes {

    /** kodehari as in jadwal: 0 Minggu .. 6 Sabtu. */
    static final String[] HARI = {"Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};

    private AdminStudentRoutes() {
    }

    static void register() {
        Backend.route("appadmin/jsonpasswordadmin.php", AdminStudentRoutes::passwordadmin);
        Backend.route("jsonpengumuman.php", AdminStudentRoutes::pengumuman);
        Backend.route("appadmin/jsonsiswa.php", AdminStudentRoutes::daftarsiswa);
        Backend.route("appadmin/jsontutor.php", AdminStudentRoutes::daftartutor);
        Backend.route("appadmin/jsonprofilsiswa.php", AdminStudentRoutes::profilsiswa);
        Backend.route("appadmin/jsonjadwalsiswa.php", AdminStudentRoutes::jadwalsiswa);
        Backend.route("appadmin/jsonjadwaltambah.php", AdminStudentRoutes::jadwaltambah);
        Backend.route("appadmin/jsonkehadiran.php", AdminStudentRoutes::kehadiran);
        Backend.route("appadmin/jsonbayar.php", AdminStudentRoutes::bayar);
        Backend.route("appadmin/jsonabsentanpasms.php", AdminStudentRoutes::absentanpasms);
        Backend.route("appadmin/jsonsiswabayar.php", AdminStudentRoutes::siswabayar);
        Backend.route("appadmin/jsontambahsiswa.php", AdminStudentRoutes::tambahsiswa);
        Backend.route("appadmin/jsonprofiltutor.php", AdminStudentRoutes::profiltutor);
        Backend.route("appadmin/jsonjadwaltutor.php", AdminStudentRoutes::jadwaltutor);
        Backend.route("appadmin/jsonjadwalpasif.php", AdminStudentRoutes::jadwalpasif);
        Backend.route("appadmin/administrasi/appadmin/jsonjadwaltambahtutor.php", AdminStudentRoutes::jadwaltambahtutor);
        Backend.route("appadmin/jsongaji.php", AdminStudentRoutes::gaji);
        Backend.route("appadmin/jsontambahtutor.php", AdminStudentRoutes::tambahtutor);
    }

    /** hppemilik, password -> hasil "benar" when an admin of that centre has the password, else "salah". */
    static Response passwordadmin(Request q) {
        boolean benar = false;
        for (Map<String, String> a : rows("admin", q.param("hppemilik"))) {
            benar |= !q.param("password").isEmpty() && q.param("password").equals(a.get("password"));
        }
        return hasil(benar);
    }

    /** Every announcement, newest first: title judul, artist isi, duration tanggal. */
    static Response pengumuman(Request q) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : Backend.data().table("pengumuman")) {
            out.add(Response.song(p.get("id"), p.get("judul"), p.get("isi"), p.get("tanggal")));
        }
        Collections.reverse(out);
        return Response.xml(out);
    }

    /** cari (part of a name), hppemilik -> the centre's students: title the name. */
    static Response daftarsiswa(Request q) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> s : rows("siswa", q.param("hppemilik"))) {
            if (contains(s.get("nama"), q.param("cari"))) {
                out.add(Response.song(s.get("id"), s.get("nama"), "Kelas " + s.get("kelas") + ", " + s.get("sekolah"),
                        s.get("paket") + " / " + s.get("jenis")));
            }
        }
        return Response.xml(out);
    }

    /** cari, hppemilik -> the centre's tutors: title the name. */
    static Response daftartutor(Request q) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : rows("tentor", q.param("hppemilik"))) {
            if (contains(t.get("nama"), q.param("cari"))) {
                out.add(Response.song(t.get("id"), t.get("nama"), t.get("ngajar"), t.get("hpa")));
            }
        }
        return Response.xml(out);
    }

    /** namasiswa, hppemilik -> the student's profile with jhadir counted from absensi; no row when unknown. */
    static Response profilsiswa(Request q) {
        Map<String, String> s = orang("siswa", q.param("namasiswa"), q.param("hppemilik"));
        if (s == null) {
            return Response.json(Collections.<Map<String, String>>emptyList());
        }
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : new String[] {"id", "kodebar", "jenis", "nama", "kelas", "kelompok", "hpa", "hpb", "hpwaa",
                "hpwab", "sekolah", "alamat", "paket", "tm", "ketbayar"}) {
            r.put(k, s.getOrDefault(k, ""));
        }
        r.put("jhadir", String.valueOf(milik("absensi", "namasiswa", s.get("nama"), q.param("hppemilik")).size()));
        return Response.json(Collections.singletonList(r));
    }

    /** namasiswa, hppemilik -> the student's schedule entries: id the jadwal id (Editjadwal's idlist). */
    static Response jadwalsiswa(Request q) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> j : milik("jadwal", "namasiswa", q.param("namasiswa"), q.param("hppemilik"))) {
            out.add(Response.song(j.get("id"), waktu(j), j.get("mapel") + " - " + j.get("namatentor"), j.get("tanda")));
        }
        return Response.xml(out);
    }

    /** namasiswa, hppemilik -> adds an empty schedule entry for the student, to be filled in Editjadwal. */
    static Response jadwaltambah(Request q) {
        Map<String, String> j = new LinkedHashMap<>();
        j.put("hppemilik", q.param("hppemilik"));
        j.put("namasiswa", q.param("namasiswa"));
        return Response.text("Jadwal " + Backend.data().insert("jadwal", j).get("id") + " ditambahkan");
    }

    /** namasiswa (a student's or a tutor's name), hppemilik -> the attendance rows of that person. */
    static Response kehadiran(Request q) {
        String nama = q.param("namasiswa");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> a : rows("absensi", q.param("hppemilik"))) {
            if (nama.equals(a.get("namasiswa")) || nama.equals(a.get("namatentor"))) {
                String lain = nama.equals(a.get("namasiswa")) ? a.get("namatentor") : a.get("namasiswa");
                out.add(Response.song(a.get("id"), a.get("tanggal") + " " + a.get("jam"), a.get("mapel") + " - " + lain,
                        a.get("ket") + ("ya".equals(a.get("sms")) ? ", SMS terkirim" : "")));
            }
        }
        return Response.xml(out);
    }

    /** namasiswa, hppemilik -> the student's payments. */
    static Response bayar(Request q) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> b : milik("bayar", "namasiswa", q.param("namasiswa"), q.param("hppemilik"))) {
            out.add(Response.song(b.get("id"), b.get("tanggal") + " Rp " + b.get("jumlah"), b.get("jenis"), b.get("uraian")));
        }
        return Response.xml(out);
    }

    /**
     * namasiswa, hppemilik -> records today's attendance of a known student, without the SMS notice, with the tutor
     * and subject of the student's lesson today, and answers hasil "benar"; an unknown student gets "salah".
     * (jsonabsen.php, the same with the SMS notice, is AdminScheduleRoutes'.)
     */
    static Response absentanpasms(Request q) {
        String hppemilik = q.param("hppemilik");
        Map<String, String> s = orang("siswa", q.param("namasiswa"), hppemilik);
        if (s == null) {
            return hasil(false);
        }
        String hari = String.valueOf(LocalDate.now().getDayOfWeek().getValue() % 7);
        Map<String, String> jadwal = null;
        for (Map<String, String> j : milik("jadwal", "namasiswa", s.get("nama"), hppemilik)) {
            if (hari.equals(j.get("kodehari"))) {
                jadwal = j;
            }
        }
        Map<String, String> a = new LinkedHashMap<>();
        a.put("hppemilik", s.get("hppemilik"));
        a.put("namasiswa", s.get("nama"));
        a.put("namatentor", jadwal == null ? "" : jadwal.get("namatentor"));
        a.put("mapel", jadwal == null ? "" : jadwal.get("mapel"));
        a.put("tanggal", hariini());
        a.put("jam", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
        a.put("ket", "Hadir");
        a.put("sms", "tidak");
        Backend.data().insert("absensi", a);
        return hasil(true);
    }

    /** namasiswa, jenis, jumlahmasuk, jumlahbulan, jumlahsesi, uraianmasuk, hppemilik -> a payment and its income in kas. */
    static Response siswabayar(Request q) {
        String tanggal = hariini();
        Map<String, String> b = new LinkedHashMap<>();
        b.put("hppemilik", q.param("hppemilik"));
        b.put("namasiswa", q.param("namasiswa"));
        b.put("tanggal", tanggal);
        b.put("jenis", q.param("jenis"));
        b.put("jumlah", angka(q.param("jumlahmasuk")));
        b.put("jumlahbulan", angka(q.param("jumlahbulan")));
        b.put("jumlahsesi", angka(q.param("jumlahsesi")));
        b.put("uraian", q.param("uraianmasuk"));
        Backend.data().insert("bayar", b);
        Map<String, String> k = new LinkedHashMap<>();
        k.put("hppemilik", q.param("hppemilik"));
        k.put("tanggal", tanggal);
        k.put("uraian", (q.param("uraianmasuk") + " " + q.param("namasiswa")).trim());
        k.put("masuk", angka(q.param("jumlahmasuk")));
        k.put("keluar", "0");
        Backend.data().insert("kas", k);
        return Response.text("Pembayaran " + q.param("namasiswa") + " tercatat");
    }

    /** The form of Tambahsiswa -> a new student of the centre; the price is the monthly one for "bulanan". */
    static Response tambahsiswa(Request q) {
        String hppemilik = q.param("hppemilik");
        String jenis = q.param("jenis");
        Map<String, String> s = new LinkedHashMap<>();
        s.put("nama", q.param("namasiswa"));
        s.put("hp", q.param("hpa"));
        s.put("hportu", q.param("hpb"));
        s.put("alamat", q.param("alamat"));
        s.put("kelas", q.param("kelas"));
        s.put("sekolah", q.param("sekolah"));
        s.put("jenis", jenis);
        s.put("paket", q.param("paket"));
        s.put("jenissiswa", "siswa");
        s.put("hpa", q.param("hpa"));
        s.put("hpb", q.param("hpb"));
        s.put("hpwaa", wa(q.param("hpa")));
        s.put("hpwab", wa(q.param("hpb")));
        s.put("tm", "0");
        s.put("ketbayar", jenis.equals("bulanan")
                ? "Tagihan tiap tanggal " + q.param("tglbulanan") + ", mulai " + q.param("bulanbulanan") + "/"
                        + q.param("tahunbulanan")
                : "Belum bayar");
        s.put("harga", angka(jenis.equals("bulanan") ? q.param("hargabulan") : q.param("harga")));
        s.put("idbase", idbase(hppemilik));
        s.put("hppemilik", hppemilik);
        Map<String, String> baru = Backend.data().insert("siswa", s);
        baru.put("kodebar", String.format(Locale.ROOT, "S%03d", Long.parseLong(baru.get("id"))));
        return Response.text("Siswa " + baru.get("nama") + " ter-input");
    }

    /** namatutor, hppemilik -> the tutor's profile; an unknown tutor gets every field with hpa "kosong". */
    static Response profiltutor(Request q) {
        Map<String, String> t = orang("tentor", q.param("namatutor"), q.param("hppemilik"));
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : new String[] {"id", "kodebar", "nama", "hpa", "hpb", "hpwaa", "hpwab", "sekolah", "alamat",
                "ngajar", "gaji", "masuk"}) {
            r.put(k, t == null ? "" : t.getOrDefault(k, ""));
        }
        if (t == null) {
            r.put("hpa", "kosong");
        }
        return Response.json(Collections.singletonList(r));
    }

    /** namatutor, hppemilik -> the tutor's schedule entries: id the jadwal id. */
    static Response jadwaltutor(Request q) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> j : milik("jadwal", "namatentor", q.param("namatutor"), q.param("hppemilik"))) {
            out.add(Response.song(j.get("id"), waktu(j), j.get("namasiswa") + " - " + j.get("mapel"), j.get("tanda")));
        }
        return Response.xml(out);
    }

    /** namatutor, hppemilik -> the tutor's free time slots. */
    static Response jadwalpasif(Request q) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> w : milik("waktuluang", "namatentor", q.param("namatutor"), q.param("hppemilik"))) {
            out.add(Response.song(w.get("id"), waktu(w), "Waktu luang", ""));
        }
        return Response.xml(out);
    }

    /** namatutor, waktu, kodehari, hppemilik -> a new free time slot of the tutor. */
    static Response jadwaltambahtutor(Request q) {
        Map<String, String> w = new LinkedHashMap<>();
        w.put("hppemilik", q.param("hppemilik"));
        w.put("namatentor", q.param("namatutor"));
        w.put("kodehari", q.param("kodehari"));
        w.put("waktu", q.param("waktu"));
        return Response.text("Waktu luang " + Backend.data().insert("waktuluang", w).get("id") + " ditambahkan");
    }

    /** namasiswa (the tutor's name), hppemilik -> the tutor's pay records. */
    static Response gaji(Request q) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> g : milik("gaji", "namatentor", q.param("namasiswa"), q.param("hppemilik"))) {
            out.add(Response.song(g.get("id"), g.get("tanggal") + " Rp " + g.get("jumlah"), g.get("ket"), g.get("sesi") + " sesi"));
        }
        return Response.xml(out);
    }

    /** The form of Tambahtutor -> a new tutor of the centre, who logs in with hpa and the password. */
    static Response tambahtutor(Request q) {
        String hppemilik = q.param("hppemilik");
        String mapelb = q.param("mapelb");
        Map<String, String> t = new LinkedHashMap<>();
        t.put("nama", q.param("nama"));
        t.put("hp", q.param("hpa"));
        t.put("password", q.param("password"));
        t.put("alamat", q.param("alamat"));
        t.put("hpa", q.param("hpa"));
        t.put("hpb", q.param("hpb"));
        t.put("hpwaa", wa(q.param("hpa")));
        t.put("hpwab", wa(q.param("hpb")));
        t.put("sekolah", q.param("pt"));
        t.put("jurusan", q.param("jurusan"));
        t.put("ngajar", q.param("mapela") + (mapelb.isEmpty() ? "" : ", " + mapelb) + " s/d kelas " + q.param("kelasmaks"));
        t.put("kelasmaks", q.param("kelasmaks"));
        t.put("mapela", q.param("mapela"));
        t.put("mapelb", mapelb);
        t.put("gaji", q.param("gaji"));
        t.put("masuk", (q.param("bulan") + " " + q.param("tahun")).trim());
        t.put("idbase", idbase(hppemilik));
        t.put("hppemilik", hppemilik);
        Map<String, String> baru = Backend.data().insert("tentor", t);
        baru.put("kodebar", String.format(Locale.ROOT, "T%03d", Long.parseLong(baru.get("id"))));
        return Response.text("Tutor " + baru.get("nama") + " ter-input");
    }

    /** The table's rows of the centre (all centres when hppemilik is blank). */
    static List<Map<String, String>> rows(String table, String hppemilik) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : Backend.data().table(table)) {
            if (hppemilik.isEmpty() || hppemilik.equals(r.get("hppemilik"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The centre's rows whose column holds the name. */
    static List<Map<String, String>> milik(String table, String kolom, String nama, String hppemilik) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows(table, hppemilik)) {
            if (nama.equals(r.get(kolom))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The centre's person (siswa or tentor) of that name, or null. */
    static Map<String, String> orang(String table, String nama, String hppemilik) {
        List<Map<String, String>> found = milik(table, "nama", nama, hppemilik);
        return found.isEmpty() ? null : found.get(0);
    }

    /** "Senin 15.00" from kodehari and waktu; an entry not yet set says so. */
    static String waktu(Map<String, String> r) {
        String kode = r.getOrDefault("kodehari", "");
        String hari = kode.matches("[0-6]") ? HARI[Integer.parseInt(kode)] : kode;
        String s = (hari + " " + r.getOrDefault("waktu", "")).trim();
        return s.isEmpty() ? "Belum diatur" : s;
    }

    static Response hasil(boolean benar) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("hasil", benar ? "benar" : "salah");
        return Response.json(Collections.singletonList(m));
    }

    static boolean contains(String nama, String cari) {
        return nama != null && nama.toLowerCase(Locale.ROOT).contains(cari.trim().toLowerCase(Locale.ROOT));
    }

    static String hariini() {
        return LocalDate.now().toString();
    }

    /** Digits only ("" and "null" become "0"). */
    static String angka(String s) {
        String d = s.replaceAll("[^0-9]", "");
        return d.isEmpty() ? "0" : d;
    }

    /** A WhatsApp number: 08... becomes 628... */
    static String wa(String hp) {
        return hp.startsWith("0") ? "62" + hp.substring(1) : hp;
    }

    static String idbase(String hppemilik) {
        Map<String, String> b = Backend.data().first("bimbel", "hppemilik", hppemilik);
        return b == null ? "" : b.get("idbase");
    }
}
