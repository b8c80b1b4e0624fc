/*
 * Tests InstallStats against an in-process HTTP server on a loopback address that stores the first
 * line of each request body and answers with the status field. Each test gets a fresh server on a
 * free port, published through the installstats.url property, which is cleared afterwards.
 */
package com.calnobex.commons.installstats;

import com.calnobex.commons.application.modules.stat.InstallStats;
import com.calnobex.commons.application.modules.stat.data.StatAppType;
import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

public class InstallStatsTest {
   /**
    * Volatile because the handler writes it on a server thread; it is set before the answer goes
    * out, so it is ready once makeAndSend returns.
    */
   private volatile String report;
   private volatile int status = 200;
   private HttpServer server;

   @Before
   public void startServer() throws IOException {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      server.createContext("/", exchange -> {
         report = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine();
         exchange.sendResponseHeaders(status, -1);
         exchange.close();
      });
      server.start();
      System.setProperty("installstats.url", "http://localhost:" + server.getAddress().getPort() + "/");
   }

   @After
   public void stopServer() {
      server.stop(0);
      System.clearProperty("installstats.url");
   }

   @Test
   public void installReportWithTwoAppTypesArrives() throws IOException {
      InstallStats stats = new InstallStats();
      stats.setInstalledEvent(true);
      stats.appendAppType(StatAppType.RT);
      stats.appendAppType(StatAppType.WA);
      stats.makeAndSend();
      assertEquals("event=install&apps=RT,WA", report);
   }

   @Test(expected = IOException.class)
   public void errorAnswerThrows() throws IOException {
      // Set before sending so the handler answers 500.
      status = 500;
      new InstallStats().makeAndSend();
   }

   @Test
   public void mainSendsUninstallReportForUnknownArgument() {
      // Expects an unknown argument to end in an empty uninstall report.
      WinInstallStats.main(new String[] {"-x"});
      assertEquals("event=uninstall&apps=", report);
   }
}
