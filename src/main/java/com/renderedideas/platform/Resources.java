/*
 * Reads classpath resources into bytes or UTF-8 text, taking a path without a leading slash from
 * the root. readAll also serves downloaded streams.
 */
package com.renderedideas.platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the game's classpath resources.
 */
public class Resources {

    public Resources() {
    }

    /**
     * A path without a leading slash is taken from the root.
     */
    public static String loadText(String path) throws IOException {
        InputStream in = Resources.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
        // getResourceAsStream returns null for a missing resource, which is turned into an
        // IOException naming the path.
        if (in == null) {
            throw new IOException("No resource " + path);
        }
        try {
            return new String(readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * The caller keeps ownership of the stream and must close it; loadText and
     * PlatformUtils.loadBitmap both do.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in chunks of up to 4096 bytes until end of stream, so 10000 bytes take three
        // reads.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
