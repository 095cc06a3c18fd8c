/*
 * Exercises WebActivity and its ChromeWebView wrapper under Robolectric. The test fetches pages
 * from the local backend itself and feeds the results into the shadowed WebView's client callbacks
 * in the engine's order. Cases cover loading by URL, form posts and raw HTML; page versus intent
 * titles; the JavaScript bridge's synchronous and asynchronous calls; pull-to-refresh; the
 * HTTP-error and 30-second timeout pages; and back navigation through history. The main looper is
 * idled explicitly wherever the activity posts UI work or waits on its timeout.
 */
package com.talvaria.jingtong.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.web.dsbridge.DWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** The web screen on the backend stand-in's pages; the test plays the browser engine's part. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String PAGE = BackendServer.baseUrl() + "web/pages/notice.html";

    @Before
    public void setUp() {
        // Started before every test, because pages are fetched from it over HTTP.
        BackendServer.start();
    }

    private static WebActivity open(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static Intent intent(String url) {
        // EXTRA_URL carries either an address or, as in the HTML test, markup to show directly.
        return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(WebActivity.EXTRA_URL, url);
    }

    /** The engine's fetch: status and body of url from the stand-in. */
    private static Object[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        int status = c.getResponseCode();
        // For a status of 400 or above, HttpURLConnection's getInputStream throws, so the body
        // comes from the error stream; that is how the 404 test gets its page.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        // Slot 0 is the Integer status and slot 1 the String body; callers cast each slot.
        return new Object[]{status, new String(in.readAllBytes(), StandardCharsets.UTF_8)};
    }

    private static WebResourceRequest mainFrame(String url) {
        // Reported as a main-frame GET with no redirect or gesture, the request kind whose HTTP
        // error the 404 test expects to replace the whole page.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensPageLoadedAndTitledByThePage() throws Exception {
        WebActivity activity = open(intent(PAGE));
        DWebView web = activity.webView.getWebView();
        ShadowWebView shadow = shadowOf(web);
        // Opening with a URL loads it at once.
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        Object[] page = fetch(PAGE);
        assertEquals(200, page[0]);
        // By default "." does not match line breaks, so the title tag must sit on one line. Its
        // text is passed on as the received title.
        Matcher m = Pattern.compile("<title>(.*)</title>").matcher((String) page[1]);
        assertTrue(m.find());
        // Starting and then finishing the page hides the loading view; the title arrives
        // separately through the chrome client.
        shadow.getWebViewClient().onPageStarted(web, PAGE, null);
        shadow.getWebViewClient().onPageFinished(web, PAGE);
        shadow.getWebChromeClient().onReceivedTitle(web, m.group(1));

        assertEquals("通知公告", activity.titleView.getText().toString());
        assertEquals(View.GONE, activity.webView.loadingView.getVisibility());
        // A page that finished does not time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // After idling past the 30-second limit, the error view is still hidden, so a finished
        // load leaves no timeout behind (compare the timeout test).
        assertEquals(View.GONE, activity.webView.errorView.getVisibility());
    }

    /** Records what a page is posted, as the browser engine would receive it. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        static String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Keeps only the latest post, as "url body" with the body decoded as UTF-8; each open
            // overwrites it.
            posted = url + " " + new String(postData, StandardCharsets.UTF_8);
        }
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void postFieldsAreFormEncodedAndHtmlWithAScriptLinkIsShownAsHtml() {
        // Setting postParams on the bean makes the activity post the page instead of loading it.
        WebBean bean = new WebBean(PAGE, "表单");
        bean.postParams = new LinkedHashMap<>();
        bean.postParams.put("q", "a&b=c d");
        bean.postParams.put("city", "北京");
        open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(WebActivity.EXTRA_WEB_BEAN, bean));
        // Fields are joined with "&" in insertion order, and each value is percent-encoded as
        // UTF-8 with space as %20, not "+". The value's own "&" and "=" therefore cannot split it
        // into extra fields.
        assertEquals(PAGE + " q=a%26b%3Dc%20d&city=%E5%8C%97%E4%BA%AC", PostingWebView.posted);
        bean.postParams.clear();
        open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(WebActivity.EXTRA_WEB_BEAN, bean));
        // An empty map still posts, with an empty body after the space.
        assertEquals(PAGE + " ", PostingWebView.posted);

        String html = "<p><a href=\"javascript:history.back()\">返回</a></p>";
        // A string that is not a URL goes to loadDataWithBaseURL unchanged, javascript: link
        // included.
        WebActivity activity = open(intent(html));
        assertEquals(html, shadowOf(activity.webView.getWebView()).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void intentTitleStaysOverThePageTitle() {
        // An explicit EXTRA_TITLE wins over the title the page reports.
        WebActivity activity = open(intent(PAGE).putExtra(WebActivity.EXTRA_TITLE, "公告"));
        DWebView web = activity.webView.getWebView();
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "通知公告");
        assertEquals("公告", activity.titleView.getText().toString());
    }

    @Test
    public void pageCallsNativeHandlersAndIsAnswered() throws Exception {
        WebActivity activity = open(intent(PAGE));
        DWebView web = activity.webView.getWebView();
        // The page calls this object. call takes a method name and a JSON argument string, and
        // returns a JSON answer carrying code and data.
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf(web).getJavascriptInterface(DWebView.BRIDGE_NAME);

        // Synchronous: the page retitles its screen and gets the value back.
        JSONObject ret = new JSONObject(bridge.call("jt.setTitle", "{\"data\":\"公告详情\"}"));
        // Code 0 is success, and the handler's return value comes back as data.
        assertEquals(0, ret.getInt("code"));
        assertEquals("公告详情", ret.getString("data"));
        // The title change is posted to the main thread, so it shows only after idling.
        idle();
        assertEquals("公告详情", activity.titleView.getText().toString());
        // An unknown method answers with code -1 instead of throwing.
        assertEquals(-1, new JSONObject(bridge.call("jt.noSuchMethod", "{\"data\":1}")).getInt("code"));

        // Asynchronous: the native side keeps the callback and answers it when it is cancelled.
        ret = new JSONObject(bridge.call("listen", "{\"data\":{\"uniqueId\":\"notice\"},\"_dscbstub\":\"dscb1\"}"));
        // _dscbstub names the page's callback. The call returns code 0 at once, and the real
        // answer comes later.
        assertEquals(0, ret.getInt("code"));
        idle();
        // Cancelling an id no handler holds returns false; the uniqueId given to listen matches
        // and returns true.
        assertFalse(activity.webView.cancelJsCallback("other"));
        assertTrue(activity.webView.cancelJsCallback("notice"));
        idle();
        // The answer is delivered by evaluating script that calls the named callback inside a try
        // block.
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("try{dscb1("));
        // The page's callback gets the answer's value (its data), not the answer as text.
        Matcher m = Pattern.compile("dscb1\\((\\{.*\\})\\.data\\);").matcher(script);
        assertTrue(script, m.find());
        // group(1) is the answer object; its data.statusCode of 2 is what the cancelled listener
        // is told.
        assertEquals(2, new JSONObject(m.group(1)).getJSONObject("data").getInt("statusCode"));
    }

    @Test
    public void pullingThePageDownReloadsIt() {
        WebActivity activity = open(intent(PAGE));
        DWebView web = activity.webView.getWebView();
        // Finishing the first load hides the loading view, so a visible one later can only come
        // from the reload.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(View.GONE, activity.webView.loadingView.getVisibility());
        View refresh = activity.findViewById(R.id.web_refresh);
        // The events are built by hand: down at y=20, moves every 40 px down to y=440, then up.
        // That is a 420 px drag at x=100, each event stamped later than the one before.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 440; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 440, 0));
        // Two seconds of idling lets the refresh layout's posted work run before the reload is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.webView.loadingView.getVisibility());
        // The reload targets the same page.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void httpStatus404ShowsTheNotFoundPage() throws Exception {
        String url = BackendServer.baseUrl() + "web/status/404";
        WebActivity activity = open(intent(url));
        DWebView web = activity.webView.getWebView();
        Object[] page = fetch(url);
        // Wraps the fetched status (404) and body as the engine would hand them to
        // onReceivedHttpError; the status is cast back from the Object slot.
        WebResourceResponse response = new WebResourceResponse("text/html", "utf-8", (Integer) page[0], "Not Found",
                Collections.emptyMap(), new ByteArrayInputStream(((String) page[1]).getBytes(StandardCharsets.UTF_8)));
        ShadowWebView shadow = shadowOf(web);
        // Same order as the engine: start, HTTP error, finish. The error view must still show
        // after onPageFinished.
        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebViewClient().onReceivedHttpError(web, mainFrame(url), response);
        shadow.getWebViewClient().onPageFinished(web, url);

        ChromeWebView view = activity.webView;
        assertEquals(View.VISIBLE, view.errorView.getVisibility());
        // The status shows as text, and the message is the not-found string resource.
        assertEquals("404", view.errorCodeText.getText().toString());
        assertEquals(activity.getString(R.string.web_error_not_found), view.errorMessageText.getText().toString());
    }

    @Test
    public void pageStillLoadingAfter30sShowsTheTimeoutPage() {
        WebActivity activity = open(intent(PAGE));
        ChromeWebView view = activity.webView;
        // At 29 seconds nothing has happened. Two more seconds crosses 30 with no onPageFinished,
        // which brings up the 408 page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(View.GONE, view.errorView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, view.errorView.getVisibility());
        assertEquals("408", view.errorCodeText.getText().toString());
        assertEquals(activity.getString(R.string.web_error_timeout), view.errorMessageText.getText().toString());
    }

    @Test
    public void backGoesBackInHistoryThenCloses() {
        WebBean bean = new WebBean(PAGE, "公告");
        // keepHistory makes back step through the page's history before closing.
        bean.keepHistory = true;
        WebActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_WEB_BEAN, bean));
        String detail = BackendServer.baseUrl() + "web/pages/detail.html";
        activity.webView.loadUrl(detail);
        // The engine's history: the first page, then the one opened from it.
        shadowOf(activity.webView.getWebView()).pushEntryToHistory(PAGE);
        shadowOf(activity.webView.getWebView()).pushEntryToHistory(detail);
        // urlHistory lists the engine's entries in order, first page first.
        assertEquals(java.util.Arrays.asList(PAGE, detail), activity.webView.urlHistory);

        // With an earlier entry available, back calls goBack once and keeps the screen open.
        activity.onBackPressed();
        idle();
        assertEquals(1, shadowOf(activity.webView.getWebView()).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The second press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
