/*
 * Presents the account list. The current filter sits in a behavior subject, and switchMap turns
 * each filter into an account load, dropping the previous load when a new filter arrives. The
 * loaded lists go to the view. Attaching a view starts this stream and then a refresh, which shows
 * loading, hides it on completion, and on error shows a retry that calls refresh again.
 */
package unnamed

import java.util.Optional
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class AccountListPresenter2 @Inject constructor(
	private val refreshAccountList: RefreshAccountsUseCase,
	private val loadAccounts: LoadAccountsUseCase,
) :
	BasePresenter<AccountListView>() {

	/**
	 * Starts as an empty Optional, so the list loads unfiltered as soon as a view attaches. A null
	 * filter is wrapped in an Optional because RxJava subjects cannot carry null.
	 */
	private val filterSubject = BehaviorSubject.createDefault(Optional.empty<AccountsFilter>())

	val currentFilter: AccountsFilter?
		get() = filterSubject.value?.orElse(null)

	fun setFilter(filter: AccountsFilter?) {
		filterSubject.onNext(Optional.ofNullable(filter))
	}

	fun refresh() {
		view.showLoading()
		// The result value is ignored. Only completion, which hides loading, and errors, which
		// offer a retry, matter.
		refreshAccountList.execute(Unit).doOnComplete {
			view?.hideLoading()
		}.subscribe(IgnoreConsumer, Consumer { showErrorAt(it) { refresh() } }).attachToLifecycle(this, "refresh")
	}

	override fun attachView(view: AccountListView) {
		super.attachView(view)

		filterSubject.switchMap { filter ->
			loadAccounts.execute(LoadAccountsUseCase.Params(AccountFilterPredicate(filter)))
		}
			.subscribe(Consumer(ShowAccountsFunction(view))).attachToLifecycle(this)
		// Each time a view attaches, it gets a fresh refresh in addition to the filtered load.
		refresh()
	}


	private object IgnoreConsumer : Consumer<Int> {

		override fun accept(t: Int) {
		}
	}


	private class AccountFilterPredicate(private val filter: Optional<AccountsFilter>) : (AccountModel) -> Boolean {

		// Without a filter every account matches
		override fun invoke(p1: AccountModel) =
			filter.orElse(null)?.let { filter -> filter.filter(p1) } ?: true
	}


	/**
	 * Adapts the loaded list to the view held at construction, so later emissions go to that same
	 * view.
	 */
	private class ShowAccountsFunction(private val view: AccountListView) : (List<AccountModel>) -> Unit {

		override fun invoke(p1: List<AccountModel>) = showAccounts(p1)

		fun showAccounts(accounts:List<AccountModel>){
			view.showList(accounts)
		}
	}
}
