/*
 * Gives subclass fragments one shared view lifecycle. onCreateView inflates the subclass layout,
 * binds its annotated views and subscribes a single delegate to every id that getNotificationIds
 * returns. That delegate passes each received notification to onPlayerNotification, which
 * subclasses override to react. onDestroyView removes the same subscriptions and then clears the
 * bindings, before the superclass tears the view down.
 */
package can.hijab.music.player.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import can.hijab.music.player.utils.PlayerNotificationManager;

/**
 * Inflates getLayoutResId(), binds its views, and keeps player notification observers registered
 * from view creation until onDestroyView().
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    /**
     * A single instance is passed to both addObserver and removeObserver, so teardown removes
     * exactly the object that was registered.
     */
    private PlayerNotificationManager.PlayerNotificationCenterDelegate notificationDelegate = new PlayerNotificationManager.PlayerNotificationCenterDelegate() {
        @Override
        public void onReceivedPlayerNotification(int id, Object... args) {
            onPlayerNotification(id, args);
        }
    };

    protected abstract int getLayoutResId();

    /**
     * May return null, which means no observers at all. It is called again in onDestroyView, so it
     * should return the same ids on every call.
     */
    protected abstract int[] getNotificationIds();

    /**
     * Default does nothing, so subclasses only override it when they listen to ids.
     */
    protected void onPlayerNotification(int id, Object... args) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(getLayoutResId(), container, false);
            unbinder = ButterKnife.bind(this, view);
            return view;

        } finally {
            // Observers are registered even when inflating or binding fails.
            if (getNotificationIds() != null) {
                for (int id : getNotificationIds()) {
                    PlayerNotificationManager.addObserver(notificationDelegate, id);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (getNotificationIds() != null) {
            for (int id : getNotificationIds()) {
                PlayerNotificationManager.removeObserver(notificationDelegate, id);
            }
        }
        // Nulls the bound view fields. The binding classes shown throw if unbind runs a second
        // time.
        unbinder.unbind();
        super.onDestroyView();
    }

}
