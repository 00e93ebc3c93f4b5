package unnamed;

import com.miralio.android.pa.terminal.account.details.SummaryFragment;

import dagger.Subcomponent;

@Subcomponent
public interface SummaryFragmentSubcomponent extends ao2<SummaryFragment> {
    @Subcomponent.Factory
    interface SummaryFragmentSubcomponentFactory extends ao2.a<SummaryFragment> {
    }
}
