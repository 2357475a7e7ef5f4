// Part of the stand-in server (stubs/src/stubserver): the city member API, one backend under the
// hosts services.example, mobile.services.example and members.example (index.php?mod=m.services&sub=...).
// Accounts ("members": member_id, username, password, name, email, address, phone, nik, point and,
// for a live session, token) are kept in memory from the data; "point_history" holds the points
// history (addPoint adds to both). Login checks the password and issues a token; a token no account holds has expired.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

public final class MemberHandler implements Handler {
    private final DataStore data;
    private final List<JsonObject> accounts;

    public MemberHandler(DataStore data) {
        this.data = data;
        this.accounts = data.list("members");
    }

    @Override
    public synchronized HttpResponse handle(HttpRequest req) {
        if (!req.path.endsWith("/index.php") || !"m.services".equals(req.param("mod"))) {
            return HttpResponse.status(404, answer(false, "unknown path").toString());
        }
        switch (String.valueOf(req.param("sub"))) {
            case "memberLogin":
                return login(req);
            case "memberRegister":
                return register(req);
            case "memberForgotPassword":
                JsonObject known = find("email", req.param("email"));
                return HttpResponse.json(answer(known != null, known != null ? "Tautan untuk mengatur ulang password telah dikirim." : "Email tidak terdaftar."));
            case "memberLoggedIn":
                return profile(req);
            case "memberUpdateProfile":
                return updateProfile(req);
            case "memberUpdatePassword":
                return updatePassword(req);
            case "historyPointMember":
                return pointHistory(req);
            case "addPoint":
                return addPoint(req);
            default:
                return HttpResponse.json(answer(false, "unknown sub"));
        }
    }

    private HttpResponse login(HttpRequest req) {
        JsonObject account = find("username", req.param("username"));
        if (account == null || !account.get("password").getAsString().equals(req.param("password"))) {
            return HttpResponse.json(answer(false, "Username atau password salah"));
        }
        account.addProperty("token", UUID.randomUUID().toString());
        JsonObject result = new JsonObject();
        result.add("token", account.get("token"));
        JsonObject member = new JsonObject();
        for (String key : new String[]{"member_id", "name", "email", "address", "username", "phone", "nik", "point"}) {
            member.add(key, account.get(key));
        }
        JsonObject answer = answer(true, "Login berhasil");
        answer.add("result", result);
        answer.add("data", member);
        return HttpResponse.json(answer);
    }

    private HttpResponse register(HttpRequest req) {
        for (String key : new String[]{"username", "name", "email", "password"}) {
            if (blank(req.param(key))) {
                return HttpResponse.json(answer(false, key + " wajib diisi"));
            }
        }
        if (!req.param("password").equals(req.param("confirm_password"))) {
            return HttpResponse.json(answer(false, "Password tidak cocok"));
        }
        if (find("username", req.param("username")) != null || find("email", req.param("email")) != null) {
            return HttpResponse.json(answer(false, "Username atau email sudah terdaftar"));
        }
        int id = 0;
        for (JsonObject account : accounts) {
            id = Math.max(id, account.get("member_id").getAsInt());
        }
        JsonObject account = new JsonObject();
        account.addProperty("member_id", id + 1);
        for (String[] key : new String[][]{{"username", "username"}, {"password", "password"}, {"name", "name"},
                {"email", "email"}, {"address", "address"}, {"phone", "telepon"}, {"nik", "nik"}}) {
            account.addProperty(key[0], req.param(key[1]) == null ? "" : req.param(key[1]));
        }
        account.addProperty("point", 0);
        accounts.add(account);
        JsonObject answer = answer(true, "Registrasi berhasil");
        JsonObject created = new JsonObject();
        created.add("member_id", account.get("member_id"));
        created.add("point", account.get("point"));
        answer.add("data", created);
        return HttpResponse.json(answer);
    }

    private HttpResponse profile(HttpRequest req) {
        JsonObject account = blank(req.param("token")) ? null : find("token", req.param("token"));
        if (account == null) {
            return HttpResponse.json(answer(false, "Sesi Anda telah berakhir"));
        }
        JsonObject result = new JsonObject();
        for (String key : new String[]{"name", "username", "email", "address", "nik", "phone"}) {
            result.addProperty(key, account.get(key).getAsString());
        }
        result.addProperty("member_point", account.get("point").getAsString());
        JsonObject answer = answer(true, "OK");
        answer.add("result", result);
        return HttpResponse.json(answer);
    }

