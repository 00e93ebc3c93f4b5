/*
 * Registers dagger.android injectors for activities, fragments, dialogs and services, and supplies
 * the values those injectors need. Each @ContributesAndroidInjector method makes Dagger generate a
 * subcomponent for the returned class and put its factory into the class-keyed injector map; the
 * modules named on it are installed only in that subcomponent. Each @Binds @IntoMap @ClassKey
 * method instead puts a hand-written subcomponent factory under the class, and that subcomponent
 * must be listed on the enclosing @Module. The fragment modules are installed inside an activity's
 * or fragment's subcomponent, so their injectors are children that see the parent's bindings. The
 * @Provides modules add symbols, list contexts shared under a scope, and view models collected
 * into a class-keyed map.
 */
package unnamed

import com.miralio.android.pa.presentation.settings.SettingsActivity
import com.miralio.android.pa.terminal.portfolio.PortfolioActivity
import com.miralio.android.pa.terminal.portfolio.PortfolioFragment
import androidx.lifecycle.ViewModel
import com.miralio.android.pa.presentation.calendar.CalendarFragment
import com.miralio.android.pa.presentation.support.ZopimChatActivity
import com.miralio.android.pa.terminal.layer.average.MovingAverageActivity
import dagger.Provides
import com.miralio.android.pa.presentation.account.cards.AccountCardsFragment
import com.miralio.android.pa.presentation.account.details.AccountActivity
import com.miralio.android.pa.presentation.account.details.card.CardFragment
import com.miralio.android.pa.presentation.account.registration.main.NewAccountActivity
import com.miralio.android.pa.presentation.account.registration.settings.AccountSettingsFragment
import com.miralio.android.pa.presentation.account.settings.AccountSettingsWebActivity
import com.miralio.android.pa.presentation.advice.details.AdviceDetailsActivity
import com.miralio.android.pa.presentation.alerts.PriceAlertsActivity
import com.miralio.android.pa.presentation.alerts.alert.NewPriceAlertActivity
import com.miralio.android.pa.presentation.alerts.list.PriceAlertListActivity
import com.miralio.android.pa.presentation.analytics.details.TradingAnalyticsDetailsActivity
import com.miralio.android.pa.presentation.analytics.list.TradingAnalyticsListFragment
import com.miralio.android.pa.presentation.analytics.symbol.TradingAnalyticsSymbolListFragment
import com.miralio.android.pa.presentation.analytics.watchlist.list.WatchListFragment
import com.miralio.android.pa.presentation.analytics.watchlist.picker.WatchListInstrumentsActivity
import com.miralio.android.pa.presentation.analytics.watchlist.settings.WatchListSettingsActivity
import com.miralio.android.pa.presentation.auth.signin.SignInActivity
import com.miralio.android.pa.presentation.auth.signin.SignInFragment
import com.miralio.android.pa.presentation.auth.signup.SignUpActivity
import com.miralio.android.pa.presentation.calculator.CalculatorActivity
import com.miralio.android.pa.presentation.calculator.CalculatorFragment
import com.miralio.android.pa.presentation.calendar.details.CalendarDetailsActivity
import com.miralio.android.pa.presentation.entry.EntryActivity
import com.miralio.android.pa.presentation.instrument.InstrumentDetailsActivity
import com.miralio.android.pa.presentation.instrument.chart.InstrumentChartFragment
import com.miralio.android.pa.presentation.instrument.schedule.InstrumentScheduleActivity
import com.miralio.android.pa.presentation.instrument.spec.InstrumentSpecFragment
import com.miralio.android.pa.presentation.kyc.web.KYCWebActivity
import com.miralio.android.pa.presentation.main.PrivateAreaActivity
import com.miralio.android.pa.presentation.news.details.NewsDetailsActivity
import com.miralio.android.pa.presentation.notification.list.NotificationListActivity
import com.miralio.android.pa.presentation.notification.list.NotificationListFragment
import com.miralio.android.pa.presentation.onboarding.AskTutorialActivity
import com.miralio.android.pa.presentation.onboarding.OnboardingActivity
import com.miralio.android.pa.presentation.opportunity.OpportunityActivity
import com.miralio.android.pa.presentation.payment.crypto.CryptoDepositActivity
import com.miralio.android.pa.presentation.payment.demo.payment.DemoPaymentActivity
import com.miralio.android.pa.presentation.payment.demo.result.DemoInvoiceActivity
import com.miralio.android.pa.presentation.payment.main.PaymentActivity
import com.miralio.android.pa.presentation.payment.pdf.PdfInvoiceActivity
import com.miralio.android.pa.presentation.payment.qrcode.QrCodeInvoiceActivity
import com.miralio.android.pa.presentation.payment.result.InvoiceActivity
import com.miralio.android.pa.presentation.premier.PremierDetailsActivity
import com.miralio.android.pa.presentation.profile.kyc.KycProgressFragment
import com.miralio.android.pa.presentation.reminder.ReminderActivity
import com.miralio.android.pa.presentation.security.CheckCodeActivity
import com.miralio.android.pa.presentation.security.CheckCodeFragment
import com.miralio.android.pa.presentation.security.FingerprintActivity
import com.miralio.android.pa.presentation.security.SetCodeActivity
import com.miralio.android.pa.presentation.support.SalesForceChatActivity
import com.miralio.android.pa.presentation.tabs.broker.accounts.account.BrokerAccountFragment
import com.miralio.android.pa.presentation.trade.TradeActivity
import com.miralio.android.pa.presentation.transfer.TransferActivity
import com.miralio.android.pa.presentation.welcome.main.WelcomeActivity
import com.miralio.android.pa.presentation.welcome.start.StartDemoTradingActivity
import com.miralio.android.pa.receiver.base.NotificationsIntentService
import com.miralio.android.pa.service.AdvertisementIDRefreshService
import com.miralio.android.pa.service.NotificationManagerService
import com.miralio.android.pa.service.RefreshDataService
import com.miralio.android.pa.terminal.TerminalEntryActivity
import com.miralio.android.pa.terminal.account.balance.BalanceFragment
import com.miralio.android.pa.terminal.account.details.SummaryFragment
import com.miralio.android.pa.terminal.account.list.AccountListActivity
import com.miralio.android.pa.terminal.chart.ChartFragment
import com.miralio.android.pa.terminal.control.PeriodAndTypeFragment
import com.miralio.android.pa.terminal.layer.LayerActivity
import com.miralio.android.pa.terminal.layer.bollinger.BollingerActivity
import com.miralio.android.pa.terminal.layer.sar.ParabolicSarActivity
import com.miralio.android.pa.terminal.order.control.ControlOrderFragment
import com.miralio.android.pa.terminal.order.edit.EditOrderActivity
import com.miralio.android.pa.terminal.order.history.summary.HistorySummaryFragment
import com.miralio.android.pa.terminal.order.live.LiveOrderFragment
import com.miralio.android.pa.terminal.spec.InstrumentSpecActivity
import com.miralio.android.pa.terminal.symbols.SymbolsFragment
import com.miralio.android.pa.terminal.symbols.list.SymbolListFragment
import com.miralio.android.pa.terminal.terminal.TerminalActivity
import dagger.Binds
import dagger.Module
import dagger.android.AndroidInjector
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import javax.inject.Named

