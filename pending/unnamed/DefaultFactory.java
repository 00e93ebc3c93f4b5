/*
 * Builds a ModuleHolder from a ModuleContext's context and config together with the given external
 * modules.
 */
package unnamed;

import java.util.List;

public class DefaultFactory implements ModuleFactory {

    @Override
    public ModuleHolder create(ModuleContext moduleContext, List<ModuleItem> externalModules) {
        return new ModuleHolder(moduleContext.getContext(), moduleContext.getConfig(), externalModules);
    }
}
