/*
 * Provider that reports priority 8 when PlatformChecks accepts its class loader and 3 otherwise.
 * It always claims to be available and builds a connection for the given data source.
 */
package unnamed;

public final class PlatformInfo extends ProviderBase {
    @Override
    public int priority() {
        return PlatformChecks.isSupported(PlatformInfo.class.getClassLoader()) ? 8 : 3;
    }

    @Override
    public ConnectionBuilder create(String dataSource) {
        return ConnectionBuilder.forTarget(dataSource);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
