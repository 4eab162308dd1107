/*
 * Dispatches back presses through a queue of lifecycle-bound handlers, with a Runnable to fall
 * back on. The constructor builds one DecodeOptions that holds a FallbackCallback, a CallbackQueue
 * and two handler sets, then registers a default callback. addCallback wraps a receiver in a
 * CallbackHandler, puts it at the front of the queue, and adds a LifecycleRemover as a lifecycle
 * observer. The receiver also keeps that remover in its cleanups.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

import java.util.LinkedHashSet;

public final class BackPressedDispatcher {

    public final Runnable onBackPressedFallback;

    public final DecodeOptions dispatcher;

    public final DefaultBackCallback defaultCallback;

    public BackPressedDispatcher(Runnable onBackPressedFallback) {
        this.onBackPressedFallback = onBackPressedFallback;
        FallbackCallback fallbackCallback = new FallbackCallback(this);
        DecodeOptions dispatcher = new DecodeOptions();
        dispatcher.fallback = fallbackCallback;
        dispatcher.queue = new CallbackQueue();
        new LinkedHashSet<>();
        dispatcher.callbacks = new LinkedHashSet<>();
        dispatcher.otherCallbacks = new LinkedHashSet<>();
        this.dispatcher = dispatcher;
        this.defaultCallback = new DefaultBackCallback();
        // The default callback is registered last, once this.dispatcher is assigned, so it goes
        // into the fully wired queue and sets.
        this.dispatcher.registerCallback(defaultCallback);
    }

    public final void addCallback(CallbackOwner receiver, LifecycleOwner owner) {
        receiver.getClass();
        LifecycleRegistry lifecycle = owner.getLifecycle();
        // A destroyed lifecycle returns before anything is created, so the receiver gets no
        // handler and no cleanup.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return;
        }
        OnBackPressedAction cancellable = new OnBackPressedAction(receiver, owner);
        CallbackHandler handler = new CallbackHandler(receiver, cancellable);
        receiver.handlers.add(handler);
        // The handler starts disabled. Enabling it is left to the queue update or to the lifecycle
        // observer.
        handler.setEnabled(false);
        DecodeOptions options = this.dispatcher;
        options.getClass();
        // The set's add returns false for a handler already present. The queue step is then
        // skipped, but the observer below is still attached.
        boolean didAdd = ((LinkedHashSet) options.callbacks).add(handler);
        if (didAdd) {
            CallbackQueue callbackQueue = (CallbackQueue) options.queue;
            callbackQueue.getClass();
            if (handler.cancellable != null) {
                throw new IllegalArgumentException(
                        "Handler '" + handler + "' is already registered with a dispatcher".toString()
                );
            }
            // addFirst makes the newest handler the first one in the deque. Setting cancellable
            // marks it as registered, so registering it again throws. update() runs only after
            // both steps.
            callbackQueue.deque.addFirst(handler);
            handler.cancellable = options;
            callbackQueue.update();
        }
        LifecycleRemover lifecycleRemover = new LifecycleRemover(handler, receiver, this, lifecycle);
        // The remover is kept in the receiver's cleanups as well, so it can be reached from either
        // side.
        lifecycle.addObserver(lifecycleRemover);
        receiver.cleanups.add(lifecycleRemover);
    }
}