// The injectors of the screens, services and dialogs, each bound in the scope whose objects it uses.

@Module(subcomponents = [AdvertisementIdRefreshServiceSubcomponent::class, ScreenSubcomponent::class, ZopimChatSubcomponent::class])
internal abstract class AppScreensModule {
    /**
     * AdvertisementIDRefreshService is injected by AdvertisementIdRefreshServiceSubcomponent,
     * listed on this module, so its graph is whatever that subcomponent's modules bind rather than
     * a generated one.
     */
    @Binds @IntoMap @ClassKey(AdvertisementIDRefreshService::class)
    abstract fun bindAdvertisementIDRefreshService(factory: AdvertisementIdRefreshServiceSubcomponent.AdvertisementIdRefreshServiceSubcomponentFactory): AndroidInjector.Factory<*>

    /**
     * With no modules, the generated subcomponent holds only the parent component's bindings plus
     * the instance being injected.
     */
    @ContributesAndroidInjector
    abstract fun checkCodeActivity(): CheckCodeActivity

    @ContributesAndroidInjector
    abstract fun checkCodeFragment(): CheckCodeFragment

    /**
     * Kept apart from CountryListDialog in WatchListScreensModule, which gets CountriesModule;
     * this dialog has no bindings of its own.
     */
    @ContributesAndroidInjector
    abstract fun countryListDialog2(): CountryListDialog2

    @ContributesAndroidInjector
    abstract fun entryActivity(): EntryActivity

    @ContributesAndroidInjector
    abstract fun entryFragment(): EntryFragment

    @ContributesAndroidInjector
    abstract fun notificationManagerService(): NotificationManagerService

    @ContributesAndroidInjector
    abstract fun notificationsIntentService(): NotificationsIntentService

    @Binds @IntoMap @ClassKey(PromoDialog::class)
    abstract fun bindPromoDialog(factory: ScreenSubcomponent.Factory): AndroidInjector.Factory<*>

    @ContributesAndroidInjector
    abstract fun salesForceChatActivity(): SalesForceChatActivity

    @ContributesAndroidInjector
    abstract fun signInActivity(): SignInActivity

    @ContributesAndroidInjector
    abstract fun signInFragment(): SignInFragment

    @ContributesAndroidInjector
    abstract fun departmentPickerDialog(): DepartmentPickerDialog

    /**
     * ZopimChatActivity uses the factory of ZopimChatSubcomponent, one of the three subcomponents
     * this module declares.
     */
    @Binds @IntoMap @ClassKey(ZopimChatActivity::class)
    abstract fun bindZopimChatActivity(factory: ZopimChatSubcomponent.ZopimChatSubcomponentFactory): AndroidInjector.Factory<*>

