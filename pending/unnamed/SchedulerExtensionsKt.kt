package unnamed

fun zz2.applySchedulers(): zz2 {
    return z(lb3.c()).r(z03.a())
}

fun <T> h03<T>.applySchedulers(): h03<T> {
    return A(lb3.c()).s(z03.a())
}

fun <T> m03<T>.applySchedulers(): m03<T> {
    return this.V0(lb3.c()).A0(z03.a())
}

fun <T> m03<T>.applySchedulers(
    scheduler: s03
): m03<T> {
    return this.V0(scheduler).A0(z03.a())
}

fun <T> t03<T>.applySchedulers(): t03<T> {
    return J(lb3.c()).z(z03.a())
}

fun d13.attachToLifecycle(
    handler: ErrorView2,
    name: String = "DEFAULT",
): d13 {
    // Only a non-default name first removes an earlier entry under the same name.
    if (name != "DEFAULT") handler.removeDisposable(name)
    handler.addDisposable(this, name)
    return this
}
