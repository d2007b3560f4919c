/* Stand-in for the centre's backend: the endpoints of the student screens (see Backend). */
package backend;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

final class StudentRoutes {

    /** Where the pictures of questions and material are served (the host is ignored). */
    private static final String GAMBAR = "http://tutoring.example/";

    private StudentRoutes() {
    }

    static void register() {
        Backend.route("app/jsonkartu.php", StudentRoutes::kartu);
        for (Map<String, String> s : Backend.data().table("siswa")) {
            barkode(s.get("kodebar"));
        }
        Backend.route("gojar/jsontestutorjenis.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> j : Backend.data().table("tesjenis")) {
                int n = Backend.data().where("tessoal", "jenis", j.get("id")).size();
                rows.add(Response.song(j.get("id"), j.get("nama"), String.valueOf(n), j.get("ket")));
            }
            return Response.xml(rows);
        });
        Backend.route("gojar/jsonsoal.php", StudentRoutes::soaltes);
        Backend.route("gojar/jsontambahhasiltessiswa.php", q -> {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("hp", q.param("hp"));
            r.put("nama", q.param("nama"));
            r.put("jenis", q.param("jenis"));
            r.put("nilai", q.param("nilai"));
            r.put("tanggal", LocalDate.now().toString());
            Backend.data().insert("hasiltes", r);
            return Response.json(Collections.singletonList(Collections.singletonMap("hasil", "benar")));
        });
        Backend.route("gojar/jsontessiswanilai.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> h : Backend.data().where("hasiltes", "hp", q.param("hp"))) {
                rows.add(0, Response.song(h.get("id"), namates(h.get("jenis")), nilai(h.get("nilai")), h.get("tanggal")));
            }
            return Response.xml(rows);
        });
        Backend.route("gojar/jsontessiswanilaiglobal.php", q -> {
            List<Map<String, String>> urut = new ArrayList<>(Backend.data().table("hasiltes"));
            urut.sort((a, b) -> Double.compare(angka(b.get("nilai")), angka(a.get("nilai"))));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> h : urut) {
                rows.add(Response.song(h.get("id"), h.get("nama"), namates(h.get("jenis")) + " : " + nilai(h.get("nilai")), h.get("tanggal")));
            }
            return Response.xml(rows);
        });
        Backend.route("gojar/jsonsoalbaru.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            Map<String, String> s = Backend.data().first("soalvideo", "id", q.param("id"));
            if (s != null) {
                Map<String, String> r = new LinkedHashMap<>();
                r.put("judul", s.get("judul"));
                r.put("ket", s.get("ket"));
                r.put("soal", gambarsoal("soalvideo", s));
                r.put("kunci", s.get("kunci"));
                r.put("video", s.get("video"));
                rows.add(r);
            }
            return Response.json(rows);
        });
        Backend.route("gojar/gambarsoal.php", q -> {
            String tabel = q.param("tabel");
            Map<String, String> s = List.of("tessoal", "soalvideo", "belajarsoal").contains(tabel)
                    ? Backend.data().first(tabel, "id", q.param("id")) : null;
            if (s == null) {
                return Response.text("Soal tidak ada");
            }
            return Response.png(gambar(s.get("soal"), "A. " + s.get("pila"), "B. " + s.get("pilb"),
                    "C. " + s.get("pilc"), "D. " + s.get("pild"), "E. " + s.get("pile")));
        });
        Backend.route("belajar/gambarmateri.php", q -> {
            Map<String, String> m = Backend.data().first("belajarmateri", "id", q.param("id"));
            return m == null ? Response.text("Materi tidak ada") : Response.png(gambar(m.get("judul"), m.get("isi")));
        });
        belajar();
    }

    /** The learning catalogue (Belajarjenis) and a lesson's material, videos, video questions and quiz (Belajar). */
    private static void belajar() {
        Backend.route("belajar/jsonbelajarkelas.php", q -> {
            Map<String, Integer> kelas = new LinkedHashMap<>();
            for (Map<String, String> m : Backend.data().where("belajarmapel", "hppemilik", q.param("hppemilik"))) {
                kelas.merge(m.get("kelas"), 1, Integer::sum);
            }
            List<Map<String, String>> rows = new ArrayList<>();
            kelas.forEach((k, n) -> rows.add(Response.song(k, "Kelas " + k, n + " mapel", "")));
            return Response.xml(rows);
        });
        Backend.route("belajar/jsonbelajarmapel.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> m : pilih("belajarmapel", q, "hppemilik", "kelas")) {
                long n = pilih("belajarjenis", q, "hppemilik", "kelas").stream()
                        .filter(j -> j.get("mapel").equals(m.get("mapel"))).count();
                rows.add(Response.song(m.get("mapel"), m.get("mapel"), n + " pelajaran", ""));
            }
            return Response.xml(rows);
        });
        Backend.route("belajar/jsonbelajarjenis.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> j : pilih("belajarjenis", q, "hppemilik", "kelas", "mapel")) {
                rows.add(Response.song(j.get("kode"), j.get("judul"), j.get("ket"), ""));
            }
            return Response.xml(rows.isEmpty() ? List.of(Response.song("1", "Belum ada pelajaran", "", "")) : rows);
        });
        Backend.route("belajar/jsonbelajarmateri.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> m : Backend.data().where("belajarmateri", "kode", q.param("kode"))) {
                rows.add(Response.song(m.get("id"), GAMBAR + "belajar/gambarmateri.php?id=" + m.get("id"), m.get("judul"), m.get("isi")));
            }
            return Response.xml(rows);
        });
        Backend.route("belajar/jsonbelajarvideo.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> v : Backend.data().where("belajarvideo", "kode", q.param("kode"))) {
                rows.add(Response.song(v.get("video"), v.get("judul"), v.get("ket"), v.get("durasi")));
            }
            return Response.xml(rows.isEmpty() ? List.of(Response.song("1", "Belum ada video", "", "")) : rows);
        });
        Backend.route("belajar/jsonbelajarvideosoal.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> s : Backend.data().where("soalvideo", "kode", q.param("kode"))) {
                rows.add(Response.song(String.valueOf(rows.size() + 1), gambarsoal("soalvideo", s), s.get("kunci"), s.get("video")));
            }
            return Response.xml(rows);
        });
        Backend.route("belajar/jsonbelajarsoal.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> s : Backend.data().where("belajarsoal", "kode", q.param("kode"))) {
                rows.add(Response.song(gambarsoal("belajarsoal", s), "Soal " + (rows.size() + 1), "", s.get("kunci")));
            }
            return Response.xml(rows);
        });
    }

    /**
     * hppemilik, nama -> the student's nama, kelas and kodebar ("kosong" when the student has no code);
     * no row when the centre is not in the kartu table (it lacks the card facility).
     */
    private static Response kartu(Request q) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (Backend.data().first("kartu", "hppemilik", q.param("hppemilik")) != null) {
            List<Map<String, String>> siswa = pilih("siswa", q, "hppemilik", "nama");
            Map<String, String> s = siswa.isEmpty() ? null : siswa.get(0);
            String kode = s == null ? "" : s.get("kodebar");
            barkode(kode);
            Map<String, String> r = new LinkedHashMap<>();
            r.put("nama", q.param("nama"));
            r.put("kelas", s == null ? "" : s.get("kelas"));
            r.put("kodebar", kode.isEmpty() ? "kosong" : kode);
            rows.add(r);
        }
        return Response.json(rows);
    }

    /** id (the number within the kind, from 1), jenis -> that question's picture URL and kunci. */
    private static Response soaltes(Request q) {
        List<Map<String, String>> pool = Backend.data().where("tessoal", "jenis", q.param("jenis"));
        List<Map<String, String>> rows = new ArrayList<>();
        int n = (int) angka(q.param("id"));
        if (n >= 1 && n <= pool.size()) {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("soal", gambarsoal("tessoal", pool.get(n - 1)));
            r.put("kunci", pool.get(n - 1).get("kunci"));
            rows.add(r);
        }
        return Response.json(rows);
    }

    /** The card's barcode picture at the site root, "<kodebar>.png". */
    private static void barkode(String kode) {
        if (kode != null && !kode.isEmpty()) {
            Backend.route(kode + ".png", q -> Response.png(batang(kode)));
        }
    }

    private static List<Map<String, String>> pilih(String tabel, Request q, String... kolom) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : Backend.data().table(tabel)) {
            boolean cocok = true;
            for (String k : kolom) {
                cocok &= q.param(k).equals(r.get(k));
            }
            if (cocok) {
                rows.add(r);
            }
        }
        return rows;
    }

    private static String gambarsoal(String tabel, Map<String, String> s) {
        return GAMBAR + "gojar/gambarsoal.php?tabel=" + tabel + "&id=" + s.get("id");
    }

    private static String namates(String jenis) {
        Map<String, String> j = Backend.data().first("tesjenis", "id", jenis);
        return j != null ? j.get("nama") : jenis.isEmpty() ? "Latihan Belajar" : jenis;
    }

    private static double angka(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A score as sent (Belajar sends a double such as 66.66666666666667): whole, or with one decimal. */
    private static String nilai(String v) {
        double d = angka(v);
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.1f", d);
    }

    /** A plain picture of the given lines of text. */
    private static byte[] gambar(String... baris) throws Exception {
        BufferedImage im = new BufferedImage(480, 40 + 28 * baris.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, im.getWidth(), im.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 18));
        for (int i = 0; i < baris.length; i++) {
            g.drawString(baris[i], 16, 36 + 28 * i);
        }
        g.dispose();
        return png(im);
    }

    /** A bar pattern drawn from the code: per character its 8 bits as wide (1) or narrow (0) bars, between guards; the code below. */
    private static byte[] batang(String kode) throws Exception {
        StringBuilder pola = new StringBuilder("101");
        for (char c : kode.toCharArray()) {
            for (int b = 7; b >= 0; b--) {
                pola.append((c >> b & 1) == 1 ? "110" : "10");
            }
        }
        pola.append("101");
        BufferedImage im = new BufferedImage(pola.length() * 2 + 40, 130, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, im.getWidth(), im.getHeight());
        g.setColor(Color.BLACK);
        for (int i = 0; i < pola.length(); i++) {
            if (pola.charAt(i) == '1') {
                g.fillRect(20 + i * 2, 10, 2, 90);
            }
        }
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 18));
        g.drawString(kode, 20, 122);
        g.dispose();
        return png(im);
    }

    private static byte[] png(BufferedImage im) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }
}
