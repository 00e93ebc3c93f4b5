package unnamed;

import java.util.Objects;

import retrofit2.Response;

/** Exception for an unexpected {@link Response}. */
public class HttpResponseException extends RuntimeException {
	public final int code;
	/**
	 * Transient, so serialization drops the response while the code is kept.
	 */
	public final transient Response<?> response;

	public HttpResponseException(Response<?> response) {
		// The null check in buildMessage runs before any field is set; the message reads like
		// "HTTP 404 Not Found".
		super(buildMessage(response));
		this.code = response.code();
		response.message();
		this.response = response;
	}

	public static String buildMessage(Response<?> response) {
		Objects.requireNonNull(response, "response == null");
		return "HTTP " + response.code() + " " + response.message();
	}

	/** HTTP status code. */
	public int getCode() {
		return code;
	}

	/**
	 * The full HTTP response. This may be null if the exception was serialized.
	 */
	public Response<?> getResponse() {
		return response;
	}

}
