package site;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/**
 * The downloads part's endpoint: the site's uploaded files (wp-content/uploads), served from a
 * folder as the site's web server serves them: whole, or from a byte offset ("Range: bytes=N-")
 * so that a paused download resumes. The folder is named in the site's data as "uploads_dir";
 * a file put there is published at {@link #url(SiteServer, String)}. It starts with the site's
 * pictures and is deleted when the site stops.
 */
public class DownloadEndpoints implements SiteEndpoints {

    static final String UPLOADS = SiteServer.BASE_PATH + "/wp-content/uploads/";
    /** The site's pictures (uploads/ beside this class), named in site.json. */
    static final String[] PICTURES = {"red.png", "green.png", "blue.png", "orange.png"};
    private File dir;

    @Override
    public void register(SiteServer site) {
        try {
            dir = Files.createTempDirectory("site-uploads").toFile();
            site.data.put("uploads_dir", dir.getPath());
            for (String name : PICTURES)
                Files.copy(DownloadEndpoints.class.getResourceAsStream("uploads/" + name), new File(dir, name).toPath());
            site.server.createContext(UPLOADS, exchange -> serve(dir, exchange));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void stop(SiteServer site) {
        delete(dir);
    }

    /** Deletes a file, or a folder with all it holds; nothing once it is gone (a second stop). */
    static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    public static String url(SiteServer site, String name) {
        return "http://127.0.0.1:" + site.server.getAddress().getPort() + UPLOADS + name;
    }

    static void serve(File dir, HttpExchange exchange) throws IOException {
        File file = new File(dir, exchange.getRequestURI().getPath().substring(UPLOADS.length()));
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only "bytes=N-" is read here. Any other range, and "bytes=0-", gets the whole file with
        // 200, where a server honouring HTTP ranges answers 206 with the span asked.
        long from = range != null && range.matches("bytes=\\d+-") ? Long.parseLong(range.replaceAll("\\D", "")) : 0;
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (file.length() - 1) + "/" + file.length());
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, file.length() - from);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
