/*
 * Holds one method, its headers and its call options, and rejects a null for any of them with a
 * NullPointerException at construction. The three overridden accessors hand the fields back.
 * equals and hashCode both cover all three fields and delegate to each field's own equals and
 * hashCode, so two instances built from equal parts compare equal and hash alike.
 */
package unnamed;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public final class MethodCallInfo extends vq2.f {
    public final cr2<?, ?> method;
    public final br2 headers;
    public final np2 callOptions;

    public MethodCallInfo(cr2<?, ?> method, br2 headers, np2 callOptions) {
        this.method = Preconditions.checkNotNull(method, "method");
        this.headers = Preconditions.checkNotNull(headers, "headers");
        this.callOptions = Preconditions.checkNotNull(callOptions, "callOptions");
    }

    @Override
    public np2 a() {
        return callOptions;
    }

    @Override
    public br2 b() {
        return headers;
    }

    @Override
    public cr2<?, ?> c() {
        return method;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because the class is final, comparing getClass() gives the same result as instanceof
        // would, and a null argument is rejected first.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MethodCallInfo that = (MethodCallInfo) o;
        return Objects.equal(callOptions, that.callOptions)
                && Objects.equal(headers, that.headers)
                && Objects.equal(method, that.method);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(callOptions, headers, method);
    }

    @Override
    public final String toString() {
        return "[method=" + method + " headers=" + headers + " callOptions=" + callOptions + "]";
    }
}
