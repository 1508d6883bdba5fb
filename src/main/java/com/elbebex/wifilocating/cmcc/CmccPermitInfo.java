/*
 * Plain holder for one permit response's fields, filled by PermitCheckThread and read by the
 * message handler.
 */
package com.elbebex.wifilocating.cmcc;

final class CmccPermitInfo {
    String aurl;
    int flag;
    String nextOpen;
    int remain;
    int time;
    int total;

    CmccPermitInfo() {
    }
}
