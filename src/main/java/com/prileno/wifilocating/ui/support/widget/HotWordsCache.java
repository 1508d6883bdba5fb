/*
 * Caches widget hot words in SharedPreferences as three parallel strings joined by ",," (words,
 * #RRGGBB colors, URLs) and lays them out into pixel-width lines for a home-screen widget. Words
 * come from a remote query that fetchHotWords saves into a language-specific prefs file, or from a
 * string-array resource, which seedDefaultWords stores and getCachedWords falls back to. The
 * refresh methods read that cache, measure each word with a shared Paint, and fill one or two
 * lines with layoutLines and then fillRemainingWords. They save the chosen lines and their
 * rotation state (curbeg, nextbeg, exclude) into a per-widget prefs file, which the load methods
 * read back. All state is static: appContext, the Paint and the screen metrics are filled lazily
 * on first use, and the stored request time and the retry flags decide when a background thread
 * fetches again.
 */
package com.prileno.wifilocating.ui.support.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.AdWordsLoader;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.adwords.RemoteApi;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.DensityUtils;
import com.prileno.wifilocating.util.LocaleUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热点词获取工具类
 */
public final class HotWordsCache {

    /**
     * Builds the fallback triple from the resource array: index 0 holds the words, 1 the colors
     * and 2 the URLs, all the same length as the array. Every color is "#404040" and each URL is
     * the UTF-8 URL-encoded word, so "a b" becomes "a+b".
     */
    private static ArrayList<String[]> getDefaultWords(final Context context) {
        final String[] hotwords = context.getResources().getStringArray(R.array.appwidget_hotwords);
        final int size = hotwords.length;
        final String[] colors = new String[size];
        final String[] urls = new String[size];
        Arrays.fill(colors, "#404040");
        for (int i = 0; i < size; i++) {
            String encodeWord = "";
            try {
                // If encoding throws, that word's URL stays empty while its word and color are
                // kept, so the three arrays stay the same length.
                encodeWord = URLEncoder.encode(hotwords[i], "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            urls[i] = "" + encodeWord;
        }

        final ArrayList<String[]> words = new ArrayList<String[]>();
        words.add(0, hotwords);
        words.add(1, colors);
        words.add(2, urls);
        return words;
    }

    /**
     * Lazily fills the shared appContext from the application singleton; each method here that
     * reads preferences or resources through appContext calls this first, so callers need not pass
     * a Context.
     */
    static void initContext() {
        if (null == appContext) {
            appContext = (GlobalApplication.getInstance()).getApplicationContext();
        }
    }

    private static String getPrefName() {
        // The "cn" language code selects the default prefs file and every other code selects the
        // "_en" file, so cached words are kept apart per language; after a language switch the
        // other file may be empty, and readers then fall back to defaults.
        return LocaleUtils.getLanguageCode().equalsIgnoreCase("cn") ? PREF_NAME : PREF_NAME_EN;
    }

    /**
     * 距离上次请求四小时以上、或者没取过, 都需要重新取
     */
    static boolean isRequestDue() {
        initContext();

        // Whole seconds cast to int, the same unit recordRequestTime stores, so the difference
        // compares directly with TIME_INTERVAL (14,400 s).
        final int nowSeconds = (int) (System.currentTimeMillis() / 1000);

        try {
            final SharedPreferences sp = appContext.getSharedPreferences(REQUEST_TIME_SP_NAME, Context.MODE_PRIVATE);
            if (null == sp) {
                return true;
            }
            // A missing key reads 0, so the first call sees a huge gap and is due; with now =
            // 1,000,000 and last = 990,000 the gap is 10,000 < 14,400, so it returns false.
            int lastSeconds = sp.getInt("requesttime", 0);

            if (nowSeconds - lastSeconds < TIME_INTERVAL) {
                return false;
            }
        } catch (Exception ignored) {
        }

        // Reached when the interval has passed, and also when reading the prefs threw, which errs
        // toward fetching again.
        return true;
    }

    /** 记录修改请求时间 */
    static void recordRequestTime() {
        initContext();
        try {
            final SharedPreferences sp = appContext.getSharedPreferences(REQUEST_TIME_SP_NAME, Context.MODE_PRIVATE);
            if (null != sp) {
                final SharedPreferences.Editor editor = sp.edit();
                // Stored in the same int-seconds form that isRequestDue subtracts from.
                int nowSeconds = (int) (System.currentTimeMillis() / 1000);
                editor.putInt("requesttime", nowSeconds);
                // commit writes synchronously on the calling thread (a background thread when
                // called from the fetch threads); its result is ignored.
                editor.commit();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 没有可用的热词时重新请求, 同步线程只会启动一次
     */
    private static void retryRequest() {
        // The pending flag flips on each call: a call that finds it false sets it and may start a
        // sync, and the next call only clears it. Once retryScheduled is true this method starts
        // no further thread, even when pending is set again.
        if (retryPending) {
            retryPending = false;
        }
        else {
            retryPending = true;
            if (!retryScheduled) {
                retryScheduled = true;
                initContext();
                // startSyncThread builds a Handler on the calling thread, so this path needs a
                // thread with a Looper; the no-argument Handler constructor throws otherwise.
                startSyncThread(appContext);
            }
        }
    }

    /**
     * 如果从来未取过，则使用默认数据
     */
    public static void seedDefaultWords(final Context context) {
        // Writes the resource words only when the stored word list is absent or empty, so a list
        // already saved by fetchHotWords is left unchanged.
        final SharedPreferences sp = (context.getApplicationContext()).getSharedPreferences(getPrefName(),
                Context.MODE_PRIVATE);
        if (sp != null) {
            String s = sp.getString(WORDS_PREF, "");

            if (TextUtils.isEmpty(s)) {
                final String[] words = context.getResources().getStringArray(R.array.appwidget_hotwords);

                final StringBuilder chsBuf = new StringBuilder();
                final StringBuilder colBuf = new StringBuilder();
                final StringBuilder urlBuf = new StringBuilder();
                for (int i = 0, isize = words.length; i < isize; i++) {
                    final String word = words[i];
                    // Empty resource entries add nothing to any of the three buffers.
                    if (!TextUtils.isEmpty(word)) {
                        try {
                            final String url = URLEncoder.encode(word, "UTF-8");
                            if (i > 0) {
                                chsBuf.append(TOKEN);
                                colBuf.append(TOKEN);
                                urlBuf.append(TOKEN);
                            }
                            chsBuf.append(word);
                            colBuf.append("#404040");
                            urlBuf.append("" + url);
                        }
                        catch (final UnsupportedEncodingException ignored) {
                        }
                    }
                }
                final SharedPreferences.Editor editor = sp.edit();
                editor.putString(WORDS_PREF, chsBuf.toString());
                editor.putString("ColorList", colBuf.toString());
                editor.putString("UrlList", urlBuf.toString());
                editor.commit();
                // Set only when defaults were written in this call.
                seeded = true;
            }
        }
    }

    /** 后台线程同步热词, 之后更新widget */
    public static void startSyncThread(final Context context) {
        // The Handler is bound to the caller's Looper, so the widget update that the thread posts
        // later runs back on the calling thread rather than on the worker.
        final Handler handler = new Handler();
        Thread thread = new SyncHotWordsThread(handler, context);
        thread.start();
    }

    /** 后台线程按时间间隔请求热词, 成功后更新widget */
    public static void startRequestThread(final Context context) {
        // Same Handler arrangement as startSyncThread; this thread checks the four-hour interval
        // before fetching.
        final Handler handler = new Handler();
        Thread thread = new RequestHotWordsThread(handler, context);
        thread.start();
    }

    /** 请求热词并保存到本地文件 */
    public static boolean fetchHotWords() {
        // Blocks on a network call, so it runs on the worker threads. The result stays true only
        // when the response is a success, the list has at least one entry with both a title and a
        // URL, and a prefs file was obtained for the write.
        boolean ret = true;

        initContext();

        final HashMap<String, String> params = new HashMap<String, String>();
        // Request parameter that selects the hot-word query on the remote API.
        params.put("pid", "qryhotword");
        JSONObject response = RemoteApi.request(RemoteCalls.apiUrl(), params);
        if (RemoteCalls.isSuccess(response)) {
            final JSONArray list = response.optJSONArray("list");
            // A missing or empty "list" counts as failure and leaves the stored words untouched.
            if ((list != null) && (list.length() > 0)) {
                JSONObject item = null;
                final StringBuilder chsBuf = new StringBuilder();
                final StringBuilder urlBuf = new StringBuilder();
                final StringBuilder colBuf = new StringBuilder();
                final int size = list.length();
                boolean needSeparator = false;
                for (int i = 0; i < size; i++) {
                    // Entries that are not JSON objects are skipped.
                    item = list.optJSONObject(i);
                    if (null == item) {
                        continue;
                    }
                    final String word = item.optString("title");
                    final String url = item.optString("url");
                    String color = item.optString("color");
                    // Entries lacking a title or a URL are dropped from all three buffers
                    // together, which keeps the lists index-aligned.
                    if (!TextUtils.isEmpty(word) && !TextUtils.isEmpty(url)) {
                        if (TextUtils.isEmpty(color)) {
                            color = "#404040";
                        }
                        else if (!color.matches("#[0-9a-fA-F]{6}")) {
                            color = "#404040";
                        }

                        // needSeparator puts TOKEN only between kept entries, so no leading or trailing
                        // separator appears.
                        if (needSeparator) {
                            chsBuf.append(TOKEN);
                            urlBuf.append(TOKEN);
                            colBuf.append(TOKEN);
                        }
                        else {
                            needSeparator = true;
                        }
                        chsBuf.append(word);
                        urlBuf.append(url);
                        colBuf.append(color);
                    }
                }
                // If every entry was dropped, it returns false here, before the ad fetch below,
                // and the existing cache is kept.
                if (TextUtils.isEmpty(chsBuf.toString())) {
                    return false;
                }
                // Overwrites the three lists in the prefs file for the current language.
                final SharedPreferences sp = (appContext.getApplicationContext()).getSharedPreferences(
                        getPrefName(), Context.MODE_PRIVATE);
                if (sp != null) {
                    final SharedPreferences.Editor editor = sp.edit();
                    editor.putString(WORDS_PREF, chsBuf.toString());
                    editor.putString("UrlList", urlBuf.toString());
                    editor.putString("ColorList", colBuf.toString());
                    editor.commit();
                }
                else {
                    ret = false;
                }
            }
            else {
                ret = false;
            }
        }
        else {
            ret = false;
        }

        //取广告
        final AdWordsLoader loader = new AdWordsLoader();
        // Ad words are fetched on each path that reaches here, whether or not the hot words
        // succeeded.
        loader.fetchAdWords();

        return ret;
    }

    /** 获取请求参数 */
    public static String buildRequestParams() {
        // Returns a query fragment that begins with "&", so it is meant to follow a URL that
        // already has parameters; "a" is fixed at "0001" and "l" carries the current language
        // code.
        final GlobalApplication application = GlobalApplication.getInstance();
        final AppPreferences appPreferences = application.getAppPreferences();
        return "&a=" + "0001" + "&v=" + application.getVersionName() + "&c=" + application.getChannelId()
                + "&d=" + appPreferences.getDhid() + "&u=" + appPreferences.getUhid() + "&l="
                + LocaleUtils.getLanguageCode();
    }

    /**
     * Returns [words, colors, urls] from the current language's prefs file; an empty word list, a
     * word/color count mismatch or any exception yields the resource defaults, so the result is
     * not null.
     */
    public static ArrayList<String[]> getCachedWords() {
        initContext();
        ArrayList<String[]> retWords;
        try {
            final SharedPreferences sp = (appContext.getApplicationContext()).getSharedPreferences(getPrefName(),
                    Context.MODE_PRIVATE);
            if (sp != null) {
                String wrdsString = sp.getString(WORDS_PREF, "");
                final String urlString = sp.getString("UrlList", "");
                final String colorString = sp.getString("ColorList", "");

                if (TextUtils.isEmpty(wrdsString)) {
                    return getDefaultWords(appContext);
                }

                // TOKEN is used as a regex, and ",," has no special characters, so it matches
                // literally; String.split also drops trailing empty pieces.
                final String[] words = wrdsString.split(TOKEN);
                final String[] urls = urlString.split(TOKEN);
                final String[] colors = colorString.split(TOKEN);

                // When the word and color counts differ, the cache is ignored and defaults are
                // returned.
                if ((words.length > 0) && (words.length == colors.length)) {
                    retWords = new ArrayList<String[]>();
                    retWords.add(0, words);
                    retWords.add(1, colors);
                    retWords.add(2, urls);
                    return retWords;
                }
            }
        } catch (final Exception ignored) {
        }

        return getDefaultWords(appContext);
    }

    //====================================== layoutLines ======================================

    /**
     * return: null -- 没有词
     */
    private static ArrayList<ArrayList<String>> layoutLines(final int totalWords, final int totalWidth,
            final String[] wordArr, final String[] colArr, final String[] urlArr, final int startIndex,
            final HashMap<String, Object> retVals) {
        // Returns null for an empty list. Otherwise it packs up to totalWords words into one line
        // of totalWidth pixels, starting at startIndex and wrapping. It stops at the first word
        // that does not fit, leaving shorter later words to fillRemainingWords, and stores the
        // used width under "linelen" in retVals.
        if (wordArr == null || wordArr.length <= 0) {
            return null;
        }

        final ArrayList<ArrayList<String>> retLines = new ArrayList<ArrayList<String>>();
        final ArrayList<String> chsLine = new ArrayList<String>();
        final ArrayList<String> colLine = new ArrayList<String>();
        final ArrayList<String> urlLine = new ArrayList<String>();
        String word;
        int drawWidth = 0;
        int leftWidth = 0;
        int linelen = 0;
        final int wordCount = wordArr.length;
        for (int k = 0; k < totalWords; k++) {
            // Wraps around the list: with 5 words, startIndex = 3, k = 4 reads index 2.
            int index = (k + startIndex) % wordCount;
            word = wordArr[index];
            // Widths include the fixed per-word padding that measureTextWidth adds.
            drawWidth = measureTextWidth(word);

            //根据分辨率计算能装入的文字
            if (drawWidth >= (totalWidth - 2)) {
                //需要截断
                while (drawWidth >= (totalWidth - 2)) {
                    // Drops one character at a time until the word is narrower than totalWidth -
                    // 2; "…" is then appended and the word remeasured, and the fit checks below
                    // decide whether it is placed.
                    word = word.substring(0, word.length() - 1);
                    drawWidth = measureTextWidth(word);
                }
                word += CUT_OFF;
                drawWidth = measureTextWidth(word);
            }
            if (linelen>0) {
                //不是第一个
                leftWidth = linelen + drawWidth + lineDrawableWidth;
                if (leftWidth > totalWidth) {
                    //单行字不够
                    break;
                }
                linelen = leftWidth;
                chsLine.add(word);
                colLine.add(colArr[index]);
                urlLine.add(urlArr[index]);
            }
            else {
                //第一个
                leftWidth = totalWidth - linelen;
                if (drawWidth > leftWidth) {
                    //出现第一个字就够不上的情况要break
                    break;
                }
                linelen += drawWidth;
                chsLine.add(word);
                colLine.add(colArr[index]);
                urlLine.add(urlArr[index]);
            }
        }
        // Stored boxed; callers unbox it to continue filling from this width.
        retVals.put("linelen", linelen);

        retLines.add(0, chsLine);
        retLines.add(1, colLine);
        retLines.add(2, urlLine);

        return retLines;
    }

    /**
     * 从prevbeg开始到begidx为止, 补充未出现过且放得下的词
     */
    private static void fillRemainingWords(final int totalWords, final int totalWidth, final String[] wordArr,
            final String[] colArr, final String[] urlArr, final int prevbeg, final int begidx, final String previousFull,
            int linelen, final ArrayList<String> chsLine, final ArrayList<String> colLine, final ArrayList<String> urlLine, final HashMap<String, Object> retVals) {
        // Unlike layoutLines, it skips words that do not fit and keeps scanning forward from
        // prevbeg, wrapping, until the index equals begidx % wordCount or total words were added.
        // If prevbeg already lands on that index, nothing is added and "exappend" is empty.
        String word;
        int drawWidth;
        int leftWidth;
        final int wordCount = wordArr.length;
        int index;
        final int endIndex = begidx % wordCount;
        int total = totalWords;
        int position = prevbeg;
        final StringBuilder sb = new StringBuilder();
        // Wrapping the list in ",," makes the contains check match whole entries: ",,ab,,cd,,"
        // matches the word "cd" as ",,cd,," but not "c".
        final String full = ",," + previousFull + ",,";
        while (true) {
            index = position % wordCount;
            // Ends only when the index reaches endIndex; if no word fits or all are excluded the loop
            // still stops after at most one pass.
            if (index == endIndex) {
                break;
            }
            word = wordArr[index];
            // Words already shown on the previous line or collected in the exclude list are passed
            // over.
            if (full.contains(",," + word + ",,")) {
                position++;
                continue;
            }
            drawWidth = measureTextWidth(word);

            if (drawWidth >= (totalWidth - 2)) {
                while (drawWidth >= (totalWidth - 2)) {
                    word = word.substring(0, word.length() - 1);
                    drawWidth = measureTextWidth(word);
                }
                word += CUT_OFF;
                drawWidth = measureTextWidth(word);
            }
            if (linelen >0) {
                //不是第一个
                leftWidth = linelen + drawWidth + lineDrawableWidth;
                if (leftWidth > totalWidth) {
                    position++;
                    continue;
                }
                linelen = leftWidth;
                chsLine.add(word);
                // total counts the words still wanted; the loop ends once it reaches zero.
                total--; //可用的数量少1
                // Each added word is recorded as ",,word", so the result can be appended directly
                // to an exclude string in the same format.
                sb.append(",,");
                sb.append(word);
                colLine.add(colArr[index]);
                urlLine.add(urlArr[index]);
            }
            else {
                //第一个
                leftWidth = totalWidth - linelen;
                if (drawWidth > leftWidth) {
                    //出现第一个字就够不上的情况
                    position++;
                    continue;
                }
                linelen += drawWidth;
                chsLine.add(word);
                total--;
                sb.append(",,");
                sb.append(word);
                colLine.add(colArr[index]);
                urlLine.add(urlArr[index]);
            }
            if (total <= 0) {
                break;
            }
            position++;
        }
        // Callers add this string to the exclude list so these words are skipped in later
        // refreshes.
        retVals.put("exappend", sb.toString());
    }
    //====================================== layoutLines ======================================

    /**
     * 从文件中取热词
     */
    public static ArrayList<ArrayList<String[]>> loadWordsFromPrefs(final String prefName) {
        // Reads the single line that refreshSingleLine saved in prefName and returns [[words],
        // [colors], [urls]], each array wrapped as element 0 of its own list. It returns null when
        // the saved word list is empty or on any exception.
        ArrayList<ArrayList<String[]>> retWordsList = null;
        initContext();
        try {
            final SharedPreferences sp = (appContext.getApplicationContext())
                    .getSharedPreferences(prefName, Context.MODE_PRIVATE);
            if (sp != null) {
                String wrdsString = sp.getString(WORDS_PREF, "");
                final String colorString = sp.getString("ColorList", "");
                final String urlString = sp.getString("UrlList", "");

                if (!TextUtils.isEmpty(wrdsString)) {

                    final String[] words = wrdsString.split(TOKEN);

                    if (words.length > 0) {
                        retWordsList = new ArrayList<ArrayList<String[]>>();
                        final ArrayList<String[]> wordLines = new ArrayList<String[]>();
                        final ArrayList<String[]> colorLines = new ArrayList<String[]>();
                        final ArrayList<String[]> urlLines = new ArrayList<String[]>();
                        final String[] colors = colorString.split(TOKEN);
                        final String[] urls = urlString.split(TOKEN);
                        wordLines.add(0, words);
                        colorLines.add(0, colors);
                        urlLines.add(0, urls);
                        retWordsList.add(0, wordLines);
                        retWordsList.add(1, colorLines);
                        retWordsList.add(2, urlLines);
                    }
                }
            }
        }
        catch (final Exception ignored) {
        }
        return retWordsList;
    }

    private static int measureTextWidth(final String text) {
        initContext();
        Context context = appContext;
        // The Paint is created once and reused, so the text size is fixed by the metrics seen on
        // the first call.
        if (null == paint) {
            paint = new Paint();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Converts 14 sp to pixels with rounding: a scaledDensity of 2.0 gives 14 × 2.0 + 0.5
            // = 28.5, which truncates to 28.
            int fontSize = (int) (DEFAULT_FONT_SIZE * dm.scaledDensity + 0.5f);
            paint.setTextSize(fontSize);
        }
        int width = (int) paint.measureText(text);
        // Adds 16 dp of padding to every measurement, so even an empty string has a nonzero width.
        width += DensityUtils.dipToPx(appContext, DEFAULT_FONT_PADDING);
        return width;
    }

    private static void initScreenMetrics(final Context context) {
        // Runs only on the first call (screenWidth still -1); the width, cell count and divider
        // width found then are kept for the process.
        if (-1 == screenWidth) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            // Integer division: if 74 dp is 222 px on a 1080 px screen, maxCells is 4.
            maxCells = screenWidth / DensityUtils.dipToPx(context, CELL_WIDTH);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes only the drawable's bounds without allocating a bitmap, which is all that is
            // needed for its width.
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_line, opts);
            lineDrawableWidth = opts.outWidth;
        }
    }

    /**
     * @prefName:  上次保存的情况
     */
    public static void refreshSingleLine(final int totalWords, int cells, final String prefName) {
        // Chooses the next line of words for a single-line widget that is cells wide and saves the
        // line and its rotation state in prefName; each call advances the starting word, so the
        // widget cycles through the cache.
        initContext();
        initScreenMetrics(appContext);
        // Widgets wider than the screen's cell count are treated as full width.
        if (cells > maxCells) {
            cells = maxCells;
        }
        // The widget's share of the screen width minus 32 dp of margins: with cells 2, maxCells 4
        // and a 1080 px screen, this is 540 px minus 32 dp.
        final int lineWidth = (int) ((float) cells * (float) screenWidth / (float) maxCells)
                - DensityUtils.dipToPx(appContext, 16 + 16);
        int curbeg = 0;
        int nextbeg = 0;
        String prevFullWords = "";
        String exallwords = "";
        SharedPreferences sp = null;

        try {
            sp = (appContext.getApplicationContext()).getSharedPreferences(prefName, Context.MODE_PRIVATE);
            if (sp != null) {
                // curbeg is where the previous line started, nextbeg where this one starts, and
                // exclude holds words already used in the current cycle.
                curbeg = sp.getInt("curbeg", 0);
                nextbeg = sp.getInt("nextbeg", 0);
                prevFullWords = sp.getString(WORDS_PREF, "");
                exallwords = sp.getString("exclude", "");
            }
        } catch (final Exception ignored) {
            exallwords = "";
        }

        final ArrayList<String[]> words = getCachedWords();
        if (words != null && words.size() > 0) {
            final String[] wordArr = words.get(0);
            final String[] colArr = words.get(1);
            final String[] urlArr = words.get(2);

            if (wordArr != null && wordArr.length > 0) {

                HashMap<String, Object> retVals = new HashMap<String, Object>();
                // Not null here because wordArr was checked to be non-empty.
                ArrayList<ArrayList<String>> lines = layoutLines(totalWords, lineWidth, wordArr, colArr, urlArr, nextbeg, retVals);
                final ArrayList<String> chsLine = lines.get(0);
                final ArrayList<String> colLine = lines.get(1);
                final ArrayList<String> urlLine = lines.get(2);

                int linelen = (Integer) retVals.get("linelen");
                int wordscount1 = chsLine.size();
                String addexclude = "";
                // The straight run came up short, so later words are tried, skipping excluded and
                // previously shown words and stopping at curbeg. The scan starts at nextbeg + 2 ×
                // wordscount1: with nextbeg 3 and 2 words placed, it starts at index 7 (mod
                // count).
                if (wordscount1 < totalWords) {
                    fillRemainingWords(totalWords - wordscount1, lineWidth, wordArr, colArr, urlArr, nextbeg + wordscount1 + wordscount1,
                            curbeg, exallwords + ",," + prevFullWords, linelen,
                            chsLine, colLine, urlLine, retVals);
                    addexclude = String.valueOf(retVals.get("exappend"));
                }


                if (chsLine != null && chsLine.size() > 0) {
                    if (sp != null) {
                        final StringBuilder chs1Buf = new StringBuilder();
                        final StringBuilder col1Buf = new StringBuilder();
                        final StringBuilder url1Buf = new StringBuilder();

                        boolean needSeparator = false;
                        for (int k = 0, ksize = chsLine.size(); k < ksize; k++) {
                            if (needSeparator) {
                                chs1Buf.append(TOKEN);
                                col1Buf.append(TOKEN);
                                url1Buf.append(TOKEN);
                            }
                            else {
                                needSeparator = true;
                            }
                            chs1Buf.append(chsLine.get(k));
                            col1Buf.append(colLine.get(k));
                            url1Buf.append(urlLine.get(k));
                        }

                        final SharedPreferences.Editor editor1 = sp.edit();
                        final int wordCount = wordArr.length;
                        // curbeg becomes this line's start, and nextbeg moves past the
                        // straight-run words only, not the filled ones: with 10 words, nextbeg 8
                        // and 3 placed, curbeg is 8 and nextbeg is 1.
                        editor1.putInt("curbeg", nextbeg % wordCount);
                        editor1.putInt("nextbeg", (nextbeg + wordscount1) % wordCount);
                        editor1.putString(WORDS_PREF, chs1Buf.toString());
                        editor1.putString("ColorList", col1Buf.toString());
                        editor1.putString("UrlList", url1Buf.toString());
                        // When the run reaches or passes the end of the list, a cycle is complete
                        // and exclude is cleared (8 + 3 = 11 ≥ 10 in the example above); otherwise
                        // this call's filled words are added to it.
                        if ((nextbeg + wordscount1) >= wordCount) {
                            editor1.putString("exclude", "");
                        }
                        else {
                            editor1.putString("exclude", exallwords + addexclude);
                        }
                        editor1.commit();
                    }
                }
            }
            else {
                // With no words, a retry sync is requested and the saved line is left as it was.
                retryRequest();
            }
        }
        else {
            retryRequest();
            //单行词也不需要更新
        }
    }

    /**
     * @prefName:  上次保存的情况
     */
    public static void refreshDoubleLine(final int totalWords, int cells, final String prefName) {
        // Two-line version of refreshSingleLine: the second line's straight run starts just after
        // the first's, and the lines are saved as fline/fcolor/furl and sline/scolor/surl in
        // prefName.
        initContext();
        initScreenMetrics(appContext);
        if (cells > maxCells) {
            cells = maxCells;
        }
        final int lineWidth = (int) ((float) cells * (float) screenWidth / (float) maxCells)
                - DensityUtils.dipToPx(appContext, 16 + 16);
        int curbeg = 0;
        int nextbeg = 0;
        String fchsString = "";
        String schsString = "";
        String exallwords = "";
        SharedPreferences sp = null;

        try {
            sp = (appContext.getApplicationContext()).getSharedPreferences(prefName, Context.MODE_PRIVATE);
            if (sp != null) {
                curbeg = sp.getInt("curbeg", 0);
                nextbeg = sp.getInt("nextbeg", 0);
                fchsString = sp.getString("fline", "");
                schsString = sp.getString("sline", "");
                exallwords = sp.getString("exclude", "");
            }
        } catch (final Exception ignored) {
            exallwords = "";
        }

        final ArrayList<String[]> words = getCachedWords();
        if (words != null && words.size() > 0) {
            final String[] wordArr = words.get(0);
            final String[] colArr = words.get(1);
            final String[] urlArr = words.get(2);

            if (wordArr != null && wordArr.length > 0) {
                HashMap<String, Object> retVals = new HashMap<String, Object>();
                ArrayList<ArrayList<String>> lines = layoutLines(totalWords, lineWidth, wordArr, colArr, urlArr, nextbeg, retVals);
                final ArrayList<String> chsLine = lines.get(0);
                final ArrayList<String> colLine = lines.get(1);
                final ArrayList<String> urlLine = lines.get(2);

                int linelen = (Integer) retVals.get("linelen");
                int wordscount1 = chsLine.size();

                retVals = new HashMap<String, Object>();
                // Starts where the first line's run ended, so the two straight runs do not
                // overlap.
                ArrayList<ArrayList<String>> lines2 = layoutLines(totalWords, lineWidth, wordArr, colArr, urlArr, nextbeg + wordscount1, retVals);
                final ArrayList<String> chsLine2 = lines2.get(0);
                final ArrayList<String> colLine2 = lines2.get(1);
                final ArrayList<String> urlLine2 = lines2.get(2);

                int linelen2 = (Integer) retVals.get("linelen");
                int wordscount2 = chsLine2.size();

                int longNow = wordscount1 + wordscount2;
                // Both previously shown lines are excluded from the fill below.
                String alls1s2 = fchsString + ",," + schsString;
                // The fill scan begins at nextbeg + 3 × (words placed on both lines): with nextbeg
                // 2 and 3 + 2 words, it starts at 17 (mod count).
                int fillStart = nextbeg + longNow * 3;

                String exappend1 = "";
                if (wordscount1 < totalWords) {
                    HashMap<String, Object> hm1 = new HashMap<String, Object>();
                    fillRemainingWords(totalWords - wordscount1, lineWidth, wordArr, colArr, urlArr, fillStart,
                            curbeg, exallwords + ",," + alls1s2, linelen,
                            chsLine, colLine, urlLine, hm1);
                    exappend1 = String.valueOf(hm1.get("exappend"));
                }

                if (wordscount2 < totalWords) {
                    HashMap<String, Object> hm2 = new HashMap<String, Object>();
                    // Same start as the first fill, but words the first fill just added are also
                    // excluded, so line two does not repeat them.
                    fillRemainingWords(totalWords - wordscount2, lineWidth, wordArr, colArr, urlArr, fillStart,
                            curbeg, exallwords + ",," + alls1s2 + ",," + exappend1, linelen2,
                            chsLine2, colLine2, urlLine2, hm2);
                    String exappend2 = String.valueOf(hm2.get("exappend"));

                    if (!TextUtils.isEmpty(exappend2)) {
                        exappend1 = exappend1 + exappend2;
                    }
                }

                // Both lines are written even if one is empty; loadTwoLineWordsFromPrefs then
                // returns null for that saved state.
                if (sp != null) {
                    final StringBuilder chs1Buf = new StringBuilder();
                    final StringBuilder col1Buf = new StringBuilder();
                    final StringBuilder url1Buf = new StringBuilder();
                    final StringBuilder chs2Buf = new StringBuilder();
                    final StringBuilder col2Buf = new StringBuilder();
                    final StringBuilder url2Buf = new StringBuilder();

                    boolean needSeparator = false;
                    for (int k = 0, ksize = chsLine.size(); k < ksize; k++) {
                        if (needSeparator) {
                            chs1Buf.append(TOKEN);
                            col1Buf.append(TOKEN);
                            url1Buf.append(TOKEN);
                        }
                        else {
                            needSeparator = true;
                        }
                        chs1Buf.append(chsLine.get(k));
                        col1Buf.append(colLine.get(k));
                        url1Buf.append(urlLine.get(k));
                    }
                    needSeparator = false;
                    for (int k = 0, ksize = chsLine2.size(); k < ksize; k++) {
                        if (needSeparator) {
                            chs2Buf.append(TOKEN);
                            col2Buf.append(TOKEN);
                            url2Buf.append(TOKEN);
                        }
                        else {
                            needSeparator = true;
                        }
                        chs2Buf.append(chsLine2.get(k));
                        col2Buf.append(colLine2.get(k));
                        url2Buf.append(urlLine2.get(k));
                    }

                    final SharedPreferences.Editor editor1 = sp.edit();
                    final int wordCount = wordArr.length;
                    editor1.putInt("curbeg", nextbeg % wordCount);
                    // nextbeg advances past the straight runs of both lines, wrapped by the word
                    // count.
                    editor1.putInt("nextbeg", (nextbeg + wordscount1 + wordscount2) % wordCount);
                    editor1.putString("fline", chs1Buf.toString());
                    editor1.putString("fcolor", col1Buf.toString());
                    editor1.putString("furl", url1Buf.toString());
                    editor1.putString("sline", chs2Buf.toString());
                    editor1.putString("scolor", col2Buf.toString());
                    editor1.putString("surl", url2Buf.toString());
                    // As in the single-line case, completing a pass through the list clears
                    // exclude; otherwise words added by either fill are appended.
                    if ((nextbeg + wordscount1 + wordscount2) >= wordCount) {
                        editor1.putString("exclude", "");
                    }
                    else {
                        editor1.putString("exclude", exallwords + exappend1);
                    }
                    editor1.commit();
                }
            }
            else {
                retryRequest();
            }
        }
        else {
            retryRequest();
        }
    }

    /**
     * 从文件中取热词
     */
    public static ArrayList<ArrayList<String[]>> loadTwoLineWordsFromPrefs(final String prefName) {
        // Returns [[first words, second words], [first colors, second colors], [first urls, second
        // urls]] from prefName, or null when either line is empty or on any exception.
        initContext();
        try {
            final SharedPreferences sp = (appContext.getApplicationContext()).getSharedPreferences(prefName,
                    Context.MODE_PRIVATE);
            if (sp != null) {
                String fline = sp.getString("fline", "");
                String sline = sp.getString("sline", "");
                String fcolor = sp.getString("fcolor", "");
                String scolor = sp.getString("scolor", "");
                String furl = sp.getString("furl", "");
                String surl = sp.getString("surl", "");

                if (TextUtils.isEmpty(fline) || TextUtils.isEmpty(sline)) {
                    return null;
                }

                final String[] firstLine = fline.split(TOKEN);
                final String[] secondLine = sline.split(TOKEN);

                if (firstLine.length > 0 && secondLine.length > 0) {
                    final ArrayList<ArrayList<String[]>> retLineList = new ArrayList<ArrayList<String[]>>();
                    final ArrayList<String[]> wordLines = new ArrayList<String[]>();
                    final ArrayList<String[]> colorLines = new ArrayList<String[]>();
                    final ArrayList<String[]> urlLines = new ArrayList<String[]>();
                    wordLines.add(0, firstLine);
                    wordLines.add(1, secondLine);
                    colorLines.add(0, fcolor.split(TOKEN));
                    colorLines.add(1, scolor.split(TOKEN));
                    urlLines.add(0, furl.split(TOKEN));
                    urlLines.add(1, surl.split(TOKEN));
                    retLineList.add(0, wordLines);
                    retLineList.add(1, colorLines);
                    retLineList.add(2, urlLines);

                    return retLineList;
                }
            }
        }
        catch (final Exception ignored) {
        }
        return null;
    }

    /**
     * Key used both in the per-language cache and in the single-line widget prefs.
     */
    private static final String WORDS_PREF = "WordList";
    /**
     * Separator for all stored lists; a word that itself contains ",," would split into two
     * entries when read back.
     */
    private static final String TOKEN = ",,";
    private static final String PREF_NAME_EN = "appwidget_keywords_info_new_en";
    private static final String PREF_NAME = "appwidget_keywords_info_new";

    /**
     * Prefs file holding only the int "requesttime" in seconds.
     */
    static final String REQUEST_TIME_SP_NAME = "appwidget_request_time_new";

    //常量
    private static final int DEFAULT_FONT_SIZE = 14;


    /**
     * Width in dp of one widget cell; the screen width divided by it gives maxCells.
     */
    private static final int CELL_WIDTH = 74;
    /**
     * Padding in dp added to every measured word.
     */
    private static final int DEFAULT_FONT_PADDING = 16;
    /** 请求间隔, 单位秒 */
    private static final int TIME_INTERVAL = 4 * 3600;

    /**
     * Appended to words shortened to fit the line width.
     */
    private static final String CUT_OFF = "…";

    /** 全局变量 */
    public static boolean seeded = false;
    public static boolean hasRequested = false;
    /**
     * Toggled by retryRequest on each call.
     */
    public static boolean retryPending = false;
    /**
     * Once true, retryRequest starts no more sync threads.
     */
    public static boolean retryScheduled = false;
    /**
     * -1 until initScreenMetrics runs; that sentinel is its only guard.
     */
    private static int screenWidth = -1;
    private static int maxCells = -1;
    private static int lineDrawableWidth = -1;
    /**
     * Created lazily by measureTextWidth and shared by all measurements.
     */
    private static Paint paint = null;
    /**
     * Application context set by initContext and used by every static method here.
     */
    static Context appContext;
}