    /**
     * SignUpModule and SignUpActivityFragments live in SignUpActivity's subcomponent, so the
     * sign-up fragments' injectors are its children and can use SignUpModule bindings.
     */
    @ContributesAndroidInjector(modules = [SignUpModule::class, SignUpActivityFragments::class])
    abstract fun signUpActivity(): SignUpActivity
}

/**
 * Declares no subcomponents; its single injector draws only on the component this module is
 * installed in.
 */
@Module
internal abstract class ProfileScreensModule {
    @ContributesAndroidInjector
    abstract fun refreshDataService(): RefreshDataService
}

@Module(subcomponents = [InstrumentDetailsSubcomponent::class, NewsDetailsActivitySubcomponent::class, TradingAnalyticsDetailsSubcomponent::class])
internal abstract class WatchListScreensModule {
    @ContributesAndroidInjector
    abstract fun accountCardsFragment(): AccountCardsFragment

    @ContributesAndroidInjector
    abstract fun accountFilterDialog(): AccountFilterDialog

    @ContributesAndroidInjector
    abstract fun accountKindDialog(): AccountKindDialog

    @ContributesAndroidInjector
    abstract fun accountOperationsFragment(): AccountOperationsFragment

    @ContributesAndroidInjector
    abstract fun accountSettingsWebActivity(): AccountSettingsWebActivity

    /**
     * AccountsModule is installed only for this dialog, so its bindings exist just while the
     * dialog is injected.
     */
    @ContributesAndroidInjector(modules = [AccountsModule::class])
    abstract fun accountsDialogFragment(): AccountsDialogFragment

    @ContributesAndroidInjector(modules = [AdviceDetailsModule::class])
    abstract fun adviceDetailsActivity(): AdviceDetailsActivity

    @ContributesAndroidInjector
    abstract fun adviceListFragment(): AdviceListFragment

    @ContributesAndroidInjector
    abstract fun askTutorialActivity(): AskTutorialActivity

    @ContributesAndroidInjector
    abstract fun brokerAccountFragment(): BrokerAccountFragment

    @ContributesAndroidInjector
    abstract fun brokerAccountsFragment(): BrokerAccountsFragment

    @ContributesAndroidInjector
    abstract fun brokerAssetsTabFragment(): BrokerAssetsTabFragment

    /**
     * Nesting CalculatorActivityFragments here makes CalculatorFragment's subcomponent a child of
     * the activity's, so the fragment also sees CalculatorModule.
     */
    @ContributesAndroidInjector(modules = [CalculatorModule::class, CalculatorActivityFragments::class])
    abstract fun calculatorActivity(): CalculatorActivity

    @ContributesAndroidInjector(modules = [CalendarModule::class])
    abstract fun calendarDetailsActivity(): CalendarDetailsActivity

    /**
     * CountriesModule is installed here only, unlike CountryListDialog2, which gets no module.
     */
    @ContributesAndroidInjector(modules = [CountriesModule::class])
    abstract fun countryListDialog(): CountryListDialog

    @ContributesAndroidInjector
    abstract fun cryptoDepositActivity(): CryptoDepositActivity

    /**
     * CurrenciesModule is installed only in this dialog's subcomponent.
     */
    @ContributesAndroidInjector(modules = [CurrenciesModule::class])
    abstract fun currencySelectDialog(): CurrencySelectDialog

    @ContributesAndroidInjector(modules = [PaymentModule2::class])
    abstract fun demoInvoiceActivity(): DemoInvoiceActivity

    @ContributesAndroidInjector(modules = [DemoPaymentModule::class])
    abstract fun demoPaymentActivity(): DemoPaymentActivity

    @ContributesAndroidInjector
    abstract fun fingerprintActivity(): FingerprintActivity

    @ContributesAndroidInjector
    abstract fun homeFragment(): HomeFragment

    /**
     * InstrumentDetailsActivity is injected through InstrumentDetailsSubcomponent.Factory, so its
     * graph is that subcomponent's modules.
     */
    @Binds @IntoMap @ClassKey(InstrumentDetailsActivity::class)
    abstract fun bindInstrumentDetailsActivity(factory: InstrumentDetailsSubcomponent.Factory): AndroidInjector.Factory<*>

    @ContributesAndroidInjector(modules = [InstrumentModule::class])
    abstract fun instrumentScheduleActivity(): InstrumentScheduleActivity

    @ContributesAndroidInjector(modules = [InvoiceModule::class])
    abstract fun invoiceActivity(): InvoiceActivity

    @ContributesAndroidInjector
    abstract fun kYCWebActivity(): KYCWebActivity

    @ContributesAndroidInjector
    abstract fun kycProgressFragment(): KycProgressFragment

    @ContributesAndroidInjector
    abstract fun languageSettingFragment(): LanguageSettingFragment

