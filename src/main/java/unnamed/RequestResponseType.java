/*
 * Marker interface typed by a request type and a response type, with no methods.
 */
package unnamed;

public interface RequestResponseType<RequestT, ResponseT> {
}
