/*
 * Callback with one method per result kind: chat menu, data and state.
 */
package unnamed;

public interface ResultListener {
	void onChatMenuResult(ChatMenu chatMenu);

	void onDataResult(ResultData data);

	void onStateResult(ResultState state);
}
