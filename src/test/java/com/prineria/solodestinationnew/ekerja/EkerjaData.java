/*
 * Builds the ekerja portal's records as JSON strings and writes them, together with fixed region
 * and education lists, into a folder that TestServer.start then serves. Fields derive from the id
 * so tests can predict card texts. For example, vacancy(7, ...) gives 7 male slots, 8 female
 * slots, salary 2500007 and detail text "Kejuruan 7".
 */
package com.prineria.solodestinationnew.ekerja;

import com.prineria.solodestinationnew.TestServer;

import java.io.File;

/** The job portal's records the ekerja tests write for the stand-in server. */
final class EkerjaData {
    private EkerjaData() {
    }

    /**
     * The id is appended as the last digit of the end day, so it stays a valid day only for ids 0
     * to 9, and id 9 ends on day 19. Every vacancy sits in province 33, regency 3372 and district
     * 337201 at education level 4.
     */
    static String vacancy(int id, String position, String status) {
        return "{\"id_lowongan\":" + id + ",\"id_perusahaan\":3,\"posisi_lowongan\":\"" + position + "\",\"formasi_jabatan\":\"Staf\","
                + "\"kondisi_lowongan\":\"Sehat\",\"tempat_lowongan\":\"Surakarta\",\"status_lowongan\":\"" + status + "\","
                + "\"tgl_mulai_lowongan\":\"2026-10-01\",\"tgl_akhir_lowongan\":\"2026-11-1" + id + "\",\"id_tingkatpdd_lowongan\":\"4\","
                + "\"jurusan_pdd_lowongan\":\"Umum\",\"detail_kejuruan_lowongan\":\"Kejuruan " + id + "\",\"jml_lowongan_pria\":" + id
                + ",\"jml_lowongan_wanita\":" + (id + 1) + ",\"sistem_pengupahan_gaji\":\"Bulanan\",\"status_hubungan_kerja\":\"Kontrak\","
                + "\"gaji_lowongan\":" + (2500000 + id) + ",\"pengalaman_lowongan\":\"1 tahun\",\"desk_lowongan\":\"-\","
                + "\"prov_lowongan\":33,\"kota_lowongan\":3372,\"kec_lowongan\":337201}";
    }

    /**
     * The id fills the location number, the day after "2", the quota as ten times the id, and the
     * poster file name; workshop 2 has quota 20 and location "Balai Latihan 2".
     */
    static String workshop(int id, String name, String status) {
        return "{\"id_workshop\":" + id + ",\"nama_workshop\":\"" + name + "\",\"lokasi_workshop\":\"Balai Latihan " + id + "\","
                + "\"tanggal_workshop\":\"2026-10-2" + id + "\",\"kuota_workshop\":" + (10 * id) + ",\"poster_workshop\":\"poster" + id
                + ".jpg\",\"status_workshop\":\"" + status + "\"}";
    }

    /** Writes the portal's data into dir: two provinces with their regencies and districts, education, postings. */
    static File write(File dir, String vacancies, String workshops) throws Exception {
        // Province 33 has regencies 3372 and 3311, and province 34 has only 3471. Regency 3372 has
        // two districts and 3311 has one, which the cascade test counts on.
        TestServer.writeData(dir, "kerja_provinsi", "[{\"id\":\"33\",\"name\":\"Jawa Tengah\"},{\"id\":\"34\",\"name\":\"DI Yogyakarta\"}]");
        TestServer.writeData(dir, "kerja_kabupaten", "[{\"id\":\"3372\",\"province_id\":\"33\",\"name\":\"Kota Surakarta\"},"
                + "{\"id\":\"3311\",\"province_id\":\"33\",\"name\":\"Sukoharjo\"},{\"id\":\"3471\",\"province_id\":\"34\",\"name\":\"Kota Yogyakarta\"}]");
        TestServer.writeData(dir, "kerja_kecamatan", "[{\"id\":\"337201\",\"regency_id\":\"3372\",\"name\":\"Laweyan\"},"
                + "{\"id\":\"337202\",\"regency_id\":\"3372\",\"name\":\"Serengan\"},{\"id\":\"331101\",\"regency_id\":\"3311\",\"name\":\"Weru\"}]");
        // Education level 4 has two majors, 41 and 42, while level 3 has one.
        TestServer.writeData(dir, "kerja_tingkat_pendidikan", "[{\"id_tingkatpdd\":\"3\",\"jenis_tingkatpdd\":\"SMA\"},{\"id_tingkatpdd\":\"4\",\"jenis_tingkatpdd\":\"S1\"}]");
        TestServer.writeData(dir, "kerja_jurusan", "[{\"id_tingkatpdd\":3,\"id_det_tingkatpdd\":31,\"jenis_det_tingkatpdd\":\"IPA\"},"
                + "{\"id_tingkatpdd\":4,\"id_det_tingkatpdd\":41,\"jenis_det_tingkatpdd\":\"Informatika\"},"
                + "{\"id_tingkatpdd\":4,\"id_det_tingkatpdd\":42,\"jenis_det_tingkatpdd\":\"Akuntansi\"}]");
        TestServer.writeData(dir, "kerja_lowongan", vacancies);
        // Returns what the last writeData call returns, which callers hand to TestServer.start.
        return TestServer.writeData(dir, "kerja_workshop", workshops);
    }
}
