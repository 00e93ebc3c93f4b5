/*
 * Bridges a LiveAgentClient to the app. It registers itself with the client for five kinds of
 * callbacks, records analytics for selected events, and forwards nearly every event to one
 * optional ChatSessionListener. Events that arrive while no listener is set are dropped after
 * their analytics step. Queue position, wait time and the last received agent session info are
 * kept in fields so later events can use them: the InQueue state reports the stored queue values,
 * and session info updates are compared with the stored info to classify transfers. Outgoing
 * operations wrap each client PendingResult in a new Promise that is returned to the caller, and
 * construction moves the owning ChatService into the foreground.
 */
package unnamed;

import android.content.Context;

import com.salesforce.android.chat.core.internal.service.ChatService;

import java.security.GeneralSecurityException;

/**
 * Forwards the events of a {@link LiveAgentClient} to a {@link ChatSessionListener}
 * and reports them to {@link ChatAnalytics}.
 */
public class LiveAgentChatManager implements
        ChatClientListener,
        ChatEventListener,
        AgentEventListener,
        SessionEventListener,
        ResultListener {

    /**
     * Shared logger; within this class it is used only to log each new state in onStateChanged.
     */
    public static final ChatLogger LOG = ChatLogFactory.getLogger(LiveAgentChatManager.class);

    /**
     * Interface for callback events
     */
    public ChatSessionListener listener;

    /**
     * Client of the live agent chat
     */
    public final LiveAgentClient chatClient;

    /**
     * The service this manager runs in
     */
    public final ChatService chatService;

    /**
     * Latest value from onQueuePositionUpdated. It stays -1 until the first update and is reported
     * with the InQueue analytics event.
     */
    public Integer queuePosition = -1;
    /**
     * Latest wait time from onWaitTimeUpdated, -1 until then; it is also reported with the InQueue
     * analytics event.
     */
    public Integer estimatedWaitTime = -1;
    /**
     * Session info from the most recent onSessionInfoReceived. onSessionInfoUpdated reads it but
     * does not replace it, so updates are compared against that received value.
     */
    public AgentSessionInfo sessionInfo;

    public LiveAgentChatManager(ChatService chatService, ChatNotification config, LiveAgentClient chatClient) {
        this.chatService = chatService;
        this.chatClient = chatClient;

        // Registering all five listener roles here means client events reach this manager as soon
        // as it exists; until setListener is called, those events only feed analytics.
        chatClient.addSessionListener(this);
        chatClient.addChatEventListener(this);
        chatClient.addAgentListener(this);
        chatClient.addClientListener(this);
        chatClient.addResultListener(this);

        // 547 is the id of the foreground notification
        chatService.startForeground(547, config.build(chatService));
    }

    /**
     * Fills in defaults lazily: a null config gets a default notification, and a null client is
     * built from the service context and the core configuration. The chosen values are stored back
     * in the fields, so building twice from one builder reuses the same client and notification.
     */
    public static class LiveAgentChatManagerBuilder {
        public LiveAgentClient client;
        public ChatNotification config;

        public LiveAgentChatManager build(ChatService chatService, ChatCoreConfiguration configuration) throws GeneralSecurityException {
            if (config == null) {
                config = new ChatNotification.Builder().build(chatService);
            }

            if (client == null) {
                LiveAgentClient.Builder builder = new LiveAgentClient.Builder();
                builder.context(chatService);
                builder.configuration(configuration);
                client = builder.build();
            }

            return new LiveAgentChatManager(chatService, config, client);
        }
    }

    @Override
    public void onAgentJoined(AgentInfo agent) {
        if (listener != null) {
            listener.onAgentJoined(agent);
        }
    }

    @Override
    public void onChatMessage(ChatMessage message) {
        // The receipt timestamp is tracked even when no listener is attached.
        ChatAnalytics.trackMessageReceived(message.getTimestamp());

        if (listener != null) {
            listener.onChatMessage(message);
        }
    }

    @Override
    public void onChatEnded() {
        if (listener != null) {
            listener.onChatEnded();
        }
    }

    @Override
    public void onFileTransferRequest(FileTransferRequest file) {
        if(listener != null) {
            listener.onFileTransferRequest(file);
        }
    }

    @Override
    public void onChatResponse(ChatResponse response) {
        if (listener != null) {
            listener.onChatResponse(response);
        }
    }

    @Override
    public void onAgentAdded(String agentName) {
        // Agent added and agent removed are both tracked with a fixed Connected state, not with
        // the state the client is in.
        ChatAnalytics.trackAgentAdded(ConnectionState.Connected);
        if (listener != null) {
            listener.onAgentAdded(agentName);
        }
    }

    @Override
    public void onAgentRemoved(String agentName) {
        ChatAnalytics.trackAgentRemoved(ConnectionState.Connected);
        if (listener != null) {
            listener.onAgentRemoved(agentName);
        }
    }

    @Override
    public void onAvailabilityChanged(boolean isOnline) {
        // The boolean selects one of two analytics calls before the value is forwarded.
        if (isOnline) {
            ChatAnalytics.trackAgentAvailable();
        } else {
            ChatAnalytics.trackAgentUnavailable();
        }
        if (listener != null) {
            listener.onAvailabilityChanged(isOnline);
        }
    }

    @Override
    public void onWaitTimeUpdated(int position, int time) {
        // Only the wait time is stored. The position passed here is forwarded, but queuePosition
        // changes only in onQueuePositionUpdated.
        this.estimatedWaitTime = time;
        if (listener != null) {
            listener.onWaitTimeUpdated(position, time);
        }
    }

    @Override
    public void onQueuePositionUpdated(int position) {
        this.queuePosition = position;
        if (listener != null) {
            listener.onQueuePositionUpdated(position);
        }
    }

    @Override
    public void onSessionInfoReceived(AgentSessionInfo response) {
        // The info is stored before tracking so that a later onSessionInfoUpdated can tell whether
        // the previous agent was automated. Automated and human agents go to different analytics
        // calls with the same name and id.
        this.sessionInfo = response;

        if (response.isAutomated()) {
            ChatAnalytics.trackAutomatedAgentJoined(ConnectionState.Connected, response.getName(), response.getId());
        } else {
            ChatAnalytics.trackAgentJoined(ConnectionState.Connected, response.getName(), response.getId());
        }

        if (listener != null) {
            listener.onSessionInfoReceived(response);
        }
    }

    @Override
    public void onSessionInfoUpdated(AgentSessionInfo response) {
        // Transfers are tracked only against known earlier session info. Human to human counts as
        // an agent transfer, and automated to human as a transfer from an automated agent. Any
        // change to an automated agent, or an update before any session info was received, is
        // forwarded without analytics.
        if (this.sessionInfo != null) {
            if (!this.sessionInfo.isAutomated() && !response.isAutomated()) {
                ChatAnalytics.trackAgentTransferred(ConnectionState.Connected, response.getName(), response.getId());
            } else if (this.sessionInfo.isAutomated() && !response.isAutomated()) {
                ChatAnalytics.trackTransferFromAutomatedAgent(ConnectionState.Connected, response.getName(), response.getId());
            }
        }

        if (listener != null) {
            listener.onSessionInfoUpdated(response);
        }
    }

    /**
     * Interface implementation to receive callback events when user information is updated
     *
     */
    @Override
    public void onUserInfoUpdated(ChatUserInfo info) {
        // User info changes only go to analytics; they are not passed to the listener.
        ChatAnalytics.trackUserInfo(info.getDetails());
    }

    /**
     * Interface implementation callback to receive events when a new live agent message has been
     * received.
     */
    @Override
    public void onMessageReceived(SessionProvider message) {
        if (listener != null) {
            listener.onMessageReceived(message);
        }
    }

    /**
     * Interface implementation to receive callback events when live agent chat status is updated
     *
     */
    @Override
    public void onStateChanged(LiveAgentState oldState, LiveAgentState newState) {
        // Returning early also skips the log line and the InQueue analytics event, so queue joins
        // are not tracked while no listener is set.
        if (listener == null) {
            // We have no event listener to respond
            return;
        }

        LOG.info("Current LiveAgentChat State: {}", newState);
        // Maps client states to connection states. CreatingSession reports Connecting, Chatting
        // reports Connected and Ended reports Disconnected; the other listed states keep their
        // names, and unlisted states are ignored.
        switch (newState) {
            case Verification:
                listener.onConnectionStateChanged(ConnectionState.Verification);
                break;
            case Initializing:
                listener.onConnectionStateChanged(ConnectionState.Initializing);
                break;
            case CreatingSession:
                listener.onConnectionStateChanged(ConnectionState.Connecting);
                break;
            case InQueue:
                // Uses the stored queue values, so if no position or wait update has arrived yet,
                // both are reported as -1.
                ChatAnalytics.trackQueueJoined(ConnectionState.InQueue, queuePosition, estimatedWaitTime);
                listener.onConnectionStateChanged(ConnectionState.InQueue);
                break;
            case Chatting:
                listener.onConnectionStateChanged(ConnectionState.Connected);
                break;
            case EndingSession:
                listener.onConnectionStateChanged(ConnectionState.Ending);
                break;
            case Ended:
                listener.onConnectionStateChanged(ConnectionState.Disconnected);
                break;
            default:
                break;
        }
    }

    /**
     * Interface implementation to receive callback events when user is typing
     *
     */
    @Override
    public void onTypingStatus(TypingStatus status) {
        if (listener != null) {
            listener.onTypingStatus(status);
        }
    }

    /**
     * Requests the end of the chat session.
     */
    public void endSession() {
        chatClient.endSession();
    }

    /**
     * Asks the client to leave the chat queue.
     */
    public void leaveQueue() {
        chatClient.leaveQueue();
    }

    /**
     * Returns the service as context
     */
    public Context getContext() {
        // Returns the owning service, which is also the Context the builder gives a default
        // client.
        return chatService;
    }

    /**
     * Sends the selected option to the client.
     */
    public PendingResult<Void> selectOption(int index) {
        // A separate Promise is returned so callers get a PendingResult from this manager. Client
        // completion completes it and client errors pass through via setError; unlike
        // setAvailability and fetchTranscript, errors here are not tracked.
        Promise<Void> promise = Promise.create();
        chatClient.selectOption(index)
                .onComplete(new PendingResult.CompletionHandler() {
                    @Override
                    public void handleComplete(PendingResult<?> task) {
                        promise.complete();
                    }
                }).onError(new PendingResult.ErrorHandler() {
            @Override
            public void handleError(PendingResult<?> task, Throwable error) {
                promise.setError(error);
            }
        });
        return promise;
    }

    /**
     * This method allows a user to send a chat message.
     */
    public PendingResult<Void> sendMessage(int index, String message) {
        Promise<Void> promise = Promise.create();
        // Same forwarding as selectOption: completion and error are copied to the returned
        // promise, with no analytics.
        chatClient.sendMessage(index, message)
                .onComplete(new PendingResult.CompletionHandler() {
                    @Override
                    public void handleComplete(PendingResult<?> task) {
                        promise.complete();
                    }
                }).onError(new PendingResult.ErrorHandler() {
            @Override
            public void handleError(PendingResult<?> task, Throwable error) {
                promise.setError(error);
            }
        });
        return promise;
    }

    /**
     * This method sends a rating on behalf of a chat visitor.
     */
    public PendingResult<Void> submitRating(int rating) {
        Promise<Void> promise = Promise.create();
        // Forwarded like selectOption; the rating is passed on as is, with no range check in this
        // method.
        chatClient.submitRating(rating)
                .onComplete(new PendingResult.CompletionHandler() {
                    @Override
                    public void handleComplete(PendingResult<?> task) {
                        promise.complete();
                    }
                }).onError(new PendingResult.ErrorHandler() {
            @Override
            public void handleError(PendingResult<?> task, Throwable error) {
                promise.setError(error);
            }
        });
        return promise;
    }

    /**
     * Sets the visitor name
     */
    public PendingResult<Void> setVisitorName(String visitorName) {
        Promise<Void> promise = Promise.create();
        // Forwarded like selectOption; the name is handed to the client unchanged.
        chatClient.setVisitorName(visitorName)
                .onComplete(new PendingResult.CompletionHandler() {
                    @Override
                    public void handleComplete(PendingResult<?> task) {
                        promise.complete();
                    }
                }).onError(new PendingResult.ErrorHandler() {
            @Override
            public void handleError(PendingResult<?> task, Throwable error) {
                promise.setError(error);
            }
        });
        return promise;
    }

    /**
     * This method returns the chat transcript.
     */
    public PendingResult<TranscriptResult> fetchTranscript(String transcriptSaveUrl) {
        Promise<TranscriptResult> promise = Promise.create();
        // Besides completion and error, the transcript value from the client's result callback is
        // copied into the promise. Completion records a saved-transcript event, and errors are
        // tracked before being passed on.
        chatClient.saveTranscript(transcriptSaveUrl).onResult(new PendingResult.ResultHandler<TranscriptResult>() {
                    @Override
                    public void handleResult(PendingResult<?> task, TranscriptResult uploadSuccessMessage) {
                        promise.setValue(uploadSuccessMessage);
                    }
                }).onComplete(new PendingResult.CompletionHandler() {
                    @Override
                    public void handleComplete(PendingResult<?> task) {
                        ChatAnalytics.trackTranscriptSaved();
                        promise.complete();
                    }
                }).onError(new PendingResult.ErrorHandler() {
                    @Override
                    public void handleError(PendingResult<?> task, Throwable error) {
                        ChatAnalytics.trackError(error);
                        promise.setError(error);
                    }
                }
        );

        return promise;
    }

    /**
     * This method sets the availability of the user for chat.
     */
    public PendingResult<Void> setAvailability(boolean isAvailable) {
        Promise<Void> promise = Promise.create();

        // Errors are tracked in analytics before the promise fails; success only completes the
        // promise.
        chatClient.setAvailability(isAvailable)
                .onComplete(new PendingResult.CompletionHandler() {
                    @Override
                    public void handleComplete(PendingResult<?> task) {
                        promise.complete();
                    }
                }).onError(new PendingResult.ErrorHandler() {
            @Override
            public void handleError(PendingResult<?> task, Throwable error) {
                ChatAnalytics.trackError(error);
                promise.setError(error);
            }
        });
        return promise;
    }

    /**
     * Sets the callback handler for events.
     */
    public void setListener(ChatSessionListener listener) {
        // Replaces any earlier listener. Passing null stops forwarding, but analytics keep running
        // in every callback except onStateChanged, which returns early.
        this.listener = listener;
    }

    @Override
    public void onChatSelection(ChatSelection result) {
        if (listener != null) {
            listener.onChatSelection(result);
        }
    }

    @Override
    public void onChatPrompt(ChatPrompt result) {
        if (listener != null) {
            listener.onChatPrompt(result);
        }
    }

}
