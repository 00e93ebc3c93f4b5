/*
 * OptionalValueSubject fixed to Period values; it adds nothing further.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.candles.Period;

public final class PeriodTypeToken extends OptionalValueSubject<Period> {}
