/*
 * Deprecated enum with two constants, TLS and PLAINTEXT, for a connection's transport security.
 */
package unnamed;

@Deprecated
public enum ConnectionSecurity {
    TLS,
    PLAINTEXT
}
