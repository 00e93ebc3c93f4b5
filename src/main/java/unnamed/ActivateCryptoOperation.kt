package unnamed

/**
 * The account-operations button that activates the crypto wallet once the documents are approved
 * (VerificationStatus.APPROVED); [state] shows the progress while the wallet is being created.
 */
class ActivateCryptoOperation(state: OperationState) : BaseModel(state)
