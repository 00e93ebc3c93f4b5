/*
 * Fetches expert advice in suspending style: the list is delivered through the continuation, and
 * fetching may throw ParseException.
 */
package unnamed;

import com.miralio.android.pa.domain.model.ExpertAdvice;

import java.text.ParseException;
import java.util.List;

import kotlin.coroutines.Continuation;

public interface ExpertAdviceSource {
    Object fetchExpertAdvice(Continuation<? super List<ExpertAdvice>> continuation) throws ParseException;
}
