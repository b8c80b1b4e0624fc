/*
 * Constants whose names InstallStats writes verbatim into each report.
 */
package com.calnobex.commons.application.modules.stat.data;

public enum StatAppType {
   RT, LA, SG, WA, BB
}
