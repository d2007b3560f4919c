/* Stand-in for the centre's backend: the endpoints of the public screens (see Backend). */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PublicRoutes {

    private PublicRoutes() {
    }

    static void register() {
        // Artikeldaftar: articles whose title or summary holds the search term ("" = all).
        Backend.route("artikeldaftar.php", q -> {
            String cari = q.param("cari").trim().toLowerCase();
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> a : Backend.data().table("artikel")) {
                if (cari.isEmpty() || a.get("judul").toLowerCase().contains(cari)
                        || a.get("ringkasan").toLowerCase().contains(cari)) {
                    rows.add(Response.song(a.get("id"), a.get("judul"), a.get("ringkasan"), a.get("tanggal")));
                }
            }
            return Response.xml(rows);
        });
        // Artikelweb: the page of one article.
        Backend.route("artikelhp.php", q -> {
            Map<String, String> a = Backend.data().first("artikel", "id", q.param("idartikelkirim"));
            if (a == null) {
                return Response.html("<html><body><h3>Artikel tidak ditemukan</h3></body></html>");
            }
            return Response.html("<html><head><title>" + esc(a.get("judul")) + "</title></head><body><h3>"
                    + esc(a.get("judul")) + "</h3><p><i>" + esc(a.get("tanggal")) + "</i></p><p>"
                    + esc(a.get("isi")) + "</p></body></html>");
        });
        // Daftarbimbel: the partner centres (id = WhatsApp number, duration = phone).
        Backend.route("app/jsonmitra.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> m : Backend.data().table("mitra")) {
                Map<String, String> r = Response.song(m.get("hpwa"), m.get("nama"), m.get("alamat"), m.get("hp"));
                r.put("status", m.get("status"));
                rows.add(r);
            }
            return Response.xml(rows);
        });
        // Pendaftaran: the centres a visitor can register with (id = the owner's phone).
        Backend.route("app/daftarbimbel.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> m : Backend.data().table("mitra")) {
                rows.add(Response.song(m.get("hppemilik"), m.get("nama"), m.get("alamat"), m.get("hp")));
            }
            return Response.xml(rows);
        });
        // Pendaftaran: stores a registration for the chosen centre.
        Backend.route("app/jsontambahsiswa.php", q -> {
            Map<String, String> r = new LinkedHashMap<>();
            for (String k : new String[] {"hppemilik", "namasiswa", "kelas", "namaortu", "alamat", "hp"}) {
                r.put(k, q.param(k));
            }
            Map<String, String> saved = Backend.data().insert("pendaftaran", r);
            return Response.text("Pendaftaran " + saved.get("id") + " " + saved.get("namasiswa"));
        });
        // Videotutorial: the video categories of a centre.
        Backend.route("app/jsonvideojenis.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> j : Backend.data().where("videojenis", "hppemilik", q.param("hppemilik"))) {
                rows.add(Response.song(j.get("id"), j.get("judul"), j.get("keterangan"),
                        String.valueOf(Backend.data().where("video", "jenis", j.get("id")).size()) + " video"));
            }
            return Response.xml(rows);
        });
        // Videotutorialdetil: the videos of one category (id = the YouTube id).
        Backend.route("app/jsonvideo.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> v : Backend.data().where("video", "jenis", q.param("jenis"))) {
                if (v.get("hppemilik").equals(q.param("hppemilik"))) {
                    rows.add(Response.song(v.get("idyoutube"), v.get("judul"), v.get("keterangan"), v.get("durasi")));
                }
            }
            return Response.xml(rows);
        });
        // Moduljenis: the module kinds of a centre.
        Backend.route("app/jsonmoduljenis.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> j : Backend.data().where("moduljenis", "hppemilik", q.param("hppemilik"))) {
                rows.add(Response.song(j.get("id"), j.get("judul"), j.get("keterangan"),
                        String.valueOf(Backend.data().where("modul", "jenis", j.get("id")).size()) + " modul"));
            }
            return Response.xml(rows);
        });
        // Modul: the modules of one kind (id = the module's link).
        Backend.route("app/jsonnmodul.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> m : Backend.data().where("modul", "jenis", q.param("jenis"))) {
                if (m.get("hppemilik").equals(q.param("hppemilik"))) {
                    rows.add(Response.song(m.get("link"), m.get("judul"), m.get("keterangan"), m.get("ukuran")));
                }
            }
            return Response.xml(rows);
        });
        // Hasilpls: one student's PLS result; nama "1" when the centre holds none for that name.
        Backend.route("app/jsonhasilpls.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> h : Backend.data().where("hasilpls", "nama", q.param("nama"))) {
                if (h.get("hppemilik").equals(q.param("hppemilik"))) {
                    Map<String, String> r = new LinkedHashMap<>(h);
                    r.remove("hppemilik");
                    rows.add(r);
                }
            }
            if (rows.isEmpty()) {
                Map<String, String> r = new LinkedHashMap<>();
                r.put("nama", "1");
                rows.add(r);
            }
            return Response.json(rows);
        });
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
