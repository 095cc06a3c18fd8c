/*
 * Runs blocking HTTP GET and POST requests over HttpURLConnection and reports each outcome to an
 * HttpCallback instead of returning it. Both get and post follow the same path: for https URLs
 * they install a TLS default socket factory, open a connection (optionally to a replacement host
 * with the original Host header), apply request settings and headers, read the whole body, and
 * treat only status 200 as success. Failures are turned into HttpException subclasses, and the
 * nested finally blocks disconnect, close streams and then call the callback.
 */
package com.weltetia.jdma.http;

import android.text.TextUtils;

import androidx.annotation.Keep;


import com.weltetia.jdma.bean.http.HttpRequest;
import com.weltetia.jdma.bean.http.HttpResponse;
import com.weltetia.jdma.bean.http.exception.ConnectTimeoutException;
import com.weltetia.jdma.bean.http.exception.HttpException;
import com.weltetia.jdma.bean.http.exception.HttpStatusException;
import com.weltetia.jdma.bean.http.exception.NetworkException;
import com.weltetia.jdma.bean.http.exception.ReadTimeoutException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import ssl.HostnameMatcher;

@Keep
public class JDMAHttp {
    public static final String GET = "GET";
    public static final String POST = "POST";
    private static final String TAG = "JDMA_JDMAHttp";

    //https设置默认SSLSocketFactory
    private void httpsSetSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sc = SSLContext.getInstance("TLS");

        // Null key and trust managers make the context use the platform's default managers.
        sc.init(null, null, new SecureRandom());

        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    //https验证域名
    private void httpsVerify(String host, HttpURLConnection httpConnection) {
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpConnection;
        HostnameVerifier hv = new HostnameMatcher(host, 1);
        httpsURLConnection.setHostnameVerifier(hv);
    }

