/*
 * A check whose evaluate runs at most once per instance. checkPassed stores the first result and
 * logs the description with passed or failed on each call. TRUE and FALSE are fixed checks.
 */
package unnamed;

public abstract class TestResult {

    public final static TestResult TRUE = new TestResult() {
        @Override
        public boolean evaluate() {
            return true;
        }

        @Override
        public String describe() {
            return "true";
        }
    };

    public final static TestResult FALSE = new TestResult() {
        @Override
        public boolean evaluate() {
            return false;
        }

        @Override
        public String describe() {
            return "false";
        }
    };

    public final static String TAG = Logger3.tagOf(TestResult.class);

    /**
     * A null value means evaluate has not run yet.
     */
    public Boolean cachedResult = null;

    public abstract boolean evaluate();

    public abstract String describe();

    public final boolean checkPassed() {
        if (cachedResult == null) {
            cachedResult = evaluate();
        }

        // Logs even when the cached value is reused, so TRUE.checkPassed logs true passed each
        // time.
        Logger3.i(                                TAG, "%s %s", describe(), cachedResult ? "passed" : "failed");

        return cachedResult;
    }

}
