package ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Verifies an https peer against a host fixed when the connection is made. Kind 1 (JDMAHttp): the
 * certificate must match the request's original host, also when a replacement host is dialled.
 */
public final class HostnameMatcher implements HostnameVerifier {
    private final String host;
    private final int kind;

    public HostnameMatcher(String host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        switch (kind) {
            case 1:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
            default:
                return false;
        }
    }
}
