/*
 * Opens LinkActivity for a URL and passes its outcome to a ResultCallback3 through MediaSubscriber
 * on the event bus. The host activity's toString() serves as the id that ties the launched screen,
 * the subscriber's event filtering and the destroy event together. Callers set the URL and
 * listener, then call launch. A matching selection produces onResult with a MediaInfo, and a
 * matching cancel produces onCancel. Either one unregisters the subscriber. When the host activity
 * is destroyed, each launch's observer posts a RecommendDestroyEvent once.
 */
package hy.sohu.com.app.ugc.preview.view;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.EventRegistrar;
import unnamed.RecommendDestroyEvent;
import unnamed.ResultCallback3;
import unnamed.RxBus;
import unnamed.PageCancelEvent;

public class Link {


    public final MediaSubscriber subscriber;
    public final FragmentActivity activity;
    /**
     * Null unless setUrl was called, and passed unchanged to LinkActivity.
     */
    public String url;
    public String activityId;


    public Link(FragmentActivity activity) {
        subscriber = new MediaSubscriber();
        this.activity = activity;
    }

    public static Link create(FragmentActivity activity) {
        return new Link(activity);
    }

    public Link setUrl(String url) {
        this.url = url;
        return this;
    }

    public Link setOnMediaResourceListener3(ResultCallback3 listener) {
        subscriber.setOnMediaResourceListener(listener);
        return this;
    }


    public void launch() {
        // Launching twice from the same host gives the same id, so both launches would match the
        // same events.
        activityId = activity.toString();
        LinkActivity.create(activity).withActivityId(activityId).withLink(url).launch();
        // The subscriber's id is "" until this line, so only events carrying "" would match before
        // launch.
        subscriber.setActivityId(activityId);

        {
            // Reacts only to the host's ON_DESTROY and then removes itself. Each launch registers
            // a separate observer.
            LifecycleEventObserver observer = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (source == getActivity(Link.this) && event == Lifecycle.Event.ON_DESTROY) {
                        RxBus.getInstance().post(new RecommendDestroyEvent(getActivityId(Link.this)));
                        getActivity(Link.this).getLifecycle().removeObserver(this);
                    }
                }
            };
            activity.getLifecycle().addObserver(observer);
        }

    }

    public static FragmentActivity getActivity(Link instance) {
        return instance.activity;
    }

    public static String getActivityId(Link instance) {
        return instance.activityId;
    }

    public class MediaSubscriber extends EventRegistrar {
        public String activityId = "";
        public ResultCallback3 mediaListener;

        private MediaSubscriber() {
        }

        /**
         * A selection event with a matching id is turned into a MediaInfo whose name is the
         * event's URL and whose path is its raw text. The subscriber is then unregistered, so only
         * one result is delivered.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMediaGetEvent(LinkActivity.LinkSelectedEvent event) {
            if (event.getActivityId().equals(activityId)) {
                if (mediaListener != null) {
                    mediaListener.onResult(new MediaInfo(event.getUrl(), event.getRawText()));
                }
                EventRegistrar.unregisterSafely(this);
            }
        }

        /**
         * Matches the cancel event's text against the id. On a match it calls onCancel if a
         * listener is set, and unregisters either way.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCancelEvent(PageCancelEvent event) {
            if (event.getText().equals(activityId)) {
                if (mediaListener != null) {
                    mediaListener.onCancel();
                }
                EventRegistrar.unregisterSafely(this);
            }
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setOnMediaResourceListener(ResultCallback3 mediaListener) {
            this.mediaListener = mediaListener;
        }
    }

    /**
     * Inner non-static result holder, so each MediaInfo keeps a reference to its Link. Both fields
     * are public and set only by the constructor.
     */
    public class MediaInfo {
        public String name;
        public String path;

        public MediaInfo(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }
    }
}
