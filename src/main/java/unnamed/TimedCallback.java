/*
 * Declares a delay that takes a time value and a Kotlin continuation.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface TimedCallback {
  void delay(long time, Continuation<? super Unit> scope);
}
