// Stand-in for the maker's statistics server, which can't be had here: it listens on localhost only,
// prints each report that it receives on a line of its own and answers 200.
// Start: java stubs/StatsServer.java PORT
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StatsServer {
   public static void main(String[] args) throws IOException {
      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
      server.createContext("/", exchange -> {
         String report = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine();
         System.out.println(report == null ? "" : report);
         exchange.sendResponseHeaders(200, -1);
         exchange.close();
      });
      server.start();
   }
}
