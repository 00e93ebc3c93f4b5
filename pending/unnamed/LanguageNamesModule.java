/*
 * Dagger module that supplies a map from language codes to each language's name written in that
 * language.
 */
package unnamed;

import dagger.Provides;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt__MapsKt;

@dagger.Module
public final class LanguageNamesModule {
    @Provides
    public final Map<String, String> provideLanguageNames() {
        // linkedMapOf keeps insertion order, so iterating the map yields the languages exactly as
        // listed, from ru to hi. Adding an entry here also sets its position.
        return MapsKt__MapsKt.linkedMapOf(
                new Pair<>("ru", "Русский"),
                new Pair<>("vi", "Tiếng Việt"),
                new Pair<>("ur", "اردو"),
                new Pair<>("bn", "বাংলা"),
                new Pair<>("th", "ไทย"),
                new Pair<>("ar", "العربيه"),
                new Pair<>("tr", "Türkçe"),
                new Pair<>("ms", "Bahasa Melayu"),
                new Pair<>("id", "Bahasa Indonesia"),
                new Pair<>("ko", "한국어"),
                new Pair<>("zh", "中文"),
                new Pair<>("hi", "हिन्दी")
        );
    }
}
