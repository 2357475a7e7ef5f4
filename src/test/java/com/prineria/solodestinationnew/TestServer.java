package com.prineria.solodestinationnew;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * The one test helper for the stand-in server: starts it in this JVM on a free port and points
 * the JVM's http and https proxy settings at it (the truststore comes from surefire's argLine).
 */
public final class TestServer {
    private static final String[] PROPERTIES = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private static StubServer server;

    private TestServer() {
    }

    public static StubServer start(File dataDir) throws Exception {
        stop();
        // FileProvider keeps its roots in a static cache that would still name an earlier test's app folders.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Likewise the app's database helper singleton would still hold an earlier test's database.
        for (String name : new String[]{"instance", "database"}) {
            java.lang.reflect.Field field = unnamed.AppDatabase.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        server = StubServer.start(dataDir, 0, new File("target/stub-keystore.jks"));
        String port = String.valueOf(server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        for (String property : PROPERTIES) {
            System.clearProperty(property);
        }
    }

    /** Writes dir/resource.json (a JSON array of records) and returns dir. */
    public static File writeData(File dir, String resource, String jsonArray) throws IOException {
        Files.write(new File(dir, resource + ".json").toPath(), jsonArray.getBytes(StandardCharsets.UTF_8));
        return dir;
    }
}
