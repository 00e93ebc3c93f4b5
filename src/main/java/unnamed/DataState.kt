package unnamed

/**
 * One step of a data stream; Data carries the loaded value (PriceAlertStore folds its actions into it).
 */
sealed class DataState<out T> {
    class Data<out T>(val value: T) : DataState<T>()
}
