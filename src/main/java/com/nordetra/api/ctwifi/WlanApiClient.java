/*
 * Talks to a remote WLAN service and provides static helpers. queryBalance posts a signed JSON
 * request built by buildBalanceRequest and scales the balance it gets back. checkLicense sends a
 * GET-style query with device headers and returns the server's result code. One requester with 40
 * s timeouts serves both calls. The static helpers parse key/value strings, URL-decode text, and
 * read interface byte counters from /proc/net/dev.
 */
package com.nordetra.api.ctwifi;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import com.prileno.wifilocating.adwords.RemoteCalls;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class WlanApiClient
{
  HttpRequester requester = null;
  
  WlanApiClient()
  {
    this.requester = new HttpRequester(null, 40000, 40000);
  }
  
  public static long getTrafficBytes()
  {
    long[] traffic = readTrafficCounters();
    // Sum of received and transmitted bytes for the last wlan/eth line read; 0 if the file could
    // not be read.
    return traffic[0] + traffic[1];
  }
  
  /**
   * Null text gives null. StringTokenizer treats every character of separator as a delimiter. A
   * NoSuchMethodException is thrown if either class lacks a String constructor.
   */
  public static <K, V> Map<K, V> parseParams(String text, String separator, String assignment, Class<K> keyClass, Class<V> valueClass, V defaultValue, boolean decode, boolean reserved) throws NoSuchMethodException{
    Map<K, V> params = null;
    StringTokenizer st;
    
    if (text == null){
      params = null;
    }else{
      params = new LinkedHashMap<K, V>();
  
      Constructor<K> keyConstructor = null;
      Constructor<V> valueConstructor = null;
  
      keyConstructor = keyClass.getConstructor(new Class<?>[] { String.class });
      valueConstructor = valueClass.getConstructor(new Class<?>[] { String.class });
      st = new StringTokenizer(text, separator);

      while (st.hasMoreTokens()){

        String str = st.nextToken();


        int i = str.indexOf(assignment);
        String pkey = null;
        String pval = null;
          // A token with no assignment, or one that starts with it, becomes a key mapped to
          // defaultValue. For example "a=1&b" with "&" and "=" gives {a="1", b=defaultValue}.
          if (i > 0){
            pkey = str.substring(0, i);
          }
          else{
            pkey = str;
          }
          if (i > 0){
            pval = str.substring(i + assignment.length());
          }
          else{
            pval = null;
          }
          // This runs outside the try, so a malformed escape from urlDecode leaves the method as
          // an exception.
          if (decode){
            pkey = urlDecode(pkey);
            pval = urlDecode(pval);
          }
  
          try
          {
            // A later duplicate key replaces the earlier value and keeps its first position. A
            // constructor failure silently drops just that entry.
            params.put(keyConstructor.newInstance(new Object[] { pkey }), (pval == null ? defaultValue : valueConstructor.newInstance(new Object[] { pval })));
          }
          catch (Exception e)
          {}
    
        }
    }

    return params;

  }
  
  static HttpEntity buildBalanceRequest(String cardnumber){
    JSONObject requestObj = new JSONObject();
    String partner = "YOUR_PARTNER_ID";
    // The signed text is "partner=…&cardnumber=…&key=…". If signing throws, sign keeps this
    // unsigned text.
    StringBuffer key = new StringBuffer();
    key.append("partner=").append("YOUR_PARTNER_ID").append("&");
    key.append("cardnumber=").append(cardnumber).append("&");
    key.append("key=").append("YOUR_SIGN_KEY");
    String sign = key.toString();
    try
    {
      sign = SignUtil.sign(sign).toLowerCase();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      requestObj.put("cardnumber", cardnumber);
      // The timestamp is the epoch in milliseconds, sent as a string.
      requestObj.put("timestamp", "" + System.currentTimeMillis());
      requestObj.put("partner", partner);
      requestObj.put("sign", sign);
      requestObj.put("op", "get.Balance");
      
      return new StringEntity(requestObj.toString(),"utf_8");
    }
    catch (JSONException e1)
    {
      e1.printStackTrace();
      return null;
    }
    catch (UnsupportedEncodingException e2) {
      e2.printStackTrace();
    }
    return null;
  }
  
  // Received and transmitted bytes (columns 1 and 9) of the wlan/eth lines in /proc/net/dev.
  private static long[] readTrafficCounters()
  {
    long[] traffic = new long[2];
    FileInputStream is = null;
    BufferedReader reader = null;
    try
    {
      is = new FileInputStream("/proc/net/dev");
      reader = new BufferedReader(new InputStreamReader(is));
      String line;

      while ((line = reader.readLine()) != null)
      {
        // The two values go to the fields at positions 0 and 8 after the colon, counting only
        // non-empty fields. So "wlan0: 1234 10 0 0 0 0 0 0 5678" gives [1234, 5678]. A later
        // matching line overwrites an earlier one.
        if ((line.contains("wlan")) || (line.contains("eth")))
        {
          String[] fields = line.split(":");
          if (fields.length == 2)
          {
            String[] nums = fields[1].split(" ");
            int j = 0;
            for (int k = 0; k < nums.length; k++)
            {
              if (nums[k].length() <= 0)
                continue;
              if (j == 0)
              {
                traffic[0] = Long.parseLong(nums[k]);
              }
              else if (j == 8)
              {
                traffic[1] = Long.parseLong(nums[k]);
              }
              j++;
            }
          }
          else
          {
            // A matching line that does not split into exactly two parts on ':' stops the whole
            // scan.
            break;
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally {
      if (is != null)
        try { is.close();
        } catch (IOException e) {
        } 
      if (reader != null)
        try { reader.close();
        } catch (IOException e) {
        } 
    }
    return traffic;
  }
  
  public static String urlDecode(String s)
  {
    if (s != null)
    {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < s.length(); i++) {
        char ch = s.charAt(i);
        if (ch != '%')
        {
          sb.append(ch);
        }
        else
        {
          // Each %XX becomes one char with that code: "a%20b" gives "a b", and "%C3%A9" gives two
          // chars. '+' is left as is. A '%' with fewer than two characters after it throws.
          char ch1 = (char)Integer.valueOf(s.substring(i + 1, i + 3), 16).intValue();
          sb.append(ch1);
          i += 2;
        }
      }
      return sb.toString();
    }
    return null;
  }
  
  public int queryBalance(String cardNumber)
  {
    String api_url = RemoteCalls.serverUrl() + "wlanapi/WlanSignServer.fcgi";
    try
    {
      HttpRequester.HttpResponse response = this.requester.request(HttpRequester.METHOD_POST, api_url, null,buildBalanceRequest(cardNumber), false);
      if (response != null)
      {
        String body = response.getBody();
        JSONObject retObj = new JSONObject(body);
        int result = retObj.optInt("result");
        if (result == 0)
        {
          int balance = retObj.optInt("balance");
        
          // A result of 0 with a non-negative balance returns balance × 1000, so 5 gives 5000.
          // Anything else gives -1.
          if ( balance >= 0)return( balance*1000);
        }
      }
    }
    
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public int checkLicense(String licenseKey,String clientId)
  {
    int code = -1;
    try
    {
      Log.i("WIFISDK","licenece key:"+(licenseKey == null ? null : "***"));
      // A null or empty key makes no request and returns -1.
      if ((licenseKey != null) && (licenseKey.length() != 0)){
          ArrayList<Header> headers = new ArrayList<Header>();
          headers.add(new BasicHeader("VERSION", "1.5"));
          headers.add(new BasicHeader("CLIENTID", clientId));
          headers.add(new BasicHeader("OSVERSION", Build.VERSION.SDK));
          headers.add(new BasicHeader("MANUFACTURER", Build.MANUFACTURER));
          headers.add(new BasicHeader("MODEL", Build.MODEL));
          headers.add(new BasicHeader("versiontype", "AW_WiFi"));

          Date now = new Date();
          String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(now);
          JSONObject json2str = new JSONObject();
          json2str.put("key", licenseKey);
          json2str.put("timestamp", timestamp);
          json2str.put("v", "1.1");

          // The query carries the method, a 14-digit local timestamp, a version and the key
          // appended as is. The headers carry the client id and build details.
          StringBuilder data = new StringBuilder(RemoteCalls.serverUrl() + "wlanapi/client?");
          data.append("method=sdk.check").append("&timestamp=").append(timestamp).append("&v=1.1").append("&key=").append(licenseKey);

          HttpRequester.HttpResponse response = this.requester.request(2, data.toString(), headers, null, false);
          String body = response.getBody();
          JSONObject retObj = new JSONObject(body);
          // A missing "result" field or any parse or network exception leaves the method returning
          // -1.
          code = retObj.getInt("result");
        try {
        Log.i("test","check:"+code);
        } catch (Exception e) {
        }
      }
    }
    catch (Exception e) {
    }
    return code;
  }
}
