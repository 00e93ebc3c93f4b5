/*
 * Reports a chat intro as complete only when its email and departmentId are both non-null.
 */
package unnamed

fun ChatIntro.isFullFilled(): Boolean =
        email != null && departmentId != null
