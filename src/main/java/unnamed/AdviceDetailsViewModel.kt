package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.miralio.android.pa.domain.model.ExpertAdvice
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The view model of an expert advice screen: the advice and its text, a markdown document at the
 * advice's link, loaded once when the view model is created.
 */
class AdviceDetailsViewModel @Inject constructor(
    private val advice: ExpertAdvice,
    private val client: OkHttpClient
) : BaseViewModel() {

    private val content = MutableLiveData<String>()

    init {
        loadContent()
    }

    fun getAdvice(): ExpertAdvice = advice

    fun getContent(): LiveData<String> = content

    private fun loadContent() {
        viewModelScope.launch {
            try {
                content.value = withContext(Dispatchers.IO) { fetchMarkdown() }
            } catch (e: Exception) {
                // The fullscreen error's retry loads the text again.
                onOuterError(e, ErrorShowType.FULLSCREEN) { loadContent() }
            }
        }
    }

    private fun fetchMarkdown(): String {
        val request = Request.Builder().url(advice.link).get().build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Advice content: HTTP ${response.code}")
            return response.body?.string() ?: throw IOException("Advice content: empty body")
        }
    }
}
