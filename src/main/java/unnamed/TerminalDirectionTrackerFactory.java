/*
 * Dagger factory for TerminalDirectionTracker. get and newInstance each build a new tracker with
 * no arguments, while the factory itself is one shared instance held in a nested holder class.
 */
package unnamed;

import dagger.internal.Factory;

public final class TerminalDirectionTrackerFactory implements Factory<TerminalDirectionTracker> {
  public static TerminalDirectionTrackerFactory getInstance() {
    return InstanceHolder.getInstance();
  }

  public static TerminalDirectionTracker newInstance() {
    return new TerminalDirectionTracker();
  }

  @Override
  public TerminalDirectionTracker get() {
    return newInstance();
  }

  public static final class InstanceHolder {
    public static final TerminalDirectionTrackerFactory INSTANCE = new TerminalDirectionTrackerFactory();

    public static TerminalDirectionTrackerFactory getInstance() {
      return INSTANCE;
    }
  }
}
