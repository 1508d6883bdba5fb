/*
 * Plain holder for one account-fetch result, filled field by field from the server JSON.
 */
package com.prileno.wifilocating.chinanet;

final class ChinaNetAccountInfo {
    int total;
    int remain;
    String account;
    String password;
    String authUrl;
    String nextOpenTime;
    int flag;
}
