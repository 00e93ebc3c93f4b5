/*
 * Immutable request description assembled by a fluent Builder. The Builder requires a URL,
 * defaults the method to GET and accumulates headers in OkHttp's Headers.Builder.
 */
package unnamed;

import okhttp3.RequestBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;

public final class Request {
    private final String method;
    private final HttpUrl url;
    private final Headers headers;
    private final Object tag;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        // Headers are built once here, so headers added to the builder later do not change this
        // request.
        this.headers = builder.headersBuilder.build();
        // With no tag set, the request tags itself, so the tag is never null.
        this.tag = builder.tag != null ? builder.tag : this;
    }

    public HttpUrl getUrl() {
        return url;
    }

    public Headers getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        return "Request{method="
                + method
                + ", url="
                + url
                + ", tag="
                + (tag != this ? tag : null)
                + '}';
    }

    public static class Builder {
        private HttpUrl url;
        private String method;
        private Headers.Builder headersBuilder;
        private RequestBody body;
        private Object tag;

        public Builder() {
            this.method = "GET";
            this.headersBuilder = new Headers.Builder();
        }

        public Builder setUrl(HttpUrl url) {
            if (url == null) {
                throw new IllegalArgumentException("url == null");
            } else {
                this.url = url;
                return this;
            }
        }

        public Builder addHeader(String name, String value) {
            // OkHttp's add appends, so repeating a name keeps every value.
            headersBuilder.add(name, value);
            return this;
        }

        public Request build() {
            // setUrl rejects null, but it may never have been called.
            if (this.url == null) {
                throw new IllegalStateException("url == null");
            } else {
                return new Request(this);
            }
        }
    }
}