    @ContributesAndroidInjector
    abstract fun leveragesDialog(): LeveragesDialog

    @ContributesAndroidInjector
    abstract fun listDialog(): ListDialog

    /**
     * NewAccountActivityFragments nests the account-creation fragments' injectors under this
     * activity, giving them NewAccountModule's bindings.
     */
    @ContributesAndroidInjector(modules = [NewAccountModule::class, NewAccountActivityFragments::class])
    abstract fun newAccountActivity(): NewAccountActivity

    @ContributesAndroidInjector(modules = [NewPriceAlertModule::class])
    abstract fun newPriceAlertActivity(): NewPriceAlertActivity

    /**
     * NewsDetailsActivity is injected by NewsDetailsActivitySubcomponent, declared on this module.
     */
    @Binds @IntoMap @ClassKey(NewsDetailsActivity::class)
    abstract fun bindNewsDetailsActivity(factory: NewsDetailsActivitySubcomponent.Factory): AndroidInjector.Factory<*>

    /**
     * Unlike NewsFragment2 below, this fragment gets no MainScreenListsModule bindings from here.
     */
    @ContributesAndroidInjector
    abstract fun newsFragment(): NewsFragment

    /**
     * NewsFragment2, ProfileFragment and NotificationListFragment each install
     * MainScreenListsModule, so each gets a null symbol and its own unscoped AccountContext and
     * CalendarContext.
     */
    @ContributesAndroidInjector(modules = [MainScreenListsModule::class])
    abstract fun newsFragment2(): NewsFragment2

    @ContributesAndroidInjector
    abstract fun settingsActivity(): SettingsActivity

    @ContributesAndroidInjector
    abstract fun opportunityListFragment(): OpportunityListFragment

    @ContributesAndroidInjector
    abstract fun filteredAccountsDialog(): FilteredAccountsDialog

    @ContributesAndroidInjector
    abstract fun detailDialogFragment(): DetailDialogFragment

    @ContributesAndroidInjector
    abstract fun accountListFragment(): AccountListFragment

    @ContributesAndroidInjector(modules = [MainScreenListsModule::class])
    abstract fun profileFragment(): ProfileFragment

    @ContributesAndroidInjector(modules = [MainScreenListsModule::class])
    abstract fun notificationListFragment(): NotificationListFragment

    @ContributesAndroidInjector(modules = [NotificationModule::class])
    abstract fun notificationListActivity(): NotificationListActivity

    @ContributesAndroidInjector
    abstract fun notificationSettingsFragment(): NotificationSettingsFragment

    @ContributesAndroidInjector(modules = [OnboardingModule::class])
    abstract fun onboardingActivity(): OnboardingActivity

    @ContributesAndroidInjector
    abstract fun opportunityActivity(): OpportunityActivity

    @ContributesAndroidInjector(modules = [FilterArgumentModule::class])
    abstract fun opportunityFragment(): OpportunityFragment

    /**
     * PaymentActivityFragments is installed in this activity's subcomponent, so the deposit and
     * code-verification fragments see PaymentModule.
     */
    @ContributesAndroidInjector(modules = [PaymentModule::class, PaymentActivityFragments::class])
    abstract fun paymentActivity(): PaymentActivity

    @ContributesAndroidInjector(modules = [DialogArgsModule::class])
    abstract fun paymentMethodsDialog(): PaymentMethodsDialog

    @ContributesAndroidInjector(modules = [PdfInvoiceModule::class])
    abstract fun pdfInvoiceActivity(): PdfInvoiceActivity

    @ContributesAndroidInjector
    abstract fun premierDetailsActivity(): PremierDetailsActivity

    @ContributesAndroidInjector(modules = [PriceAlertModule::class])
    abstract fun priceAlertListActivity(): PriceAlertListActivity

    @ContributesAndroidInjector(modules = [PriceAlertsModule::class])
    abstract fun priceAlertsActivity(): PriceAlertsActivity

    /**
     * Puts CalendarFragment's injector under the main screen activity, where MainScreenListsModule
     * gives it a null symbol.
     */
    @ContributesAndroidInjector(modules = [PrivateAreaActivityFragments::class])
    abstract fun privateAreaActivity(): PrivateAreaActivity

    @ContributesAndroidInjector(modules = [QrCodeInvoiceModule::class])
    abstract fun qrCodeInvoiceActivity(): QrCodeInvoiceActivity

    @ContributesAndroidInjector(modules = [PaymentDialogModule::class])
    abstract fun recentPaymentMethodsDialog(): RecentPaymentMethodsDialog

    @ContributesAndroidInjector
    abstract fun reminderActivity(): ReminderActivity

    @ContributesAndroidInjector
    abstract fun setCodeActivity(): SetCodeActivity


    @ContributesAndroidInjector
    abstract fun startDemoTradingActivity(): StartDemoTradingActivity

