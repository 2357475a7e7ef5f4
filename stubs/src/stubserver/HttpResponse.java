// Part of the stand-in server (stubs/src/stubserver): one answer (status, content type, body).
package stubserver;

import com.google.gson.JsonElement;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class HttpResponse {
    public final int status;
    public final String contentType;
    public final byte[] body;

    private static byte[] png;

    public HttpResponse(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static HttpResponse json(String json) {
        return status(200, json);
    }

    public static HttpResponse json(JsonElement json) {
        return status(200, json.toString());
    }

    public static HttpResponse status(int status, String json) {
        return new HttpResponse(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A small solid-colour PNG, made once. */
    public static synchronized HttpResponse png() {
        if (png == null) {
            System.setProperty("java.awt.headless", "true");
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x4C, 0x8B, 0xB0));
            g.fillRect(0, 0, 64, 48);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            png = out.toByteArray();
        }
        return new HttpResponse(200, "image/png", png);
    }
}
