/*
 * Gathers an install-or-uninstall flag and a list of app types, then posts them as one text report
 * over HTTP. Set the flag and append types before makeAndSend; the flag starts false, so an
 * instance whose flag is never set reports an uninstall.
 */
package com.calnobex.commons.application.modules.stat;

import com.calnobex.commons.application.modules.stat.data.StatAppType;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class InstallStats {
   private boolean installedEvent;
   private final List<StatAppType> appTypes = new ArrayList<StatAppType>();

   public void setInstalledEvent(boolean installedEvent) {
      this.installedEvent = installedEvent;
   }

   public void appendAppType(StatAppType appType) {
      appTypes.add(appType);
   }

   // Posts "event=install&apps=RT,WA" to the statistics server named by the system property installstats.url.
   public void makeAndSend() throws IOException {
      StringBuilder report = new StringBuilder(installedEvent ? "event=install&apps=" : "event=uninstall&apps=");
      for (int i = 0; i < appTypes.size(); i++) {
         // Commas go only between names: RT then WA gives RT,WA, and an empty list leaves apps=
         // empty.
         report.append(i > 0 ? "," : "").append(appTypes.get(i).name());
      }
      String url = System.getProperty("installstats.url");
      if (url == null) {
         throw new IOException("installstats.url is not set");
      }
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      OutputStream out = connection.getOutputStream();
      try {
         out.write(report.toString().getBytes(StandardCharsets.UTF_8));
      } finally {
         // Closing here finishes the body before the response code is read.
         out.close();
      }
      int code = connection.getResponseCode();
      // Any status but 200, even another 2xx, becomes an IOException.
      if (code != 200) {
         throw new IOException("statistics server answered " + code);
      }
   }
}