    @ContributesAndroidInjector
    abstract fun tabAnalyticsFragment(): TabAnalyticsFragment

    @ContributesAndroidInjector(modules = [TerminalEntryModule::class])
    abstract fun terminalEntryActivity(): TerminalEntryActivity

    @ContributesAndroidInjector
    abstract fun terminalFragment(): TerminalFragment

    @ContributesAndroidInjector
    abstract fun terminalSettingsFragment(): TerminalSettingsFragment

    @ContributesAndroidInjector
    abstract fun tradeActivity(): TradeActivity

    /**
     * TradingAnalyticsDetailsActivity is injected by TradingAnalyticsDetailsSubcomponent, declared
     * on this module.
     */
    @Binds @IntoMap @ClassKey(TradingAnalyticsDetailsActivity::class)
    abstract fun bindTradingAnalyticsDetailsActivity(factory: TradingAnalyticsDetailsSubcomponent.Factory): AndroidInjector.Factory<*>

    @ContributesAndroidInjector
    abstract fun tradingAnalyticsListFragment(): TradingAnalyticsListFragment

    /**
     * TransferActivityFragments nests the transfer fragments' injectors under this activity, so
     * they see TransferModule.
     */
    @ContributesAndroidInjector(modules = [TransferModule::class, TransferActivityFragments::class])
    abstract fun transferActivity(): TransferActivity

    @ContributesAndroidInjector
    abstract fun tutorialDialogFragment(): TutorialDialogFragment

    @ContributesAndroidInjector
    abstract fun watchListFragment(): WatchListFragment

    @ContributesAndroidInjector(modules = [WatchListModule::class])
    abstract fun watchListInstrumentsActivity(): WatchListInstrumentsActivity

    @ContributesAndroidInjector(modules = [WatchListSettingsModule::class])
    abstract fun watchListSettingsActivity(): WatchListSettingsActivity

    @WelcomeScope
    @ContributesAndroidInjector(modules = [WelcomeModule::class, WelcomeActivityFragments::class])
    abstract fun welcomeActivity(): WelcomeActivity
}

@Module(subcomponents = [AccountActivitySubcomponent::class, AppSubcomponent::class, LiveOrderFragmentSubcomponent::class, ChildSubcomponent::class, SummaryFragmentSubcomponent::class])
internal abstract class TerminalScreensModule {
    /**
     * AccountActivity is injected by AccountActivitySubcomponent, so its graph is that
     * subcomponent's modules.
     */
    @Binds @IntoMap @ClassKey(AccountActivity::class)
    abstract fun bindAccountActivity(factory: AccountActivitySubcomponent.Factory): AndroidInjector.Factory<*>


    @ContributesAndroidInjector
    abstract fun accountInfoDialogFragment(): AccountInfoDialogFragment

    @ContributesAndroidInjector
    abstract fun accountListActivity(): AccountListActivity

    /**
     * AccountListFragment, LeveragesDialog and DetailDialogFragment also have injectors in
     * WatchListScreensModule; Dagger rejects a duplicate map key in one component, so the two
     * modules must go into different components.
     */
    @ContributesAndroidInjector
    abstract fun accountListFragment(): AccountListFragment

    @ContributesAndroidInjector
    abstract fun accountListFragment2(): AccountListFragment2

    @ContributesAndroidInjector
    abstract fun accountPartnerFragment(): AccountPartnerFragment

    /**
     * FragmentModule and AccountSettingsFragment2Children are installed in this fragment's
     * subcomponent; the dialogs listed there become its children and see FragmentModule's
     * bindings.
     */
    @ContributesAndroidInjector(modules = [FragmentModule::class, AccountSettingsFragment2Children::class])
    abstract fun accountSettingsFragment2(): AccountSettingsFragment2

    @ContributesAndroidInjector
    abstract fun analyticsDetailsFragment(): AnalyticsDetailsFragment

    /**
     * AssetsFragment gets AppSubcomponent's factory, so it is injected from whatever that
     * subcomponent's modules bind.
     */
    @Binds @IntoMap @ClassKey(AssetsFragment::class)
    abstract fun bindAssetsFragment(factory: AppSubcomponent.Factory): AndroidInjector.Factory<*>

    @ContributesAndroidInjector
    abstract fun balanceFragment(): BalanceFragment

    @ContributesAndroidInjector(modules = [BollingerModule::class])
    abstract fun bollingerActivity(): BollingerActivity

    @ContributesAndroidInjector
    abstract fun chartFragment(): ChartFragment

    @ContributesAndroidInjector
    abstract fun controlOrderFragment(): ControlOrderFragment

    @ContributesAndroidInjector
    abstract fun cryptoAddressFragment(): CryptoAddressFragment

    @ContributesAndroidInjector(modules = [EditOrderActivityFragments::class])
    abstract fun editOrderActivity(): EditOrderActivity

    @ContributesAndroidInjector(modules = [OrderModule3::class])
    abstract fun orderSettingsDialog(): OrderSettingsDialog