    /** The account whose id and live token the request carries, or null. */
    private JsonObject session(HttpRequest req) {
        JsonObject account = blank(req.param("token")) ? null : find("token", req.param("token"));
        return account != null && account.get("member_id").getAsString().equals(req.param("id")) ? account : null;
    }

    private HttpResponse updateProfile(HttpRequest req) {
        JsonObject account = session(req);
        if (account == null) {
            return HttpResponse.json(answer(false, "Sesi Anda telah berakhir"));
        }
        JsonObject other = find("username", req.param("username"));
        if (blank(req.param("name")) || blank(req.param("username")) || blank(req.param("email")) || (other != null && other != account)) {
            return HttpResponse.json(answer(false, "Data tidak valid atau username sudah dipakai"));
        }
        for (String[] key : new String[][]{{"name", "name"}, {"nik", "nik"}, {"username", "username"}, {"email", "email"},
                {"phone", "phone"}, {"address", "alamat"}}) {
            account.addProperty(key[0], req.param(key[1]) == null ? "" : req.param(key[1]));
        }
        return HttpResponse.json(answer(true, "Profil berhasil diperbarui"));
    }

    private HttpResponse updatePassword(HttpRequest req) {
        JsonObject account = session(req);
        if (account == null) {
            return HttpResponse.json(answer(false, "Sesi Anda telah berakhir"));
        }
        if (!account.get("password").getAsString().equals(req.param("old_password"))) {
            return HttpResponse.json(answer(false, "Password lama salah"));
        }
        if (blank(req.param("new_password")) || !req.param("new_password").equals(req.param("conf_password"))) {
            return HttpResponse.json(answer(false, "Konfirmasi password baru tidak cocok"));
        }
        account.addProperty("password", req.param("new_password"));
        return HttpResponse.json(answer(true, "Password berhasil diganti"));
    }

    /** The "point_history" records of the member_id asked for, in data order. */
    private HttpResponse pointHistory(HttpRequest req) {
        JsonArray result = new JsonArray();
        for (JsonObject record : data.list("point_history")) {
            if (record.get("history_member_id").getAsString().equals(req.param("member_id"))) {
                result.add(record);
            }
        }
        JsonObject answer = answer(req.param("member_id") != null, req.param("member_id") != null ? "OK" : "member_id wajib");
        answer.add("result", result);
        return HttpResponse.json(answer);
    }

    /** Adds point (a whole number) to the member's account and records it in the points history. */
    private HttpResponse addPoint(HttpRequest req) {
        JsonObject account = find("member_id", req.param("member_id"));
        int point;
        try {
            point = Integer.parseInt(String.valueOf(req.param("point")));
        } catch (NumberFormatException e) {
            point = 0;
        }
        if (account == null || point <= 0 || blank(req.param("action"))) {
            return HttpResponse.json(answer(false, account == null ? "Member tidak ditemukan" : "Poin tidak valid"));
        }
        account.addProperty("point", String.valueOf(account.get("point").getAsInt() + point));
        JsonObject history = new JsonObject();
        history.addProperty("history_id", String.valueOf(data.list("point_history").size() + 1));
        history.addProperty("history_datetime", new java.sql.Timestamp(System.currentTimeMillis()).toString().substring(0, 19));
        history.addProperty("history_action", req.param("action"));
        history.addProperty("history_point", String.valueOf(point));
        history.addProperty("history_member_id", account.get("member_id").getAsString());
        data.add("point_history", history);
        return HttpResponse.json(answer(true, "Anda mendapat " + point + " poin"));
    }

    private JsonObject find(String key, String value) {
        for (JsonObject account : accounts) {
            JsonElement field = account.get(key);
            if (value != null && field != null && !field.isJsonNull() && value.equalsIgnoreCase(field.getAsString())) {
                return account;
            }
        }
        return null;
    }

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    static JsonObject answer(boolean status, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        return answer;
    }
}
