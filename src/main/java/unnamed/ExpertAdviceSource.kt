package unnamed

import com.miralio.android.pa.domain.model.ExpertAdvice
import java.text.ParseException

/**
 * The Kotlin form of ExpertAdviceSource.java (its decompiled view from Java, which stays out of the build): the
 * suspend function that the Java file shows as a continuation parameter.
 */
interface ExpertAdviceSource {
    @Throws(ParseException::class)
    suspend fun fetchExpertAdvice(): List<ExpertAdvice>
}
