/*
 * Declares factory methods that build request and record objects from header-style string
 * arguments such as authorization, accept and client id, plus a body for some. Parameter order
 * differs from method to method, so callers must match arguments by position for each method
 * rather than assume a shared order.
 */
package unnamed;

public interface RequestFactory {
    TextRecord createTextRecord(String authorization, String accept, String x_turbo_request);

    LabelRecord createLabelRecord(String authorization, String accept, String x_turbo_request);

    NoteRecord createNoteRecord(String x_turbo_request, String accept, String authorization);

    PairRecord createPairRecord(String x_turbo_request, String authorization);

    DetailRequest createDetailRequest(String authorization, String accept, String x_turbo_request, String body);

    PayloadRequest createPayloadRequest(String Authorization, RequestPayload body);

    FlagRequest createFlagRequest(String authorization, boolean body);

    /**
     * x_token_id is a boxed Integer and may be null, unlike the primitive int x_client_id of
     * createCountRequest.
     */
    IndexedRequest createIndexedRequest(String authorization, String x_client_id, Integer x_token_id, String accept);

    CountRequest createCountRequest(String authorization, int x_client_id);

    TextRequest createTextRequest(String authorization, String accept, String x_turbo_request);

    FormRequest createFormRequest(String accept, String x_client_id, String authorization, String x_turbo_rows_per_page, String x_turbo_offset, String x_turbo_filters);

    SizedRecord createSizedRecord(String x_turbo_request, String authorization, Integer x_client_id, Integer x_client_token);

    /**
     * Returns the same DetailRequest type as createDetailRequest, but takes a client id and token
     * instead of accept, request and body.
     */
    DetailRequest createShortDetailRequest(String x_client_id, String authorization, String x_client_token);
}
