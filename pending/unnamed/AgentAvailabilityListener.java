/*
 * Bridges an Async availability check onto a Promise. A result becomes the promise's value and
 * completion completes it. An error first stores an Unknown-status result for this agent, then
 * sets the error and logs its message.
 */
package unnamed;

public class AgentAvailabilityListener
	implements Async.ResultHandler, Async.CompletionHandler, Async.ErrorHandler
{
	/**
	 * Logs under the AgentAvailabilityChecker class's name rather than this listener's.
	 */
	public final ServiceLogger logger =
		ServiceLoggers.getLogger( AgentAvailabilityChecker.class );
	
	public final AgentConfiguration agent;
	
	public final Promise<AgentAvailability> resultSink;
	
	public AgentAvailabilityListener(
		AgentConfiguration agent,
		Promise<AgentAvailability> resultSink )
	{
		this.agent  = agent;
		this.resultSink = resultSink;
	}
	
	// -------------------
	
	public void onResult(
		Async<?> operation,
		AvailabilityResult result )
	{
		this.resultSink.setValue( result );
	}
	
	// -------------------
	
	@Override
	public void onAvailable(
		Async<?> operation )
	{
		this.resultSink.complete();
	}
	
	// -------------------
	
	@Override
	public void onError(
		Async<?> operation,
		Throwable e )
	{
		// The Unknown result comes before setError, so the promise carries a value holding this
		// agent's id even when the check fails; its last argument is null.
		this.resultSink.setValue(
			new AvailabilityResult(
				AgentAvailability.Status.Unknown,
				this.agent.getId(),
				null )  );
		
		this.resultSink.setError( e );
		
		this.logger.error(
			"Error encountered checking agent availability\n{}",
			e.getLocalizedMessage() );
	}
	
	// -------------------
	
	@Override
	public void onResult(
		Async operation,
		Object result )
	{
		// Raw-typed entry point from the handler interface; a result that is not an
		// AvailabilityResult throws ClassCastException here.
		onResult( operation, (AvailabilityResult) result );
	}
}
