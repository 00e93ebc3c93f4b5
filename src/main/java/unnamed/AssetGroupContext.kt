package unnamed

import javax.inject.Inject

/**
 * The asset group (tab) selected on the assets screen; the instrument list shows its instruments.
 */
class AssetGroupContext @Inject constructor() : OptionalValueSubject<SymbolCatalog.AssetFilter>()
