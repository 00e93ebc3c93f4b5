package unnamed

/**
 * An account operation button (trade, deposit, withdraw…); [state] says whether it can be pressed.
 */
abstract class BaseModel @JvmOverloads constructor(val state: OperationState = OperationState.NORMAL)
