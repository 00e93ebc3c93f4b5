package unnamed

/**
 * The "share link" operation offered on partner accounts.
 */
object InviteFriendsOperation : BaseModel()
