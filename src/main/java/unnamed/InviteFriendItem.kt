package unnamed

/**
 * The "invite friends" banner row placed among the analytics items.
 */
object InviteFriendItem
