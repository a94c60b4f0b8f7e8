// Stand-in for the log-in server behind url_authentication, which can't be had here.
// An HTTPS server on localhost:8443 that checks Basic credentials against users.txt
// ("email:password" lines) and answers 200 OK or 401. Start it from the project root with
//   java stubs/server/stub/AuthServer.java
package stub;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AuthServer {
    static final String DIR = "stubs/server/";
    static final char[] PASSWORD = "changeit".toCharArray();

    public static HttpsServer start() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(DIR + "localhost.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 8443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/kb/authenticate", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            boolean known = false;
            if (auth != null && auth.startsWith("Basic ")) {
                String user = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
                known = Files.readAllLines(Paths.get(DIR + "users.txt")).contains(user);
            }
            exchange.sendResponseHeaders(known ? 200 : 401, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in log-in server on https://localhost:8443/kb/authenticate");
    }
}