    /**
     * Must run before connect(), because request method, timeouts and request properties cannot be
     * changed once the connection is open.
     */
    private void setConnectionParams(HttpURLConnection connection, HttpRequest httpRequest) throws ProtocolException {
        // Output is enabled only for POST, which post() needs before it calls getOutputStream().
        connection.setDoOutput(POST.equals(httpRequest.getMethod()));
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestMethod(httpRequest.getMethod());
        //设置一个指定的超时值（以毫秒为单位）。
        connection.setReadTimeout(httpRequest.getReadTimeout());
        connection.setConnectTimeout(httpRequest.getConnectTimeout());
        //表明即使最后一个请求完成后，连接应保持打开状态，以便将来重用。
        connection.setRequestProperty("Connection", "Keep-Alive");
        //设置referer
        if (GET.equals(httpRequest.getMethod())) {
            connection.setRequestProperty("Referer", "maidian_requestids");
        }

        // Caller headers are applied last, so they can override Connection or Referer; entries
        // with an empty key or value are skipped, and a failing entry is logged so the remaining
        // headers are still set.
        if (httpRequest.getHeaders() != null) {
            for (Map.Entry<String, String> entry : httpRequest.getHeaders().entrySet()) {
                try {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs synchronously on the calling thread; the callback fires from the finally block whether
     * the request succeeds or fails.
     */
    public void get(HttpRequest httpRequest, HttpCallback httpCallback) {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        HttpException e = null;
        HttpResponse response = null;
        try {
            String url = httpRequest.getUrl();
            if (url.startsWith("https://")) {
                httpsSetSSLSocketFactory();
            }
            URL mURLUrl = new URL(url);
            if (!TextUtils.isEmpty(httpRequest.getHostReplacement())) {
                //替换域名，Host头保留原域名
                String newURL = url.replaceFirst(mURLUrl.getHost(), httpRequest.getHostReplacement());
                connection = (HttpURLConnection) new URL(newURL).openConnection();
                connection.setRequestProperty("Host", mURLUrl.getHost());
            } else {
                connection = (HttpURLConnection) mURLUrl.openConnection();
            }
            if (url.startsWith("https://")) {
                httpsVerify(mURLUrl.getHost(), connection);
            }
            setConnectionParams(connection, httpRequest);
            connection.connect();

            // HttpURLConnection throws an IOException here for error statuses such as 404, so
            // those usually end up as NetworkException rather than reaching the status check
            // below.
            inputStream = new BufferedInputStream(connection.getInputStream());
            byte buf[] = new byte[256];
            int len;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((len = inputStream.read(buf)) != -1) {
                bytes.write(buf, 0, len);
            }
            // bytes.toString() decodes with the platform default charset; the later utf-8 round
            // trip re-encodes that text rather than decoding the raw bytes again.
            StringBuilder sb = new StringBuilder(bytes.toString());
            int responseCode = connection.getResponseCode();
            // Only 200 counts as success; any other status, including other 2xx codes, becomes an
            // HttpStatusException.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                response = new HttpResponse();
                response.setLastModified(connection.getHeaderField("Last-Modified"));
                response.setResponseCode(connection.getResponseCode());
                response.setResponseMessage(new String(connection.getResponseMessage().getBytes(), "utf-8"));
                response.setBody(new String(sb.toString().getBytes(), "utf-8"));
            } else {
                e = new HttpStatusException(connection.getResponseCode());
                ((HttpStatusException) e).setResponseCode(connection.getResponseCode());
                ((HttpStatusException) e).setResponseMessage(connection.getResponseMessage());
            }
        } catch (MalformedURLException mue) {
            e = new NetworkException(mue);
        } catch (IOException ioe) {
            e = new NetworkException(ioe);
        } catch (Throwable t) {
            e = new NetworkException(t);
        } finally {
            try {
                // Adds the status code to network errors too, so a 404 caught as IOException still
                // carries 404; if getResponseCode itself throws, the catch below logs it and the
                // callback still runs.
                if (e != null && connection != null) {
                    e.setResponseCode(connection.getResponseCode());
                }
                if (connection != null) {
                    connection.disconnect();
                }
                StreamUtils.closeQuietly(inputStream);
            } catch (Throwable thr) {
                thr.printStackTrace();
            } finally {
                // Exactly one callback is made; if neither a response nor an error was recorded, a
                // status-0 HttpStatusException is reported.
                if (response == null) {
                    if (e != null) {
                        httpCallback.onFailure(e);
                    } else {
                        e = new HttpStatusException(0);
                        httpCallback.onFailure(e);
                    }
                } else {
                    httpCallback.onSuccess(response);
                }
            }
        }
    }

    /**
     * Same flow as get(), except that it writes the request body after connecting and reports
     * socket timeouts according to whether the body was fully written.
     */
    public void post(HttpRequest httpRequest, HttpCallback httpCallback) {
        OutputStream os = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        HttpException e = null;
        boolean isRequestSuc = false;
        HttpResponse response = null;
        try {
            String url = httpRequest.getUrl();
            if (url.startsWith("https://")) {
                httpsSetSSLSocketFactory();
            }
            URL mURLUrl = new URL(url);
            if (!TextUtils.isEmpty(httpRequest.getHostReplacement())) {
                //替换域名，Host头保留原域名
                String newURL = url.replaceFirst(mURLUrl.getHost(), httpRequest.getHostReplacement());
                conn = (HttpURLConnection) new URL(newURL).openConnection();
                conn.setRequestProperty("Host", mURLUrl.getHost());
            }else {
                conn = (HttpURLConnection) mURLUrl.openConnection();
            }
            if (url.startsWith("https://")) {
                httpsVerify(mURLUrl.getHost(), conn);
            }
            setConnectionParams(conn, httpRequest);
            conn.connect();
            os = conn.getOutputStream();
            // The body is sent as UTF-8; a null body throws here, and that throw is reported as
            // NetworkException.
            byte[] buffer = httpRequest.getBody().getBytes("utf-8");
            long length = (long) buffer.length;
            os.write(buffer);
            os.flush();
            // Marks that the body was written, so a timeout after this point is reported as a read
            // timeout and one before it as a connect timeout.
            isRequestSuc = true;
            in = new BufferedInputStream(conn.getInputStream());
            byte buf[] = new byte[256];
            int len;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((len = in.read(buf)) != -1) {
                bytes.write(buf, 0, len);
            }
            StringBuilder sb = new StringBuilder(bytes.toString());
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                response = new HttpResponse();
                response.setResponseCode(conn.getResponseCode());
                response.setResponseMessage(new String(conn.getResponseMessage().getBytes(), "utf-8"));
                response.setBody(new String(sb.toString().getBytes(), "utf-8"));
            } else {
                // Non-200 errors carry the size of the sent body in bytes, for example 12 for a
                // 12-byte UTF-8 payload.
                e = new HttpStatusException(conn.getResponseCode());
                ((HttpStatusException) e).setResponseMessage(conn.getResponseMessage());
                ((HttpStatusException) e).setRequestLength(length);
            }
        } catch (MalformedURLException mue) {
            e = new NetworkException(mue);
        } catch (SocketTimeoutException ste) {
            if (isRequestSuc) {
                e = new ReadTimeoutException(ste.getMessage());
            } else {
                e = new ConnectTimeoutException(ste.getMessage());
            }
        } catch (IOException ioe) {
            e = new NetworkException(ioe);
        } catch (Throwable t) {
            e = new NetworkException(t);
        } finally {
            try {
                // Disconnect runs before the streams are closed; closeQuietly handles the null
                // streams left when the request failed early.
                if (conn != null) {
                    conn.disconnect();
                }
                StreamUtils.closeQuietly(in);
                StreamUtils.closeQuietly(os);
            } catch (Throwable thr) {
                thr.printStackTrace();
            } finally {
                // Every path through the try either builds a response or sets e, so one of the two
                // callbacks is reached.
                if (response == null) {
                    if (e != null) {
                        httpCallback.onFailure(e);
                    }
                } else {
                    httpCallback.onSuccess(response);
                }
            }
        }
    }
}
