/*
 * Builds an install-statistics report from command-line arguments and sends it once. A static
 * initializer fills an eleven-slot string table by cutting packed text into segments and passing
 * each through decode. main then uses those strings as two system property pairs and as the option
 * names it compares arguments against. Each recognized argument either sets the installed-event
 * flag or appends an app type on one InstallStats instance, which is sent after all arguments are
 * read.
 */
package com.calnobex.commons.installstats;

import com.calnobex.commons.application.modules.stat.InstallStats;
import com.calnobex.commons.application.modules.stat.data.StatAppType;

import java.util.Arrays;
import java.util.Properties;

public class WinInstallStats {
   private static final String[] STRINGS;
   public static int installFlag;
   public static int flagA;

   static {
      // Prefilling keeps any slot the loop never reaches non-null, so the later put and equals
      // calls never receive null.
      String[] strings = new String[11];
      Arrays.fill(strings, "");
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int segmentLength = 10;
      int pos = -1;
      boolean secondPart = false;

      // Each packed string holds length-prefixed segments; the first segment length is implicit.
      while (packedLength > 0) {
         // pos starts at -1 so the first segment begins at index 0; afterwards pos rests on a
         // length character and this step skips it. Example: with length 10 the segment covers 0
         // to 9, the next length is read at 10, and the next segment starts at 11.
         pos++;
         String segment = packed.substring(pos, pos + segmentLength);
         strings[count++] = decode(segment);
         pos += segmentLength;
         if (pos < packedLength) {
            segmentLength = packed.charAt(pos);
            continue;
         }

         // Only two packed texts exist; after the second is used up the loop ends.
         if (secondPart) {
            break;
         }

         secondPart = true;
         packed = "";
         packedLength = packed.length();
         segmentLength = 11;
         pos = -1;
      }

      STRINGS = strings;
   }

   /**
    * Each character is XORed with one of seven keys picked by its index modulo 7, cycling along
    * the segment; the result is interned so equal strings share one instance.
    */
   private static String decode(String segment) {
      char[] chars = segment.toCharArray();
      int i = 0;
      do {
         int key;
         switch (i % 7) {
         case 0:
            key = 119;
            break;
         case 1:
            key = 16;
            break;
         case 2:
            key = 47;
            break;
         case 3:
            key = 79;
            break;
         case 4:
            key = 96;
            break;
         case 5:
            key = 120;
            break;
         default:
            key = 69;
            break;
         }
         chars[i] ^= key;
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }

   public static void main(String[] args) {
      Properties properties = System.getProperties();
      // Both properties are set before InstallStats is constructed or sent.
      properties.put(STRINGS[7], STRINGS[4]);
      properties.put(STRINGS[9], STRINGS[1]);
      InstallStats stats = new InstallStats();

      for (String arg : args) {
         // string switch over the encrypted option names
         int option = -1;
         // The hash only narrows the candidates; equals confirms the match because different
         // strings can share a hash. An unmatched argument leaves option at -1, which the next
         // switch ignores.
         switch (arg.hashCode()) {
         case -1220343602:
            if (arg.equals(STRINGS[2])) {
               option = 0;
            }
            break;
         case -878769323:
            if (arg.equals(STRINGS[0])) {
               option = 1;
            }
            break;
         case 1422050:
            if (arg.equals(STRINGS[6])) {
               option = 2;
            }
            break;
         case 1415695:
            if (arg.equals(STRINGS[3])) {
               option = 3;
            }
            break;
         case 1422608:
            if (arg.equals(STRINGS[5])) {
               option = 4;
            }
            break;
         case 1426266:
            if (arg.equals(STRINGS[10])) {
               option = 5;
            }
            break;
         case 1406116:
            if (arg.equals(STRINGS[8])) {
               option = 6;
            }
            break;
         }

         switch (option) {
         case 0:
            // These two options call the same setter, so whichever appears last in args supplies
            // the final call.
            stats.setInstalledEvent(true);
            break;
         case 1:
            stats.setInstalledEvent(false);
            break;
         case 2:
            stats.appendAppType(StatAppType.RT);
            break;
         case 3:
            stats.appendAppType(StatAppType.LA);
            break;
         case 4:
            stats.appendAppType(StatAppType.SG);
            break;
         case 5:
            stats.appendAppType(StatAppType.WA);
            break;
         case 6:
            stats.appendAppType(StatAppType.BB);
            break;
         }
      }

      // Any Throwable from sending is printed instead of propagated, so main still returns
      // normally.
      try {
         stats.makeAndSend();
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }
}
