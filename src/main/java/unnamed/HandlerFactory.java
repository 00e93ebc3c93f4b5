/*
 * Dagger factory whose get builds a new EventSubjectHolder on every call. The factory itself is
 * one shared instance, created lazily through the nested holder class.
 */
package unnamed;

import dagger.internal.Factory;

public final class HandlerFactory implements Factory<EventSubjectHolder> {
  public static final class SingletonHolder {
    public static final HandlerFactory INSTANCE = new HandlerFactory();
  }

  public static HandlerFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static EventSubjectHolder createInstance() {
    return new EventSubjectHolder();
  }

  @Override
  public EventSubjectHolder get() {
    return createInstance();
  }
}
