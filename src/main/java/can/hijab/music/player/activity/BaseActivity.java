/*
 * Shared base for the player's activities. It subscribes one delegate to the player notification
 * ids that subclasses name, for the activity's lifetime, and forwards each notification to
 * handleNotification. It also sets up an optional banner ad once content is set. Because
 * setContentView does the view binding, mAdView is only known after a subclass calls it. The ad is
 * then paused, resumed and destroyed along with the activity lifecycle.
 */
package can.hijab.music.player.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import can.hijab.music.player.R;
import can.hijab.music.player.utils.PlayerNotificationManager;
import can.hijab.music.player.utils.ThemeUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Bound as optional, so it stays null for layouts without an ad_view, and every use checks for
     * null.
     */
    @BindView(R.id.ad_view)
    AdView mAdView;
    RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getObservedNotifications() != null) {
            // The ids returned here must match those seen in onDestroy, since that is where each
            // observer is removed again.
            for (int i : getObservedNotifications()) {
                PlayerNotificationManager.addObserver(notificationDelegate, i);
            }
        }
        rootLayout = findViewById(R.id.RelativeLayout1);
        ThemeUtils.showTheme(rootLayout);
    }

    @Override
    protected void onDestroy() {
        if (getObservedNotifications() != null) {
            for (int i : getObservedNotifications()) {
                PlayerNotificationManager.removeObserver(notificationDelegate, i);
            }
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Subclasses override this to list notification ids, and null means no subscription.
     */
    protected int[] getObservedNotifications() {
        return null;
    }

    /**
     * Created at field initialisation, before onCreate runs, so the same instance is added and
     * later removed.
     */
    private PlayerNotificationManager.PlayerNotificationCenterDelegate notificationDelegate = new PlayerNotificationManager.PlayerNotificationCenterDelegate() {
        @Override
        public void onReceivedPlayerNotification(int id, Object... args) {
            handleNotification(id, args);
        }
    };

    protected void handleNotification(int id, Object... args) {}

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, because the views can only be found once the
        // layout is inflated.
        ButterKnife.bind(this);
        if (mAdView != null) {
            if (shouldShowAds()) {
                // The banner stays hidden until the listener reveals it.
                mAdView.setVisibility(View.GONE);

                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        mAdView.destroy();
                        mAdView.setVisibility(View.GONE);
                    }
                });
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("YOUR_TEST_DEVICE_ID_1");
                builder.addTestDevice("YOUR_TEST_DEVICE_ID_2");
                builder.addTestDevice("YOUR_TEST_DEVICE_ID_3");
                mAdView.loadAd(builder.build());
            }
        }
    }

    /**
     * Returning false leaves the banner's layout visibility untouched and requests no ad.
     */
    public boolean shouldShowAds() {
        return true;
    }

}
