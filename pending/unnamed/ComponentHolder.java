package unnamed;

/**
 * Passed into RefreshAccountUseCase through RefreshAccountUseCaseFactory.
 */
public interface ComponentHolder {
    Scheduler getComponent();
}
