/*
 * Builds JSON records for the members, point_history, citizens, hotels and rooms collections, and
 * writes each one into the given folder through TestServer.writeData.
 */
package com.prineria.solodestinationnew.membership;

import com.prineria.solodestinationnew.TestServer;

import java.io.File;

/** The data the membership tests give the stand-in server: one member with a live session, points, a citizen, hotels and rooms. */
final class MemberData {
    /**
     * The same value is written into the member record and the citizen record so the two match.
     * The tests read it to check the stored and displayed NIK.
     */
    static final String NIK = "3372010101900001";

    private MemberData() {
    }

    /**
     * Returns the File given back by the last writeData call, the one for rooms. The tests pass it
     * to TestServer.start.
     */
    static File write(File dir) throws Exception {
        TestServer.writeData(dir, "members", "[{\"member_id\":7,\"username\":\"sari\",\"password\":\"rahasia1\",\"name\":\"Sari Wulandari\","
                + "\"email\":\"sari@mail.example\",\"address\":\"Jl. Slamet Riyadi 10\",\"phone\":\"08120001\",\"nik\":\"" + NIK + "\","
                + "\"point\":40,\"token\":\"live-token-7\"}]");
        // Entries 1 and 3 belong to member 7, and entry 2 belongs to member 8.
        TestServer.writeData(dir, "point_history", "[" + history(1, "Unggah foto", 10, 7) + "," + history(2, "Ulasan", 5, 8) + ","
                + history(3, "Komentar", 25, 7) + "]");
        TestServer.writeData(dir, "citizens", "[{\"nik\":\"" + NIK + "\",\"tgl_lahir\":\"1990-1-1\",\"ibu\":\"Suminah\"}]");
        TestServer.writeData(dir, "hotels", "[" + hotel(1, "Hotel Kasunanan", 0, 4) + "," + hotel(2, "Hotel Mangkunegaran", 1, 3) + "]");
        return TestServer.writeData(dir, "rooms", "[" + room(11, "Deluxe", "450000", 1) + "," + room(21, "Standar", "300000", 2) + ","
                + room(22, "Suite", "750000", 2) + "]");
    }

    /**
     * The id is placed after a fixed 0 as the day of the month, so it gives a valid two-digit day
     * only for ids 1 to 9. Every value, numbers included, is written as a JSON string.
     */
    private static String history(int id, String action, int point, int member) {
        return "{\"history_id\":\"" + id + "\",\"history_datetime\":\"2026-11-0" + id + " 10:00:00\",\"history_action\":\"" + action
                + "\",\"history_point\":\"" + point + "\",\"history_member_id\":\"" + member + "\",\"name\":\"x\"}";
    }

    private static String hotel(int id, String name, int type, int stars) {
        return "{\"id\":" + id + ",\"gambar_hotel\":\"h" + id + ".jpg\",\"nama_hotel\":\"" + name + "\",\"alamat_hotel\":\"Jl. " + id
                + "\",\"email_hotel\":\"h" + id + "@hotel.example\",\"cp_hotel\":\"0271-" + id + "\",\"tipe_hotel\":" + type + ",\"bintang_hotel\":" + stars + "}";
    }

    /**
     * price is written quoted while id and hotel_id are written as numbers. hotel_id links the
     * room to the id of a hotel record.
     */
    private static String room(int id, String name, String price, int hotel) {
        return "{\"id\":" + id + ",\"nama_tipe_kamar\":\"" + name + "\",\"gambar_tipe_kamar\":\"r" + id + ".jpg\",\"harga_tipe_kamar\":\""
                + price + "\",\"hotel_id\":" + hotel + "}";
    }
}
