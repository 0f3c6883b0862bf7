/*
 * Reads a whole stream or jar resource into one byte array through a 1 KB buffer; the path form
 * opens the stream, passes it to the stream form, then closes it.
 */
package modules;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole resource of the jar into memory.
 */
final class ResourceLoader {

    static byte[] readBytes(String path) throws IOException {
        InputStream in = ResourceLoader.class.getResourceAsStream(path);
        try {
            return readBytes(in);
        } finally {
            in.close();
        }
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // At the end of the stream read gives -1, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
