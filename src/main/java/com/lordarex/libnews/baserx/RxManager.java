package com.lordarex.libnews.baserx;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * Event bus for the app's screens: every RxManager posts to and listens on one shared bus; each
 * manager keeps its own subscriptions so that clear() releases only those of its screen.
 */
public class RxManager {

    /** A posted event: its tag and content. */
    private static class Event {
        final String tag;
        final Object content;

        Event(String tag, Object content) {
            this.tag = tag;
            this.content = content;
        }
    }

    /**
     * Static, so all managers share one bus; serialized so post may run on any thread. Subscribers
     * get only events posted after they subscribe.
     */
    private static final Subject<Event, Event> BUS =
            new SerializedSubject<>(PublishSubject.<Event>create());

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /** Receives, on the main thread, the content of every event later posted under this tag. */
    @SuppressWarnings("unchecked")
    public <T> void on(final String tag, final Action1<T> action) {
        Subscription subscription = BUS.filter(new Func1<Event, Boolean>() {
            @Override
            public Boolean call(Event event) {
                // Exact match on the string form: post(5, x) reaches on("5", ...).
                return tag.equals(event.tag);
            }
        }).observeOn(RxSchedulers.mainThread()).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                // Unchecked: content of another type fails inside action, and the error action
                // only prints it.
                action.call((T) event.content);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        subscriptions.add(subscription);
    }

    public void post(Object tag, Object content) {
        // A null tag becomes the string "null".
        BUS.onNext(new Event(String.valueOf(tag), content));
    }

    public void clear() {
        // Unsubscribes only this manager's listeners; the manager stays usable for later on()
        // calls.
        subscriptions.clear();
    }
}
