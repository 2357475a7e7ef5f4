/*
 * Writes the JSON record files the complaint tests load into the server, one file per resource
 * through TestServer.writeData. Complaint timestamps count back from NOW, fixed once when the
 * class loads, so ordering and ages stay consistent within a run; the helper builders each produce
 * one record as a string.
 */
package com.prineria.solodestinationnew.aspirasi;

import com.prineria.solodestinationnew.TestServer;

import java.io.File;

/** The data the complaint tests give the stand-in server: categories, complaints, responses, admins, units and a member. */
final class AspirasiData {
    /**
     * Seconds since the epoch, read once; a response an hour before NOW is thus later than
     * complaint 1, which sits two hours back.
     */
    static final long NOW = System.currentTimeMillis() / 1000;

    private AspirasiData() {
    }

    /** Writes `count` public complaints (id 1 newest), one clinic consultation, and the rest of the data. */
    static File write(File dir, int count) throws Exception {
        // Complaint 1 is open with no unit and two attachments; every other id up to count is in
        // Process under unit 10 with none. With count 3 the array holds ids 1, 2, 3 and then 99.
        StringBuilder all = new StringBuilder("[");
        for (int id = 1; id <= count; id++) {
            all.append(complaint(id, "Jalan berlubang " + id, "Perhubungan", id == 1 ? "open" : "Process", id == 1 ? null : "10",
                    id == 1 ? "[{\"name\":\"a1\",\"path\":\"files/aspirasi/a1.jpg\",\"id_asp\":\"1\"},{\"name\":\"a2\",\"path\":\"files/aspirasi/a2.jpg\",\"id_asp\":\"1\"}]" : "[]"))
                    .append(',');
        }
        // The closing record is the clinic consultation, whose category matches cat_id 133 below.
        all.append(complaint(99, "Konsultasi rahasia", "Konsultasi Klinik", "open", null, "[]")).append(']');
        TestServer.writeData(dir, "aspirasi", all.toString());
        TestServer.writeData(dir, "asp_categories", "[{\"cat_id\":\"4\",\"cat_name\":\"Perhubungan\"},{\"cat_id\":\"7\",\"cat_name\":\"Kesehatan\"},"
                + "{\"cat_id\":\"133\",\"cat_name\":\"Konsultasi Klinik\"}]");
        // The only response belongs to complaint 1 and carries HTML markup and an image path.
        TestServer.writeData(dir, "asp_responses", "[{\"asp_id\":\"1\",\"responder_name\":\"Dishub\",\"c_conv\":\"<p>Segera kami <b>perbaiki</b></p>\","
                + "\"timestamp_c_date\":" + (NOW - 3600) + ",\"attach_image\":\"files/respon/r1.jpg\"}]");
        // Both admins get the same two units; only the group differs.
        TestServer.writeData(dir, "asp_admins", "[" + admin(50, "admin", "1", "Administrator") + "," + admin(51, "opd", "5", "Operator OPD") + "]");
        TestServer.writeData(dir, "asp_units", "[" + unit(10, "Dinas Perhubungan") + "," + unit(20, "Dinas Kesehatan") + "]");
        // Unit 10 has one category and unit 20 has two.
        TestServer.writeData(dir, "asp_unit_categories", "[{\"id\":\"101\",\"name\":\"Lalu Lintas\",\"unit_id\":\"10\"},"
                + "{\"id\":\"201\",\"name\":\"Puskesmas\",\"unit_id\":\"20\"},{\"id\":\"202\",\"name\":\"Rumah Sakit\",\"unit_id\":\"20\"}]");
        return TestServer.writeData(dir, "members", "[{\"member_id\":7,\"username\":\"sari\",\"password\":\"rahasia1\",\"name\":\"Sari\","
                + "\"email\":\"sari@mail.example\",\"address\":\"-\",\"phone\":\"08120001\",\"nik\":\"-\",\"point\":40}]");
    }

    static String complaint(int id, String title, String cat, String status, String unitId, String attach) {
        // The day digit is id % 9 + 1, so id 1 gives 2 and id 9 gives 1; the minute is 1 followed
        // by id % 10, so id 12 gives 12; timestamp_date falls back 7200 seconds per id, making id
        // 1 the newest.
        return "{\"id\":" + id + ",\"track_id\":\"TRK" + id + "\",\"tgl_sug\":\"2026-03-0" + (id % 9 + 1) + "\",\"jam_sug\":\"08:1" + (id % 10) + ":00\","
                + "\"timestamp_date\":" + (NOW - id * 7200) + ",\"title\":\"" + title + "\",\"content\":\"<p>Isi aduan " + id + "</p>\","
                + "\"name\":\"Budi " + id + "\",\"telp\":\"081234567" + id + "\",\"mail\":\"budi" + id + "@mail.example\",\"status\":\"" + status + "\","
                + "\"via\":\"mobile\",\"cat\":\"" + cat + "\",\"unit_id\":" + (unitId == null ? "null" : "\"" + unitId + "\"")
                + ",\"unit_del\":" + (unitId == null ? "null" : "\"Dinas Perhubungan\"") + ",\"attach\":" + attach + "}";
    }

    private static String admin(int id, String username, String group, String groupName) {
        return "{\"user_id\":\"" + id + "\",\"username\":\"" + username + "\",\"password\":\"kunci" + id + "\",\"name\":\"Petugas " + id + "\","
                + "\"email\":\"" + username + "@ulas.example\",\"group_id\":\"" + group + "\",\"group_name\":\"" + groupName + "\","
                + "\"units\":[{\"unit_id\":\"10\",\"unit_name\":\"Dinas Perhubungan\"},{\"unit_id\":\"20\",\"unit_name\":\"Dinas Kesehatan\"}]}";
    }

    private static String unit(int id, String name) {
        // Each unit is top level with parent 0; path and n repeat the id.
        return "{\"id\":\"" + id + "\",\"parent_id\":\"0\",\"path\":\"" + id + "\",\"level\":\"1\",\"code\":\"U" + id + "\",\"name\":\"" + name + "\","
                + "\"_name\":\"" + name + "\",\"is_first\":\"0\",\"is_last\":\"0\",\"n\":\"" + id + "\"}";
    }
}