    @ContributesAndroidInjector(modules = [MovingAverageModule::class])
    abstract fun movingAverageActivity(): MovingAverageActivity

    @ContributesAndroidInjector
    abstract fun portfolioActivity(): PortfolioActivity

    @ContributesAndroidInjector
    abstract fun portfolioFragment(): PortfolioFragment

    @ContributesAndroidInjector
    abstract fun orderHistoryFragment(): OrderHistoryFragment

    @ContributesAndroidInjector
    abstract fun accountSettingsDialog(): AccountSettingsDialog

    @ContributesAndroidInjector
    abstract fun leveragesDialog(): LeveragesDialog

    @ContributesAndroidInjector
    abstract fun detailDialogFragment(): DetailDialogFragment

    @ContributesAndroidInjector
    abstract fun historySummaryFragment(): HistorySummaryFragment

    @ContributesAndroidInjector(modules = [InstrumentSpecModule::class])
    abstract fun instrumentSpecActivity(): InstrumentSpecActivity

    @ContributesAndroidInjector(modules = [OrderModule::class])
    abstract fun layerActivity(): LayerActivity

    /**
     * LiveOrderFragment is injected by LiveOrderFragmentSubcomponent rather than a generated
     * subcomponent.
     */
    @Binds @IntoMap @ClassKey(LiveOrderFragment::class)
    abstract fun bindLiveOrderFragment(factory: LiveOrderFragmentSubcomponent.Factory): AndroidInjector.Factory<*>

    @ContributesAndroidInjector
    abstract fun openOrdersDialogFragment(): OpenOrdersDialogFragment

    @ContributesAndroidInjector
    abstract fun orderListFragment(): OrderListFragment

    @ContributesAndroidInjector(modules = [ParabolicSarModule::class])
    abstract fun parabolicSarActivity(): ParabolicSarActivity

    /**
     * PendingOrderListFragment goes through ChildSubcomponent's factory, listed on this module.
     */
    @Binds @IntoMap @ClassKey(PendingOrderListFragment::class)
    abstract fun bindPendingOrderListFragment(factory: ChildSubcomponent.Factory): AndroidInjector.Factory<*>

    @ContributesAndroidInjector
    abstract fun periodAndTypeFragment(): PeriodAndTypeFragment

    /**
     * SummaryFragment uses SummaryFragmentSubcomponent's factory, listed on this module.
     */
    @Binds @IntoMap @ClassKey(SummaryFragment::class)
    abstract fun bindSummaryFragment(factory: SummaryFragmentSubcomponent.SummaryFragmentSubcomponentFactory): AndroidInjector.Factory<*>

    @ContributesAndroidInjector
    abstract fun symbolListFragment(): SymbolListFragment

    @ContributesAndroidInjector
    abstract fun symbolsFragment(): SymbolsFragment

    @ContributesAndroidInjector
    abstract fun terminalActivity(): TerminalActivity

    @ContributesAndroidInjector
    abstract fun terminalTutorialFragment(): TerminalTutorialFragment
}

/**
 * Installed in SignUpActivity's subcomponent, so CommonSubcomponent, listed here, is a child of it
 * and its password fragment sees the sign-up bindings.
 */
@Module(subcomponents = [CommonSubcomponent::class])
internal abstract class SignUpActivityFragments {
    @ContributesAndroidInjector
    abstract fun signUpCountryFragment(): SignUpCountryFragment

    @ContributesAndroidInjector
    abstract fun signUpEmailFragment(): SignUpEmailFragment

    /**
     * SignUpPasswordFragment gets CommonSubcomponent's factory instead of a generated injector.
     */
    @Binds @IntoMap @ClassKey(SignUpPasswordFragment::class)
    abstract fun bindSignUpPasswordFragment(factory: CommonSubcomponent.CommonSubcomponentFactory): AndroidInjector.Factory<*>
}

@Module
internal abstract class WelcomeActivityFragments {
    @ContributesAndroidInjector
    abstract fun welcomeAccountFragment(): WelcomeAccountFragment
}

/**
 * Installed in PaymentActivity's subcomponent; SessionSubcomponent, listed here, is a child of it
 * and injects DepositWebFragment.
 */
@Module(subcomponents = [SessionSubcomponent::class])
internal abstract class PaymentActivityFragments {
    @ContributesAndroidInjector
    abstract fun depositConfirmationFragment(): DepositConfirmationFragment

    @ContributesAndroidInjector
    abstract fun depositFragment(): DepositFragment

    /**
     * CodeVerificationFragment also has injectors in TransferActivityFragments and
     * AccountSettingsFragment2Children; each sits under a different parent, so the fragment gets
     * that parent's bindings along with FragmentArgumentModule.
     */
    @ContributesAndroidInjector(modules = [FragmentArgumentModule::class])
    abstract fun codeVerificationFragment(): CodeVerificationFragment

