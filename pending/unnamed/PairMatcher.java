/*
 * Declares one check of whether a SpanData value matches a given origin text.
 */
package unnamed;

public interface PairMatcher {

    boolean matches(final String originText, SpanData spanData);
}
