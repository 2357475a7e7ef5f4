// Part of the stand-in server (stubs/src/stubserver): the e-tax hosts (onlinepajak.surakarta.go.id and the
// tax.example, tax-portal.example and tax-service.example hosts the code names for the same API).
// Records: "pbb" (one per NOP and year: NOP, NAMA_SUBJEK, ALAMAT_SUBJEK, LOKASI_OBJEK, THN, PAJAK, DENDA_BAYAR,
// TGL_BAYAR, JML_BAYAR), "pajak_daerah" (one per local-tax transaction, the fields EpajakActivity parses),
// "bphtb" (objects: NOP, TAHUN, NAMA_SPPT, LUAS_BANGUNAN, NJOP_TANAH and NJOP_BANGUNAN per m2).
// Settings: "tax_accounts" ({user, password}) are the Basic-auth accounts; the local-tax API needs one, and
// any Authorization header sent must name one. BPHTB: tariff 5%, NPOPTKP 300,000,000 for inheritance and
// testamentary gifts (types 4 and 5), else 80,000,000.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TaxHandler implements Handler {
    private static final String API = "/pajak/api/solodstpbb/";
    private final DataStore data;

    public TaxHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        String auth = req.header("Authorization");
        boolean authorized = auth != null && account(auth);
        if (auth != null && !authorized) {
            return HttpResponse.status(401, TripHandler.fail("Unauthorized").toString());
        }
        String path = req.path;
        if (path.startsWith(API + "get/")) {
            return rows("pbb", "NOP", path.substring((API + "get/").length()));
        }
        if (path.equals(API + "getnamaalamat")) {
            return byName(req, "pbb", "NOP", "NAMA_SUBJEK", "LOKASI_OBJEK", "NOP", "NAMA_SUBJEK", "ALAMAT_SUBJEK", "LOKASI_OBJEK");
        }
        if (path.startsWith(API + "pajaknpwpd/") || path.equals(API + "getnamaalamatnpwpd")) {
            if (!authorized) {
                return HttpResponse.status(401, TripHandler.fail("Unauthorized").toString());
            }
            return path.startsWith(API + "pajaknpwpd/")
                    ? rows("pajak_daerah", "NPWPD", path.substring((API + "pajaknpwpd/").length()))
                    : byName(req, "pajak_daerah", "NPWPD", "NAMAWP", "ALAMATOBJEK", "NPWPD", "NAMAWP", "ALAMATWP", "ALAMATOBJEK");
        }
        if (path.equals("/etaxservice/ebphtb/Api/getBPHTBService") && "POST".equals(req.method)) {
            return bphtb(req);
        }
        if (path.equals("/sspd/cr_master.php")) {
            return receipt("pbb", "NOP", req.param("nop"), "THN", req.param("tahun"), "TGL_BAYAR", "SSPD PBB");
        }
        if (path.equals("/simpatda/pembayaran/cetaksspd")) {
            return receipt("pajak_daerah", "IDTRANSAKSI", req.param("IDTRANSAKSI"), null, null, "TGLPEMBAYARAN", "SSPD Pajak Daerah");
        }
        if (path.equals("/simpatda/pendataan/cetakkodebayar")) {
            return receipt("pajak_daerah", "IDTRANSAKSI", req.param("T_IDTRANSAKSI"), null, null, null, "Kode Bayar");
        }
        return HttpResponse.status(404, TripHandler.fail("unknown path").toString());
    }

    private boolean account(String header) {
        if (!header.startsWith("Basic ")) {
            return false;
        }
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        for (JsonObject a : data.list("tax_accounts")) {
            if (pair.equals(text(a, "user") + ":" + text(a, "password"))) {
                return true;
            }
        }
        return false;
    }

    /** {"rows":[...]} of the records whose key equals the number, or {"response": message} for a number that isn't one. */
    private HttpResponse rows(String resource, String key, String number) {
        if (!number.matches("[0-9A-Za-z.\\-]+")) {
            return HttpResponse.json(message("Nomor tidak valid"));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject r : data.list(resource)) {
            if (digits(number).equals(digits(text(r, key)))) {
                rows.add(r);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("rows", rows);
        return HttpResponse.json(answer);
    }

    /** Subjects whose name and object address contain the headers' namacari and alamatobjek, one per key. */
    private HttpResponse byName(HttpRequest req, String resource, String key, String nameField, String addressField, String... fields) {
        String name = req.header("namacari");
        String address = req.header("alamatobjek");
        if (name == null || address == null || name.trim().length() < 3 || address.trim().length() < 3) {
            return HttpResponse.json(message("Nama dan alamat wajib diisi minimal 3 karakter"));
        }
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (JsonObject r : data.list(resource)) {
            if (contains(text(r, nameField), name) && contains(text(r, addressField), address) && !found.containsKey(text(r, key))) {
                JsonObject row = new JsonObject();
                for (String f : fields) {
                    row.add(f, r.get(f));
                }
                found.put(text(r, key), row);
            }
        }
        JsonArray rows = new JsonArray();
        found.values().forEach(rows::add);
        JsonObject answer = new JsonObject();
        answer.add("rows", rows);
        return HttpResponse.json(answer);
    }

    private HttpResponse bphtb(HttpRequest req) {
        JsonObject in;
        try {
            in = new JsonParser().parse(req.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return HttpResponse.status(400, TripHandler.fail("body bukan JSON").toString());
        }
        for (String f : new String[]{"NOP", "NIK", "JNS_TRANSAKSI", "LUAS_TANAH", "HARGA_TRANSAKSI"}) {
            if (text(in, f).trim().isEmpty()) {
                return HttpResponse.status(400, TripHandler.fail(f + " wajib diisi").toString());
            }
        }
        if (!text(in, "NIK").matches("[0-9]{16}")) {
            return HttpResponse.status(400, TripHandler.fail("NIK tidak valid").toString());
        }
        int type;
        double land, price;
        try {
            type = Integer.parseInt(text(in, "JNS_TRANSAKSI"));
            land = Double.parseDouble(text(in, "LUAS_TANAH"));
            price = Double.parseDouble(text(in, "HARGA_TRANSAKSI"));
        } catch (NumberFormatException e) {
            return HttpResponse.status(400, TripHandler.fail("angka tidak valid").toString());
        }
        if (type < 1 || type > 18) {
            return HttpResponse.status(400, TripHandler.fail("JNS_TRANSAKSI tidak valid").toString());
        }
        JsonObject object = null;
        for (JsonObject r : data.list("bphtb")) {
            if (digits(text(in, "NOP")).equals(digits(text(r, "NOP")))) {
                object = r;
            }
        }
        if (object == null) {
            return HttpResponse.status(404, TripHandler.fail("NOP tidak ditemukan").toString());
        }
        double building = number(object, "LUAS_BANGUNAN");
        double totalLand = land * number(object, "NJOP_TANAH");
        double totalBuilding = building * number(object, "NJOP_BANGUNAN");
        double njop = totalLand + totalBuilding;
        double npop = Math.max(price, njop);
        double npoptkp = type == 4 || type == 5 ? 300000000 : 80000000;
        double npopkp = Math.max(0, npop - npoptkp);
        JsonObject result = new JsonObject();
        result.addProperty("NIK", text(in, "NIK"));
        result.addProperty("NOP", text(object, "NOP"));
        result.addProperty("TAHUN", text(object, "TAHUN"));
        result.addProperty("NAMA_SPPT", text(object, "NAMA_SPPT"));
        result.addProperty("LUAS_TANAH", amount(land));
        result.addProperty("LUAS_BANGUNAN", amount(building));
        result.addProperty("NJOP_TANAH", amount(number(object, "NJOP_TANAH")));
        result.addProperty("NJOP_BANGUNAN", amount(number(object, "NJOP_BANGUNAN")));
        result.addProperty("TOTAL_NJOP_TANAH", amount(totalLand));
        result.addProperty("TOTAL_NJOP_BANGUNAN", amount(totalBuilding));
        result.addProperty("NJOP_PBB", amount(njop));
        result.addProperty("HARGA_TRANSAKSI", amount(price));
        result.addProperty("NPOP", amount(npop));
        result.addProperty("NPOPTKP", amount(npoptkp));
        result.addProperty("NPOPKP", amount(npopkp));
        result.addProperty("TARIF_BPHTB", "5%");
        result.addProperty("TOTAL_PAJAK", amount(Math.round(npopkp * 0.05)));
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        answer.addProperty("response_harga", price < njop
                ? "Harga transaksi di bawah NJOP, BPHTB dihitung dari NJOP" : "Harga transaksi sesuai");
        return HttpResponse.json(answer);
    }

    /** A printable page for the record with key = id (and yearField = year, when given); a receipt (paidField given) only once paid. */
    private HttpResponse receipt(String resource, String key, String id, String yearField, String year, String paidField, String title) {
        for (JsonObject r : data.list(resource)) {
            if (id != null && digits(id).equals(digits(text(r, key))) && (yearField == null || text(r, yearField).equals(year))
                    && (paidField == null || !text(r, paidField).isEmpty())) {
                String html = "<html><body><h1>" + title + "</h1><pre>" + r + "</pre></body></html>";
                return new HttpResponse(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return HttpResponse.status(404, TripHandler.fail("data tidak ditemukan").toString());
    }

    private static String amount(double value) {
        return String.format(java.util.Locale.ROOT, "%.0f", value);
    }

    private static boolean contains(String value, String part) {
        return value.toLowerCase().contains(part.trim().toLowerCase());
    }

    /** A number without its separators: "33.72.010-0001" and "337201 00001" match "3372010001". */
    private static String digits(String value) {
        return value.replaceAll("[^0-9A-Za-z]", "").toUpperCase();
    }

    private static double number(JsonObject record, String field) {
        try {
            return Double.parseDouble(text(record, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response", text);
        return answer;
    }

}
