/*
 * Builder collects timeouts and a proxy through chained setters, starting at 15000 ms each and no
 * proxy. Provider keeps a reference to that Builder and reads its fields at each open(), so
 * changes made to the Builder after the Provider is built still reach later connections.
 */
package m1;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Connection settings of the download manager: timeouts and proxy. The Provider opens each
 * download's connection with them.
 */
public class HttpConfig {

    public static class Builder {
        int connectTimeout = 15000;
        int readTimeout = 15000;
        Proxy proxy = Proxy.NO_PROXY;

        public Builder setConnectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder setReadTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public Builder setProxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }
    }

    public static class Provider {
        private final Builder config;

        public Provider(Builder config) {
            this.config = config;
        }

        public HttpURLConnection open(String url) throws IOException {
            // openConnection only creates the connection object, and no traffic is sent until the
            // caller connects or reads, so the timeouts set below cover that first use. A URL
            // whose scheme does not give an HttpURLConnection fails this cast with
            // ClassCastException.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(config.proxy);
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            return connection;
        }
    }
}
