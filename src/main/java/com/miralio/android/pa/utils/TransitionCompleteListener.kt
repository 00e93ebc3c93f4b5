/*
 * Reports, once per observer, that the activity window's enter transition has finished. A
 * LifecycleEventObserver on the activity attaches a transition listener at ON_CREATE and removes
 * both the listener and itself at ON_DESTROY. The end event is stored in a LiveData, so an
 * observer registered after the transition ended still receives it once its owner is active.
 */
package com.miralio.android.pa.utils

import android.transition.Transition
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer

class TransitionCompleteListener(val activity: AppCompatActivity) {
    private val transitionEnd = MutableLiveData<Unit>()
    private var transitionListener: Transition.TransitionListener? = null

    init {
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // LifecycleRegistry replays ON_CREATE to an observer added after creation, so
                // constructing this later still attaches the listener.
                if (event == Lifecycle.Event.ON_CREATE) { // Set up the transition listener
                    transitionListener = object : Transition.TransitionListener {
                        override fun onTransitionStart(transition: Transition) {}
                        override fun onTransitionEnd(transition: Transition) {
                            // Only the first end is published, so a repeated transition end does
                            // not redeliver to observers.
                            if (transitionEnd.value == null)
                                transitionEnd.value = Unit
                        }

                        override fun onTransitionCancel(transition: Transition) {}
                        override fun onTransitionPause(transition: Transition) {}
                        override fun onTransitionResume(transition: Transition) {}
                    }.also { transitionListener ->
                        activity.window.enterTransition.addListener(transitionListener)
                    }
                }
                if (event == Lifecycle.Event.ON_DESTROY) { // Detach the transition listener and this observer
                    activity.window.enterTransition.removeListener(transitionListener)
                    activity.lifecycle.removeObserver(this)
                }
            }
        })
    }

    /**
     * The action runs at most once per call because the observer removes itself; if the owner is
     * destroyed first, LiveData drops the observer.
     */
    fun observeTransitionEnd(owner: LifecycleOwner, action: () -> Unit) {
        transitionEnd.observe(owner, object : Observer<Unit> {
            override fun onChanged(value: Unit) {
                action()
                transitionEnd.removeObserver(this)
            }
        })
    }
}
