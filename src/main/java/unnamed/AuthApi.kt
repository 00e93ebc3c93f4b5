package unnamed

/**
 * The auth service (…/api/v2/auth/) that NetworkModule3 provides; nothing calls it yet.
 */
interface AuthApi