    @Binds @IntoMap @ClassKey(DepositWebFragment::class)
    abstract fun bindDepositWebFragment(factory: SessionSubcomponent.SessionSubcomponentFactory): AndroidInjector.Factory<*>
}

/**
 * Installed in TransferActivity's subcomponent; TransferSettingsFragmentSubcomponent, listed here,
 * injects TransferSettingsFragment.
 */
@Module(subcomponents = [TransferSettingsFragmentSubcomponent::class])
internal abstract class TransferActivityFragments {
    @ContributesAndroidInjector
    abstract fun transferConfirmationFragment(): TransferConfirmationFragment

    @ContributesAndroidInjector
    abstract fun transferResultFragment(): TransferResultFragment

    /**
     * The transfer flow's copy of the code-verification injector, placed under TransferActivity.
     */
    @ContributesAndroidInjector(modules = [FragmentArgumentModule::class])
    abstract fun codeVerificationFragment(): CodeVerificationFragment

    @Binds @IntoMap @ClassKey(TransferSettingsFragment::class)
    abstract fun bindTransferSettingsFragment(factory: TransferSettingsFragmentSubcomponent.Factory): AndroidInjector.Factory<*>
}

/**
 * Installed in NewAccountActivity's subcomponent, so these three fragments see NewAccountModule.
 */
@Module
internal abstract class NewAccountActivityFragments {
    @ContributesAndroidInjector
    abstract fun accountPasswordsFragment(): AccountPasswordsFragment

    @ContributesAndroidInjector
    abstract fun accountSettingsFragment(): AccountSettingsFragment

    @ContributesAndroidInjector
    abstract fun accountTypePickerFragment(): AccountTypePickerFragment
}

@Module
internal abstract class CalculatorActivityFragments {
    /**
     * CalculatorViewModelModule is installed only in CalculatorFragment's subcomponent, so the
     * CalculatorViewModel map entry exists just there.
     */
    @ContributesAndroidInjector(modules = [CalculatorViewModelModule::class])
    abstract fun calculatorFragment(): CalculatorFragment
}

@Module
internal abstract class AccountActivityFragments {
    @ContributesAndroidInjector
    abstract fun cardFragment(): CardFragment

    @ContributesAndroidInjector
    abstract fun accountHistoryFragment(): AccountHistoryFragment
}

/** The main screen's calendar tab (the instrument screen shows the calendar of its symbol). */
@Module
internal abstract class PrivateAreaActivityFragments {
    /**
     * MainScreenListsModule makes this CalendarFragment's symbol null.
     */
    @ContributesAndroidInjector(modules = [MainScreenListsModule::class])
    abstract fun calendarFragment(): CalendarFragment
}

@Module
internal abstract class InstrumentDetailsActivityFragments {
    @ContributesAndroidInjector
    abstract fun instrumentChartFragment(): InstrumentChartFragment

    @ContributesAndroidInjector(modules = [InstrumentSectionsModule::class])
    abstract fun instrumentSpecFragment(): InstrumentSpecFragment

    @ContributesAndroidInjector
    abstract fun tradingAnalyticsSymbolListFragment(): TradingAnalyticsSymbolListFragment

    @ContributesAndroidInjector(modules = [InstrumentSectionsModule::class])
    abstract fun calendarFragment(): CalendarFragment
}

/** The instrument screen's sections: the specification and the calendar of the screen's symbol. */
@Module
internal class InstrumentSectionsModule {
    @Provides
    fun provideSymbol(@Named("symbol") symbol: String): String = symbol
}

@Module
internal abstract class EditOrderActivityFragments {
    @ContributesAndroidInjector(modules = [OrderModule2::class])
    abstract fun orderDetailsFragment(): OrderDetailsFragment

    @ContributesAndroidInjector(modules = [OrderModule2::class])
    abstract fun pendingOrderFragment(): PendingOrderFragment
}

/**
 * The main screen's tabs and the notification list: they show every symbol and account (no symbol or
 * account to filter by), the calendar tab as a long list with day headers.
 */
@Module
internal class MainScreenListsModule {
    /**
     * The binding is nullable, so Dagger allows only nullable injection sites, such as String? in
     * Kotlin, to take it.
     */
    @Provides
    fun provideSymbol(): String? = null

    /**
     * Unscoped, so each injection point gets a new AccountContext; screens injected separately
     * share none.
     */
    @Provides
    fun provideAccountContext() = AccountContext()

    /**
     * A new CalendarContext per request, with both arguments fixed here rather than read from the
     * screen.
     */
    @Provides
    fun provideCalendarContext() = CalendarContext(20, true)

    /**
     * AnalyticsTracker2 is used without a constructor call, so every request gets the same object.
     */
    @Provides
    fun provideAnalyticsTracker(): AnalyticsTracker = AnalyticsTracker2
}

/** The profile screens' view models that need nothing from their screen, and the state their lists share. */
@Module
internal class WatchListViewModelsModule {
    @Provides
    @WatchListScope
    fun provideNewsContext() = StatusBufferHolder()

