/*
 * Ties request handling to the host lifecycle: onStart, onStop and onDestroy are forwarded to its
 * FragmentLifecycle, and the low-memory and trim callbacks go to the RequestManager when one is
 * set. On attach it gets the retriever's fragment for the activity and, if that is another
 * fragment, registers itself there as a child. On detach it unregisters and drops the parent link.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;

import java.util.HashSet;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;

public class RequestManagerFragment extends Fragment
{
  public final FragmentLifecycle lifecycle;
  public final LifecycleListener lifecycleListener = new NullLifecycleListener();
  /**
   * Fragments that registered with this one as their parent in their own onAttach; being a set,
   * repeated adds keep a single entry.
   */
  public final HashSet<RequestManagerFragment> childFragments = new HashSet<>();
  public RequestManagerFragment parentFragment;
  /**
   * Null until setRequestManager is called; the memory callbacks do nothing while it is null.
   */
  public RequestManager requestManager;

  public RequestManagerFragment()
  {
	this(new FragmentLifecycle());
  }

  public final void addChildFragment(RequestManagerFragment child)
  {
    this.childFragments.add(child);
  }

  public FragmentLifecycle getLifecycle()
  {
    return this.lifecycle;
  }

  public RequestManager getRequestManager()
  {
    return this.requestManager;
  }

  public LifecycleListener getLifecycleListener()
  {
    return this.lifecycleListener;
  }

  public final void removeChildFragment(RequestManagerFragment child)
  {
    this.childFragments.remove(child);
  }

  public void setRequestManager(RequestManager requestManager)
  {
    this.requestManager = requestManager;
  }

  @Override
public void onAttach(Activity activity)
  {
    super.onAttach(activity);

    // Register with the fragment the retriever keeps for this activity, unless that is this one.
    this.parentFragment = RequestManagerRetriever.get().getRequestManagerFragment(getActivity().getFragmentManager());
    
    // When the retriever returns this same fragment, it does not add itself as its own child.
    if (this.parentFragment != this) {
      this.parentFragment.addChildFragment(this);
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.lifecycle.onDestroy();
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    // The null check covers a detach with no parent recorded; clearing the field keeps the link
    // from outliving this attachment.
    if (this.parentFragment != null)
    {
      this.parentFragment.removeChildFragment(this);
      this.parentFragment = null;
    }
  }

  @Override
  public void onLowMemory()
  {
    if (this.requestManager != null) {
      this.requestManager.onLowMemory();
    }
  }

  @Override
  public void onStart()
  {
    super.onStart();
    this.lifecycle.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
    this.lifecycle.onStop();
  }

  @Override
  public void onTrimMemory(int level)
  {
    if (this.requestManager != null) {
      this.requestManager.onTrimMemory(level);
    }
  }

  /**
   * Takes the lifecycle to notify; the no-argument constructor supplies a new FragmentLifecycle.
   */
  public RequestManagerFragment(FragmentLifecycle lifecycle)
  {
    this.lifecycle = lifecycle;
  }

  public class NullLifecycleListener
    implements LifecycleListener
  {
    public NullLifecycleListener()
    {
    }
  }
}
