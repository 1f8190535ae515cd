/*
 * Runs a small game activity against OfferWallServer. onCreate inits OfferWallHelper and preloads
 * offers for PLAYER; run then waits for an offer, opens the dialog, reads the panel and presses
 * Download. Last it sends the store's install-referrer broadcast and asks for rewards. Results
 * arrive on background threads and are posted back to the main looper, so the looper is idled by
 * hand between steps, and the test ends only once onGetReward has set rewarded.
 */
package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetro.offerwall.OfferWall;
import com.elvetro.offerwall.OfferWallHelper;
import com.elvetro.offerwall.Reward;
import com.elvetro.offerwall.RewardCallback;
import com.solrolix.ph.R;

import offerwall.OfferWallServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's part of the offer wall, against the offer-wall stand-in server:
 * mvn -B test -Dtest=OfferWallExample
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallExample {
	/**
	 * The same id goes to preloadOfferwallAd and getAd, so both refer to one user.
	 */
	static final String PLAYER = "player1";
	/**
	 * Volatile because onGetReward sets it and run's polling loop reads it.
	 */
	static volatile boolean rewarded;

	/** A game's activity: sets up the offer wall for its player and prints the rewards it gets. */
	public static class GameActivity extends Activity implements RewardCallback {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			OfferWallHelper.getInstance().init(this, this);
			OfferWallHelper.getInstance().preloadOfferwallAd(this, PLAYER);
		}

		@Override
		public void onGetReward(List<Reward> rewards) {
			for (Reward reward : rewards) {
				System.out.println("Reward for " + reward.getUid() + ": " + reward.getRewardCoin() + " coins, "
						+ reward.getRewardGame() + " installed");
			}
			rewarded = true;
		}
	}

	/**
	 * The sleep gives background requests time to finish; idle then runs whatever they posted to
	 * the main looper.
	 */
	private static void idle() throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		OfferWallServer server = OfferWallServer.start();
		try {
			GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
			// The offers load in the background.
			for (int i = 0; i < 250 && OfferWall.getInstance(game).getAd(PLAYER) == null; i++) {
				idle();
			}
			OfferWallHelper.getInstance().showOfferWallDialogAtUIThread(game, R.drawable.icon);
			ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
			// The panel's children are, in order: icon, reward icon, title, description, reward,
			// Download and Later, so children 2 to 4 are the texts and child 5 is Download.
			ViewGroup panel = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
			System.out.println("Offer shown: " + ((TextView) panel.getChildAt(2)).getText() + ", "
					+ ((TextView) panel.getChildAt(3)).getText() + " Reward: " + ((TextView) panel.getChildAt(4)).getText());
			panel.getChildAt(5).performClick();
			Uri store = shadowOf(game).getNextStartedActivity().getData();
			System.out.println("Download pressed, store opened: " + store);

			// What the store broadcasts once the player has installed the game.
			game.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
					.putExtra("referrer", store.getQueryParameter("referrer")));
			// Lets the referrer receiver run before rewards are requested.
			idle();
			OfferWallHelper.getInstance().getAdReward(game);
			for (int i = 0; i < 250 && !rewarded; i++) {
				idle();
			}
			assertTrue(rewarded);
		} finally {
			// Stopping in finally shuts the server down even when the assertion fails.
			server.stop();
		}
	}
}