    @Provides
    @WatchListScope
    fun provideSearchContext() = SearchContext()

    @Provides
    @WatchListScope
    fun provideAssetGroupContext() = AssetGroupContext()

    /**
     * Puts the instance Dagger builds for model into the ViewModel map under its class; being
     * unscoped, each map request builds new view models.
     */
    @Provides @IntoMap @ViewModelKey(ProfileViewModel::class)
    fun bindProfileModel(model: ProfileViewModel): ViewModel = model

    @Provides @IntoMap @ViewModelKey(WatchlistViewModel::class)
    fun bindWatchlistModel(model: WatchlistViewModel): ViewModel = model

    @Provides @IntoMap @ViewModelKey(ExpertAdviceViewModel::class)
    fun bindExpertAdviceModel(model: ExpertAdviceViewModel): ViewModel = model

    @Provides @IntoMap @ViewModelKey(NotificationFiltersViewModel::class)
    fun bindNotificationFiltersModel(model: NotificationFiltersViewModel): ViewModel = model

    @Provides @IntoMap @ViewModelKey(NewsAdviceViewModel::class)
    fun bindNewsAdviceModel(model: NewsAdviceViewModel): ViewModel = model

    @Provides @IntoMap @ViewModelKey(NewsListViewModel::class)
    fun bindNewsListModel(model: NewsListViewModel): ViewModel = model

    @Provides @IntoMap @ViewModelKey(AccountFilterViewModel::class)
    fun bindAccountFilterModel(model: AccountFilterViewModel): ViewModel = model

    @Provides @IntoMap @ViewModelKey(SearchViewModel::class)
    fun bindSearchModel(model: SearchViewModel): ViewModel = model

    @Provides @IntoMap @ViewModelKey(AccountsViewModel::class)
    fun bindAccountsModel(model: AccountsViewModel): ViewModel = model

    /**
     * TerminalViewModel joins the same map, so whatever reads it by class finds it next to the
     * watchlist models.
     */
    @Provides @IntoMap @ViewModelKey(TerminalViewModel::class)
    fun bindTerminalModel(model: TerminalViewModel): ViewModel = model
}

/** The search text and asset group that the terminal's instrument lists share. */
@Module
internal class TradingSessionListsModule {
    @Provides
    @TradingSessionScope
    fun provideSearchContext() = SearchContext()

    @Provides
    @TradingSessionScope
    fun provideAssetGroupContext() = AssetGroupContext()
}

@Module
internal class CalculatorViewModelModule {
    /**
     * This entry exists only in CalculatorFragment's subcomponent, where
     * CalculatorActivityFragments installs this module.
     */
    @Provides @IntoMap @ViewModelKey(CalculatorViewModel::class)
    fun bindCalculatorModel(model: CalculatorViewModel): ViewModel = model
}

@Module
internal class AssetDetailsViewModelModule {
    /**
     * Adds AssetDetailsViewModel to the class-keyed ViewModel map of whichever component installs
     * this module.
     */
    @Provides @IntoMap @ViewModelKey(AssetDetailsViewModel::class)
    fun bindAssetDetailsModel(model: AssetDetailsViewModel): ViewModel = model
}

/** The terminal's instrument specification: the instrument it was started for. */
@Module
internal class InstrumentSpecModule {
    /**
     * getStringExtra returns null when the "instrument" extra is absent; error() then throws
     * IllegalStateException, so injecting an InstrumentSpecActivity started without it fails.
     */
    @Provides
    fun provideSymbol(activity: InstrumentSpecActivity): String =
        activity.intent.getStringExtra("instrument") ?: error("Symbol must be not null")

    /**
     * InstrumentViewModel is added only in InstrumentSpecActivity's subcomponent, where it can
     * take the symbol above.
     */
    @Provides @IntoMap @ViewModelKey(InstrumentViewModel::class)
    fun bindInstrumentModel(model: InstrumentViewModel): ViewModel = model
}

/** The account settings' dialogs: their passwords and codes go to AccountSettingsFragment2 (FragmentModule). */
@Module
internal abstract class AccountSettingsFragment2Children {
    /**
     * Installed in AccountSettingsFragment2's subcomponent, so each dialog below gets a child
     * injector that sees FragmentModule and that fragment's bindings.
     */
    @ContributesAndroidInjector
    abstract fun passwordsConfirmDialog(): PasswordsConfirmDialog

    @ContributesAndroidInjector
    abstract fun accountPasswordsFragment(): AccountPasswordsFragment

    @ContributesAndroidInjector
    abstract fun codeConfirmDialogFragment(): CodeConfirmDialogFragment

    /**
     * The account-settings copy of the code-verification injector, here with
     * AccountSettingsFragment2's bindings as parent.
     */
    @ContributesAndroidInjector(modules = [FragmentArgumentModule::class])
    abstract fun codeVerificationFragment(): CodeVerificationFragment
}
